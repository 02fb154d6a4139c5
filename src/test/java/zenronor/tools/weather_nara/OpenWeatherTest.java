/*
 * Tests the world weather screen, which is drawer position 6. Its city slots city0, city1 and so
 * on are stored under "saved_city_name" plus the slot index. A city is added through an input
 * dialog and deleted with a confirmed long press, which stores "empty". The detail fields are
 * filled from the served city response. Seoul is shown until a city is added, an unknown city
 * takes the failure path, and a request that ends after the screen is left is dropped.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenronor.tools.weather_nara.host.HostRun;

/** World weather (J10) from the OpenWeatherMap stand-in. */
public class OpenWeatherTest extends AppTest {

    /**
     * Taps the slot, types the name into the dialog's EditText and confirms, then settles so that
     * the request finishes before any assertion.
     */
    private static void addCity(MainActivity activity, int slotId, String name) {
        activity.findViewById(slotId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void showsSeoulUntilACityIsAddedThenThatCity() {
        MainActivity activity = openScreen(6);
        assertEquals("Seoul, KR", text(activity, R.id.city_field));
        assertEquals("2.5", text(activity, R.id.current_temperature_field));

        // The padded name is trimmed before it is saved and shown in the slot, while the city
        // field shows the name as the response spells it.
        addCity(activity, R.id.city2, " london ");

        assertEquals("london", prefs().getString("saved_city_name2", null));
        assertEquals("london", text(activity, R.id.city2));
        assertEquals("London, GB", text(activity, R.id.city_field));
        // ☂ is the icon this screen uses for the rain condition in the response.
        assertEquals("☂", text(activity, R.id.weather_icon));
        // The description comes upper-cased, followed by wind and humidity lines; startsWith
        // leaves any later lines unchecked.
        assertTrue(text(activity, R.id.details_field).startsWith("MODERATE RAIN\n풍속: 3.6 m/s\n습도: 62%"));
    }

    @Test
    public void anUnknownCityTakesTheFailurePath() {
        MainActivity activity = openScreen(6);
        addCity(activity, R.id.city0, "atlantis");

        // On failure the previous city stays in place and the progress bar ends GONE.
        assertEquals("연결실패", ShadowToast.getTextOfLatestToast());
        assertEquals("Seoul, KR", text(activity, R.id.city_field));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_openweather).getVisibility());
    }

    @Test
    public void aRequestEndingAfterTheScreenIsLeftIsDropped() {
        prefs().edit().putString("saved_city_name0", "london").commit();
        MainActivity activity = openScreen(6);
        // The tap starts a request for london, and the screen is left before it can settle.
        activity.findViewById(R.id.city0).performClick();

        assertEquals(F9_About.class, leaveScreen(activity));
    }

    @Test
    public void aLongPressDeletesACityOnceConfirmed() {
        prefs().edit().putString("saved_city_name1", "london").commit();
        MainActivity activity = openScreen(6);
        HostRun.longPress(activity.findViewById(R.id.city1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Seoul, KR", text(activity, R.id.city_field)); // the press didn't also refresh london
        assertEquals("+", text(activity, R.id.city1));
        // A deleted slot is stored as "empty" while its label goes back to "+".
        assertEquals("empty", prefs().getString("saved_city_name1", null));
    }
}
