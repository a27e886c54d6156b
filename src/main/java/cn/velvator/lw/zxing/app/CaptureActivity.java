/*
 * Runs a scan loop split between the main thread and a decode thread. The camera opens only once
 * onResume has run and a surface exists, and then one preview frame is requested at a time. Each
 * frame is decoded on the decode thread, and the result returns to the main thread, which either
 * asks for another frame or ends the page with the text. onPause closes the camera and quits the
 * thread, and onResume creates a new thread, so the loop restarts on every return.
 */
package cn.velvator.lw.zxing.app;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;

import java.io.IOException;
import java.util.List;

/**
 * 扫一扫: the back camera's preview on a SurfaceView. Preview frames are decoded with zxing one
 * at a time on a background thread; a frame without a code asks for the next one. A decoded
 * code closes the page with result code 300 and its text under "result"; back cancels.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * This is not RESULT_OK, so callers must compare against this value.
     */
    public static final int RESULT_CODE_QR_SCAN = 300;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "result";

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private SurfaceView mSurfaceView;
    private Camera camera;
    /**
     * Whether the preview surface exists; the camera opens once it does.
     */
    private boolean hasSurface;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reused for every frame and reset after each decode; only the decode thread uses it.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = findViewById(R.id.ll_top_left);
        mTvTopTitle = findViewById(R.id.tv_top_title);
        mSurfaceView = findViewById(R.id.preview_view);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.scan_code);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.ll_top_left) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is made each time because onPause quits the previous one.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = mSurfaceView.getHolder();
        // When the surface survived the pause, the camera opens at once; otherwise surfaceCreated
        // opens it.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Closing sets camera to null, which makes onDecoded ignore any result still on its way.
        closeCamera();
        decodeThread.quit();
        // The callback stays registered while the surface exists, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        // the first back camera
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Searches from the highest id downward and stops at the first back-facing camera, so with
        // several the highest id wins. id ends at -1 when there is none.
        int id = Camera.getNumberOfCameras() - 1;
        for (; id >= 0; id--) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }
        try {
            if (id < 0) {
                // Thrown so that a missing camera takes the same close, toast and finish path as a
                // failure to open.
                throw new IOException("no back camera");
            }
            camera = Camera.open(id);
            // turns the sensor's picture upright for the screen's rotation
            int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
            // A sensor at 90 gives 90 at rotation 0 and (90 - 90 + 360) % 360 = 0 at rotation 1.
            // Adding 360 keeps the value from going negative.
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            // Requests one frame at a time so frames do not pile up while a decode runs.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            closeCamera();
            WinToast.toast(this, R.string.camera_error);
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The size is captured along with the frame, so the decode thread never has to touch the
        // camera.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // The result goes back to the main thread, which owns the camera and the
                // activity's result.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDecoded(text);
                    }
                });
            }
        });
    }

    /**
     * The text of the code in an NV21 frame (its luminance plane comes first), or null.
     */
    private String decode(byte[] data, int width, int height) {
        // Uses the whole frame as the luminance area, uncropped and not mirrored, reading only the
        // first width * height bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Resetting in every case keeps one frame's state from carrying into the next.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        if (camera == null) {
            // the page was left meanwhile
            return;
        }
        if (text == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        Intent data = new Intent();
        data.putExtra(INTENT_EXTRA_KEY_QR_SCAN, text);
        setResult(RESULT_CODE_QR_SCAN, data);
        finish();
    }
}
