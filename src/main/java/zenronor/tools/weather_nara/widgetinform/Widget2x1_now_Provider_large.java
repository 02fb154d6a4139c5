/*
 * Manages the w2x1_now_large home-screen widget. Each update broadcast schedules one named
 * periodic job that runs this type's worker, or reschedules it if it already exists. Deleting an
 * instance erases the location settings stored under keys that end with its id. Redrawing and
 * weather fetching happen in the worker, not here.
 */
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

public class Widget2x1_now_Provider_large extends AppWidgetProvider {
    private String widgetName = "w2x1_now_large";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // REPLACE cancels any pending job with the same unique name, so repeated onUpdate calls
        // still leave a single job. The worker class and the interval in minutes come from this
        // type's Const, and WorkManager raises any interval below its 15-minute minimum.
        Const constant = Const.getInstance(widgetName);

        // 위젯별 주기 작업 등록 (같은 이름의 기존 작업은 교체)
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                widgetName,
                ExistingPeriodicWorkPolicy.REPLACE,
                new PeriodicWorkRequest.
                        Builder(constant.CLASS_WIDGET_SERVICE, constant.REPEAT_INTERVAL_FOR_WORK, TimeUnit.MINUTES)
                        .build());
        L.d("===========================================[" + this.getClass().getSimpleName() + " onUpdate]에서 서비스 호출함");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final Const constant = Const.getInstance(widgetName);
        // Only the first id in the array has its keys removed. Each key is a Const prefix followed
        // by the id, so id 42 gives KEY_DONGNAME + "42".
        int appWidgetIdCurrent = appWidgetIds[0];
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(constant.KEY_DONGNAME + appWidgetIdCurrent); // 위젯아이디별 동이름 삭제
        editor.remove(constant.KEY_DONGCODE + appWidgetIdCurrent); // 위젯아이디별 동코드 삭제
        editor.remove(constant.KEY_CITYNAME + appWidgetIdCurrent); // 위젯아이디별 도시명 삭제
        editor.remove(constant.KEY_WEEKCITY + appWidgetIdCurrent); // 위젯아이디별 주간예보 도시명 삭제
        editor.remove(constant.KEY_DUSTCITY + appWidgetIdCurrent); // 위젯아이디별 미세먼지 도시명 삭제
        editor.remove(constant.KEY_FULLJUSO + appWidgetIdCurrent);
        editor.apply();
        L.d("[" + this.getClass() + " onDeleted] appId = " + appWidgetIdCurrent + " 삭제됨");

    }

}
