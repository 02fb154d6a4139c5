/*
 * Tests the mountain weather screen, which is drawer position 4. A spinner lists the mountains and
 * stores the chosen position in the pref "selectedMountain". The first hourly item shows
 * temperature, wind chill, day, wind speed and rain chance. A mountain with no page shows a
 * failure toast and keeps the previous figures, and a failed download that ends after the screen
 * is left must not break anything.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Mountain weather (J8). */
public class MountainsTest extends AppTest {

    /**
     * Reads a label from the first hourly item, hour_weather_item1.
     */
    private static String firstHour(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(R.id.hour_weather_item1).findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheSavedMountainAndKeepsAPickedOne() {
        // 123 is a stored spinner position, and it must bring the screen up on the entry asserted
        // below.
        prefs().edit().putInt("selectedMountain", 123).commit();
        MainActivity activity = openScreen(4);
        assertEquals("[제주] 한라산", ((Spinner) activity.findViewById(R.id.spinner_mountain)).getSelectedItem());
        assertEquals("-8°", firstHour(activity, R.id.hour_weather_temperature));
        assertEquals("-14°", firstHour(activity, R.id.hour_weather_chill_temperature));
        assertEquals("오늘", firstHour(activity, R.id.hour_weather_day));
        // The figure is the speed times 3.6: 4 × 3.6 = 14.4, followed by the km/h sign.
        assertEquals("14.4㎞/h", firstHour(activity, R.id.hour_weather_wind_speed)); // 4m/s, km/h unless set otherwise

        ((Spinner) activity.findViewById(R.id.spinner_mountain)).setSelection(0);
        settle();
        // Picking an entry stores its position at once, here 0.
        assertEquals(0, prefs().getInt("selectedMountain", -1));
        assertEquals("-4°", firstHour(activity, R.id.hour_weather_temperature));
        // This mountain's page has fewer than eleven hourly entries, so the eleventh item is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.hour_weather_item11).getVisibility());
    }

    @Test
    public void aMountainWithoutAPageKeepsTheLastOneAndSaysSo() {
        MainActivity activity = openScreen(4);
        ((Spinner) activity.findViewById(R.id.spinner_mountain)).setSelection(5);
        settle();

        // After the toast, the first hour still shows -4°, the value from the mountain loaded
        // before.
        assertEquals("데이터 수신 실패!", ShadowToast.getTextOfLatestToast());
        assertEquals("-4°", firstHour(activity, R.id.hour_weather_temperature));
        assertEquals("-", firstHour(activity, R.id.hour_weather_probability)); // 0% shows as -
    }

    @Test
    public void aFailedDownloadEndingAfterTheScreenIsLeftIsDropped() {
        MainActivity activity = openScreen(4);
        List<Runnable> downloads = deferBackgroundTasks();
        ((Spinner) activity.findViewById(R.id.spinner_mountain)).setSelection(5);
        settle();

        // leaveScreen returns the screen reached, here F9_About; the held download then runs and
        // settles without any assertion, so the test passes as long as nothing throws.
        assertEquals(F9_About.class, leaveScreen(activity));
        downloads.forEach(Runnable::run);
        settle();
    }
}
