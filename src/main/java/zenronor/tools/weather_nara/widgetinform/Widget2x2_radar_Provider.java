/*
 * Manages the 2x2 radar image widget. Update broadcasts schedule one named periodic job for this
 * type's worker, or reschedule it if it exists. When the first instance is enabled, the provider
 * draws the click targets and may start radar image downloads at once. Deletion removes no stored
 * settings; it only logs the first id.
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

public class Widget2x2_radar_Provider extends AppWidgetProvider {

    private String widgetName = "w2x2_radar";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Const constant = Const.getInstance(widgetName);

        // REPLACE keeps a single job under the w2x2_radar name however often onUpdate fires. The
        // interval comes from this type's Const.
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
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Const constant = Const.getInstance(widgetName);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), constant.LAYOUT_WIDGET);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // onEnabled fires only when the first instance of this provider is added. Images are
        // requested here only if more than 25 minutes have passed since the last image update;
        // otherwise they wait for a later worker run.
        InitWidget initWidget = new InitWidget(context, appWidgetManager, remoteViews, widgetName);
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
        L.d("[" + this.getClass() + " onDeleted] appId = " + appWidgetIds[0] + " 삭제됨");
    }
}
