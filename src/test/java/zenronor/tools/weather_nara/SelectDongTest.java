/*
 * Tests the place picker and the place slots on the weather screen. The picker has three sources,
 * chosen with tv_search_db, tv_search_online and tv_search_firestore. The address table filters as
 * the text changes, the online search runs when its button is pressed, and the recommended list
 * loads when that source is chosen. A pick finishes the picker with a result that the main
 * activity stores under saved_dong_code and saved_full_juso plus the slot index. A confirmed long
 * press resets a slot to "+", and slots six to ten appear only with saved_dong10.
 */
package zenronor.tools.weather_nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import zenronor.tools.weather_nara.weatherdata.PlaceList;

/** Places (J3): the picker's three sources, and the slots of the weather screen. */
public class SelectDongTest extends AppTest {

    /** The picker, opened from the weather screen, which installs the address table it reads. */
    private static SelectDong picker() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return Robolectric.buildActivity(SelectDong.class).setup().get();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.dong_list);
    }

    @Test
    public void aPickedPlaceIsSavedToTheSlotAndShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The main activity launched this intent for a result at startup, so handing the result
        // back fills slot 0, dong1.
        Intent pickerIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        SelectDong picker = Robolectric.buildActivity(SelectDong.class, pickerIntent).setup().get();
        picker.findViewById(R.id.tv_search_db).performClick();
        ((android.widget.EditText) picker.findViewById(R.id.et_dong)).setText("역삼");
        // The local table filters as the text changes; "역삼" matches a single row.
        assertEquals(1, list(picker).getAdapter().getCount());
        list(picker).performItemClick(null, 0, 0);

        assertTrue(picker.isFinishing());
        // Robolectric does not route activity results on its own, so the picker's result intent is
        // handed to the main activity by hand.
        shadowOf(main).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();

        assertEquals("역삼1동", text(main, R.id.dong1));
        // Slot dong1 stores its values under the suffix 0.
        assertEquals("1168064000", prefs().getString("saved_dong_code0", null));
        assertEquals("서울특별시 강남구 역삼1동", prefs().getString("saved_full_juso0", null));
        assertEquals("서울특별시 강남구 역삼1동", text(main, R.id.nowAddress));
    }

    @Test
    public void theOnlineSearchListsWhatTheSiteFinds() {
        SelectDong picker = picker();
        ((android.widget.EditText) picker.findViewById(R.id.et_dong)).setText(" 역삼 ");
        picker.findViewById(R.id.btn_search_dong).performClick();
        settle();

        // The padded " 역삼 " still finds two entries online, and each online entry carries "online"
        // as its cityCode.
        assertEquals(2, list(picker).getAdapter().getCount());
        PlaceList second = (PlaceList) list(picker).getAdapter().getItem(1);
        assertEquals("역삼2동", second.dongName);
        assertEquals("1168065000", second.dongCode);
        assertEquals("online", second.cityCode);
    }

    @Test
    public void firestoreListsTheRecommendedPlaces() {
        SelectDong picker = picker();
        picker.findViewById(R.id.tv_search_firestore).performClick();
        settle();

        assertEquals(2, list(picker).getAdapter().getCount());
        PlaceList first = (PlaceList) list(picker).getAdapter().getItem(0);
        assertEquals("명동", first.dongName);
        assertEquals("서울특별시 중구 명동", first.fullJuso);
        // The Firestore source needs no query, so the search button is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.btn_search_dong).getVisibility());
    }

    @Test
    public void anEmptySearchListsEveryAddressAndNothingOnline() {
        SelectDong picker = picker();
        picker.findViewById(R.id.tv_search_db).performClick();
        ((android.widget.EditText) picker.findViewById(R.id.et_dong)).setText("");
        // Empty text lists all 6 table rows, while the online search with empty text returns
        // nothing.
        assertEquals(6, list(picker).getAdapter().getCount());

        picker.findViewById(R.id.tv_search_online).performClick();
        picker.findViewById(R.id.btn_search_dong).performClick();
        settle();
        assertEquals(0, list(picker).getAdapter().getCount());
    }

    @Test
    public void aLongPressDeletesTheSlotOnceConfirmed() {
        savePlace(2, "명동", "1114055000", "서울", "서울특별시 중구 명동");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        // dong3 is slot index 2; after the confirmation "+" is written to both its label and
        // saved_dong_name2.
        main.findViewById(R.id.dong3).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("명동을(를) 삭제합니다.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("+", text(main, R.id.dong3));
        assertEquals("+", prefs().getString("saved_dong_name2", null));
    }

    @Test
    public void slotsSixToTenShowOnlyWithTheSetting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the pref the add button is GONE.
        assertEquals(View.GONE, main.findViewById(R.id.dong_add_btn).getVisibility());

        prefs().edit().putBoolean("saved_dong10", true).commit();
        // The flag is read when the activity is built, so a new activity is created after it is
        // set.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.dong_add_btn).getVisibility());
        assertEquals("+", text(main, R.id.dong10));
    }
}
