/*
 * Exercises the service tab fragment and the outlet, map, booking, history and parts screens under
 * Robolectric. Before each test the Backend is reset, location and storage permissions are granted
 * and a fixed GPS position is set. open builds a screen and stores it and its list in the shared
 * activity and list fields. rows, text, answered, pick and pullUp all read those fields, so they
 * act on the screen opened last. Loading is awaited through answered, taps are checked through the
 * intents they start, and navigation intents through assertNavigatesTo.
 */
package cn.velvator.lw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.LwApplication;
import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.NavigationActivity;
import cn.velvator.lw.home.bean.PartnerVO;
import cn.velvator.lw.home.fragment.ServiceFragment;
import cn.velvator.lw.service.activity.DotQueryActivity;
import cn.velvator.lw.service.activity.DotQueryMapActivity;
import cn.velvator.lw.service.activity.HistoryReservationActivity;
import cn.velvator.lw.service.activity.PurePartsActivity;
import cn.velvator.lw.service.activity.ReservationsActivity;
import cn.velvator.lw.service.bean.PurePartsVO;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.testing.Phone;
import cn.velvator.lw.testing.Wheels;
import cn.velvator.lw.widget.DropMenu.DropDownMenu;
import cn.velvator.lw.widget.SwipeInheritRefreshLayout;

import com.amap.api.maps.model.Marker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 17 to 20: the service tab, the outlets and their map, the maintenance booking and its
 * history, and the parts, against the backend stand-in with the device next to one outlet.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * The screen opened last and its list. They are set by open, or directly by a test, and read
     * by every list helper.
     */
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() {
        Backend.fresh();
        Application app = RuntimeEnvironment.getApplication();
        // Only coarse location and the two storage permissions are granted here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 60 m from the Xiaoshan service station, 4.7 km from Zhuantang
        Phone.gpsFix(30.2432, 120.1460);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // When intent is null, Robolectric builds a default intent for the class.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        activity = screen;
        // The list is looked up by R.id.listView, so open only suits screens that use that id. The
        // service tab test sets list itself from its own id.
        list = screen.findViewById(R.id.listView);
        return screen;
    }

    private static void idle() {
        // Advances the main looper clock by 50 ms, running posted work and short delays such as
        // layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The rows the list shows (no footer). */
    @SuppressWarnings("unchecked")
    private <T> List<T> rows() {
        List<T> rows = new ArrayList<>();
        // The count comes from the adapter, not from the views on screen. Null items belong to the
        // footer position and are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                rows.add((T) list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    /** A text of a row on screen. */
    private String text(int row, int id) {
        // row indexes visible children, so it only works for rows that have already been laid out.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Waits for the next answer: the refresh or load indicator goes off. */
    private void answered() {
        SwipeInheritRefreshLayout layout = activity.findViewById(R.id.swipeRefreshLayout);
        // Both conditions are needed: a refresh shows the swipe indicator, while loading more
        // shows a footer in the list.
        Backend.waitFor(() -> !layout.isRefreshing() && list.getFooterViewsCount() == 0);
        // Idling afterwards lays out the new rows before text reads them.
        idle();
    }

    private static TextView byText(View view, String text) {
        // A depth-first search that returns the first TextView whose whole text equals text, or
        // null if there is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a tab of the drop-down menu and picks an entry of it. */
    private void pick(String tab, String entry) {
        // The tab is found by its label anywhere in the window, so that label must be unique at
        // that moment.
        byText(activity.getWindow().getDecorView(), tab).performClick();
        idle();
        View row = byText(activity.getWindow().getDecorView(), entry);
        // The entry's parent is taken as the popup list, and the item click is made at the entry's
        // adapter position, as a real tap would be.
        ListView popup = (ListView) row.getParent();
        popup.performItemClick(row, popup.getPositionForView(row), 0);
        answered();
    }

    /** Scrolls to the end of the list, pulls up and waits for the answer. */
    private void pullUp() {
        // Selecting the last row makes the list show its end before the gesture starts.
        list.setSelection(list.getCount() - 1);
        idle();
        View layout = activity.findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // One down, one move and one up event, all sharing the down time t, move the finger up
        // from y 300 to y 100 over 40 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        answered();
    }

    /** Taps a view and returns the screen it asked for. */
    private static Intent tap(View view) {
        view.performClick();
        // Started activities are recorded on the application shadow, so this catches intents from
        // any activity or fragment. Each call takes the next intent from the queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private static void assertNavigatesTo(Intent intent, double lat, double lon, int type) {
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        // Coordinates are compared within 1e-9. Missing extras default to 0, -1 and true, so a
        // missing extra fails the check.
        assertEquals(lat, intent.getDoubleExtra("dotLat", 0), 1e-9);
        assertEquals(lon, intent.getDoubleExtra("dotLon", 0), 1e-9);
        assertEquals(type, intent.getIntExtra("type", -1));
        assertFalse(intent.getBooleanExtra("isHome", true));
    }

    @Test
    public void serviceTabShowsTheBannerTheNearestOutletsAndDialsTheRescuePhone() {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        // A bare FragmentActivity hosts the fragment in its content view, and commitNow attaches
        // the fragment before the list is looked up.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ServiceFragment()).commitNow();
        activity = host;
        list = host.findViewById(R.id.list_service);
        // The tab's list is done loading once its adapter holds ten outlets.
        Backend.waitFor(() -> list.getAdapter().getCount() == 10);
        idle();
        assertEquals("萧山服务站", text(0, R.id.tv_title));
        // Distances under a kilometre are shown in metres with two decimals and longer ones in
        // kilometres, as the 4.xx km check on the third row shows.
        assertTrue(text(0, R.id.tv_address).matches("杭州市萧山区128号 \\d+\\.\\d\\dm"));
        // The third entry is read from the adapter, while its distance text is read from the view.
        PartnerVO.RowsBean far = this.<PartnerVO.RowsBean>rows().get(2);
        assertEquals("转塘服务站", far.getName());
        assertTrue(text(2, R.id.tv_address).matches(".* 4\\.\\d\\dkm"));
        // The contact button dials the outlet's phone number. The navigation button opens
        // NavigationActivity with the outlet's coordinates and type 2.
        assertEquals("tel:0571-88000005", tap(list.getChildAt(0).findViewById(R.id.iv_contact)).getDataString());
        assertNavigatesTo(tap(list.getChildAt(0).findViewById(R.id.iv_navigation)), 30.2427, 120.1464, 2);

        // the banner turns its pages on its own
        ViewPager banner = (ViewPager) ((ViewGroup) host.findViewById(R.id.banner_layout)).getChildAt(0);
        // The banner has two pages and starts on the first.
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        // After 3.1 seconds of looper time the banner must be on page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, banner.getCurrentItem());

        // rescue dials the phone of the about answer
        View rescue = host.findViewById(R.id.tv_one_button_rescue);
        // This retries until the rescue number arrives, because it comes from an answer loaded
        // after the tab opens. Each try taps again and takes another started intent.
        Backend.waitFor(() -> "tel:4008001234".equals(tap(rescue).getDataString()));
        assertEquals(PurePartsActivity.class.getName(), tap(host.findViewById(R.id.tv_pure_parts)).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void outletsPageAndShowOnTheMapWhereATapDescribesOne() throws Exception {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        open(DotQueryActivity.class, null);
        // The outlet screen's first load brings ten outlets.
        Backend.waitFor(() -> rows().size() == 10);
        answered();
        assertEquals("萧山服务站", text(0, R.id.tv_title));
        // A pull-up loads the next page, which adds two outlets for a total of twelve.
        pullUp();
        assertEquals(12, rows().size());
        // the first fix stopped the location: no further fixes refresh the list back to page 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The list still not refreshing after 2.1 seconds shows that no later fix restarted it.
        assertFalse(((SwipeInheritRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // The map button starts the map screen and finishes the list screen.
        Intent toMap = tap(activity.findViewById(R.id.ll_top_right));
        assertTrue(activity.isFinishing());
        DotQueryMapActivity map = open(DotQueryMapActivity.class, toMap);
        // The map's private marker list is read by reflection and must hold twelve markers, one
        // for each outlet loaded.
        Field markers = DotQueryMapActivity.class.getDeclaredField("mMarkerList");
        markers.setAccessible(true);
        List<Marker> shown = (List<Marker>) markers.get(map);
        assertEquals(12, shown.size());
        // The detail card stays hidden until a marker is tapped. Tapping the third marker fills
        // the card with that outlet's name, address, distance, phone and coordinates.
        assertEquals(View.GONE, map.findViewById(R.id.rl).getVisibility());
        map.onMarkerClick(shown.get(2));
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl).getVisibility());
        assertEquals("转塘服务站", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) map.findViewById(R.id.tv_address)).getText().toString().matches("杭州市转塘区177号 4\\.\\d\\dkm"));
        assertEquals("tel:0571-88000012", tap(map.findViewById(R.id.iv_contact)).getDataString());
        assertNavigatesTo(tap(map.findViewById(R.id.iv_navigation)), 30.2674, 120.1874, 2);
        // The top-right button goes back to the outlet list and finishes the map.
        assertEquals(DotQueryActivity.class.getName(), tap(map.findViewById(R.id.ll_top_right)).getComponent().getClassName());
        assertTrue(map.isFinishing());
    }

    @Test
    public void aBookingPicksTypeModelOutletAndTimeAndTheHistoryListsItsOutlets() {
        // This test never signs in.
        ReservationsActivity booking = open(ReservationsActivity.class, null);
        TextView maintenance = booking.findViewById(R.id.tv_car_maintenance);
        TextView repair = booking.findViewById(R.id.tv_automobile_maintenance);
        // The two type tabs toggle: the picked one shows white text and the other the title2
        // colour.
        repair.performClick();
        assertEquals(booking.getResources().getColor(R.color.white), repair.getCurrentTextColor());
        assertEquals(booking.getResources().getColor(R.color.title2), maintenance.getCurrentTextColor());
        maintenance.performClick();
        assertEquals(booking.getResources().getColor(R.color.white), maintenance.getCurrentTextColor());
        assertEquals(booking.getResources().getColor(R.color.title2), repair.getCurrentTextColor());

        booking.findViewById(R.id.tv_models).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // Turning the first wheel one step and submitting sets the model label to Elfin 2.
        Wheels.turn(wheel.findViewById(R.id.options1), 1);
        wheel.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Elfin 2", ((TextView) booking.findViewById(R.id.tv_models)).getText().toString());
        assertEquals(DotQueryActivity.class.getName(), tap(booking.findViewById(R.id.tv_selection_point)).getComponent().getClassName());
        booking.findViewById(R.id.tv_time_appointment).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // The time picker must be a new dialog, separate from the model wheel. It is submitted
        // without being turned.
        assertTrue(time != wheel && time.isShowing());
        time.findViewById(R.id.btnSubmit).performClick();
        // The history screen's intent is taken from the top-right button and opened after the
        // booking has been submitted.
        Intent history = tap(booking.findViewById(R.id.ll_top_right));
        booking.findViewById(R.id.btn_submit).performClick();
        assertTrue(booking.isFinishing());

        LwApplication.setLocation(30.2432, 120.1460); // as the login leaves it
        open(HistoryReservationActivity.class, history);
        idle();
        // The history list shows ten entries, counted through its adapter.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("无锡宝诚汽车销售服务有限公司", text(0, R.id.tv_title));
        // The distance from the location set above is over 100 km, which is why the pattern
        // expects three digits before the decimal point.
        assertTrue(text(0, R.id.tv_address).matches("江苏省无锡市滨湖区五湖大道11号 1\\d\\d\\.\\d\\dkm"));
        ViewGroup tags = list.getChildAt(0).findViewById(R.id.flow_layout);
        // Each row shows three tags, and the second one is the model.
        assertEquals(3, tags.getChildCount());
        assertEquals("Elfin 2", ((TextView) tags.getChildAt(1)).getText().toString());
        // a row built again keeps its three tags
        list.getAdapter().getView(0, list.getChildAt(0), list);
        assertEquals(3, tags.getChildCount());
        // History navigation uses type 0, where the outlets use 2.
        assertNavigatesTo(tap(list.getChildAt(0).findViewById(R.id.iv_navigation)), 31.531312, 120.287774, 0);
    }

    @Test
    public void partsFilterSortSearchAndPage() throws Exception {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        open(PurePartsActivity.class, null);
        answered();
        // The first answer gives a page of ten parts, and the top row's price has two decimals.
        assertEquals(10, rows().size());
        assertEquals("刹车片", text(0, R.id.tv_name));
        assertEquals("¥2653.82", text(0, R.id.tv_price));

        // load more: page 2 has the last 4; page 3 is empty and the page number steps back to 2
        Field page = PurePartsActivity.class.getDeclaredField("pageNum");
        page.setAccessible(true);
        // The first pull adds four rows for a total of 14. The second pull gets an empty page,
        // keeps 14 rows and leaves pageNum at 2.
        pullUp();
        assertEquals(14, rows().size());
        pullUp();
        assertEquals(14, rows().size());
        assertEquals(2, page.getInt(activity));

        DropDownMenu menu = activity.findViewById(R.id.drop_menu);
        // Picking a sort closes the menu, and the tab label becomes the entry that was picked.
        pick("排序", "价格最高");
        assertFalse(menu.isShowing());
        assertNotNull(byText(menu, "价格最高"));
        List<PurePartsVO.RowsBean> rows = rows();
        assertEquals(10, rows.size());
        // Each price must be no lower than the next one, which checks the descending sort over the
        // ten rows reloaded from page 1.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getPrice() >= rows.get(i).getPrice());
        }

        // the keyword search starts again at page 1 and keeps the sort
        ((EditText) activity.findViewById(R.id.et_search)).setText("灯");
        // The top-right button runs the search with the typed keyword.
        activity.findViewById(R.id.tv_top_right).performClick();
        answered();
        assertEquals(1, page.getInt(activity));
        rows = rows();
        assertEquals(2, rows.size());
        // Two parts match the keyword, and they are still ordered with the highest price first.
        assertTrue(rows.get(0).getName().contains("灯") && rows.get(0).getPrice() >= rows.get(1).getPrice());

        // The model filter leaves two rows, and every one of them must carry that model.
        pick("筛选", "Elfin 2");
        rows = rows();
        assertEquals(2, rows.size());
        for (PurePartsVO.RowsBean row : rows) {
            assertEquals("Elfin 2", row.getCarModel());
        }

        // back closes an open menu first, then the screen
        byText(menu, "Elfin 2").performClick();
        assertTrue(menu.isShowing());
        // The first back press closes the menu without finishing the screen; only the second
        // finishes it.
        activity.onBackPressed();
        assertFalse(menu.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutASessionOrANetworkOutletsAndPartsSaySoAndStopLoading() {
        // With no sign-in, the outlet request must end with the login-expired toast and the
        // indicator switched off.
        open(DotQueryActivity.class, null);
        Backend.waitFor(() -> activity.getString(R.string.login_expire_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeInheritRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        // Resetting makes the next wait see a new toast rather than the one from the outlet
        // screen.
        ShadowToast.reset();
        open(PurePartsActivity.class, null);
        Backend.waitFor(() -> activity.getString(R.string.login_expire_error).equals(ShadowToast.getTextOfLatestToast()));
        // The parts list stays empty after the failed load.
        assertTrue(rows().isEmpty());
        SwipeInheritRefreshLayout layout = activity.findViewById(R.id.swipeRefreshLayout);
        assertFalse(layout.isRefreshing());
        // offline, a new search says so and stops its indicator too
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. The search tap must show the network-error
        // toast at once and leave the indicator off.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tv_top_right).performClick();
        assertEquals(activity.getString(R.string.network_error_info), ShadowToast.getTextOfLatestToast());
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void outletsWaitForAFixAndTheirClosedScreenStopsLocating() {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        // With no GPS fix and the app's location at 0,0, the screen has no position to search
        // from.
        Phone.noFix();
        LwApplication.setLocation(0, 0);
        ActivityController<DotQueryActivity> screen = Robolectric.buildActivity(DotQueryActivity.class).setup();
        activity = screen.get();
        list = activity.findViewById(R.id.listView);
        idle();
        // no position yet: no list is asked for at 0,0
        assertFalse(((SwipeInheritRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertTrue(rows().isEmpty());
        // closed, the screen locates no more: a fix that comes later reaches nothing
        screen.pause().stop().destroy();
        Phone.gpsFix(30.2432, 120.1460);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The app's latitude is still 0 after the later fix, so no location was stored once the
        // screen closed.
        assertEquals(0, LwApplication.getLocationLat(), 0);
    }
}
