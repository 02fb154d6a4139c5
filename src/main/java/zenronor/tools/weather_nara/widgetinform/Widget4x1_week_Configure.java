/*
 * Backs the configuration screen for the w4x1_week widget. It shows the widget_select_dong layout,
 * then passes itself, the AppWidgetManager and RemoteViews built from the Const layout to
 * ConfigureWidget, whose setWidgetSelectDongView handles the rest. The name matches the week
 * provider's widgetName.
 */
package zenronor.tools.weather_nara.widgetinform;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import zenronor.tools.weather_nara.R;
import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.widgetaction.ConfigureWidget;

public class Widget4x1_week_Configure extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.widget_select_dong);
        Const wConst = Const.getInstance("w4x1_week");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        RemoteViews views = new RemoteViews(getPackageName(), wConst.LAYOUT_WIDGET);
        ConfigureWidget cW = new ConfigureWidget(this, appWidgetManager, views, "w4x1_week");
        cW.setWidgetSelectDongView();
    }
}
