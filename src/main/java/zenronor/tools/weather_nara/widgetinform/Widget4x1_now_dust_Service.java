/*
 * Refreshes the w4x1_dust widget from a background WorkManager run. doWork passes the application
 * context to startAction, which builds RemoteViews from the Const layout. InitWidget then loads
 * the widget settings and runs checkPeriodAndUpdate. Success is returned whenever startAction
 * completes, so WorkManager schedules no retry and waits for the next period.
 */
package zenronor.tools.weather_nara.widgetinform;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.widgetaction.InitWidget;

public class Widget4x1_now_dust_Service extends Worker {

    Context context;

    public Widget4x1_now_dust_Service(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context applicationContext = getApplicationContext();
        startAction(applicationContext);
        return Result.success();
    }

    private static void startAction(Context context) {
        // This literal must match the dust provider's widgetName and the dust configure screen's
        // name, so that all three read the same constants.
        Const wConst = Const.getInstance("w4x1_dust");
        RemoteViews views = new RemoteViews(context.getPackageName(), wConst.LAYOUT_WIDGET);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        InitWidget initWidget = new InitWidget(context, appWidgetManager, views, "w4x1_dust");
        initWidget.initWidgetSetting();
        // Called after initWidgetSetting, so the settings are loaded before the update check.
        initWidget.checkPeriodAndUpdate();
    }

}
