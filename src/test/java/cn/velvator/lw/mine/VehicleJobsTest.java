/*
 * Drives the vehicle screens under Robolectric against the Backend helper: the vehicle list, the
 * add-vehicle screen and the QR scanner that the add screen opens. Each test starts from a fresh
 * Backend with the owner signed in and one back-facing camera registered. frame builds synthetic
 * NV21 preview frames, and showPreview fires the surface callbacks the phone would, after which
 * those frames can be fed to the scanner's camera. askForTheCamera walks through the permission
 * screen that comes before the scanner. A scan result reaches the add screen when the scanner's
 * result code and intent are handed to it.
 */
package cn.velvator.lw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.AddingVehiclesActivity;
import cn.velvator.lw.home.activity.VehicleManagementActivity;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.zxing.app.CaptureActivity;

import com.github.dfqin.grantor.PermissionActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Vehicles (job 24): the list of bound cars, adding one by scanning its code.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {

    /**
     * Preview frame size in pixels. frame lays out the luma plane and the code against these
     * values, and the 300-pixel code plus its offsets must fit inside them: 90 + 300 ≤ 480 and 170
     * + 300 ≤ 640.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Before
    public void setUp() {
        // Each test starts from Backend.fresh and signs in the owner with FIRST_VIN, which the
        // list test expects in the first row's VIN.
        Backend.fresh();
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        // the phone's back camera
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera 0 is registered as back-facing with orientation 90, and showPreview checks that
        // the scanner's display orientation comes out as 90 too.
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** A 640x480 NV21 preview frame of a white scene, with a QR code of text in it unless null. */
    private static byte[] frame(String text) throws Exception {
        // NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes:
        // 640*480*3/2 = 460800.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        // Luma 235 is white in video range, so every pixel of the Y plane starts light.
        Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) 235);
        // Chroma 128 is neutral for both V and U, so the scene has no colour.
        Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
        if (text != null) {
            // QRCodeWriter scales the code, including its quiet-zone margin, to fill a 300x300
            // matrix.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (code.get(x, y)) {
                        // Dark modules are written as luma 16, which is black in video range. The
                        // offsets centre the square: (640-300)/2 = 170 across and (480-300)/2 = 90
                        // down. Only the Y plane changes, so the code stays grey.
                        nv21[(y + 90) * WIDTH + x + 170] = 16;
                    }
                }
            }
        }
        return nv21;
    }

    /** Lets the preview surface come up, as the phone does, and returns the opened camera. */
    private static ShadowCamera showPreview(CaptureActivity scanner) {
        // The fake holder collects callbacks but never creates a surface, so surfaceCreated is
        // called here by hand on each callback. The loop runs over a copy so that a callback which
        // changes the list cannot break it.
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The scanner keeps its opened camera in a private field named camera, which is read here
        // by reflection.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        // Frames are only injected after surfaceCreated has left the camera previewing at display
        // orientation 90.
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        return shadowOf(camera);
    }

    @Test
    public void aFrameWithoutACodeKeepsTheScannerOpenAndBackCancels() throws Exception {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowCamera camera = showPreview(scanner);
        // A frame without a code must not end the scanner. The test lets 1.5 seconds of wall-clock
        // time pass through Backend.waitFor before checking that the activity is still open.
        camera.invokePreviewCallback(frame(null));
        long until = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(scanner.isFinishing());

        // A frame that carries a code finishes the scanner with RESULT_CODE_QR_SCAN and puts the
        // decoded text in the result extra.
        camera.invokePreviewCallback(frame("SN2024000123"));
        Backend.waitFor(scanner::isFinishing);
        assertEquals(CaptureActivity.RESULT_CODE_QR_SCAN, shadowOf(scanner).getResultCode());
        assertEquals("SN2024000123", shadowOf(scanner).getResultIntent().getStringExtra("result"));

        // A second scanner checks the cancel path: back finishes it with RESULT_CANCELED.
        ActivityController<CaptureActivity> again = Robolectric.buildActivity(CaptureActivity.class).setup();
        ShadowCamera second = showPreview(again.get());
        again.get().onBackPressed();
        assertTrue(again.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again.get()).getResultCode());
        // The camera is expected to be released once the activity is paused.
        again.pause();
        assertTrue(second.isReleased());
    }

    @Test
    public void theListShowsTheUsersCarsAndRefreshes() {
        VehicleManagementActivity activity = Robolectric.buildActivity(VehicleManagementActivity.class).setup().get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        ListView list = activity.findViewById(R.id.listView);
        // The list shows its refresh indicator as soon as the screen is created, and the indicator
        // goes off once the two cars have arrived.
        assertTrue(swipe.isRefreshing());
        Backend.waitFor(() -> list.getCount() == 2);
        assertFalse(swipe.isRefreshing());
        // Idling lets the ListView lay out its rows, because getChildAt returns null for rows not
        // yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.getChildAt(0);
        assertEquals("小蓝", ((TextView) first.findViewById(R.id.tv_alias)).getText().toString());
        assertEquals("VIN：" + Backend.FIRST_VIN, ((TextView) first.findViewById(R.id.tv_vin)).getText().toString());
        // the car's picture, fetched from the stand-in
        Backend.waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.iv_car)).getDrawable() instanceof BitmapDrawable);

        // another account on this phone: a pull reloads its one car
        Backend.signIn("13800000002", "LVNCK70Q4DT342864");
        // onRefresh is called directly in place of a swipe. It must reload for the account now
        // signed in, which leaves one row.
        activity.onRefresh();
        Backend.waitFor(() -> list.getCount() == 1);
        assertFalse(swipe.isRefreshing());

        // The top-right button opens the add-vehicle screen.
        activity.findViewById(R.id.ll_top_right).performClick();
        assertEquals(AddingVehiclesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the scan button; the permission screen comes up and the user answers it. */
    private static void askForTheCamera(AddingVehiclesActivity activity, boolean allow) {
        // Without the permission, a tap on scan starts the permission screen. The test builds that
        // screen from the started intent itself, because Robolectric only records started
        // activities and does not launch them.
        activity.findViewById(R.id.iv_code).performClick();
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Robolectric records the permission request, and only its first permission is checked.
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        if (allow) {
            // Granting the permission on the shadow application before answering makes later
            // checks see it as held. That is what lets the second scan tap in
            // scanningTheCarsCodeFillsTheSerialNumber open the scanner at once.
            shadowOf(ask.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // The answer is delivered by hand with the request code that was recorded.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void scanningTheCarsCodeFillsTheSerialNumber() throws Exception {
        AddingVehiclesActivity activity = Robolectric.buildActivity(AddingVehiclesActivity.class).setup().get();
        askForTheCamera(activity, true);
        // Once the permission is granted, the add screen starts the scanner for a result. Its
        // intent is used both to build the scanner and to route the result back.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        showPreview(scanner).invokePreviewCallback(frame("SN2024000123"));
        Backend.waitFor(scanner::isFinishing);
        // receiveResult matches the result to the request by its intent, after which the add
        // screen fills the serial field and shows the text in a toast.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("SN2024000123", ((EditText) activity.findViewById(R.id.et_car_serial_number)).getText().toString());
        assertEquals("二维码:SN2024000123", ShadowToast.getTextOfLatestToast());

        // with the permission held the scanner opens at once
        activity.findViewById(R.id.iv_code).performClick();
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aRefusedCameraToastsAndOpensNothing() {
        AddingVehiclesActivity activity = Robolectric.buildActivity(AddingVehiclesActivity.class).setup().get();
        askForTheCamera(activity, false);
        // the permission screen's tip: cancel
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the toast posted after the dialog click appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("权限被拒绝!", ShadowToast.getTextOfLatestToast());
        // nothing opened but the system's permission question
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Every intent still queued must lack a component, so none of them names the scanner
            // or any other activity.
            assertNull(started.getComponent());
        }
    }
}
