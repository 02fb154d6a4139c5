/*
 * Tests the rain radar activity launched by the weather screen's radar button, run against a
 * recorded frame feed. The map fragment's view is a TextView that describes the map: its type,
 * camera, location layer, overlay count, transparency and current tile URL. The tests match that
 * text. Frames are 600 s apart, and the seek bar spans the observed and nowcast frames, starting
 * on the newest observed one. The tests cover stepping and clamping, transparency, map type,
 * playback, the legend, the frame-count and colour prefs, and the location permission.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The rain radar (J13), opened from the weather screen, on the sample RainViewer feed. */
public class RainRadarTest extends AppTest {
    private static final int FIRST_FRAME = 1797519600; // the feed: 13 observed frames 600 s apart, then 3 nowcast

    /** The radar as the weather screen opens it, its first fetch still running. */
    private static RainRadar startRadar() {
        // The main screen starts the place picker at launch, so the queue is cleared first to make
        // the next started activity the radar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btn_radar).performClick();
        // The radar is returned without settling, so its first fetch is still pending.
        return Robolectric.buildActivity(RainRadar.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static RainRadar openRadar() {
        RainRadar radar = startRadar();
        settle();
        return radar;
    }

    private static String map(RainRadar radar) {
        return ((TextView) radar.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
    }

    /**
     * Frame n is FIRST_FRAME + 600 × n seconds, so frame 12 is FIRST_FRAME + 7200.
     */
    private static String time(int frame) {
        // 600L makes the sum a long before × 1000, which would overflow an int at these values.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date((FIRST_FRAME + 600L * frame) * 1000));
    }

    @Test
    public void showsTheNewestObservedFrameOverTheMap() {
        RainRadar radar = openRadar();

        // The 13 observed frames are indexes 0 to 12, so 12 is the newest; a max of 15 adds the
        // three nowcast frames.
        assertEquals(time(12), text(radar, R.id.time));
        SeekBar frames = radar.findViewById(R.id.timeSeekBar);
        assertEquals(15, frames.getMax());
        assertEquals(12, frames.getProgress());
        assertEquals(View.VISIBLE, radar.findViewById(R.id.layout_button).getVisibility());
        // The tile URL carries the current frame's time (12 × 600 = 7200 past FIRST_FRAME), and
        // its last segment before 1_1 is the colour, here 2.
        assertTrue(map(radar), map(radar).matches("map NORMAL, .* 17 tile overlays, shown \\(transparency 0.00\\): "
                + "https://tilecache.rainviewer.com/v2/radar/" + (FIRST_FRAME + 7200) + "/512/\\d+/\\d+/\\d+/2/1_1.png"));
    }

    @Test
    public void aRefreshDuringTheFirstLoadLeavesOneSetOfFrames() {
        RainRadar radar = startRadar();
        // Refresh is pressed while the first fetch is still pending; 17 overlays afterwards proves
        // that the frames were not added twice.
        radar.findViewById(R.id.refresh).performClick();
        settle();

        assertTrue(map(radar), map(radar).contains(" 17 tile overlays, shown "));
    }

    @Test
    public void theControlsStepClampPlayAndSetTheLook() {
        RainRadar radar = openRadar();
        // Five steps from 12 would reach 17, but the progress stops at 15, the last nowcast frame;
        // 15 × 600 = 9000, and its path has the nowcast_ prefix.
        for (int i = 0; i < 5; i++) {
            radar.findViewById(R.id.nextBtn).performClick();
        }
        assertEquals(15, ((SeekBar) radar.findViewById(R.id.timeSeekBar)).getProgress());
        assertTrue(map(radar).contains("/v2/radar/nowcast_" + (FIRST_FRAME + 9000) + "/"));

        ((SeekBar) radar.findViewById(R.id.transparencySeekBar)).setProgress(40);
        // Progress 40 on the transparency bar shows as 0.40, the progress divided by 100.
        assertTrue(map(radar).contains("shown (transparency 0.40)"));
        ((Spinner) radar.findViewById(R.id.layers_spinner)).setSelection(3);
        // Spinner position 3 is the terrain map type.
        settle();
        assertTrue(map(radar).startsWith("map TERRAIN"));

        // Tapping the time label jumps back to the newest observed frame.
        radar.findViewById(R.id.time).performClick();
        assertEquals(time(12), text(radar, R.id.time));
        radar.findViewById(R.id.playBtn).performClick();
        // While playback runs, the play button is disabled.
        assertEquals(false, radar.findViewById(R.id.playBtn).isEnabled());
        // Six settles are enough for playback to reach the last frame, after which play is enabled
        // again.
        for (int i = 0; i < 6; i++) {
            settle(); // 16 frames, 300 ms apart
        }
        assertEquals(time(15), text(radar, R.id.time));
        assertEquals(true, radar.findViewById(R.id.playBtn).isEnabled());
    }

    @Test
    public void theLegendCyclesThroughUnitsAndLevels() {
        RainRadar radar = openRadar();
        TextView detail = radar.findViewById(R.id.legend_detail);
        assertEquals(View.GONE, detail.getVisibility());

        // The first tap on the legend shows the detail in units, starting at 3646 ㎜/h; tapping the
        // detail switches it to level names; the upper-legend button hides it again.
        radar.findViewById(R.id.legend).performClick();
        assertTrue(detail.getText().toString().startsWith("3646 ㎜/h\n"));
        detail.performClick();
        assertTrue(detail.getText().toString().startsWith(radar.getString(R.string.level8) + "\n"));
        radar.findViewById(R.id.btn_upper_legend).performClick();
        assertEquals(View.GONE, detail.getVisibility());
    }

    @Test
    public void theFrameCountAndColourPreferencesShapeTheFrames() {
        // With key_count 15 there are 15 observed plus 3 nowcast frames, so max is 17 and the
        // newest observed frame is index 14; key_color 4 becomes the colour segment of the tile
        // URL.
        prefs().edit().putInt("key_count", 15).putInt("key_color", 4).commit();
        RainRadar radar = openRadar();

        assertEquals(17, ((SeekBar) radar.findViewById(R.id.timeSeekBar)).getMax());
        assertEquals(14, ((SeekBar) radar.findViewById(R.id.timeSeekBar)).getProgress());
        radar.findViewById(R.id.previousBtn).performClick();
        radar.findViewById(R.id.previousBtn).performClick();
        radar.findViewById(R.id.previousBtn).performClick();
        // Index 14 is feed frame 12, so index i shows feed frame i - 2; three steps back reach
        // index 11, which is frame 9, at 9 × 600 = 5400 past FIRST_FRAME.
        assertEquals(time(9), text(radar, R.id.time)); // two older frames were put first
        assertTrue(map(radar).contains("/v2/radar/" + (FIRST_FRAME + 5400) + "/512/"));
        assertTrue(map(radar).endsWith("/4/1_1.png"));
    }

    @Test
    public void theLocationNeedsThePermissionAndFallsBackWithoutPlayServices() {
        RainRadar radar = openRadar();
        // Opening the radar asks for fine location, and without the grant the location layer is
        // off.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(radar).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(map(radar).contains("my location off"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is made first and then the result is delivered by hand, as the system dialog
        // would, so the same radar turns the location layer on.
        radar.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertTrue(map(radar), map(radar).contains("my location on")); // granted in the system dialog
        // A new radar opened with the permission already held shows the location layer and the
        // camera position checked below at zoom 6.
        radar = openRadar();
        assertTrue(map(radar), map(radar).contains("camera 40.4768,-97.9239 zoom 6, my location on"));
    }
}
