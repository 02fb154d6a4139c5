/*
 * Refreshes the w2x2_satellite widget from a background WorkManager run. doWork passes the
 * application context to startAction, which builds RemoteViews from the Const layout. InitWidget
 * then prepares the image settings and pushes an image update. Success is returned whenever
 * startAction completes, so WorkManager schedules no retry and waits for the next period.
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

public class Widget2x2_satellite_Service extends Worker {
    static int image_size1 = 500;
    static int image_size2 = 500;

    public Widget2x2_satellite_Service(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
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
        // This literal must equal widgetName in the provider, or the worker would draw with
        // another widget's constants.
        Const wConst = Const.getInstance("w2x2_satellite");
        RemoteViews views = new RemoteViews(context.getPackageName(), wConst.LAYOUT_WIDGET);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        InitWidget initWidget = new InitWidget(context, appWidgetManager, views, "w2x2_satellite");
        initWidget.initImageWidgetSetting();
        // Must follow initImageWidgetSetting, matching the order used in the provider's onEnabled.
        initWidget.doImageUpdate();
    }
}
