/*
 * Lets the user preview and choose a main-screen background and a temperature text color, then
 * saves both and pushes them to the main screen. The preferences and the background resource array
 * are borrowed from static fields on MainActivity, so those must be set before this activity
 * starts. The current and selected previews are loaded from "bg_num", where the last array index
 * means a gallery image stored under "bg_uri". Tapping a tile changes only the preview and
 * selectNum; the text color comes back from the color picker dialog. The apply button writes the
 * background choice and forwards both values.
 */
package zenronor.tools.weather_nara;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import zenronor.tools.weather_nara.model.colorpicker.ColorEnvelope;
import zenronor.tools.weather_nara.model.colorpicker.ColorListener;
import zenronor.tools.weather_nara.model.colorpicker.ColorPickerDialog;
import zenronor.tools.weather_nara.model.colorpicker.ColorPickerView;

public class BackgroundTempColor extends Activity {

    private final int GET_GALLERY_IMAGE = 200;
    /**
     * Default temperature text color, orange (255, 161, 21), used when "main_temp_color" has never
     * been saved.
     */
    public int COLOR_TEMP = Color.rgb(0xff, 0xa1, 0x15);

    private ImageView selectedImage;
    private TextView selectedText;
    private Context context;
    /**
     * Index into bgImages that the apply button saves; it stays 0 when "bg_num" cannot be parsed.
     */
    private int selectNum;

    private int[] bgImages;
    private SharedPreferences mprefs;
    private int textColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backgound_tempcolor);

        mprefs = MainActivity.mprefs;
        bgImages = MainActivity.background;
        textColor = mprefs.getInt("main_temp_color", COLOR_TEMP);

        context = this;
        new ColorPickerView(context);

        Button applyButton = findViewById(R.id.btn_apply);
        Button cancelButton = findViewById(R.id.btn_cancel);
        ImageView current_bg = findViewById(R.id.current_bg);

        // "bg_num" is kept as a string and parsed here. With five images, "4" loads the saved URI
        // and "2" loads the third resource.
        final String tmp = mprefs.getString("bg_num", "0");
        try{
            if(Integer.parseInt(tmp) == bgImages.length-1){
                current_bg.setImageURI(Uri.parse(mprefs.getString("bg_uri","")));
            }
            else
                current_bg.setBackgroundResource(bgImages[Integer.parseInt(tmp)]);
            // Applying without tapping a tile keeps the saved background.
            selectNum = Integer.parseInt(tmp);
        }catch (Exception e){
            // Reached on a non-numeric or out-of-range "bg_num" before selectNum is assigned, so
            // the preview and the saved choice both fall back to index 0.
            current_bg.setBackgroundResource(bgImages[0]);
        }

        TextView current_text = findViewById(R.id.current_temp_text);
        current_text.setTextColor(textColor);

        selectedImage = findViewById(R.id.selected_bg);
        try{
            if(Integer.parseInt(tmp) == bgImages.length-1){
                selectedImage.setImageURI(Uri.parse(mprefs.getString("bg_uri","")));
            }
            else
                selectedImage.setBackgroundResource(bgImages[Integer.parseInt(tmp)]);
        }catch (Exception e){
            selectedImage.setBackgroundResource(bgImages[0]);
        }

        selectedText = findViewById(R.id.selected_temp_text);
        selectedText.setTextColor(textColor);

        LinearLayout imageLayout = findViewById(R.id.image_layout);

        // Builds one tile per background. The last tile is an add-photo icon instead of a
        // thumbnail, and it opens the document picker.
        for(int i=0; i < bgImages.length; i++) {
            final ImageView imageView = new ImageView(this);

            if (i == bgImages.length - 1) {
                imageView.setImageResource(R.drawable.ic_add_photo);
            } else {
                // Resized thumbnails are stretched into the 200x300 tile by FIT_XY.
                Picasso.get()
                        .load(bgImages[i]).resize(80, 100).into(imageView);
            }
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(200,300);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(5, 5, 5, 5);
            imageLayout.addView(imageView);

            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For the last tile, selectNum is set before any image comes back. If the
                    // picker is dismissed, applying still selects the gallery slot with whatever
                    // "bg_uri" already holds.
                    selectNum = position;
                    if(position == bgImages.length-1){
                        imageView.setImageResource(R.drawable.ic_add_photo);

                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                        startActivityForResult(intent, GET_GALLERY_IMAGE);
                    }
                    else
                        selectedImage.setBackgroundResource(bgImages[position]);
                }
            });
        }

        selectedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved as a string so onCreate can read it back with Integer.parseInt.
                mprefs.edit().putString("bg_num", ""+selectNum).apply();
                MainActivity.setMainBackground(selectNum);
                // textColor holds either the saved color or the one just chosen in the dialog.
                F1_KmaWeather.setMainTempColor(textColor);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a result without a URI leaves the preview and "bg_uri" unchanged.
        if(requestCode == GET_GALLERY_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null){
            Uri selectedImageUri = data.getData();

            // onCreate reloads this URI whenever "bg_num" equals the last index, also after a
            // restart, so the picker's read grant is kept.
            getContentResolver().takePersistableUriPermission(selectedImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The URI is saved at once, before apply is pressed, and onCreate reads it back
            // whenever "bg_num" equals the last index.
            mprefs.edit().putString("bg_uri", selectedImageUri.toString()).apply();
            selectedImage.setImageURI(selectedImageUri);
        }
    }

    /**
     * Picks the DATA column by the URI path prefix. For example, "/external/image/..." reads the
     * Images column. Any other path is returned unchanged, and an empty cursor or any exception
     * returns null.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        try {
            int column_index;

            if (contentUri.getPath().startsWith("/external/image") || contentUri.getPath().startsWith("/internal/image")) {
                column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            } else if (contentUri.getPath().startsWith("/external/video") || contentUri.getPath().startsWith("/internal/video")) {
                column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            } else if (contentUri.getPath().startsWith("/external/audio") || contentUri.getPath().startsWith("/internal/audio")) {
                column_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            } else return contentUri.getPath();

            if (cursor.moveToFirst()) {
                return cursor.getString(column_index);
            } else return null;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early returns inside the try
            // block.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void showDialog(){
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(this, 4);
        builder.setTitle("온도 글자색 선택");
        builder.setPreferenceName("MyColorPickerDialog");

        builder.setPositiveButton("적용", new ColorListener(){
            @Override
            public void onColorSelected(ColorEnvelope envelope) {
                // Stored in the field so the apply button forwards the chosen color to the main
                // screen.
                textColor = envelope.getColor();
                selectedText.setTextColor(envelope.getColor());
                // Written right away, so the choice persists even if this activity then closes
                // through cancel.
                mprefs.edit().putInt("main_temp_color", envelope.getColor()).apply();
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
}
