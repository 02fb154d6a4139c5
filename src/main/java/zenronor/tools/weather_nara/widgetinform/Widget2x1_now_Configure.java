/*
 * Opens the dong-selection screen while a w2x1_now widget is being configured. It builds a
 * RemoteViews from that type's widget layout and hands it, with this activity, to ConfigureWidget.
 */
package zenronor.tools.weather_nara.widgetinform;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import zenronor.tools.weather_nara.R;
import zenronor.tools.weather_nara.utils.Const;
import zenronor.tools.weather_nara.widgetaction.ConfigureWidget;

public class Widget2x1_now_Configure extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.widget_select_dong); // 위젯별 동선택 화면 분리해놓은 xml불러오기
        // Uses the same type string that the w2x1_now provider and worker pass to
        // Const.getInstance, so all three read the same constants.
        Const constant = Const.getInstance("w2x1_now");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        RemoteViews remoteViews = new RemoteViews(getPackageName(), constant.LAYOUT_WIDGET);
        new ConfigureWidget(Widget2x1_now_Configure.this, appWidgetManager, remoteViews, "w2x1_now").setWidgetSelectDongView();
    }

}
