/*
 * Tests the map weather screen, which is drawer position 5. It reads station values from slots
 * named map_local_N and pages through the forecast with next and previous buttons, which are
 * hidden at the two ends. It also opens the sea map, whose buoy readings fill slots named
 * map_sea_local_N.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** Map weather (J9): stations, the forecast pages and the sea buoys. */
public class MapWeatherTest extends AppTest {

    /**
     * Finds the slot by its view name, then reads the label with the given id inside that slot.
     */
    private static String slot(MainActivity activity, String slot, int id) {
        return ((TextView) named(activity, slot).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStationsThenPagesThroughTheForecast() {
        MainActivity activity = openScreen(5);
        assertEquals("2026년 12월 17일 23시", text(activity, R.id.map_time));
        assertEquals("서울", slot(activity, "map_local_0", R.id.map_local));
        assertEquals("9.6", slot(activity, "map_local_22", R.id.map_weather_temp));
        // The first page shown is the observation page, so there is nothing before it and the
        // previous button is INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.map_prev_weather).getVisibility());

        // Two next clicks from the observations reach the afternoon forecast, the last page, which
        // hides next; one previous click goes back to the morning page and shows next again.
        activity.findViewById(R.id.map_next_weather).performClick();
        activity.findViewById(R.id.map_next_weather).performClick();
        assertEquals("12월 18일(금) 오후 예보", text(activity, R.id.map_time));
        assertEquals("6", slot(activity, "map_local_0", R.id.map_weather_temp));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.map_next_weather).getVisibility());

        activity.findViewById(R.id.map_prev_weather).performClick();
        assertEquals("12월 18일(금) 오전 예보", text(activity, R.id.map_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_next_weather).getVisibility());
    }

    @Test
    public void theSeaMapReadsEachBuoyIncludingTheShiftedFirstRow() {
        MainActivity activity = openScreen(5);
        activity.findViewById(R.id.map_btn_sea).performClick();

        // Slot 0 comes from the row that the test name calls shifted, so its wind speed and peak
        // are checked along with the name to confirm that the columns line up.
        assertEquals("덕적도", slot(activity, "map_sea_local_0", R.id.map_sea_local));
        assertEquals("5.2", slot(activity, "map_sea_local_0", R.id.map_sea_windspeed));
        assertEquals("1.0", slot(activity, "map_sea_local_0", R.id.map_sea_peak));
        assertEquals("동해", slot(activity, "map_sea_local_9", R.id.map_sea_local));
        assertEquals("1.9", slot(activity, "map_sea_local_9", R.id.map_sea_peak));
        // The sea map hides the land station slots and the forecast button.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.map_local_0).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.map_forecast_button).getVisibility());
    }
}
