package zenronor.tools.weather_nara.widgetaction;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import zenronor.tools.weather_nara.R;
import zenronor.tools.weather_nara.parse.ParseRadarSatellite;
import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.utils.L;

/**
 * Drives one widget type: resolves that type's Const, collects every placed instance of its
 * provider and applies the click, background and data updates to each. The one RemoteViews passed
 * in is reused for every instance.
 */
public class InitWidget {
    public RemoteViews remoteView;
    public Context context;
    public SharedPreferences mprefs;
    public AppWidgetManager mAppWidgetManager;
    public Const constant;
    public int[] mAppWidgetIds;
    public String widgetType;

    public InitWidget(Context context, AppWidgetManager appWidgetManager, RemoteViews remoteViews, String widgetType) {
        this.context = context;
        this.mAppWidgetManager = appWidgetManager;
        this.remoteView = remoteViews;
        this.widgetType = widgetType;
        this.constant = Const.getInstance(widgetType);
        this.mprefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        ComponentName cn = new ComponentName(context, constant.CLASS_WIDGET_PROVIDER);
        // Ids are read once here, so instances added after construction are not seen by this
        // object.
        this.mAppWidgetIds = appWidgetManager.getAppWidgetIds(cn);
    }

    /**
     * Click intent and background are applied to every instance on each call, whether or not a
     * data fetch follows.
     */
    public void initWidgetSetting() {
        for (int id : mAppWidgetIds) { // 복수개의 위젯 각각에 적용
            setWidgetClickIntent(id);
            setBGandAlpha(); // 설정에서 저장된 배경이미지/투명도 적용
            // Partial, so the weather that the instance shows stays when no fetch follows.
            mAppWidgetManager.partiallyUpdateAppWidget(id, remoteView); //화면의 각 요소를 갱신
        }
    }

    public void setWidgetClickIntent(int awi) {
        Intent intent = new Intent(context, constant.CLASS_WIDGET_MENU); // 실행할 액티비티 지정
        intent.putExtra(constant.KEY_WIDGET_TYPE, widgetType); // 위젯 타입 정보전달
        // The widget id is the request code, so each instance gets its own PendingIntent. Being
        // immutable, it delivers the extras exactly as set here.
        PendingIntent pIntent = PendingIntent.getActivity(context, awi, intent, PendingIntent.FLAG_IMMUTABLE); // Intent를 위젯id별로 실행
        // cf) PendingIntent.getBroadcast:브로드캐스트형태 intent를 실행 / PendingIntent.getService:백그라운드 service를 실행
        remoteView.setOnClickPendingIntent(constant.ID_LAYOUT, pIntent); // 화면요소에 클릭이벤트 설정
    }

    /**
     * Fetches only on every updatePeriod-th passing call. A call passes when more than 25 minutes
     * (1,500,000 ms) have gone since the last fetch and the period is not 0, so a period of 0
     * turns fetching off. Example: with period 3, counts 3, 6 and 9 fetch. The last-update time is
     * written only when a fetch runs, so after a skipped call the gate stays open and the next
     * worker run counts again.
     */
    public void checkPeriodAndUpdate() {
        int updatePeriod = mprefs.getInt(this.constant.KEY_UPDATE_PERIOD, 1); // 업데이트주기
        int updateCount = mprefs.getInt(this.constant.KEY_UPDATE_COUNT, 1); // 업데이트 횟수 카운터
        Calendar now = Calendar.getInstance(); // 현재시간
        long lastUpdateTime = mprefs.getLong(this.constant.KEY_LAST_UPDATE_TIME, 0); // 마지막 업데이트 시간
        L.d("minho, Widget : checkPeriodAndUpdate() ----> " + widgetType);
        if (now.getTimeInMillis() > lastUpdateTime + (25 * 60 * 1000) && 0 != updatePeriod) { // 마지막 업데이트 시각 + 25분을 초과하고 업데이트주기가 0이 아닐 때
            if (updateCount % updatePeriod == 0) { // 업데이트주기에 다다른 경우
                buildUpdate(this.context); // 업데이트 실행
            }
            // The counter runs 1..49 and then goes back to 1. A period that does not divide evenly
            // shortens the gap at the wrap. Example: with period 5, after the fetch at 45 the
            // calls 46, 47, 48, 49, 1, 2, 3, 4, 5 follow, so the next fetch is nine passing calls
            // later.
            if (updateCount > 48) {
                this.mprefs.edit().putInt(this.constant.KEY_UPDATE_COUNT, 1).apply(); // 업데이트카운터가 48을 초과하면 카운터 초기화
            } else {
                this.mprefs.edit().putInt(this.constant.KEY_UPDATE_COUNT, updateCount + 1).apply(); // 업데이트카운터 1 증가
            }
        }
    }

    public void immediatelyUpdate() {
        buildUpdate(this.context);
    }

    /**
     * Starts one network task per configured instance. The last-update time is stored even when no
     * instance qualified.
     */
    private void buildUpdate(Context context) {
        for (int appWidgetId : mAppWidgetIds) {
            final String[] dataArray = constant.getValueOfWidgetDCCWDFI(context.getApplicationContext(), appWidgetId); // 위젯 ID별 저장된 설정값
            L.d("widget_test [" + widgetType + "] in InitWidget : " + this.constant.KEY_UPDATE_COUNT + " Updated!");
            // Instances with no saved dong name are skipped entirely, background included.
            if (0 < dataArray[0].length()) { // 설정값이 있는 경우만 업데이트 실행
                setBGandAlpha(); //설정에서 저장된 배경이미지/투명도 적용
                mAppWidgetManager.updateAppWidget(appWidgetId, remoteView); // 화면의 각 요소를 갱신
                // Passes the eight saved values plus the widget id as a string, so dataArray must
                // hold at least eight entries.
                new ConnectWWW(context, mAppWidgetManager, remoteView, widgetType).execute(dataArray[0], dataArray[1], dataArray[2], dataArray[3], dataArray[4], dataArray[5], dataArray[6], dataArray[7], appWidgetId + ""); // 네트워크 연결을 위해 따로 만든 스레드클래스를 실행
            }
        }
        mprefs.edit().putLong(this.constant.KEY_LAST_UPDATE_TIME, Calendar.getInstance().getTimeInMillis()).apply(); // 업데이트 실행시간 체크(현재시각으로) 저장
    }

    /**
     * getIdentifier returns 0 when the saved name has no matching drawable. Alpha defaults to 255,
     * which is fully opaque.
     */
    private void setBGandAlpha() { // 배경이미지/투명도 적용
        int bgWidget = context.getResources().getIdentifier(mprefs.getString(this.constant.KEY_DRAWABLE, "background6_valley"), "drawable", context.getPackageName()); // 설정에 저장된 위젯 배경 리소스 ID
        remoteView.setImageViewResource(this.constant.ID_BACKGROUND, bgWidget); // 위젯 배경이미지 설정
        remoteView.setInt(this.constant.ID_BACKGROUND, "setAlpha", mprefs.getInt(this.constant.KEY_ALPHA, 255)); //위젯 배경 투명도 설정
    }

    // 이미지 위젯용 메소드
    public void initImageWidgetSetting() {
        // Image widgets get only the click intent, with no background or alpha.
        for (int id : mAppWidgetIds) { // 복수개의 위젯 각각에 적용
            setWidgetClickIntent(id);
            mAppWidgetManager.updateAppWidget(id, remoteView); //화면의 각 요소를 갱신
        }
    }

    /**
     * Uses the same 25-minute gate as checkPeriodAndUpdate, but without the period counter.
     */
    public void doImageUpdate() {
        Calendar now = Calendar.getInstance(); // 현재시간
        long lastUpdateTime = mprefs.getLong(this.constant.KEY_LAST_UPDATE_TIME, 0); // 마지막 업데이트 시간
        if (now.getTimeInMillis() > lastUpdateTime + (25 * 60 * 1000)) { // 현재시각이 마지막 업데이트 시각 + 25분을 초과시
            imageUpdate(context, widgetType); // 업데이트 로직 실행
        }
    }

    public void immediatelyImageUpdate() {
        imageUpdate(context, widgetType);
    }

    /**
     * Builds a fresh RemoteViews and re-reads the ids instead of using the fields, so the
     * widgetType passed in decides the layout and provider. It starts one parse task per instance,
     * and each task shows its image on its own instance.
     */
    private void imageUpdate(Context context, String widgetType) {
        final Const constant = Const.getInstance(widgetType);
        final RemoteViews remoteViews;
        final ComponentName watchWidget;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        remoteViews = new RemoteViews(context.getPackageName(), constant.LAYOUT_WIDGET);
        watchWidget = new ComponentName(context, constant.CLASS_WIDGET_PROVIDER);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(watchWidget);
        for (int appWidgetId : appWidgetIds) {
            L.d("widget_test [" + widgetType + "] in InitWidget : " + constant.KEY_UPDATE_COUNT + " Updated!");
            Intent intent = new Intent(context, constant.CLASS_WIDGET_MENU); // 실행할 액티비티 지정
            intent.putExtra(constant.KEY_WIDGET_TYPE, widgetType); // 위젯 타입 정보전달
            PendingIntent pIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE); // Intent를 위젯id별로 실행
            // cf) PendingIntent.getBroadcast:브로드캐스트형태 intent를 실행 / PendingIntent.getService:백그라운드 service를 실행
            remoteViews.setOnClickPendingIntent(constant.ID_LAYOUT, pIntent); // 화면요소에 클릭이벤트 설정
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

            // Any other type gets only its click intent and no image fetch.
            if ("w2x2_radar".equals(widgetType))
                new ParseRadarImage(context, appWidgetManager, remoteViews, appWidgetIds, widgetType).execute(appWidgetId);
            else if ("w2x2_satellite".equals(widgetType))
                new ParseSatelliteImage(context, appWidgetManager, remoteViews, appWidgetIds, widgetType).execute(appWidgetId);
        }
        // Stored after the loop, even when there are no instances.
        this.mprefs.edit().putLong(constant.KEY_LAST_UPDATE_TIME, Calendar .getInstance().getTimeInMillis()).apply();
    }

    /**
     * Target size in pixels for every downloaded image, shared by both tasks.
     */
    static int image_size1 = 500;
    static int image_size2 = 500;


    /**
     * Result list layout: index 0 is the widget id, the image URL is at size-2, and a time label
     * is at size-1 only when there are more than three entries. Example: with size 4 the image is
     * at 2 and the label at 3; with size 3 the image is at 1 and there is no label.
     */
    private static class ParseRadarImage extends AsyncTask<Integer, Void, ArrayList<String>> {
        RemoteViews remoteView;
        Context context;
        AppWidgetManager mAppWidgetManager;
        int[] mAppWidgetIds;
        String widgetType;

        private ParseRadarImage(Context context, AppWidgetManager appWidgetManager, RemoteViews remoteViews, int[] appWidgetIds, String widgetType) {
            this.context = context;
            this.mAppWidgetManager = appWidgetManager;
            this.remoteView = remoteViews;
            this.mAppWidgetIds = appWidgetIds;
            this.widgetType = widgetType;
        }

        protected ArrayList<String> doInBackground(Integer... params) {
            return new ParseRadarSatellite().getRadarImage(context, widgetType, params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<String> arrayImg) {
            super.onPostExecute(arrayImg);

            int size = arrayImg.size();
            int appWID = Integer.parseInt(arrayImg.get(0));
            String imageURL = arrayImg.get(1);

            try {
                // Picasso pushes the bitmap to this task's instance alone.
                Picasso.get().load(arrayImg.get(size - 2)).resize(image_size1, image_size2).into(remoteView, R.id.radar_image, new int[]{appWID});

                if (3 < size) {
                    remoteView.setTextViewText(R.id.w_time, arrayImg.get(size - 1));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when loading throws, so the progress indicator is always hidden.
                remoteView.setViewVisibility(R.id.progress_widget, View.GONE);
                mAppWidgetManager.updateAppWidget(appWID, remoteView);
            }

        }
    }


    /**
     * Same result layout and handling as ParseRadarImage, but it targets satellite_image.
     */
    private static class ParseSatelliteImage extends AsyncTask<Integer, Void, ArrayList<String>> {
        RemoteViews remoteView;
        Context context;
        AppWidgetManager mAppWidgetManager;
        int[] mAppWidgetIds;
        String widgetType;

        private ParseSatelliteImage(Context context, AppWidgetManager appWidgetManager, RemoteViews remoteViews, int[] appWidgetIds, String widgetType) {
            this.context = context;
            this.mAppWidgetManager = appWidgetManager;
            this.remoteView = remoteViews;
            this.mAppWidgetIds = appWidgetIds;
            this.widgetType = widgetType;
        }

        protected ArrayList<String> doInBackground(Integer... params) {
            return new ParseRadarSatellite().getSatelliteImage(context, widgetType, params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<String> arrayImg) {
            super.onPostExecute(arrayImg);

            int size = arrayImg.size();
            int appWID = Integer.parseInt(arrayImg.get(0));
            String imageURL = arrayImg.get(1);

            try {

                Picasso.get().load(arrayImg.get(size - 2)).resize(image_size1, image_size2).into(remoteView, R.id.satellite_image, new int[]{appWID});

                if (3 < size) {
                    remoteView.setTextViewText(R.id.w_time, arrayImg.get(size - 1));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                remoteView.setViewVisibility(R.id.progress_widget, View.GONE);
                mAppWidgetManager.updateAppWidget(appWID, remoteView);
            }

        }
    }


}
