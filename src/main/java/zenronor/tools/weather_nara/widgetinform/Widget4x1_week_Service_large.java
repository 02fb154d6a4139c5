/*
 * Large-size counterpart of the w4x1_week worker. It uses the name "w4x1_week_large", the same
 * name Widget4x1_week_Provider_large uses for its Const lookup and its unique periodic work. That
 * name selects the layout and is passed to InitWidget, which applies the settings and then checks
 * the period and updates.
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
public class Widget4x1_week_Service_large extends Worker {
    public Widget4x1_week_Service_large(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        startAction(getApplicationContext());
        return Result.success();
    }

    private static void startAction(Context context) {

		/*
		기본 설정을 다 불러온다.
		 */
        final Const cfg = Const.getInstance(WidgetType.W4x1_WEEK.getWidgetName()+"_large");

        // [REMOTE-VIEWS]
        RemoteViews rviews = new RemoteViews(context.getPackageName(), cfg.LAYOUT_WIDGET);

        //[WIDGET_MANAGER]
        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        //[InitWidget클래스]
        InitWidget initWidget = new InitWidget(context, manager, rviews, WidgetType.W4x1_WEEK.getWidgetName()+"_large");
        initWidget.initWidgetSetting();
        initWidget.checkPeriodAndUpdate();
    }
}
