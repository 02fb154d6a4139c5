/*
 * Configuration activity for the w4x2_now_clock widget. It shows the dong-selection screen, then
 * builds a RemoteViews from that widget's Const layout. It passes the RemoteViews, the
 * AppWidgetManager and this activity to ConfigureWidget, which sets up the selection view.
 */
package zenronor.tools.weather_nara.widgetinform;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import zenronor.tools.weather_nara.R;
import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.widgetaction.ConfigureWidget;

/**
 * 위젯 환경설정 액티비티
 */
public class Widget4x2_now_clock_Configure extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before ConfigureWidget receives this activity, so the selection
        // layout is already in place.
        setContentView(R.layout.widget_select_dong);

        //[Configuration CONST]
        Const cfg = Const.getInstance(WidgetType.W4x2_NOW_CLOCK.getWidgetName());

        //[WIDGET MANAGER]
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());

        //[REMOTE-VIEWS]
        RemoteViews rviews = new RemoteViews(getPackageName(), cfg.LAYOUT_WIDGET);

        new ConfigureWidget(this, widgetManager, rviews, WidgetType.W4x2_NOW_CLOCK.getWidgetName()).setWidgetSelectDongView();
    }
}
