/*
 * Manages the w4x1_hour widget through AppWidgetProvider callbacks. Each update broadcast
 * schedules one unique periodic WorkManager job, with the worker class and interval taken from the
 * Const instance for this widget name. Each deletion clears that widget's preference entries,
 * whose keys are a Const prefix followed by the widget id. The widgetName string links the Const
 * lookup, the work name and the key prefixes.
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

public class Widget4x1_hour_Provider extends AppWidgetProvider {
    private String widgetName = "w4x1_hour";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[ ] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds) ;

        Const wConst = Const.getInstance(widgetName) ;
        // WorkManager 셋팅
        PeriodicWorkRequest runWorkRequest =
                new PeriodicWorkRequest.Builder(wConst.CLASS_WIDGET_SERVICE, wConst.REPEAT_INTERVAL_FOR_WORK, TimeUnit.MINUTES)
                        .build();
        // REPLACE cancels any job queued under widgetName and enqueues this one, so each update
        // broadcast restarts the period. All instances of this widget type share one job.
        // Intervals under 15 minutes are raised to that minimum by WorkManager.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(widgetName, ExistingPeriodicWorkPolicy.REPLACE, runWorkRequest) ;

        L.d("===========================================[" + getClass().getSimpleName() + " onUpdate]에서 서비스 호출함");
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The base onReceive dispatches broadcasts to onUpdate, onDeleted and onDisabled; removing
        // it would silence them.
        super.onReceive(context, intent);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

    }

    @Override
    public void onDeleted(Context context, int[ ] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Keys are the Const prefix with the widget id appended; with id 42, each of the six
        // prefixes below gets 42 on its end, so every placed widget keeps separate entries.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Const wConst = Const.getInstance(widgetName) ;
        // The key suffix comes from the first id in the array.
        int appwidgetID = appWidgetIds[0];
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(wConst.KEY_DONGNAME + appwidgetID);
        editor.remove(wConst.KEY_DONGCODE + appwidgetID);
        editor.remove(wConst.KEY_CITYNAME + appwidgetID);
        editor.remove(wConst.KEY_WEEKCITY + appwidgetID);
        editor.remove(wConst.KEY_DUSTCITY + appwidgetID);
        editor.remove(wConst.KEY_FULLJUSO + appwidgetID);
        // apply changes the in-memory preferences at once and writes to disk in the background, so
        // this callback does not wait on I/O.
        editor.apply();

        L.d("[" + getClass() + " onDeleted] appId = " + appwidgetID + " 삭제됨") ;

    }
}
