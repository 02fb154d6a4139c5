/*
 * Tests the fine dust screen at drawer position 1. Each of the 17 regions is a box named
 * map_local_0 to map_local_16, read through named, holding two readings and a background band
 * drawable. The tests cover the values and ranges shown, how the guideline switch re-bands the
 * map, the gas tabs, a tab picked before the data arrives, and the nullschool web views' URLs.
 * They also cover a missing dust document and an answer that arrives after the screen is left.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Fine dust (J5): the Firestore stand-in's dust/sido document on the map of 17 regions. */
public class FineDustTest extends AppTest {

    /**
     * The region index picks the box "map_local_" + index, and the id picks the text inside that
     * box.
     */
    private static String region(MainActivity activity, int index, int id) {
        return ((TextView) named(activity, "map_local_" + index).findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId tells which drawable resource the reading's background was made from,
     * that is, its band.
     */
    private static int background(MainActivity activity, int index, int id) {
        return shadowOf(named(activity, "map_local_" + index).findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theMapShowsEveryRegionsTwoReadings() {
        MainActivity activity = openScreen(1);

        assertEquals("2026-12-17 23:00", text(activity, R.id.map_time));
        assertEquals("서울", region(activity, 0, R.id.map_local));
        assertEquals("28", region(activity, 0, R.id.map_dust));
        assertEquals("14", region(activity, 0, R.id.map_dust_second));
        assertEquals("세종", region(activity, 16, R.id.map_local));
        // dust_level_normal shows the normal band for the current guideline: 31.0~50.0 under the
        // default, against 31.0~80.0 once switched to korea below.
        assertEquals("31.0~50.0", text(activity, R.id.dust_level_normal));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_map).getVisibility());
    }

    @Test
    public void theGuidelineSwitchRebandsTheMapAndIsKeptForTheWeatherScreen() {
        MainActivity activity = openScreen(1);
        // With a normal band topping out at 50, a reading of 52 falls in the bad band. Under the
        // korea range of up to 80, the same reading is normal.
        assertEquals(R.drawable.dust_bad, background(activity, 7, R.id.map_dust)); // 광주 PM10 52 by WHO

        activity.findViewById(R.id.map_guideline).performClick();

        // The click stores "korea" under guideline, the key the weather screen reads for its dust
        // block.
        assertEquals("korea", prefs().getString("guideline", null));
        assertEquals("한국 기준", text(activity, R.id.map_guideline));
        assertEquals("31.0~80.0", text(activity, R.id.dust_level_normal));
        assertEquals(R.drawable.dust_normal, background(activity, 7, R.id.map_dust));
    }

    @Test
    public void theGasTabsShowTheirPairs() {
        MainActivity activity = openScreen(1);
        activity.findViewById(R.id.map_dust_co_so2).performClick();

        assertEquals(activity.getString(R.string.text_title_dust_co_so2), text(activity, R.id.map_title));
        // On the CO/SO2 tab, the first reading is CO and the second is SO2, with their own normal
        // range.
        assertEquals("0.5", region(activity, 0, R.id.map_dust));
        assertEquals("0.003", region(activity, 0, R.id.map_dust_second));
        assertEquals("2.01~9.0", text(activity, R.id.dust_level_normal));
    }

    @Test
    public void aPairChosenBeforeTheDataArrivesIsTheOneShown() {
        // startScreen does not settle, so the tab is clicked before the data is in. The value
        // checked after settle shows the pick survives the data's arrival.
        MainActivity activity = startScreen(1);
        activity.findViewById(R.id.map_dust_co_so2).performClick();
        settle();

        assertEquals("0.5", region(activity, 0, R.id.map_dust));
    }

    /** The URL's time is the one the screen shows, in UTC. */
    private static void assertLoadsTheShownHour(MainActivity activity) throws ParseException {
        // shown parses the hour label, and path builds the same hour in the URL's yyyy/MM/dd/HH
        // form.
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH시", Locale.KOREA);
        SimpleDateFormat path = new SimpleDateFormat("yyyy/MM/dd/HH", Locale.KOREA);
        // The label is Korean time, nine hours ahead of UTC, so 9 × 3,600,000 ms is taken off.
        // parse and format use the same default time zone, so that zone cancels out and only the
        // nine-hour shift remains; a label of 09시 should give 00 in the URL.
        long utc = shown.parse(text(activity, R.id.tvNullSchoolTime)).getTime() - 9 * 3600_000L;
        String url = shadowOf((WebView) activity.findViewById(R.id.webview_nullschool)).getLastLoadedUrl();
        // The URL must hold "#" + that UTC hour + "00Z/", the hour part of the nullschool address.
        assertTrue(url, url.contains("#" + path.format(new Date(utc)) + "00Z/"));
    }

    @Test
    public void theNullschoolViewsLoadTheirComputedPages() throws ParseException {
        MainActivity activity = openScreen(1);
        activity.findViewById(R.id.map_nullschool).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_nullschool).getVisibility());
        String url = shadowOf((WebView) activity.findViewById(R.id.webview_nullschool)).getLastLoadedUrl();
        // The pattern checks the URL's shape and the pm10 overlay, not a particular hour.
        assertTrue(url, url.matches("https://earth.nullschool.net/ko/#\\d{4}/\\d\\d/\\d\\d/\\d\\d00Z/particulates/surface/level/overlay=pm10/.*"));

        // Drawer position 9 is the nullschool screen itself, with its own layer and hour buttons.
        activity = openScreen(9);
        activity.findViewById(R.id.ns_air).performClick();
        assertEquals("대기정보(바람)", text(activity, R.id.tvNulSchoolInfo));
        url = shadowOf((WebView) activity.findViewById(R.id.webview_nullschool)).getLastLoadedUrl();
        assertTrue(url, url.contains("/wind/surface/level/overlay=none/"));
        assertLoadsTheShownHour(activity);
        // After stepping back an hour and changing the layer, the loaded URL must still match the
        // hour the label now shows.
        activity.findViewById(R.id.ns_time_previous).performClick();
        activity.findViewById(R.id.ns_pm25).performClick();
        assertLoadsTheShownHour(activity);
    }

    @Test
    public void aMissingDocumentLeavesTheMapHidden() {
        // firestore.dir points at the fresh, empty temporary folder, so no dust document is found.
        // The @After method clears the property.
        System.setProperty("firestore.dir", folder.getRoot().getPath());
        MainActivity activity = openScreen(1);

        assertEquals("데이터 없음", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.map_local_0).getVisibility());
    }

    @Test
    public void anAnswerAfterTheScreenIsLeftIsDropped() {
        System.setProperty("firestore.dir", folder.getRoot().getPath());
        // Without a settle, the answer is still pending when the user leaves. leaveScreen settles,
        // and the about fragment must still be the one shown, so the late answer neither replaces
        // it nor fails.
        MainActivity activity = startScreen(1);

        assertEquals(F9_About.class, leaveScreen(activity));
    }
}
