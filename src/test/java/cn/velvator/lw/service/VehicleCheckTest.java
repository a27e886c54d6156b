/*
 * Robolectric tests that run VehicleDetectionActivity against a backend that Backend.fresh resets
 * to its seed state before each test, with a session that Backend.signIn writes to
 * SharedPreferences. Each test builds the activity, clicks tv_detection, and then moves the main
 * looper forward so that the check's delayed steps run. Backend.waitFor idles the looper until an
 * answer has landed. The three tests cover a full check with its kept time, a late answer followed
 * by a refused session, and a car that the user does not own.
 */
package cn.velvator.lw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.service.activity.VehicleDetectionActivity;
import cn.velvator.lw.service.bean.VehicleDetectionVO;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.util.AppContext;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 10: the vehicle check against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleCheckTest {

    /**
     * Reset before every test, because the counts asserted below (5 normal, 2 abnormal) come from
     * the seed data.
     */
    @Before
    public void setUp() {
        Backend.fresh();
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(VehicleDetectionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the row's testing title from the adapter item, which is assumed to be a DetailBean.
     */
    private static String title(ListView list, int row) {
        return ((VehicleDetectionVO.DetailBean) list.getAdapter().getItem(row)).getTesting();
    }

    @Test
    public void aCheckListsNormalAndAbnormalItemsAndKeepsItsTime() {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        VehicleDetectionActivity activity = Robolectric.buildActivity(VehicleDetectionActivity.class).setup().get();
        // No check has run yet, so no time is kept and the time line stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_time).getVisibility());
        activity.findViewById(R.id.tv_detection).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_num).getVisibility());
        // Polls the private field through reflection until the answer has been stored, and only
        // then moves 2100 ms forward so that the completion step finds a result to show.
        Backend.waitFor(() -> ReflectionHelpers.getField(activity, "vehicleDetectionBean") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("检测完成", text(activity, R.id.tv_detection));
        assertEquals("正常 (5)", text(activity, R.id.tv_normal));
        assertEquals("异常项 (2)", text(activity, R.id.tv_abnormal));
        ListView list = activity.findViewById(R.id.listView);
        // The list opens on the normal items.
        assertEquals(5, list.getCount());
        // Switches the list to the abnormal items, in the order the backend lists them.
        activity.findViewById(R.id.tv_abnormal).performClick();
        assertEquals(2, list.getCount());
        assertEquals("左前大灯", title(list, 0));
        assertEquals("低压蓄电池", title(list, 1));

        // Completion stores the time under detectionTime. It is read here so the texts below can
        // be compared with it.
        String kept = AppContext.getInstance().getSharedPreferences().getString("detectionTime", "");
        // Clicking a finished check resets the button and shows the kept time.
        activity.findViewById(R.id.tv_detection).performClick();
        assertEquals("开始检测", text(activity, R.id.tv_detection));
        assertEquals("上次检测时间:" + kept, text(activity, R.id.tv_time));
        // A new activity shows the same line, so the time is read back from preferences when the
        // screen is created.
        VehicleDetectionActivity again = Robolectric.buildActivity(VehicleDetectionActivity.class).setup().get();
        assertEquals("上次检测时间:" + kept, text(again, R.id.tv_time));
    }

    @Test
    public void aCheckWaitsForALateAnswerAndTheNextShowsNoEarlierResult() {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        VehicleDetectionActivity activity = Robolectric.buildActivity(VehicleDetectionActivity.class).setup().get();
        TestScheduler io = new TestScheduler();
        // Any later call to Schedulers.io() now gets this TestScheduler, so the request started by
        // the click is held until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            // the answer comes after the animation's 2080 ms: the check goes on until it is there
            activity.findViewById(R.id.tv_detection).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            // The animation time has passed without an answer, and the counter is still visible,
            // so the check has not ended.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_num).getVisibility());
            // Releases the held request. The extra 200 ms lets its result, posted to the main
            // looper, reach the screen.
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals("检测完成", text(activity, R.id.tv_detection));
            assertEquals("正常 (5)", text(activity, R.id.tv_normal));
        } finally {
            // Runs in finally so that a failed assertion still leaves the real io scheduler for
            // the rest of the test and for other tests.
            RxJavaPlugins.reset();
        }
        // the next check's request fails (the session has ended): an error, not the last result
        activity.findViewById(R.id.tv_detection).performClick();
        // Replaces the token between the reset click and the starting click, so the new check's
        // request is refused.
        AppContext.getInstance().getSharedPreferences().edit().putString("access_token", "ended").commit();
        activity.findViewById(R.id.tv_detection).performClick();
        Backend.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.login_expire_error)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // After the animation time the screen reports an error instead of showing the earlier
        // 5-item result again.
        assertTrue(ShadowToast.showedToast("检测出错，请重新检测"));
    }

    @Test
    public void aCheckOfACarTheUserDoesNotOwnFailsAndResets() {
        // Signs in with a VIN other than FIRST_VIN, which the backend is expected to refuse for
        // this owner.
        Backend.signIn(Backend.OWNER, "LVVDB11B0KD000003");
        VehicleDetectionActivity activity = Robolectric.buildActivity(VehicleDetectionActivity.class).setup().get();
        activity.findViewById(R.id.tv_detection).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("车辆不存在或不属于当前用户", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_detection).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_num).getVisibility());
        // Runs past the animation time to show that the dropped steps do not run later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("开始检测", text(activity, R.id.tv_detection));
        // the pending steps were dropped: no result, no "检测出错" toast, no check time kept
        assertFalse(ShadowToast.showedToast("检测出错，请重新检测"));
        // A null default tells an absent key apart from an empty stored string.
        assertNull(AppContext.getInstance().getSharedPreferences().getString("detectionTime", null));
    }
}
