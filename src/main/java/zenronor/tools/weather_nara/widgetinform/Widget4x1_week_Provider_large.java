package zenronor.tools.weather_nara.widgetinform;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.utils.L;

/**********************
 * 위젯 본 클래스
 **********************/
public class Widget4x1_week_Provider_large extends AppWidgetProvider {
    /**
     * 이 위젯의 설정값(Const)과 Work 이름을 찾기 위한 위젯 이름
     */
    private String widgetName = WidgetType.W4x1_WEEK.getWidgetName()+"_large";

    /**
     * 업데이트 주기 마다 실행될때 호출됨
     * Service를 시작하고 Repeating Work를 설정한다.
     *
     * @param appWidgetManager     Widget Manager
     * @param appWidgetIds         Widget Provider를 이용하는 Widget ID
     * @param context              Context
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // widgetName ends in "_large". It must match the name in Widget4x1_week_Service_large so
        // the provider and the worker read the same Const.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Const cfg = Const.getInstance(widgetName);

        WorkManager mWorkManager;
        mWorkManager = WorkManager.getInstance(context);
        // REPLACE cancels any pending work under this name and enqueues the new request. Each
        // onUpdate therefore keeps exactly one periodic job per widget name and restarts its
        // period.
        mWorkManager.enqueueUniquePeriodicWork(widgetName, ExistingPeriodicWorkPolicy.REPLACE,buildMyPeriodRequest(cfg));


        final String msg = "===========================================[" + this.getClass().getSimpleName() + " onUpdate]" + "에서 " + "서비스 호출함";
        L.d(msg);
    }

    public Widget4x1_week_Provider_large() {
        super();
    }

    /**
     * 설정된 주기(분)마다 위젯 Service를 실행하는 요청을 만든다.
     */
    private PeriodicWorkRequest buildMyPeriodRequest(Const cfg) {
        // The interval is in minutes. WorkManager raises periods below its 15-minute minimum to 15
        // minutes.
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(cfg.CLASS_WIDGET_SERVICE, cfg.REPEAT_INTERVAL_FOR_WORK, TimeUnit.MINUTES);
        return builder.build();
    }

    /**
     * 브로드 캐스트를 수신했을때 호출하는 메서드
     *
     * @param context Context
     * @param intent  수신된 Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    /**
     * 마지막 위젯이 제거될때 호출됨
     *
     * @param context Context
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * 위젯이 삭제될때 호출되는 메서드
     *
     * @param context      Context
     * @param appWidgetIds 삭제되는 Widget ID 배열
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        //[SETTINGS PREFERENCES]
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        //[Configuration CONST]
        Const cfg = Const.getInstance(widgetName);

        // Preference keys are the Const key with the widget id appended, e.g. KEY_DONGCODE + 42.
        // The id at index 0 picks which set of keys is removed.
        final int id = appWidgetIds[0];
        final SharedPreferences.Editor edit;
        edit = prefs.edit();
        edit.remove(cfg.KEY_DONGNAME + id);
        edit.remove(cfg.KEY_DONGCODE + id);
        edit.remove(cfg.KEY_CITYNAME + id);
        edit.remove(cfg.KEY_WEEKCITY + id);
        edit.remove(cfg.KEY_DUSTCITY + id);
        edit.remove(cfg.KEY_FULLJUSO + id);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();

        final String msg = "[" + this.getClass() + " onDeleted] appId = " + id + " 삭제됨";
        L.d(msg);
    }
}
