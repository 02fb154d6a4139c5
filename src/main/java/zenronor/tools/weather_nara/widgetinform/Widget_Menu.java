/*
 * Three-item popup menu for a widget. The widgetType string extra selects the Const settings, and
 * setMenu wires the three views according to that type. The radar and satellite image widgets get
 * open-app and refresh actions with the middle item hidden. Every other type gets open-app,
 * settings and refresh. Each action ends by finishing this activity, so the menu closes after one
 * choice.
 */
package zenronor.tools.weather_nara.widgetinform;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import zenronor.tools.weather_nara.MainActivity;
import zenronor.tools.weather_nara.R;
import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.widgetaction.InitWidget;

/**
 * 기능 : 위젯 메뉴
 */
public class Widget_Menu extends Activity {
    /**
     * Settings for the widget type this menu was opened for, looked up once in onCreate.
     */
    private Const constant;
    /**
     * Widget name from the launching intent's "widgetType" extra. It is compared against
     * WidgetType names and passed on to the settings screen and InitWidget.
     */
    private String widgetType;
    private SharedPreferences mprefs;
    /**
     * Holds the three menu views in display order; setMenu fills it.
     */
    private View[] menu = new View[3];

    /**
     * 인텐트로 전달된 위젯타입에 맞는 설정을 불러오고 메뉴를 구성한다.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.widget_menu_three);
        mprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Intent processIntent = getIntent();
        widgetType = processIntent.getStringExtra("widgetType");
        // If the launching intent has no "widgetType" extra, null is passed here.
        constant = Const.getInstance(widgetType);

        setMenu();
    }

    /**
     * 이미지 위젯 전용
     * 이미지 위젯의 0번메뉴(앱 보기) 1:숨김 2:새로고침
     * 여기서 0번은 이미지 종류를 저장한 뒤 메인 화면으로 넘어가게끔 한다.
     *
     * 텍스트 위젯일때는 기존 메뉴를 살리고, 업데이트 부분은 해당 클래스를 호출하게 했다.
     */
    public void setMenu() {
        // Looks up w_menu_layout1 to w_menu_layout3 by resource name and stores them in menu[0] to
        // menu[2], in that order.
        for (int i = 1; i <= 3; i++) {
            int id = getResources().getIdentifier("w_menu_layout" + i, "id", getPackageName());
            menu[i - 1] = findViewById(id);
        }

        // The constant's name is the receiver of equals, so a null widgetType does not throw here
        // and falls through to the text-widget branch.
        if(WidgetType.W2x2_RADAR.getWidgetName().equals(widgetType) || WidgetType.W2x2_SATELLITE.getWidgetName().equals(widgetType)){

            //이미지 위젯 앱 메뉴, 이미지 화면(3)으로 시작
            menu[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two preference writes are separate edits, each applied on its own. "SF"
                    // is set to 3 here and to 0 in the text branch.
                    mprefs.edit().putInt("SF", 3).apply();
                    // Stores the Const image-type value under the Const saved-image key.
                    mprefs.edit().putString(constant.SAVED_WEATHER_IMAGE, constant.KEY_IMAGE_TYPE).apply();
                    runMainActivity();
                }
            });

            //이미지 위젯 사용자 선택메뉴 hide처리함.
            menu[1].setVisibility(View.GONE);

            //이미지 위젯 업데이트
            menu[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runImageWidget();
                }
            });

        }else {
            //텍스트 위젯 앱 메뉴
            menu[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mprefs.edit().putInt("SF", 0).apply();
                    runMainActivity();
                }
            });

            //텍스트 위젯 사용자 선택 메뉴
            menu[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runSettingActivity();
                }
            });

            //텍스트 위젯 업데이트
            menu[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runTextWidget();
                }
            });
        }
    }

    private void runMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void runSettingActivity() {
        // Opens the settings activity class named in Const for this widget type. The widget name
        // is passed under the Const widget-type key so that screen can load the same settings.
        Intent intent = new Intent(this, constant.CLASS_WIDGET_SETTING);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task rather than this
        // menu's.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(constant.KEY_WIDGET_TYPE, widgetType);
        startActivity(intent);
        finish();
    }

    //텍스트 위젯을 업데이트한다.
    private void runTextWidget(){
        //[Configuration CONST]
        final Const cfg = Const.getInstance(widgetType);

        //[REMOTE-VIEWS]
        RemoteViews rviews = new RemoteViews(getPackageName(), cfg.LAYOUT_WIDGET);

        //[WIDGET_MANAGER]
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);

        //[InitWidget클래스]
        InitWidget initWidget = new InitWidget(this, widgetManager, rviews, widgetType );
        // Runs the same settings step as the periodic workers. It then calls immediatelyUpdate
        // instead of checkPeriodAndUpdate, so the refresh is not gated by the period check.
        initWidget.initWidgetSetting();
        initWidget.immediatelyUpdate();

        finish();
    }

    //위젯 이미지를 업데이트 한다.
    private void runImageWidget(){
       final Const cfg = Const.getInstance(widgetType);

        //[REMOTE-VIEWS]
        RemoteViews rviews = new RemoteViews(getPackageName(), cfg.LAYOUT_WIDGET);

        //[WIDGET_MANAGER]
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);

        //[InitWidget클래스]
        InitWidget initWidget = new InitWidget(this, widgetManager, rviews, widgetType);
        // Image widgets use the image-specific pair of InitWidget calls, again settings first and
        // then an immediate update.
        initWidget.initImageWidgetSetting();
        initWidget.immediatelyImageUpdate();
        // The activity finishes right after the update calls return.
        finish();
    }
}
