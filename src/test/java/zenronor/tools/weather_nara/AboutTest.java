/*
 * Tests the settings and about screen at drawer position 8. The first test checks the
 * fresh-install switch states, then clicks each switch and checks that the default
 * SharedPreferences now hold the flipped value under its key. It also clicks the icon radio, then
 * reopens the screen to see the stored values read back. The second test checks the version label,
 * the rate, mail and blog intents in the order they are started, and the notice toggle.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Test;

/** Settings and information (J12). */
public class AboutTest extends AppTest {

    @Test
    public void eachSwitchShowsAndWritesThePrefItsReadersUse() {
        // openScreen builds a new MainActivity, picks the drawer item and settles, so the switches
        // show what they read at creation.
        MainActivity activity = openScreen(8);
        // Fresh install: the states the weather screen behaves by.
        assertTrue(((CompoundButton) activity.findViewById(R.id.settings_temp_selector_check)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.settings_wind_kmh_check)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.settings_display_allcity_weather)).isChecked());

        // switches and keys are parallel arrays: index i of one goes with index i of the other. A
        // new switch needs its key at the same index.
        int[] switches = {R.id.settings_dong_added_check, R.id.settings_large_text_check, R.id.settings_temp_selector_check,
                R.id.settings_display_allcity_weather, R.id.settings_wind_kmh_check, R.id.settings_always_show_rain_check,
                R.id.settings_aqi_forecast_check};
        String[] keys = {"saved_dong10", "saved_largetext", "saved_temp_select_realtime", "saved_allcityweather",
                "saved_wind_kmh", "saved_always_show_rain", "saved_aqi_forecast"};
        for (int i = 0; i < switches.length; i++) {
            CompoundButton button = activity.findViewById(switches[i]);
            boolean before = button.isChecked();
            button.performClick();
            // The default given to getBoolean is the old state, so a switch that wrote nothing
            // reads back unchanged and fails. For example, wind km/h starts checked, the click
            // must store false, and false is expected.
            assertEquals(keys[i], !before, prefs().getBoolean(keys[i], before));
        }
        activity.findViewById(R.id.radio_icon2).performClick();
        assertEquals(2, prefs().getInt("weather_icon_set_id", 0));

        // A second activity is built from the stored prefs. Wind km/h and the dong-added switch
        // must show the values the loop stored, not their layout defaults.
        activity = openScreen(8);
        assertFalse(((CompoundButton) activity.findViewById(R.id.settings_wind_kmh_check)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.settings_dong_added_check)).isChecked());
    }

    @Test
    public void theLinksSendTheIntentsTheyBuild() {
        MainActivity activity = openScreen(8);
        assertEquals("버전 2.139", text(activity, R.id.about_version));

        activity.findViewById(R.id.about_rate).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent, in order.
        assertEquals("market://details?id=zenronor.tools.weather_nara", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.about_mailto).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, so the type and recipient
        // are read from that inner intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("developer@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.about_blog).performClick();
        assertEquals("http://blog.example/appnotes", shadowOf(activity).getNextStartedActivity().getDataString());

        // The notice stays hidden until the display-notice item is clicked.
        assertEquals(View.GONE, activity.findViewById(R.id.notice).getVisibility());
        activity.findViewById(R.id.settings_display_notice).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notice).getVisibility());
    }
}
