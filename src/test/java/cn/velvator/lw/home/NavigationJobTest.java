/*
 * Tests route planning on the navigation screen. setUp resets the backend, signs the owner in,
 * stores car coordinates as strings in shared preferences and zeroes the app position. openAt
 * grants permissions, gives the device a fix and waits until the app holds that exact position
 * before any tap. Route searches, address lookups and the share with the car answer
 * asynchronously, so idle() alternates looper passes with short real sleeps, while Backend.waitFor
 * covers answers from the backend. Assertions read toasts, the intents the screen started and what
 * the backend received.
 */
package cn.velvator.lw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.velvator.lw.LwApplication;
import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.CommonAddressActivity;
import cn.velvator.lw.home.activity.NavigationActivity;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.testing.Phone;
import cn.velvator.lw.util.AppContext;

import com.github.dfqin.grantor.PermissionActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Job 11: navigation from the device position, with the location and route stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobTest {

    /**
     * The permissions openAt grants before the screen is created, so no permission screen is
     * started.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Kept from Backend.fresh() so the share test can read the destination the backend received.
     */
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        app = RuntimeEnvironment.getApplication();
        // Default car position; aWalkTooLongForWalkingIsDrivenInstead overwrites it before opening
        // the screen.
        car("30.2741", "120.1551");
        LwApplication.setLocation(0, 0);
    }

    /** The car position as the home page leaves it. */
    private static void car(String lat, String lon) {
        // commit() writes synchronously, so a screen created afterwards reads these values.
        AppContext.getInstance().getSharedPreferences().edit().putString("carLat", lat).putString("carLon", lon).commit();
    }

    /**
     * Ten looper passes with 20 ms sleeps between them give background threads about 200 ms to
     * post results and the looper a chance to run them; a single idle would miss callbacks posted
     * after it returns.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private NavigationActivity openAt(double lat, double lon) {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Phone.gpsFix(lat, lon);
        NavigationActivity screen = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Exact equality with the fix means the screen's start point is set before the caller taps
        // anything.
        Backend.waitFor(() -> LwApplication.getLocationLat() == lat && LwApplication.getLocationLon() == lon);
        return screen;
    }

    @Test
    public void routesToTheCarHomeAndAPickAndSharesThePickWithTheCar() {
        // Routes from the device to the car, then uses the map buttons; none of these taps may
        // show a toast.
        NavigationActivity screen = openAt(30.2700, 120.1600);
        screen.findViewById(R.id.iv_navigation).performClick();
        for (int id : new int[]{R.id.ll_zoom_plus, R.id.ll_zoom_reduce, R.id.iv_car, R.id.iv_people}) {
            screen.findViewById(id).performClick();
        }
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // no home yet: the common addresses open, where the user sets it
        screen.findViewById(R.id.tv_home).performClick();
        // The tap started CommonAddressActivity; it is built from that intent so the saved address
        // goes to the same account.
        CommonAddressActivity addresses = Robolectric.buildActivity(CommonAddressActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        addresses.findViewById(R.id.iv_home_icon2).performClick();
        AddressPicker.pick(addresses, "黄龙", "黄龙体育中心");
        Backend.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // The screen is opened again so it reads the newly saved home address.
        screen = openAt(30.2700, 120.1600);
        idle();
        // The loop body is empty because the call in the condition does the work: it drains every
        // intent started so far, so the check after the home tap sees only what that tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens opened so far
        }
        screen.findViewById(R.id.tv_home).performClick();
        idle();
        // With a home address saved the tap starts no activity and shows no toast: it routes
        // instead of opening the address list.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_destination).performClick();
        AddressPicker.pick(screen, "东站", "杭州东站");
        idle();
        View share = screen.findViewById(R.id.iv_share_car);
        // Once a destination is chosen, the share-with-car button becomes visible.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Backend.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // What the backend last received as the first car's destination: the looked-up address of
        // the pick and its latitude to within 1e-9.
        JsonObject sent = backend.lastDestination(Backend.FIRST_VIN);
        assertEquals("杭州市江干区天城路1号", sent.get("address").getAsString());
        assertEquals(30.2906, sent.get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void aWalkTooLongForWalkingIsDrivenInstead() {
        // The car is placed far from the device, so a walking route is refused with a single
        // suggestion to drive.
        car("31.2304", "121.4737");
        NavigationActivity screen = openAt(30.2700, 120.1600);
        screen.findViewById(R.id.iv_navigation).performClick();
        idle();
        assertEquals("当前距离较长，建议驾车前往!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutLocationPermissionOrAPositionNoRouteStarts() {
        // No permissions are granted in this test, so the screen starts the permission library's
        // PermissionActivity.
        NavigationActivity denied = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(denied).getNextStartedActivity()).setup().get();
        // the user refuses what the screen asked for
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // Every requested permission is denied in one result, as when a user refuses them all.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // After denial the screen has no start point, so the route tap only reports that the start
        // is unset.
        assertEquals("定位权限被拒绝!", ShadowToast.getTextOfLatestToast());
        denied.findViewById(R.id.iv_navigation).performClick();
        assertEquals("起点未设置", ShadowToast.getTextOfLatestToast());

        // permission given, but the device knows no position
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Permission held but no device fix: the app position stays zero, and routing reports an
        // unset start.
        NavigationActivity unknown = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        idle();
        // Cleared so the assertion reads the toast from the tap, not one shown while the screen
        // started.
        ShadowToast.reset();
        unknown.findViewById(R.id.iv_navigation).performClick();
        assertEquals("起点未设置", ShadowToast.getTextOfLatestToast());
        assertEquals(0.0, LwApplication.getLocationLat(), 0);
    }

    @Test
    public void aFailedRouteSearchShowsItsCode() {
        NavigationActivity screen = openAt(30.2700, 120.1600);
        // 1802: the route service could not be reached
        screen.onDriveRouteSearched(null, 1802);
        // With a null result, each handler shows just the error code as text, 1802 here.
        assertEquals("1802", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.onWalkRouteSearched(null, 1802);
        assertEquals("1802", ShadowToast.getTextOfLatestToast());
    }
}
