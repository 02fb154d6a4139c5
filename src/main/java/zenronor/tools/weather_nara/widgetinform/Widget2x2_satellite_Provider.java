/*
 * Drives the w2x2_satellite home-screen widget through the AppWidgetProvider callbacks. Each
 * update broadcast schedules one unique periodic WorkManager job, taking the worker class and
 * interval from the Const instance for this widget name. When the first instance is placed,
 * onEnabled draws the widget at once through InitWidget instead of waiting for that job. The
 * widgetName string ties together the Const lookup, the unique work name and the InitWidget call.
 */
package zenronor.tools.weather_nara.widgetinform;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.widgetaction.InitWidget;

public class Widget2x2_satellite_Provider extends AppWidgetProvider {
    /**
     * This is both the Const lookup key and the unique work name. If it is renamed, this class no
     * longer replaces a job that was enqueued under the old name.
     */
    private String widgetName = "w2x2_satellite";

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Const wConst = Const.getInstance(widgetName);
        // WorkManager 셋팅
        PeriodicWorkRequest runWorkRequest =
                new PeriodicWorkRequest.Builder(wConst.CLASS_WIDGET_SERVICE, wConst.REPEAT_INTERVAL_FOR_WORK, TimeUnit.MINUTES)
                        .build();
        // REPLACE cancels any job already queued under widgetName and enqueues this one, so every
        // update broadcast restarts the period. Because the name is per widget type rather than
        // per id, all placed instances share one job. WorkManager raises any interval under 15
        // minutes to that minimum.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(widgetName, ExistingPeriodicWorkPolicy.REPLACE, runWorkRequest);

        L.d("===========================================[" + getClass().getSimpleName() + " onUpdate]에서 서비스 호출함");
    }

    public void onReceive(Context context, Intent intent) {
        // AppWidgetProvider.onReceive is what dispatches broadcasts to onUpdate, onEnabled,
        // onDeleted and onDisabled, so without this call none of them would run.
        super.onReceive(context, intent);

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Const wConst = Const.getInstance(widgetName);
        // Uses the same Const layout that the worker uses, so the first frame has the same
        // structure as later refreshes.
        RemoteViews views = new RemoteViews(context.getPackageName(), wConst.LAYOUT_WIDGET);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        InitWidget initWidget = new InitWidget(context, appWidgetManager, views, widgetName);
        // Settings are prepared before the image update, which is the same order the worker
        // follows.
        initWidget.initImageWidgetSetting();
        initWidget.doImageUpdate();

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        L.d("[" + getClass() + " onDeleted] appId = " + appWidgetIds[0] + " 삭제됨");

    }
}
