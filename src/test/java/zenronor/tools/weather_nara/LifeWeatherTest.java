/*
 * Checks the life-index screen, which is drawer position 7, against served index pages. The screen
 * fills cards named life_0, life_1 and so on, each with a type label and a status label whose
 * background colour follows the level. The three tests cover the first saved place, the case with
 * no saved place (where the screen asks for the default area code), and switching to the second
 * place slot.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Life indices (J11) of the saved places. */
public class LifeWeatherTest extends AppTest {

    /**
     * Finds the card by its view name, "life_" plus index (index 5 gives life_5), then reads the
     * label with the given id inside that card.
     */
    private static String card(MainActivity activity, int index, int id) {
        return ((TextView) named(activity, "life_" + index).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFirstPlacesCardsWithTheirLevels() {
        savePlace(0, "명동", "1114055000", "서울", "서울특별시 중구 명동");
        MainActivity activity = openScreen(7);

        assertEquals("2026년 12월 17일 18시 발표", text(activity, R.id.life_time));
        assertEquals("식중독지수", card(activity, 0, R.id.life_type));
        assertEquals("낮음", card(activity, 0, R.id.life_status));
        assertEquals("감기가능지수", card(activity, 5, R.id.life_type));
        assertEquals("매우높음", card(activity, 5, R.id.life_status)); // healthindex01 step 4
        TextView status = activity.findViewById(R.id.life_5).findViewById(R.id.life_status);
        // The highest level reuses the dust_worst colour, so the test checks the level text and
        // its colour together.
        assertEquals(activity.getColor(R.color.dust_worst), ((ColorDrawable) status.getBackground()).getColor());
        // Only life_0 to life_5 have data for this place, so the seventh card stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.life_6).getVisibility());
    }

    @Test
    public void withNoSavedPlaceTheDefaultAreaIsFetched() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The string is both the request key and, with a dong code appended, the path of a
        // recorded page under stubs/data/web.
        String lifePage = "www.weather.go.kr/weather/lifenindustry/life_jisu.jsp@searchType=SETINFO&setinfoCode=";
        // Only the request ending in 1111 gets an answer, and that answer is the page recorded for
        // 1114055000, so a filled card proves that the default code was requested.
        serveOnly(lifePage + "1111", new String(Files.readAllBytes(Paths.get("stubs/data/web", lifePage + "1114055000")), StandardCharsets.UTF_8));
        List<Runnable> fetches = deferBackgroundTasks();
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, 7, 7);
        settle();
        // The fetches are held back and run only after the drawer click has settled, so their
        // results reach a screen that is already shown.
        fetches.forEach(Runnable::run);
        settle();

        assertEquals("식중독지수", card(activity, 0, R.id.life_type));
    }

    @Test
    public void aPlaceSlotShowsThatPlacesIndices() {
        savePlace(0, "명동", "1114055000", "서울", "서울특별시 중구 명동");
        savePlace(1, "역삼1동", "1168064000", "서울", "서울특별시 강남구 역삼1동");
        MainActivity activity = openScreen(7);

        // Tapping the second slot switches the screen to that place; card 0 reading 보통 here rather
        // than 낮음 shows that the values changed.
        activity.findViewById(R.id.dong2).performClick();
        settle();

        assertEquals("역삼1동", text(activity, R.id.dong2));
        assertEquals("보통", card(activity, 0, R.id.life_status));
        assertEquals("높음", card(activity, 4, R.id.life_status));
    }
}
