package cn.velvator.lw.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.AddAddressActivity;
import cn.velvator.lw.testing.Backend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Drives the address search a screen opened for a result, as a user would, and hands back the pick. */
final class AddressPicker {

    private AddressPicker() {
    }

    /** Searches the keyword and waits until the results replace the history. */
    static AddAddressActivity search(AddAddressActivity screen, String keyword) {
        EditText field = screen.findViewById(R.id.et_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ListView list = screen.findViewById(R.id.lv_address);
        Backend.waitFor(() -> list.getChildCount() > 0 && screen.findViewById(R.id.tv_emptying_record).getVisibility() == View.GONE);
        return screen;
    }

    /** Taps the shown row with this title. */
    static void tapRow(AddAddressActivity screen, String title) {
        ListView list = screen.findViewById(R.id.lv_address);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                list.getChildAt(i).findViewById(R.id.rl_item).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The caller's started search: search the keyword, pick the title, deliver the result. */
    static void pick(Activity caller, String keyword, String title) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(AddAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        AddAddressActivity screen = Robolectric.buildActivity(AddAddressActivity.class, started.intent).setup().get();
        tapRow(search(screen, keyword), title);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, result);
    }
}
