/*
 * Exercises the main activity's startup and its navigation drawer. It checks which fragment is
 * placed in frame_container, that the title is the nav_drawer_items label at the same position,
 * and that the pref "SF" picks the start screen. With no saved place, the first slot shows "+" and
 * the activity starts the place picker on its own.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnTheWeatherScreenAndOpensThePickerWithoutAPlace() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof F1_KmaWeather);
        assertEquals("+", text(activity, R.id.dong1));
        // The picker comes from the activity's own startup, read off the started-activity queue;
        // no click is involved.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDong.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void theDrawerOpensEachScreen() {
        // The array follows the drawer order, so position n must open screens[n]; adding or
        // reordering drawer items means updating this list.
        Class<?>[] screens = {F1_KmaWeather.class, F2_FineDust.class, F3_Typhoon.class, F4_Image.class, F5_Mountains.class,
                F6_MapWeather.class, F7_OpenWeather.class, F8_LifeWeather.class, F9_About.class, F2_FineDust_NullSchool.class};
        for (int position = 0; position < screens.length; position++) {
            MainActivity activity = openScreen(position);
            assertEquals(screens[position], activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
            assertEquals(activity.getResources().getStringArray(R.array.nav_drawer_items)[position], activity.getTitle().toString());
        }
    }

    @Test
    public void prefSfPicksTheFirstScreen() {
        // SF holds a drawer position, and 3 maps to F4_Image as in the list above; commit() writes
        // the value synchronously, before the activity reads it.
        prefs().edit().putInt("SF", 3).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof F4_Image);
        assertEquals("기상영상", activity.getTitle().toString());
    }
}
