/*
 * Runs as the periodic WorkManager job for the w2x1_now widget. Each run redraws the click target
 * and the background on every instance, then lets InitWidget decide whether to start a weather
 * fetch.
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

public class Widget2x1_now_Service extends Worker {
    public Widget2x1_now_Service(
            @NonNull Context appContext,
            @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public Result doWork() {

        // 백그라운드 스레드에서 작업을 수행합니다.
        startAction(getApplicationContext());

        // 작업 성공 반환
        return Result.success();
    }

    private static void startAction(Context context) { //백그라운드에서 실행할 행동을 기재

        Const constant = Const.getInstance("w2x1_now");
        //home launcher에 위젯 객체 가져오기
        final RemoteViews remote_views;
        final AppWidgetManager appWidgetManager;
        appWidgetManager = AppWidgetManager.getInstance(context);
        remote_views = new RemoteViews(context.getPackageName(), constant.LAYOUT_WIDGET);
        InitWidget initWidget = new InitWidget(context, appWidgetManager, remote_views, "w2x1_now");
        // This runs before the period check, so every run refreshes the click intent and the
        // background even when no fetch follows. For example, with period 2 and more than 25
        // minutes since the last fetch, count 3 skips the fetch and count 4 starts it.
        initWidget.initWidgetSetting();
        initWidget.checkPeriodAndUpdate(); // 업데이트 주기 확인 후 업데이트 실행


    }
}
