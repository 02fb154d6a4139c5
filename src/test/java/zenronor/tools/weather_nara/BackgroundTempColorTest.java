/*
 * Tests the background and temperature colour screen, reached the way a user reaches it. open
 * saves a place in slot 0 and builds MainActivity. It then taps the temperature and builds
 * BackgroundTempColor from the intent MainActivity started. Keeping main lets each test check what
 * Apply changed on the first screen: a chosen tile and colour, a colour alone that leaves bg_num
 * as it was, and a photo picked through the last tile whose URI is stored and persisted.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The background and temperature colour (J14), opened by tapping the weather screen's temperature. */
public class BackgroundTempColorTest extends AppTest {
    /**
     * This field is set by open, which every test calls first.
     */
    private MainActivity main;

    private BackgroundTempColor open() {
        // A saved place lets the weather screen load, so nowTemp is on screen and clickable.
        savePlace(0, "명동", "1114055000", "서울", "서울특별시 중구 명동");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.nowTemp).performClick();
        // Robolectric does not launch the started intent. The intent is taken and used to build
        // the screen, so whatever extras MainActivity put in reach it.
        return Robolectric.buildActivity(BackgroundTempColor.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View tile(BackgroundTempColor screen, int index) {
        // Tiles are image_layout's children in order. Index 2 is the tile whose drawable is
        // bg_new_milkway, as the first test asserts.
        return ((ViewGroup) screen.findViewById(R.id.image_layout)).getChildAt(index);
    }

    @Test
    public void applyingATileAndAColourChangesTheMainScreen() {
        BackgroundTempColor screen = open();
        tile(screen, 2).performClick();
        assertEquals(R.drawable.bg_new_milkway, shadowOf(screen.findViewById(R.id.selected_bg).getBackground()).getCreatedFromResId());

        screen.findViewById(R.id.selected_temp_text).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // settle runs the paused frames, so the palette in the dialog is laid out and has a width
        // before the touch point is worked out from it.
        settle();
        View palette = dialog.findViewById(R.id.colorPickerView);
        long now = SystemClock.uptimeMillis();
        // The touch lands a third of the way across at y 0. The assertion below expects hue 120,
        // one third of 360.
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, palette.getWidth() / 3f, 0, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        int picked = prefs().getInt("main_temp_color", 0);
        // The mask keeps alpha and green whole and drops the low nibble of red and blue. Any
        // colour with opaque alpha, green 0xFF, and red and blue under 0x10 passes, which allows
        // for small rounding in the picker.
        assertEquals(0xFF00FF00, picked & 0xFFF0FFF0); // hue 120: green at full saturation
        assertEquals(picked, ((TextView) screen.findViewById(R.id.selected_temp_text)).getCurrentTextColor());

        screen.findViewById(R.id.btn_apply).performClick();

        assertEquals("2", prefs().getString("bg_num", null));
        assertEquals(R.drawable.bg_new_milkway, shadowOf(((ImageView) main.findViewById(R.id.main_background)).getDrawable()).getCreatedFromResId());
        assertEquals(picked, ((TextView) main.findViewById(R.id.nowTemp)).getCurrentTextColor());
    }

    @Test
    public void applyingOnlyAColourKeepsTheSavedBackground() {
        // bg_num is stored before the screen opens and no tile is clicked, so Apply with only the
        // current colour must leave this value alone.
        prefs().edit().putString("bg_num", "3").commit();
        BackgroundTempColor screen = open();
        screen.findViewById(R.id.btn_apply).performClick();

        assertEquals("3", prefs().getString("bg_num", null));
    }

    @Test
    public void theLastTileTakesAPickedPhoto() {
        BackgroundTempColor screen = open();
        // The last index of MainActivity.background is the tile that opens the document picker
        // instead of a built-in image.
        tile(screen, MainActivity.background.length - 1).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());

        // A PNG from the sample data serves as the picked photo, passed as a file URI.
        Uri photo = Uri.fromFile(new File("stubs/data/web/www.weather.go.kr/w/repositary/image/rdr/rdr_202612172300.png").getAbsoluteFile());
        // receiveResult hands the screen this result as if the picker had returned it, before
        // Apply is clicked.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
        screen.findViewById(R.id.btn_apply).performClick();

        assertEquals(photo.toString(), prefs().getString("bg_uri", null));
        assertEquals(photo, screen.getContentResolver().getPersistedUriPermissions().get(0).getUri()); // readable after a restart
        assertEquals(String.valueOf(MainActivity.background.length - 1), prefs().getString("bg_num", null));
        // The width shows the main background now holds the decoded photo rather than a drawable
        // resource.
        assertEquals(240, ((ImageView) main.findViewById(R.id.main_background)).getDrawable().getIntrinsicWidth());
    }
}
