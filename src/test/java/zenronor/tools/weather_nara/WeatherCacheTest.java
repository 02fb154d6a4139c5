/*
 * Checks the saved time that WeatherManager keeps for each button. isAfterGivenMinute(button,
 * minutes) is true for a missing entry or one older than the limit. Reopening MainActivity reuses
 * fresh saved data, while tapping a place fetches it again.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

/** WeatherManager's cache, which the weather screen reuses for 20 minutes. */
public class WeatherCacheTest extends AppTest {

    @Test
    public void dataIsStaleOnlyWhenMissingOrOlderThanTheGivenMinutes() {
        WeatherManager manager = WeatherManager.getInstance(RuntimeEnvironment.getApplication());
        // Nothing is saved yet for button 3, so it counts as stale.
        assertTrue(manager.isAfterGivenMinute(3, 20));

        WeatherDustData data = new WeatherDustData();
        data.mButtonIndex = 3;
        // Saved 19 minutes ago, this entry is fresh against a 20-minute limit and stale against a
        // 5-minute one.
        data.mLastSavedTime = System.currentTimeMillis() - 19 * 60 * 1000;
        manager.addWeatherData(data);
        assertFalse(manager.isAfterGivenMinute(3, 20));
        assertTrue(manager.isAfterGivenMinute(3, 5));
        assertEquals(3, manager.findVeryFirstSavedButton());
    }

    @Test
    public void theWeatherScreenReusesFreshDataAndATapFetchesAnew() throws Exception {
        savePlace(0, "명동", "1114055000", "서울", "서울특별시 중구 명동");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        long firstSave = WeatherManager.getInstance(main).getWeatherDustData(0).mLastSavedTime;
        // The short sleep lets any later save get a larger millisecond timestamp, so the final
        // comparison can tell a new fetch from the first one.
        Thread.sleep(5);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(firstSave, WeatherManager.getInstance(main).getWeatherDustData(0).mLastSavedTime);
        assertEquals("3.1", text(main, R.id.nowTemp));

        main.findViewById(R.id.dong1).performClick();
        settle();
        assertTrue(WeatherManager.getInstance(main).getWeatherDustData(0).mLastSavedTime > firstSave);
    }
}
