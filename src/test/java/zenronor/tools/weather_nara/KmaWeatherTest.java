/*
 * Tests the weather screen on the sample pages. startWithMyeongdong saves a place in slot 0 and
 * builds MainActivity with everything settled. The tests check the shown values, a refresh after
 * the served data changes, and a parse that ends after another slot was tapped. They also cover
 * the date title cycling the hourly views, the dust block, the icon set, large text, a GPS
 * position stored in slot 100, and the permission request when location access is missing.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

/** The weather screen (F1) on the web stand-in's sample pages. */
public class KmaWeatherTest extends AppTest {

    /**
     * Slot 0 is the first saved place, shown in dong1, so the screen loads its weather at
     * creation.
     */
    private MainActivity startWithMyeongdong() {
        savePlace(0, "명동", "1114055000", "서울", "서울특별시 중구 명동");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void showsTheServedWeatherOfASavedPlace() {
        MainActivity activity = startWithMyeongdong();

        assertEquals("명동", text(activity, R.id.dong1));
        assertEquals("서울특별시 중구 명동", text(activity, R.id.nowAddress));
        assertEquals("3.1", text(activity, R.id.nowTemp)); // 서울's row of the city table
        // The wind is shown in km/h because that setting is on by default. The parser turns m/s
        // into km/h rounded to one decimal; for example, 2.3 m/s gives (int)(82.8 + 0.5) / 10 =
        // 8.3.
        assertEquals("8.3㎞/h", text(activity, R.id.nowWindSpeed));
        assertEquals("어제보다 1.5℃ 높아요", text(activity, R.id.yesterWeather));
        assertEquals("28(좋음)", text(activity, R.id.f1_pm10));
        assertTrue(text(activity, R.id.tvAllCityWeather).contains("울릉도 1.8°"));
        View firstHour = activity.findViewById(R.id.hour_weather_item1);
        assertEquals("15시", ((TextView) firstHour.findViewById(R.id.hour_weather_time)).getText().toString());
        assertEquals("오늘", ((TextView) firstHour.findViewById(R.id.hour_weather_day)).getText().toString());
        View lastWeek = activity.findViewById(R.id.week_weather_item11);
        assertEquals("종일", ((TextView) lastWeek.findViewById(R.id.week_weather_time)).getText().toString());
        // Only 11 week rows are filled, so the twelfth box is hidden. The same holds for hour box
        // 34 beyond the hourly data.
        assertEquals(View.GONE, activity.findViewById(R.id.week_weather_item12).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hour_weather_item34).getVisibility());
    }

    @Test
    public void aRefreshWithRainShowsTheRowThatANoRainOneHid() throws Exception {
        MainActivity activity = startWithMyeongdong();
        assertEquals(View.GONE, activity.findViewById(R.id.rainLayout).getVisibility()); // 서울: "-"

        // The copied sample changes one cell of the city observation table from "-" to 0.5, and
        // tapping dong1 reloads the place from that copy.
        serveSampleWith("www.weather.go.kr/w/obs-climate/land/city-obs.do", "<td>-6.0</td><td>-</td>", "<td>-6.0</td><td>0.5</td>");
        activity.findViewById(R.id.dong1).performClick();
        settle();

        // The rain text carries a leading space and the ㎜ unit.
        assertEquals(" 0.5㎜", text(activity, R.id.nowRain));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rainLayout).getVisibility());
    }

    @Test
    public void aParseEndingAfterAnotherSlotIsTappedIsKeptForItsOwnSlot() {
        savePlace(1, "역삼1동", "1168064000", "서울", "서울특별시 강남구 역삼1동");
        MainActivity activity = startWithMyeongdong();
        // From here the AsyncTasks wait in parses. The two taps queue one parse each, and index 0
        // is 명동's.
        List<Runnable> parses = deferBackgroundTasks();
        activity.findViewById(R.id.dong1).performClick();
        activity.findViewById(R.id.dong2).performClick();
        parses.get(0).run(); // 명동's parse ends first
        settle();

        // Slot 1 stays empty because 역삼1동's parse never ran. 명동's result is stored under slot 0
        // although dong2 was tapped last.
        assertEquals(null, WeatherManager.getInstance(activity).getWeatherDustData(1));
        assertEquals("1114055000", WeatherManager.getInstance(activity).getWeatherDustData(0).dongcode);
    }

    @Test
    public void theDateTitleCyclesThroughTheHourlyViews() {
        MainActivity activity = startWithMyeongdong();

        activity.findViewById(R.id.title_date).performClick();
        List<String> shown = new ArrayList<>();
        // Hour boxes are named hour_weather_item1 to hour_weather_item33, and only the visible
        // ones are collected in order.
        for (int i = 1; i <= 33; i++) {
            View hour = named(activity, "hour_weather_item" + i);
            if (hour.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) hour.findViewById(R.id.hour_weather_time)).getText().toString());
            }
        }
        // The first click switches to a three-hour view, 11 boxes wide, and stores mode 1 under
        // saved_show_hour.
        assertEquals("[15시, 18시, 21시, 0시, 03시, 06시, 09시, 12시, 15시, 18시, 21시]", shown.toString());
        assertEquals(1, prefs().getInt("saved_show_hour", 0));

        activity.findViewById(R.id.title_date).performClick(); // rows that carry a date
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hour_weather_item33).getVisibility());
        activity.findViewById(R.id.title_date).performClick();
        // The third click brings saved_show_hour back to 0, so the modes go round in a cycle.
        assertEquals(0, prefs().getInt("saved_show_hour", -1));
    }

    @Test
    public void theDustBlockFollowsTheChosenTypeAndGuideline() {
        // The guideline is stored before the activity is built, so the first load already labels
        // the block for korea.
        prefs().edit().putString("guideline", "korea").commit();
        MainActivity activity = startWithMyeongdong();
        assertEquals("기준: 한국(한국환경공단)", text(activity, R.id.text_main_guideline));

        // Tapping the dust block opens the type chooser, and picking a type closes it again.
        activity.findViewById(R.id.dust_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_dust).getVisibility());
        activity.findViewById(R.id.radio_pm25).performClick();

        assertEquals("초미세먼지", text(activity, R.id.dust_type));
        // 14 is the PM2.5 value the sample data gives 서울, which the fine dust map also shows.
        assertEquals("14", text(activity, R.id.dust_value));
        assertEquals("(좋음)", text(activity, R.id.dust_state));
        assertEquals(View.GONE, activity.findViewById(R.id.main_dust).getVisibility());
    }

    @Test
    public void anIconSetIsKeptAndRedrawsTheScreen() {
        MainActivity activity = startWithMyeongdong();

        // Tapping the weather icon opens the icon set choice on this screen.
        activity.findViewById(R.id.nowWeatherImage).performClick();
        activity.findViewById(R.id.radio_icon2).performClick();
        settle();

        assertEquals(2, prefs().getInt("weather_icon_set_id", 0));
        int icon = Shadows.shadowOf(((android.widget.ImageView) activity.findViewById(R.id.nowWeatherImage)).getDrawable()).getCreatedFromResId();
        // Set 2's drawables are named with the k2_ prefix.
        assertTrue(activity.getResources().getResourceEntryName(icon).startsWith("k2_")); // sun or moon by the hour
    }

    @Test
    public void largeTextUsesTheSimpleLayout() {
        prefs().edit().putBoolean("saved_largetext", true).commit();
        MainActivity activity = startWithMyeongdong();

        TextView temperature = activity.findViewById(R.id.nowTemp);
        assertEquals("3.1", temperature.getText().toString());
        // 72sp is turned into pixels with scaledDensity, within half a pixel.
        assertEquals(72 * activity.getResources().getDisplayMetrics().scaledDensity, temperature.getTextSize(), 0.5f);
    }

    @Test
    public void theGpsPositionShowsItsPlaceInSlot100() {
        // The permission and the current-position setting are in place before the activity is
        // built, so it asks for location updates at start.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        prefs().edit().putBoolean("saved_current_position", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.4954);
        fix.setLongitude(127.0332);
        ShadowLocationManager locations = Shadows.shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // The simulated fix is handed to the registered listeners, and settle lets the place
        // lookup and weather load finish.
        locations.simulateLocation(fix);
        settle();

        assertEquals(0, locations.getLocationUpdateListeners().size()); // no more fixes once one is in
        assertEquals("GPS작동", text(activity, R.id.current_dong));
        assertEquals("서울특별시 강남구 역삼1동", text(activity, R.id.nowAddress));
        assertEquals("어제보다 0.5℃ 낮아요", text(activity, R.id.yesterWeather));
        // Slot 100 is where the GPS place's weather is kept, apart from the saved slots.
        WeatherDustData saved = WeatherManager.getInstance(activity).getWeatherDustData(100);
        assertEquals("1168064000", saved.dongcode);
    }

    @Test
    public void withoutThePermissionTheGpsAsksForIt() {
        // No permission is granted and the current-position setting is off.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Tapping the GPS label without the permission shows the toast and sends a request for
        // fine location, yet the setting is still stored as on.
        activity.findViewById(R.id.current_dong).performClick();

        assertEquals("위치 권한이 비활성화 상태입니다", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(prefs().getBoolean("saved_current_position", false));
    }
}
