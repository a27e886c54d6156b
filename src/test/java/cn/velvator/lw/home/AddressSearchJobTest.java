/*
 * Tests AddAddressActivity's place search, opened with isNavigation set, using AddressPicker to
 * search and tap rows. rows counts adapter items rather than laid-out children, so it works before
 * any layout. The tests cover a pick handed back in the result and kept as history for the next
 * opening, two searches started before an answer, an empty keyword, and a failed search reported
 * by its code.
 */
package cn.velvator.lw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.AddAddressActivity;

import com.amap.api.services.core.PoiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: address search, the pick handed back, the history. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchJobTest {

    private static AddAddressActivity open() {
        return Robolectric.buildActivity(AddAddressActivity.class,
                new Intent().putExtra("isNavigation", true)).setup().get();
    }

    private static int rows(Activity screen) {
        return ((ListView) screen.findViewById(R.id.lv_address)).getAdapter().getCount();
    }

    @Test
    public void searchReturnsThePickAndTheHistoryShowsNextTimeUntilCleared() {
        // The keyword yields two results.
        AddAddressActivity screen = AddressPicker.search(open(), "西湖");
        assertEquals(2, rows(screen));
        AddressPicker.tapRow(screen, "西湖文化广场");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The pick comes back as a PoiItem parcelable inside the "bundle" extra, with its snippet
        // and coordinates.
        PoiItem pick = shadowOf(screen).getResultIntent().getBundleExtra("bundle").getParcelable("PoiItem");
        assertEquals("中山北路581号", pick.getSnippet());
        assertEquals(30.2800, pick.getLatLonPoint().getLatitude(), 1e-9);

        AddAddressActivity again = open();
        // A new screen shows the earlier pick as one history row before any search, so the history
        // outlives the first activity.
        assertEquals(1, rows(again));
        shadowOf((ListView) again.findViewById(R.id.lv_address)).populateItems();
        TextView address = ((ListView) again.findViewById(R.id.lv_address)).getChildAt(0).findViewById(R.id.tv_address);
        // The history row shows a longer address than the snippet handed back in the pick.
        assertEquals("杭州市下城区中山北路581号", address.getText().toString());
        // Clearing empties this list, and the next opening shows nothing, so the stored history is
        // removed too.
        again.findViewById(R.id.tv_emptying_record).performClick();
        assertEquals(0, rows(again));
        assertEquals(0, rows(open()));
    }

    @Test
    public void aSecondSearchBeforeTheAnswerLeavesNoLoadingDialogOpen() {
        AddAddressActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_search)).setText("西湖");
        // Each tap starts a search and shows its own loading dialog; after idling both must be
        // closed, not only the latest.
        screen.findViewById(R.id.ll_top_right).performClick();
        screen.findViewById(R.id.ll_top_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void anEmptyKeywordAsksForOne() {
        AddAddressActivity screen = open();
        screen.findViewById(R.id.ll_top_right).performClick();
        // An empty field only shows this toast and starts no search.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(screen));
    }

    @Test
    public void aFailedSearchShowsItsCode() {
        // 1802: the search service could not be reached
        open().onPoiSearched(null, 1802);
        // The error code itself is the toast text.
        assertEquals("1802", ShadowToast.getTextOfLatestToast());
    }
}
