/*
 * Opens screen 2 of MainActivity and checks the special-report time and details, the typhoon
 * slots, and the first slot's title when the index 0 report's title is empty or the other.do page
 * comes back empty.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** Special reports and typhoons (J6). */
public class TyphoonTest extends AppTest {

    @Test
    public void showsTheSpecialReportsAndEachTyphoon() {
        MainActivity activity = openScreen(2);

        assertEquals("2026년 12월 17일 22:00 발표", text(activity, R.id.special_time));
        assertTrue(text(activity, R.id.special1_detail).contains("\n(1) 건조경보"));
        assertTrue(text(activity, R.id.special2_detail).contains("풍랑 예비특보"));
        View first = activity.findViewById(R.id.typhoon_single_item0);
        assertEquals("제27호 태풍 가상(GASANG)", ((TextView) first.findViewById(R.id.typhoon_title)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.typhoon_detail)).getText().toString().startsWith("현재 위치: 괌 북서쪽"));
        // With a single typhoon in the data, the next slot is hidden (GONE) rather than shown
        // empty.
        assertEquals(View.GONE, activity.findViewById(R.id.typhoon_single_item1).getVisibility());
    }

    @Test
    public void withoutATyphoonTheFirstSlotSaysSo() throws Exception {
        // The tIdx=0 report is answered with an empty title div, which the screen must read as no
        // typhoon.
        serveOnly("www.weather.go.kr/w/typhoon/report.do@tIdx=0", "<html><body><div class=\"title\"></div></body></html>");
        MainActivity activity = openScreen(2);

        View first = activity.findViewById(R.id.typhoon_single_item0);
        assertEquals(activity.getString(R.string.text_typhoon), ((TextView) first.findViewById(R.id.typhoon_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.typhoon_single_item2).getVisibility());
        // INVISIBLE, not GONE: loading has ended, but the indicator keeps its layout space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_typhoon).getVisibility());
    }

    @Test
    public void aFirstPageThatFailsIsNotTakenForNoTyphoon() throws Exception {
        // An empty other.do body must give the failure text, not the no-typhoon text that the
        // previous test expects.
        serveOnly("www.weather.go.kr/w/typhoon/other.do", "");
        MainActivity activity = openScreen(2);

        assertEquals("데이터 수신 실패!", ((TextView) activity.findViewById(R.id.typhoon_single_item0).findViewById(R.id.typhoon_title)).getText().toString());
    }
}
