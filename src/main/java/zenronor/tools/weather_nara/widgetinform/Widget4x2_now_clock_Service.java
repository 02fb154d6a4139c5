/*
 * Runs the periodic refresh for the w4x2_now_clock widget under WorkManager. doWork uses the
 * application context to build a RemoteViews from the layout in that widget's Const. InitWidget
 * then applies the settings and runs checkPeriodAndUpdate, and the worker reports success once
 * these return.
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

/**
 * Provider가 등록한 주기 작업에 의해 실행된다.
 */
public class Widget4x2_now_clock_Service extends Worker {
    public Widget4x2_now_clock_Service(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        startAction(getApplicationContext());
        return Result.success();
    }

    /**
     * Static, so the only input it works from is the Context passed in by doWork.
     */
    private static void startAction(Context context) {

		/*
		기본 설정을 다 불러온다.
		 */
        final Const cfg = Const.getInstance(WidgetType.W4x2_NOW_CLOCK.getWidgetName());

        // [REMOTE-VIEWS]
        RemoteViews rviews = new RemoteViews(context.getPackageName(), cfg.LAYOUT_WIDGET);

        //[WIDGET_MANAGER]
        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        //[InitWidget클래스]
        InitWidget initWidget = new InitWidget(context, manager, rviews, WidgetType.W4x2_NOW_CLOCK.getWidgetName());
        initWidget.initWidgetSetting();
        initWidget.checkPeriodAndUpdate();
    }
}
