/*
 * Manages the w4x1_dust widget through AppWidgetProvider callbacks. Each update broadcast
 * schedules one unique periodic WorkManager job, with the worker class and interval read from the
 * Const instance for this widget name. Each deletion removes the widget's preference entries,
 * keyed by a Const prefix plus the widget id. Unlike the hour and week providers, it also clears
 * the KEY_LAT and KEY_LON entries.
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

public class Widget4x1_now_dust_Provider extends AppWidgetProvider {
    private String widgetName = "w4x1_dust";

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[ ] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds) ;

        Const wConst = Const.getInstance(widgetName) ;
        // WorkManager 셋팅
        PeriodicWorkRequest runWorkRequest =
                new PeriodicWorkRequest.Builder(wConst.CLASS_WIDGET_SERVICE, wConst.REPEAT_INTERVAL_FOR_WORK, TimeUnit.MINUTES)
                        .build();
        // REPLACE cancels any job queued under this name and enqueues this one, so every update
        // broadcast restarts the period. One job serves all instances of this widget type, and
        // WorkManager raises intervals below 15 minutes to 15.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(widgetName, ExistingPeriodicWorkPolicy.REPLACE, runWorkRequest) ;

        L.d("===========================================[" + getClass().getSimpleName() + " onUpdate]에서 서비스 호출함");
    }

    public void onReceive(Context context, Intent intent)
    {
        // The base onReceive dispatches broadcasts to onUpdate, onDeleted and onDisabled, so this
        // call is required.
        super.onReceive(context, intent) ;

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[ ] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Each key is a Const prefix with the widget id appended; with id 42, all eight prefixes
        // below are removed with 42 on their end.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Const wConst = Const.getInstance(widgetName) ;
        // The suffix comes from the first id in the array.
        int appwidgetID = appWidgetIds[0];
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(wConst.KEY_DONGNAME + appwidgetID);
        editor.remove(wConst.KEY_DONGCODE + appwidgetID);
        editor.remove(wConst.KEY_CITYNAME + appwidgetID);
        editor.remove(wConst.KEY_WEEKCITY + appwidgetID);
        editor.remove(wConst.KEY_DUSTCITY + appwidgetID);
        editor.remove(wConst.KEY_FULLJUSO + appwidgetID);
        editor.remove(wConst.KEY_LAT + appwidgetID);
        editor.remove(wConst.KEY_LON + appwidgetID);
        // apply commits the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();

        L.d("[" + getClass() + " onDeleted] appId = " + appwidgetID + " 삭제됨") ;

    }
}
