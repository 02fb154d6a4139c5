/*
 * Drives the app's home-screen widgets under Robolectric. Each widget is created through the
 * shadow AppWidgetManager, configured by clicking the first place row in its configure activity,
 * and then read back from the view the manager holds. Periodic refreshes run through
 * HostRun.runEnqueuedWork. settle() follows each step that starts background work, so the widget
 * views are updated before the asserts. Several tests check the shared-preference keys that the
 * menu and settings activities write and that later runs read, such as the update period, count
 * and last update time.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zenronor.tools.weather_nara.host.HostRun;
import zenronor.tools.weather_nara.widgetinform.*;

/** Home-screen widgets (J15-J20), placed, configured and run as the launcher and WorkManager do. */
public class WidgetTest extends AppTest {

    private static AppWidgetManager widgets() {
        return AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A widget placed and configured with the place saved in slot 0. */
    private static View place(Class<? extends AppWidgetProvider> provider, int layout, Class<? extends Activity> configure) {
        int id = shadowOf(widgets()).createWidget(provider, layout);
        // The configure activity learns which widget it serves from EXTRA_APPWIDGET_ID, as a
        // launcher passes it.
        Activity activity = Robolectric.buildActivity(configure, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // Picks the first row, which shows the place that the caller saved in slot 0 beforehand.
        activity.findViewById(R.id.w_dong_layout1).performClick();
        // A launcher keeps a newly configured widget only if the result is RESULT_OK and carries
        // the same id back.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Lets the update that configuration starts finish before the view is read.
        settle();
        // Later partial updates reach this same view, as the periodic-work test shows by reading
        // it again after a run. After a full recreation, the caller must look the view up again.
        return shadowOf(widgets()).getViewFor(id);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The image Picasso puts into the widget, once its background threads have delivered it. */
    private static Object image(int widget, int id) {
        // Polls at most ten times, settling between reads. It gives null if no drawable ever
        // arrives, and the caller's assertNotNull then fails.
        for (int i = 0; i < 10; i++) {
            ImageView view = shadowOf(widgets()).getViewFor(widget).findViewById(id);
            if (view.getDrawable() != null) {
                return view.getDrawable();
            }
            settle();
        }
        return null;
    }

    private static void saveYeoksam() {
        // Slot 0 is the one that place() picks by clicking the first row.
        savePlace(0, "역삼1동", "1168064000", "서울", "서울특별시 강남구 역삼1동");
    }

    @Test
    public void eachTextWidgetShowsThePickedPlacesWeather() {
        saveYeoksam();
        // Each row holds a provider, its layout, its configure activity, and then one view id and
        // the text that view must show for the sample data.
        Object[][] types = {
                {Widget2x1_now_Provider.class, R.layout.widget_2x1_now, Widget2x1_now_Configure.class, R.id.k_wind, "북서 8.3㎞/h"},
                {Widget2x1_now_Provider_large.class, R.layout.widget_2x1_now_large, Widget2x1_now_Configure_large.class, R.id.k_wind, "북서 8.3㎞/h"},
                {Widget4x1_hour_Provider.class, R.layout.widget_4x1_hour, Widget4x1_hour_Configure.class, R.id.w4x1_hour_time2, "18시"},
                {Widget4x1_hour_Provider_large.class, R.layout.widget_4x1_hour_large, Widget4x1_hour_Configure_large.class, R.id.w4x1_hour_temp1, "4"},
                {Widget4x1_week_Provider.class, R.layout.widget_4x1_week, Widget4x1_week_Configure.class, R.id.w4x1_week_time3, "19(토)"},
                {Widget4x1_week_Provider_large.class, R.layout.widget_4x1_week_large, Widget4x1_week_Configure_large.class, R.id.w4x1_week_high_temperature1, "5°"},
                {Widget4x1_now_dust_Provider.class, R.layout.widget_4x1_now_dust, Widget4x1_now_dust_Configure.class, R.id.widget_now_dust_pm10_state, "보통"},
                {Widget4x2_now_clock_Provider.class, R.layout.widget_4x2_now_clock_week, Widget4x2_now_clock_Configure.class, R.id.w4x1_week_time1, "17(목)"}};
        for (Object[] type : types) {
            @SuppressWarnings("unchecked")
            View widget = place((Class<? extends AppWidgetProvider>) type[0], (int) type[1], (Class<? extends Activity>) type[2]);
            // The provider's simple name is the assert message, so a failure names the widget
            // type.
            String name = ((Class<?>) type[0]).getSimpleName();
            assertEquals(name, "역삼1동", text(widget, R.id.k_dong));
            // Every type must show the same current temperature from the sample data.
            assertEquals(name, "3.1", text(widget, R.id.k_temp));
            assertEquals(name, type[4], text(widget, (int) type[3]));
        }
    }

    @Test
    public void thePeriodicWorkFetchesOnlyOnceTheGateIsOpen() throws Exception {
        savePlace(0, "명동", "1114055000", "서울", "서울특별시 중구 명동");
        View widget = place(Widget2x1_now_Provider.class, R.layout.widget_2x1_now, Widget2x1_now_Configure.class);
        assertEquals("3.1", text(widget, R.id.k_temp));
        // The sample city-observation page is served with 3.1 replaced by 9.9, so 9.9 on the
        // widget proves that a real fetch happened.
        serveSampleWith("www.weather.go.kr/w/obs-climate/land/city-obs.do", "<td>3.1</td>", "<td>9.9</td>");

        // The first run is past the gate, so the work fetches and returns Success with empty
        // output data.
        assertTrue(HostRun.runEnqueuedWork(RuntimeEnvironment.getApplication()).contains("work Widget2x1_now_Service: Success {mOutputData=Data {}}"));
        settle();
        assertEquals("9.9", text(widget, R.id.k_temp));
        assertEquals(2, prefs().getInt("w2x1_update_count", 0));

        // Within 25 minutes of that fetch the next run neither fetches nor counts.
        HostRun.runEnqueuedWork(RuntimeEnvironment.getApplication());
        assertEquals(2, prefs().getInt("w2x1_update_count", 0));
        // Period 2: a passing run only counts, the next one fetches.
        prefs().edit().putInt("w2x1_update_period", 2).putLong("w2x1_last_update_time", 0).putInt("w2x1_update_count", 3).commit();
        HostRun.runEnqueuedWork(RuntimeEnvironment.getApplication());
        // A fetch would have stamped last_update_time, so 0 here shows that this run only counted,
        // from 3 up to 4 under period 2.
        assertEquals(0, prefs().getLong("w2x1_last_update_time", -1));
        assertEquals(4, prefs().getInt("w2x1_update_count", 0));
    }

    @Test
    public void theImageWidgetsShowTheNewestImageAndItsTime() throws Exception {
        // The first widget placed is enabled, which fetches its image at once.
        int radar = shadowOf(widgets()).createWidget(Widget2x2_radar_Provider.class, R.layout.widget_2x2_radar_image);
        // Both widgets are created before settle. Only the radar, placed first, fetches at once;
        // the satellite waits for the periodic work.
        int satellite = shadowOf(widgets()).createWidget(Widget2x2_satellite_Provider.class, R.layout.widget_2x2_satellite_image);
        settle();
        View widget = shadowOf(widgets()).getViewFor(radar);
        assertEquals("2026년 12월 17일 23:00", text(widget, R.id.w_time));
        assertNotNull(image(radar, R.id.radar_image));
        // Once the image time is set, the progress indicator must be removed from the layout.
        assertEquals(View.GONE, widget.findViewById(R.id.progress_widget).getVisibility());

        // The periodic work fetches the other's.
        HostRun.runEnqueuedWork(RuntimeEnvironment.getApplication());
        settle();
        widget = shadowOf(widgets()).getViewFor(satellite);
        assertEquals("2026년 12월 17일 23:00", text(widget, R.id.w_time));
        assertNotNull(image(satellite, R.id.satellite_image));
    }

    @Test
    public void theMenuOpensTheAppOnTheWidgetsScreenOrTheSettings() {
        Widget_Menu menu = Robolectric.buildActivity(Widget_Menu.class, new Intent().putExtra("widgetType", "w2x2_radar")).setup().get();
        menu.findViewById(R.id.w_menu_layout1).performClick();
        // From an image widget, the menu stores 3 under SF and "radar" as the saved image before
        // it starts MainActivity.
        assertEquals(3, prefs().getInt("SF", 0));
        assertEquals("radar", prefs().getString("saved_weather_image", null));
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // An image widget's menu hides the settings entry.
        assertEquals(View.GONE, menu.findViewById(R.id.w_menu_layout2).getVisibility());

        menu = Robolectric.buildActivity(Widget_Menu.class, new Intent().putExtra("widgetType", "w4x1_week")).setup().get();
        menu.findViewById(R.id.w_menu_layout1).performClick();
        // Because the default passed is 3, reading 0 proves the week widget's menu actually wrote
        // 0 to SF.
        assertEquals(0, prefs().getInt("SF", 3));
        // Drops the MainActivity start recorded by the first click, so the next
        // getNextStartedActivity returns the settings start.
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(R.id.w_menu_layout2).performClick();
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Widget_Setting.class.getName(), settings.getComponent().getClassName());
        assertEquals("w4x1_week", settings.getStringExtra("widgetType"));
    }

    @Test
    public void theMenusRefreshFetchesNow() throws Exception {
        saveYeoksam();
        View widget = place(Widget4x1_week_Provider.class, R.layout.widget_4x1_week, Widget4x1_week_Configure.class);
        serveSampleWith("www.weather.go.kr/w/obs-climate/land/city-obs.do", "<td>3.1</td>", "<td>9.9</td>");

        Widget_Menu menu = Robolectric.buildActivity(Widget_Menu.class, new Intent().putExtra("widgetType", "w4x1_week")).setup().get();
        // The third entry refreshes at once instead of waiting for the periodic work, and then the
        // menu finishes itself.
        menu.findViewById(R.id.w_menu_layout3).performClick();
        settle();

        assertEquals("9.9", text(widget, R.id.k_temp));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theSettingsApplyBackgroundTransparencyPeriodAndTextSize() throws Exception {
        saveYeoksam();
        View widget = place(Widget2x1_now_Provider.class, R.layout.widget_2x1_now, Widget2x1_now_Configure.class);
        Widget_Setting settings = Robolectric.buildActivity(Widget_Setting.class, new Intent().putExtra("widgetType", "w2x1_now")).setup().get();
        settle();
        android.widget.ListView backgrounds = settings.findViewById(R.id.bg_selection_listview);
        // getView(3) builds the fourth row and clicks it, which chooses the background stored as
        // background3_mountain.
        backgrounds.getAdapter().getView(3, null, backgrounds).performClick();
        ((android.widget.SeekBar) settings.findViewById(R.id.alpha_seekBar)).setProgress(128);
        ((android.widget.SeekBar) settings.findViewById(R.id.update_period_seekBar)).setProgress(3);
        // Turns on the preference stored as w2x1_old.
        settings.findViewById(R.id.check_old).performClick();
        // Progress 128, about half of the alpha range, is shown as 50%.
        assertEquals("50%", ((TextView) settings.findViewById(R.id.alpha_text)).getText().toString());
        shadowOf(widgets()).setAlwaysRecreateViewsDuringUpdate(true); // a full update replaces what the widget shows
        settings.findViewById(R.id.btn_apply).performClick();
        settle();
        // Looked up again by the provider's widget id, because the full update replaced the view
        // read before apply.
        widget = shadowOf(widgets()).getViewFor(widgets().getAppWidgetIds(new android.content.ComponentName(settings, Widget2x1_now_Provider.class))[0]);

        assertEquals("background3_mountain", prefs().getString("w2x1_drawable", null));
        assertEquals(128, prefs().getInt("w2x1_alpha", 0));
        assertEquals(4, prefs().getInt("w2x1_update_period", 0)); // step 3 is four hours
        assertTrue(prefs().getBoolean("w2x1_old", false));
        assertEquals("3.1", text(widget, R.id.k_temp)); // the weather shown stays
        // Its periodic work, and the one that runs now with the new settings:
        assertEquals(2, WorkManager.getInstance(settings).getWorkInfosByTag(Widget2x1_now_Service.class.getName()).get().size());
        // The background must have been built from the chosen drawable resource, not merely have
        // some image.
        assertEquals(R.drawable.background3_mountain,
                shadowOf(((ImageView) widget.findViewById(R.id.k_background)).getDrawable()).getCreatedFromResId());
        // Apply closes the settings activity once it has saved the settings and started the work.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theHourWidgetKeepsThreeHourMarksUnlessHourlyIsChosen() {
        saveYeoksam();
        View widget = place(Widget4x1_hour_Provider.class, R.layout.widget_4x1_hour, Widget4x1_hour_Configure.class);
        // With the default setting, the second time slot shows 18시.
        assertEquals("18시", text(widget, R.id.w4x1_hour_time2));

        Widget_Setting settings = Robolectric.buildActivity(Widget_Setting.class, new Intent().putExtra("widgetType", "w4x1_hour")).setup().get();
        settings.findViewById(R.id.settings_widget_1or3hour_choice).performClick();
        // After the click, saved_3hours reads true.
        assertTrue(prefs().getBoolean("saved_3hours", false));
        // A new widget is placed so that its first update uses the changed setting, and it then
        // shows 16시 in the same slot.
        widget = place(Widget4x1_hour_Provider.class, R.layout.widget_4x1_hour, Widget4x1_hour_Configure.class);
        assertEquals("16시", text(widget, R.id.w4x1_hour_time2));
    }

    @Test
    public void theDustStateFollowsTheGuideline() throws Exception {
        saveYeoksam();
        // The sample current-weather page is served with its PM10 value changed from 42 to 65.
        serveSampleWith("www.weather.go.kr/w/wnuri-fct2021/main/current-weather.do@code=1168064000",
                "<span class=\"val\">42</span>", "<span class=\"val\">65</span>");
        View widget = place(Widget4x1_now_dust_Provider.class, R.layout.widget_4x1_now_dust, Widget4x1_now_dust_Configure.class);
        // Under the default guideline, 65 is rated 나쁨.
        assertEquals("나쁨", text(widget, R.id.widget_now_dust_pm10_state));

        // With guideline "korea", the same 65 is rated 보통, so the state depends on the chosen
        // scale.
        prefs().edit().putString("guideline", "korea").commit();
        widget = place(Widget4x1_now_dust_Provider.class, R.layout.widget_4x1_now_dust, Widget4x1_now_dust_Configure.class);
        assertEquals("65", text(widget, R.id.widget_now_dust_pm10));
        assertEquals("보통", text(widget, R.id.widget_now_dust_pm10_state));
    }

    @Test
    public void removingAWidgetClearsItsPlace() {
        saveYeoksam();
        place(Widget4x1_week_Provider.class, R.layout.widget_4x1_week, Widget4x1_week_Configure.class);
        int id = widgets().getAppWidgetIds(new android.content.ComponentName(RuntimeEnvironment.getApplication(), Widget4x1_week_Provider.class))[0];
        // The chosen place is saved for each widget under keys that end with the widget id.
        assertEquals("역삼1동", prefs().getString("w4x1_week_ID_dong_name" + id, null));

        // Sends the deletion broadcast straight to the provider instance, as a removal from the
        // home screen would.
        shadowOf(widgets()).getAppWidgetProviderFor(id).onReceive(RuntimeEnvironment.getApplication(),
                new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));

        // The name key and the code key for that id must both be gone.
        assertFalse(prefs().contains("w4x1_week_ID_dong_name" + id));
        assertFalse(prefs().contains("w4x1_week_ID_dong_code" + id));
    }
}
