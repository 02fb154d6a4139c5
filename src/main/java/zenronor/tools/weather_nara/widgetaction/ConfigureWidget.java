/*
 * Drives the widget configuration screen. It reads the widget ID from the launching Activity's
 * intent and shows up to ten saved location slots. When one is tapped, it copies that slot's
 * location values into preferences keyed by the widget ID, starts a ConnectWWW fetch for it and
 * closes the Activity with RESULT_OK. The given Context is cast to Activity throughout, so it must
 * be one. Call the constructor first, then setWidgetSelectDongView, since the click handler uses
 * the mAppWidgetId read in the constructor.
 */
package zenronor.tools.weather_nara.widgetaction;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.utils.L;

public class ConfigureWidget {

    private Context context;
    public AppWidgetManager	mAppWidgetManager;
    public RemoteViews 	remoteView; // RemoteViews는 다른 응용프로그램에서 시작된 응용프로그램의 화면에 접근하는데 사용

    public int 	mAppWidgetId;  // 위젯 ID
    private String widgetType;
    public SharedPreferences mprefs;
    public	Const 	constant;
    /**
     * Each of these arrays holds one entry per slot, index 0 to 9, filled by
     * setWidgetSelectDongView.
     */
    public View[] widgetDongLayout = new View[10];	// 현재 위치 레이아웃
    public TextView[] widgetDong = new TextView[10];  //읍/면/동 이름
    public TextView[] widgetDongJuso = new TextView[10];  //읍/면/동 주소

    // 생성자
    public ConfigureWidget(Context context, AppWidgetManager mAppWidgetManager, RemoteViews remoteView, String widgetType) {
        this.context = context;
        this.mAppWidgetManager = mAppWidgetManager;
        this.remoteView = remoteView;
        this.widgetType = widgetType;			// 위젯 이름
        constant = Const.getInstance(widgetType);		// 위젯 정보
        mprefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());

        // 어떤 위젯에서 호출된 것인지 알기위해 해당 위젯의 위젯 ID를 가져옴
        Bundle extras = ((Activity) this.context).getIntent().getExtras();
        // Without extras, mAppWidgetId keeps its field default of 0 rather than
        // INVALID_APPWIDGET_ID.
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            L.d("[ConfigureWidget construct] mAppWidgetId = " + mAppWidgetId + " created.");
        }
    }



    // 위젯을 생성한 이후에 대상 후보 지역 등록
    public void setWidgetSelectDongView() {
        // View IDs are looked up by name with a 1-based suffix, w_dong1 to w_dong10, while
        // preference keys use the 0-based index i.
        for ( int i = 0; i < 10; i++ ) { // 0 ~ slot 갯수를 DongButton에 저장
            int tempNum = i + 1;

            // 위젯의 dong 이름 및 juso 연결
            int dong_id = context.getResources().getIdentifier(
                    "w_dong" + tempNum, "id",
                    context.getPackageName());

            int juso_id = context.getResources().getIdentifier(
                    "w_dong_juso" + tempNum, "id",
                    context.getPackageName());

            int layout_id = context.getResources().getIdentifier(
                    "w_dong_layout" + tempNum, "id",
                    context.getPackageName());

            widgetDongLayout[i] = (View) ((Activity)context).findViewById(layout_id);
            widgetDong[i] = (TextView)((Activity)context).findViewById(dong_id);
            widgetDongJuso[i] = (TextView)((Activity)context).findViewById(juso_id);
            final int temp = i;

            // SharedPreference에 슬롯에 설정한 위치정보가 있는지 확인
            String 	dongName = mprefs.getString(constant.BUTTON_SAVED_DONGNAME + i, "+");
            // dongName이 +가 아니면 값이 설정되어 있어서 표시
            if(!dongName.equals("+") ){

                final String[] data = constant.getValueOfBaseDCCWDF(context.getApplicationContext(), temp); // [0:dongname, 1:dongcode, 2:citycode, 3:weekcity, 4:dustcity, 5:fulljuso, 6:lat, 7:lon]

                // Keys pair with data by position, so the loop below writes data[n] under key[n]
                // plus the widget ID; both arrays must keep the same order and hold at least eight
                // entries.
                final String[] key = {
                        constant.KEY_DONGNAME,
                        constant.KEY_DONGCODE,
                        constant.KEY_CITYNAME,
                        constant.KEY_WEEKCITY,
                        constant.KEY_DUSTCITY,
                        constant.KEY_FULLJUSO,
                        constant.KEY_LAT,
                        constant.KEY_LON};

                // DongButton에 적용
                widgetDong[i].setText(data[0]);
                widgetDongJuso[i].setText(data[5]);
                widgetDongLayout[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InitWidget	init = new InitWidget(context, mAppWidgetManager, remoteView, widgetType); //사용자 설정 정보 초기화
                        // The click intent is set on remoteView before updateAppWidget, so the
                        // pushed view already includes it.
                        init.setWidgetClickIntent(mAppWidgetId);
                        for (int tmpPos = 0; tmpPos < 8; tmpPos++) {
                            mprefs.edit().putString(key[tmpPos] + mAppWidgetId, data[tmpPos]).apply();
                        }
                        mAppWidgetManager.updateAppWidget(mAppWidgetId, remoteView); // UI 변경을 적용

                        // 등록된 위치(data)정보로 업데이트
                        L.d("[ConfigureWidget setOnClickListener] w_dongCode = " + data[1]);
                        ConnectWWW www = new ConnectWWW(context, mAppWidgetManager, remoteView, widgetType);
                        // Nine arguments are passed: the eight location values, then the widget ID
                        // last, which ConnectWWW stores as the result's ID.
                        www.execute(data[0], data[1], data[2], data[3], data[4], // 0 ~4
                                data[5], data[6], data[7],String.valueOf(mAppWidgetId));

                        // Returning RESULT_OK with EXTRA_APPWIDGET_ID tells the launcher that
                        // configuration succeeded, so the widget is kept.
                        Intent washIntent = new Intent();			// 결과 intent 생성
                        washIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId); // appwidgetid 저장
                        washIntent.putExtra(constant.KEY_WIDGET_TYPE, widgetType); // 위젯타입명 저장
                        ((Activity) context).setResult(Activity.RESULT_OK, washIntent);	// 액티비티 결과 설정
                        ((Activity) context).finish();							// 액티비티 종료
                    }
                });
            }else {
                // GONE makes hidden slots take no space, so the filled slots close up.
                widgetDongLayout[i].setVisibility(View.GONE);
            }
        }

    }

}
