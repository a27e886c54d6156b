package cn.velvator.lw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.velvator.lw.R;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.zxing.app.CaptureActivity;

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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Vehicles (job 24): the list of bound cars, adding one by scanning its code.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Before
    public void setUp() {
        Backend.fresh();
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        // the phone's back camera
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** A 640x480 NV21 preview frame of a white scene, with a QR code of text in it unless null. */
    private static byte[] frame(String text) throws Exception {
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) 235);
        Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (code.get(x, y)) {
                        nv21[(y + 90) * WIDTH + x + 170] = 16;
                    }
                }
            }
        }
        return nv21;
    }

    /** Lets the preview surface come up, as the phone does, and returns the opened camera. */
    private static ShadowCamera showPreview(CaptureActivity scanner) {
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        return shadowOf(camera);
    }

    @Test
    public void aFrameWithoutACodeKeepsTheScannerOpenAndBackCancels() throws Exception {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowCamera camera = showPreview(scanner);
        camera.invokePreviewCallback(frame(null));
        long until = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(scanner.isFinishing());

        camera.invokePreviewCallback(frame("SN2024000123"));
        Backend.waitFor(scanner::isFinishing);
        assertEquals(CaptureActivity.RESULT_CODE_QR_SCAN, shadowOf(scanner).getResultCode());
        assertEquals("SN2024000123", shadowOf(scanner).getResultIntent().getStringExtra("result"));

        ActivityController<CaptureActivity> again = Robolectric.buildActivity(CaptureActivity.class).setup();
        ShadowCamera second = showPreview(again.get());
        again.get().onBackPressed();
        assertTrue(again.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again.get()).getResultCode());
        again.pause();
        assertTrue(second.isReleased());
    }
}
