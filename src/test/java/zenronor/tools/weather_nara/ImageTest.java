/*
 * Tests the weather images screen at drawer position 3. It opens on radar frames that the seek bar
 * steps through, with the newest frame at the bar's maximum. A kind picked from the buttons is
 * stored and opens first next time. Play runs the frames up to the newest, the earthquake kind
 * fills a spinner and shows the newest report's details, and an empty frame list shows a
 * no-information message and hides the image.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;

/** Weather images (J7). */
public class ImageTest extends AppTest {

    @Test
    public void opensOnRadarFramesThatTheSeekBarSteps() {
        MainActivity activity = openScreen(3);

        assertEquals(activity.getString(R.string.text_radar_rain_image), text(activity, R.id.satellite_title));
        assertEquals("2026년 12월 17일 23:00 (KST) 합성영상", text(activity, R.id.satellite_detail));
        SeekBar frames = activity.findViewById(R.id.seekBarImage);
        // Four frames give seek bar positions 0 to 3, and the frame count is stored as
        // saved_image_count.
        assertEquals(3, frames.getMax());
        frames.setProgress(1);
        // Moving to a lower position shows an earlier frame's time in the detail line.
        assertEquals("2026년 12월 17일 22:40 (KST) 합성영상", text(activity, R.id.satellite_detail));
        assertEquals(4, prefs().getInt("saved_image_count", 0));
    }

    @Test
    public void aKindIsKeptAndOpensFirstNextTime() {
        MainActivity activity = openScreen(3);
        activity.findViewById(R.id.satellite_img4).performClick();
        settle();
        assertEquals("2026년 12월 17일 23:00 (KST) 낙뢰영상", text(activity, R.id.satellite_detail));
        // The chosen kind is stored as "thunder" under saved_weather_image, which the reopened
        // screen reads below.
        assertEquals("thunder", prefs().getString("saved_weather_image", null));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.satellite_image)).getDrawable()).getBitmap();
        // sameAs compares pixels with the sample PNG decoded straight from disk, so the shown
        // bitmap is that frame's image.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile("stubs/data/web/www.weather.go.kr/w/repositary/image/lgt/lgt_202612172300.png")));

        activity = openScreen(3);
        assertEquals(activity.getString(R.string.text_lightning_image), text(activity, R.id.satellite_title));
    }

    @Test
    public void playRunsThroughEveryFrameToTheNewest() {
        MainActivity activity = openScreen(3);
        ((SeekBar) activity.findViewById(R.id.seekBarImage)).setProgress(0);

        activity.findViewById(R.id.auto_play).performClick();
        settle();

        // Play ends on the last position, the newest frame, and stays there.
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.seekBarImage)).getProgress());
        assertEquals("2026년 12월 17일 23:00 (KST) 합성영상", text(activity, R.id.satellite_detail));
    }

    @Test
    public void theEarthquakeListOpensTheNewestReport() {
        MainActivity activity = openScreen(3);
        activity.findViewById(R.id.satellite_img10).performClick();
        settle();

        // The spinner lists two reports, and the detail text is built from the newest one.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinner)).getAdapter().getCount());
        assertEquals("발생시각 : 2026년 12월 17일 22:10\n지진규모 : 규모 2.3\n발생위치 : 경북 경주시 남남서쪽 9km 지역\n"
                + "발생깊이 : 12 km\n참고사항 : 지진피해 없음", text(activity, R.id.satellite_detail));
    }

    @Test
    public void anEmptyListSaysThereIsNoInformation() throws Exception {
        // serveOnly makes the web data folder hold only this file, an empty JSON array for the
        // radar frame list.
        serveOnly("www.weather.go.kr/w/wnuri-img/rest/radar/cmp/images.do@data=LNG", "[]");
        MainActivity activity = openScreen(3);

        assertEquals(activity.getString(R.string.text_no_information), text(activity, R.id.satellite_detail));
        // With no frames, the image view is hidden and not left empty.
        assertEquals(View.GONE, activity.findViewById(R.id.satellite_image).getVisibility());
    }
}
