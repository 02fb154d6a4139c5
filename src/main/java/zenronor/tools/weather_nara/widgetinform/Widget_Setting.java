/*
 * Settings screen for the home-screen weather widgets. It reads a widget type from the launching
 * intent and gets the matching Const instance, which supplies the layouts, preference keys and
 * classes. onCreate fills the shared background list and loads the saved alpha and text colour
 * before it builds the preview, the list and the seek bars, because those read both. Switch,
 * checkbox and colour-picker changes are written to preferences at once. Background, alpha and
 * update period stay in fields until apply saves them, pushes a partial RemoteViews update to
 * every widget of the provider and enqueues one-time work.
 */
package zenronor.tools.weather_nara.widgetinform;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.ArrayList;

import zenronor.tools.weather_nara.R;
import zenronor.tools.weather_nara.model.WidgetImageItem;
import zenronor.tools.weather_nara.model.colorpicker.ColorEnvelope;
import zenronor.tools.weather_nara.model.colorpicker.ColorListener;
import zenronor.tools.weather_nara.model.colorpicker.ColorPickerDialog;
import zenronor.tools.weather_nara.utils.Const;

public class Widget_Setting extends Activity {
    /**
     * Static list of selectable backgrounds, rebuilt by setImageItem on each onCreate. The adapter
     * keeps its own reference to the same list in mWidgetImageItems.
     */
    public static ArrayList<WidgetImageItem> mWidgetImageItem;

    private Context context = this;
    private String widgetType;
    private Const consts;
    private SharedPreferences mprefs;
    private int alphaValue;
    private int updatePeriod;
    private int textColor;
    /**
     * Set by the adapter constructor to the list it is given, which here is mWidgetImageItem. List
     * rows read from this field, while apply and the preview read the static one.
     */
    private ArrayList<WidgetImageItem> mWidgetImageItems;
    private ImageView selectedImage;
    private TextView selectedTitle;
    private TextView myTitle;
    private TextView alpha_text;
    private TextView widgetText;
    private Paint mPaint;

    private RemoteViews remoteView;
    private AppWidgetManager mAppWidgetManager;
    /**
     * Filled once in onCreate with the ids of every widget instance of the provider in consts.
     */
    private int mAppWidgetIds[];
    /**
     * Set when a list row is clicked, but apply takes the drawable name from the list at
     * saved_img_position instead.
     */
    public String saved_img_source;
    /**
     * Index into mWidgetImageItem. setImageAndAlpha loads it from KEY_BACKGROUND_NUM, a row click
     * changes it, and apply saves it.
     */
    private int saved_img_position;
    private Switch sw1or3hours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mIntent = getIntent();
        widgetType = mIntent.getStringExtra("widgetType");
        // Every key, layout and class used below comes from this instance, so each widget type
        // keeps its own settings.
        consts = Const.getInstance(widgetType);

        setContentView(consts.LAYOUT_SETTINGS);

        mprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetIds = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, consts.CLASS_WIDGET_PROVIDER));
        remoteView = new RemoteViews(getPackageName(), consts.LAYOUT_WIDGET);

        // Only the hourly 4x1 settings layout has the 1-or-3-hour switch.
        if (consts.LAYOUT_SETTINGS == R.layout.widget_4x1_hour_settings){
            sw1or3hours = findViewById(R.id.settings_widget_1or3hour_choice);
            // The switch writes the fixed key saved_3hours, which has no widget-type prefix. Each
            // toggle is saved at once, not on apply.
            set1or3Hour();
        }

        // Must run before setImageAndAlpha and setListView, which index into and adapt this list.
        setImageItem();
        getValues();
        setTemperatureTextColor();

        // If the saved background index is past the end of the list, get throws. The catch lets
        // the list, seek bar and buttons still be set up.
        try {
            setImageAndAlpha();
        } catch (IndexOutOfBoundsException i) {
            i.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        setListView();
        setPeriodProgressBar();
        setButtonAction();

        // Of the listed types, only w2x1_now gets extra setup here.
        switch (widgetType) {
            case "w4x1_week":
                break;
            case "w2x1_now":
                findViewAboutLargeText();
                break;
            case "w4x2_now_clock":
                break;
            case "w4x1_dust":
                break;
            case "w4x1_hour":
                break;
        }
    }

    private void set1or3Hour() {
        if (mprefs.getBoolean("saved_3hours", false)){
            sw1or3hours.setChecked(true);
        } else{
            sw1or3hours.setChecked(false);
        }

        sw1or3hours.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mprefs.edit().putBoolean("saved_3hours", true).apply();
                }else{
                    mprefs.edit().putBoolean("saved_3hours", false).apply();
                }
            }
        });
    }

    /**
     * Shows the rain checkbox and mirrors KEY_SETTING_RAIN_VISIBLE, which defaults to true, saving
     * each toggle at once.
     */
    private void setRainVisible() {
        CheckBox weekCheck = findViewById(R.id.check_rain);
        weekCheck.setVisibility(View.VISIBLE);
        if (mprefs.getBoolean(consts.KEY_SETTING_RAIN_VISIBLE, true)) weekCheck.setChecked(true);
        else weekCheck.setChecked(false);

        weekCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mprefs.edit().putBoolean(consts.KEY_SETTING_RAIN_VISIBLE, true).apply();
                } else {
                    mprefs.edit().putBoolean(consts.KEY_SETTING_RAIN_VISIBLE, false).apply();
                }
            }
        });
    }

    /**
     * The seek bar holds a step, not hours. The step defaults to 1 and stays in updatePeriod until
     * apply, where getPeriodHour turns it into hours. The hours table has seven entries, so steps
     * 0 to 6 are the only valid ones.
     */
    private void setPeriodProgressBar() {
        SeekBar period_seekBar = findViewById(R.id.update_period_seekBar);
        updatePeriod = mprefs.getInt(consts.KEY_SETTING_UPDATE_SEEKBAR_NUM, 1);
        period_seekBar.setProgress(updatePeriod);
        period_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePeriod = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setButtonAction() {
        Button btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Widget_Setting.this.finish();
            }
        });
        Button btn_apply = findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, step 3 becomes 4 hours in KEY_UPDATE_PERIOD, and the step itself is
                // saved as well so the bar reopens at 3.
                int period = getPeriodHour(updatePeriod);
                // The colour picker writes straight to preferences, not to this field, so the
                // colour is read back here to pick up any change made in the dialog.
                textColor = mprefs.getInt(consts.KEY_TEMP_COLOR, consts.COLOR_TEMP);
                SharedPreferences.Editor editor = mprefs.edit();
                editor.putInt(consts.KEY_BACKGROUND_NUM, saved_img_position);
                // The drawable is stored by resource name, so the widget code can look it up
                // later. KEY_UPDATE_COUNT is reset to 1 on each apply.
                editor.putString(consts.KEY_DRAWABLE, mWidgetImageItem.get(saved_img_position).BackgroundImageSource);
                editor.putInt(consts.KEY_ALPHA, alphaValue);
                editor.putInt(consts.KEY_SETTING_UPDATE_SEEKBAR_NUM, updatePeriod);
                editor.putInt(consts.KEY_UPDATE_PERIOD, period);
                editor.putInt(consts.KEY_TEMP_COLOR, textColor);
                editor.putInt(consts.KEY_UPDATE_COUNT, 1);
                editor.apply();

                // Turns the stored name back into a drawable id. getIdentifier returns 0 when no
                // drawable has that name.
                int imageId = getResources().getIdentifier(Widget_Setting.mWidgetImageItem.get(saved_img_position).BackgroundImageSource, "drawable", getPackageName());
                remoteView.setImageViewResource(R.id.k_background, imageId);
                // Invokes ImageView.setAlpha(int) through RemoteViews with the 0 to 255 value from
                // the alpha seek bar.
                remoteView.setInt(R.id.k_background, "setAlpha", alphaValue);
                try {
                    // Rebuilding the colour from its channels drops the alpha channel: Color.rgb
                    // always gives alpha 255. For example, 0x80FF0000 is shown as 0xFFFF0000, so
                    // the temperature text is always opaque.
                    int red = Color.red(textColor);
                    int green = Color.green(textColor);
                    int blue = Color.blue(textColor);
                    remoteView.setTextColor(R.id.k_temp, Color.rgb(red, green, blue));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The same background and colour are applied to every instance of this provider,
                // on top of the weather it shows. The ids were fetched once in onCreate, so widgets
                // added after that are not updated.
                for (int appWidgetId : mAppWidgetIds) {
                    mAppWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteView);
                }
                Intent intent = new Intent(context, consts.CLASS_WIDGET_SERVICE);
                intent.putExtra("widgetType", widgetType);
                // The widget's work runs now, with the new settings.
                WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(consts.CLASS_WIDGET_SERVICE).build());
                Widget_Setting.this.finish();
            }
        });
    }

    /**
     * Selection is handled by a click listener that the adapter puts on each row's layout, not by
     * a ListView item listener. Single-choice mode only affects the list's own checked state.
     */
    private void setListView() {

        WidgetImageListAdapter adapter = new WidgetImageListAdapter(this, consts.LAYOUT_SETTINGS_IMAGE_ITEM, Widget_Setting.mWidgetImageItem);
        final ListView listview = findViewById(R.id.bg_selection_listview);
        listview.setAdapter(adapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview.setDivider(new ColorDrawable(Color.LTGRAY));
        listview.setDividerHeight(1);
    }

    /**
     * Shows transparency rather than opacity as a percentage. Alpha 255 gives 100 - round(100) =
     * 0%, alpha 128 gives 100 - round(50.2) = 50%, and alpha 0 gives 100%.
     */
    private void setImageAndAlpha() throws Exception {
        SeekBar seekBar = findViewById(R.id.alpha_seekBar);
        selectedImage = findViewById(R.id.selected_bg_img);
        selectedTitle = findViewById(R.id.selected_bg_title);
        myTitle = findViewById(R.id.current_bg_text);
        alpha_text = findViewById(R.id.alpha_text);

        seekBar.setMax(255);
        seekBar.setProgress(alphaValue);
        int alphaPercent = 100 - Math.round(alphaValue / 2.55F);
        String str = alphaPercent + "%";
        alpha_text.setText(str);

        selectedImage.setImageAlpha(alphaValue);
        // Defaults to 0, the first item in setImageItem, when nothing has been saved yet.
        saved_img_position = mprefs.getInt(consts.KEY_BACKGROUND_NUM, 0);
        // Throws IndexOutOfBoundsException when the saved index is not in the list. onCreate
        // catches it.
        selectedImage.setImageResource(mWidgetImageItem.get(saved_img_position).BackgroundImage);
        selectedTitle.setText(mWidgetImageItem.get(saved_img_position).BackgroundImageTitle);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int alphaPercent = 100 - Math.round(progress / 2.55F);
                String str = alphaPercent + "%";
                alpha_text.setText(str);
                selectedImage.setImageAlpha(progress);

                // Only the field changes here. Preferences get the new alpha when apply is
                // pressed.
                alphaValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Reads the saved values again so that textColor holds the stored colour before the preview
     * text is painted with it.
     */
    private void setTemperatureTextColor() {
        getValues();
        widgetText = findViewById(R.id.temp_text);
        widgetText.setTextColor(textColor);

        widgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * Opens a colour picker for the temperature text colour. A positive choice recolours the
     * preview and saves KEY_TEMP_COLOR at once, so even a later cancel of the whole screen keeps
     * the new colour. Cancelling the dialog only dismisses it.
     */
    private void showDialog() {

        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(this, 4);
        builder.setTitle("온도 글자색 선택");
        builder.setPreferenceName("MyColorPickerDialog");
        builder.setPositiveButton("적용", new ColorListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope) {
                widgetText.setTextColor(envelope.getColor());
                mprefs.edit().putInt(consts.KEY_TEMP_COLOR, envelope.getColor()).apply();
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * When nothing is saved, alpha defaults to 255 (fully opaque) and the colour to the type's
     * COLOR_TEMP.
     */
    private void getValues() {

        alphaValue = mprefs.getInt(consts.KEY_ALPHA, 255);
        textColor = mprefs.getInt(consts.KEY_TEMP_COLOR, consts.COLOR_TEMP);
    }

    /**
     * Mirrors the fixed w2x1_old flag, which defaults to false, on its checkbox and saves each
     * toggle at once.
     */
    private void findViewAboutLargeText() {
        CheckBox old_check = findViewById(R.id.check_old);
        if(mprefs.getBoolean("w2x1_old",false)) {
            old_check.setChecked(true);
        }else{
            old_check.setChecked(false);
        }

        old_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mprefs.edit().putBoolean("w2x1_old", true).apply();
                }else{
                    mprefs.edit().putBoolean("w2x1_old", false).apply();
                }
            }
        });
    }

    /**
     * Each entry holds a title, a drawable id and the same drawable's resource name. The order
     * sets the index saved in KEY_BACKGROUND_NUM, so inserting or reordering entries changes which
     * background an already saved index points to.
     */
    private void setImageItem() {
        mWidgetImageItem = new ArrayList<>();
        mWidgetImageItem.add(new WidgetImageItem("밸리", R.drawable.background6_valley, "background6_valley"));
        mWidgetImageItem.add(new WidgetImageItem("하늘", R.drawable.background0_sky, "background0_sky"));
        mWidgetImageItem.add(new WidgetImageItem("호수", R.drawable.background2_lake, "background2_lake"));
        mWidgetImageItem.add(new WidgetImageItem("산", R.drawable.background3_mountain, "background3_mountain"));
        mWidgetImageItem.add(new WidgetImageItem("도시", R.drawable.background4_building, "background4_building"));
        mWidgetImageItem.add(new WidgetImageItem("구름", R.drawable.background5_flight_cloud, "background5_flight_cloud"));
        mWidgetImageItem.add(new WidgetImageItem("바람", R.drawable.background7_wind, "background7_wind"));
        mWidgetImageItem.add(new WidgetImageItem("푸른하늘", R.drawable.background8_sky_bluecloud, "background8_sky_bluecloud"));
        mWidgetImageItem.add(new WidgetImageItem("산2", R.drawable.background9_mountain2, "background9_mountain2"));
        mWidgetImageItem.add(new WidgetImageItem("감청색 그라데이션", R.drawable.bg_w_2x1_now, "bg_w_2x1_now"));
        mWidgetImageItem.add(new WidgetImageItem("감청색 질감", R.drawable.bg_w_2x1_now_1, "bg_w_2x1_now_1"));
        mWidgetImageItem.add(new WidgetImageItem("검정바탕 파랑테두리", R.drawable.bg_w_blue_black, "bg_w_blue_black"));
        mWidgetImageItem.add(new WidgetImageItem("알루미늄 그라데이션", R.drawable.bg_w_aluminum, "bg_w_aluminum"));
        mWidgetImageItem.add(new WidgetImageItem("파랑바탕 하얀테두리", R.drawable.bg_w_blue_white, "bg_w_blue_white"));
        mWidgetImageItem.add(new WidgetImageItem("회색바탕 검정테두리", R.drawable.bg_w_grey_black, "bg_w_grey_black"));
        mWidgetImageItem.add(new WidgetImageItem("오렌지바탕", R.drawable.bg_w_orange, "bg_w_orange"));
        mWidgetImageItem.add(new WidgetImageItem("오렌지바탕 검정테두리", R.drawable.bg_w_orange_black, "bg_w_orange_black"));
        mWidgetImageItem.add(new WidgetImageItem("오렌지바탕 오렌지테두리", R.drawable.bg_w_orange_orange, "bg_w_orange_orange"));
        mWidgetImageItem.add(new WidgetImageItem("검정 그라데이션", R.drawable.bg_w_black, "bg_w_black"));
        mWidgetImageItem.add(new WidgetImageItem("회색 그라데이션", R.drawable.bg_w_light, "bg_w_light"));
        mWidgetImageItem.add(new WidgetImageItem("적색 그라데이션", R.drawable.bg_w_nok, "bg_w_nok"));
        mWidgetImageItem.add(new WidgetImageItem("옥색 그라데이션", R.drawable.bg_w_ok, "bg_w_ok"));
    }

    // Maps the update seek bar step to an update period in hours
    private int getPeriodHour(int num) {
        // Index is the seek bar step, so step 0 maps to 0 hours and step 6 to 48.
        int[] hours = new int[]{0, 1, 2, 4, 12, 24, 48};
        return hours[num];
    }

    /**
     * Adapter for the background list. It binds each row's thumbnail and title, and it updates the
     * preview fields of the enclosing activity when a row is clicked.
     */
    public class WidgetImageListAdapter extends BaseAdapter {

        int mLayout;
        LayoutInflater Inflater;

        public WidgetImageListAdapter(Context context, int layout, ArrayList<WidgetImageItem> items) {
            Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Writes the activity field, not a field of the adapter, so all adapter methods read
            // the list through the outer class.
            mWidgetImageItems = items;
            mLayout = layout;
        }

        @Override
        public int getCount() {
            return mWidgetImageItems.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the title string, not the WidgetImageItem.
            return mWidgetImageItems.get(i).BackgroundImageTitle;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // Recycled row views are reused. The click listener is set again on every bind, so it
            // always captures the current position.
            if (view == null) {
                view = Inflater.inflate(mLayout, viewGroup, false);
            }

            ImageView iv_b_img = view.findViewById(R.id.bg_img);
            TextView tv_b_title = view.findViewById(R.id.bg_title);
            iv_b_img.setImageResource(mWidgetImageItems.get(position).BackgroundImage);
            tv_b_title.setText(mWidgetImageItems.get(position).BackgroundImageTitle);

            View listlayout = view.findViewById(R.id.imagelist_layout);
            // A click only updates the preview and the held index and name. Nothing reaches
            // preferences until apply is pressed.
            listlayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    myTitle.setText(R.string.text_selected_background_image);
                    selectedImage.setImageResource(mWidgetImageItems.get(position).BackgroundImage);
                    selectedTitle.setText(mWidgetImageItems.get(position).BackgroundImageTitle);
                    saved_img_position = position;
                    saved_img_source = mWidgetImageItems.get(position).BackgroundImageSource;
                }
            });

            return view;
        }

    }
}
