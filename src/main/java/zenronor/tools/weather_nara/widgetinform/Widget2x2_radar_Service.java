/*
 * Runs as the periodic WorkManager job for the radar widget. It sets each instance's click intent
 * and, once 25 minutes have passed since the last image update, starts one radar parse task per
 * instance.
 */
package zenronor.tools.weather_nara.widgetinform;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.widgetaction.InitWidget;

public class Widget2x2_radar_Service extends Worker {
    public static SharedPreferences mprefs;
    public Const constant;

    public Widget2x2_radar_Service(
            @NonNull Context appContext,
            @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Success is returned as soon as the parse tasks are started. The image downloads and view
        // updates finish later, in those tasks' callbacks.
        startAction(this.getApplicationContext());
        return Result.success();
    }

    private void startAction(Context context) {
        // The string must be exactly "w2x2_radar", because InitWidget chooses the radar parse task
        // only for that value.
        Const constant = Const.getInstance("w2x2_radar");

        RemoteViews remote_views;
        AppWidgetManager appWidgetManager;

        remote_views = new RemoteViews(context.getPackageName(), constant.LAYOUT_WIDGET);
        appWidgetManager = AppWidgetManager.getInstance(context);


        InitWidget initWidget = new InitWidget(context, appWidgetManager, remote_views, "w2x2_radar");
        initWidget.initImageWidgetSetting();
        initWidget.doImageUpdate();
    }
}
