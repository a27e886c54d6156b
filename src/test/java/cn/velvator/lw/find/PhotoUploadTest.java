/*
 * Checks photo uploads through the FileUploadManager singleton and the Qiniu SDK against
 * UploadServer, whose stored method returns the bytes kept under a key. Listener records the key
 * announced at the start, the SDK's final ResponseInfo and whether the file check failed, and the
 * tests poll it with Backend.waitFor until complete has run. Because the manager is shared, a
 * token signed with another secret put into its qiniuToken field stays there until initToken is
 * called again. PostActivity's publish is driven by tapping its top-right area, with images put
 * straight into its imageList field.
 */
package cn.velvator.lw.find;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.velvator.lw.R;
import cn.velvator.lw.find.activity.PostActivity;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.util.qiniutoken.FileUploadManager;

import com.lzy.imagepicker.bean.ImageItem;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.util.Auth;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.qiniu.UploadServer;

/**
 * Photo upload through FileUploadManager and the Qiniu SDK to the replacement upload server, and
 * a post's publish of its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    /**
     * The shared upload server, read back after an upload to see what arrived.
     */
    private UploadServer server;

    /** Records what the SDK reports to the manager's listener. */
    private static class Listener implements FileUploadManager.OnFileUploadListener {
        /**
         * The key the manager announced before uploading; stored is looked up by it.
         */
        String startedKey;
        /**
         * Null until the SDK completes, which is what the tests wait on.
         */
        ResponseInfo info;
        /**
         * Set when the manager rejects the file before any upload, as for a path that does not
         * exist.
         */
        boolean checkFailed;

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            this.info = info;
        }

        @Override
        public void progress(String key, double percent) {
        }

        @Override
        public boolean isCancelled() {
            // Never cancels, so each upload runs to its end.
            return false;
        }

        @Override
        public void onFileCheckFailed() {
            checkFailed = true;
        }

        @Override
        public void onStartUpload(String key) {
            startedKey = key;
        }
    }

    @Before
    public void setUp() {
        server = UploadServer.shared();
    }

    private static File picture(byte[] bytes) throws Exception {
        // Every call overwrites the same photo.png in the app cache directory, so the file holds
        // only the latest bytes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void aPictureReachesTheServerWithTheSameBytes() throws Exception {
        // The path is relative to the working directory, so the test must run from the project
        // root.
        byte[] bytes = Files.readAllBytes(new File("stubs/backend/img/car1.png").toPath());
        FileUploadManager manager = FileUploadManager.getInstance();
        // initToken puts in a token the server accepts, replacing any foreign token another test
        // may have left in the shared manager.
        manager.initToken();
        final Listener listener = new Listener();
        manager.uploadFile(picture(bytes), listener);
        Backend.waitFor(() -> listener.info != null);
        // The SDK's error text becomes the failure message if the upload is refused.
        assertTrue(listener.info.error, listener.info.isOK());
        // Byte-for-byte equality shows the server kept exactly this file under the key announced
        // at the start.
        assertArrayEquals(bytes, server.stored(listener.startedKey));

        Listener missing = new Listener();
        manager.uploadFile(new File("no/such/photo.png"), missing);
        // Read without waiting, so the manager must report the missing file during the uploadFile
        // call itself.
        assertTrue(missing.checkFailed);
    }

    @Test
    public void aPublishWithAFailedUploadHidesItsDialogAndTheNextPostsEachPictureOnce() throws Exception {
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        // The activity's own image list is fetched by reflection and filled directly, skipping the
        // picker; the second entry names a file that does not exist.
        List<ImageItem> images = ReflectionHelpers.getField(post, "imageList");
        for (String path : new String[]{picture(new byte[]{1, 2, 3}).getPath(), "no/such/photo.png"}) {
            ImageItem item = new ImageItem();
            item.path = path;
            images.add(item);
        }
        ((EditText) post.findViewById(R.id.ed_content)).setText("周末去西湖");
        // refused by the server, then a picture gone: each time the dialog goes once all answered
        ReflectionHelpers.setField(FileUploadManager.getInstance(), "qiniuToken",
                Auth.create(UploadServer.ACCESS_KEY, "another-secret").uploadToken(UploadServer.BUCKET));
        // First publish: the foreign token makes the server refuse the existing picture, and the
        // dialog must still close.
        post.findViewById(R.id.ll_top_right).performClick();
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With a valid token back, the second publish fails only on the missing picture.
        FileUploadManager.getInstance().initToken();
        post.findViewById(R.id.ll_top_right).performClick();
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Without the missing picture the third publish can succeed and finish the activity.
        images.remove(1);
        post.findViewById(R.id.ll_top_right).performClick();
        Backend.waitFor(post::isFinishing);
        // The content JSON must list one image, so uploads from the earlier failed attempts are
        // not added again.
        String content = shadowOf(post).getResultIntent().getBundleExtra("bundle").getString("content");
        assertEquals(1, new JSONObject(content).getJSONArray("imageList").length());
    }

    @Test
    public void aTokenMadeWithOtherKeysIsRefused() throws Exception {
        FileUploadManager manager = FileUploadManager.getInstance();
        // The token is replaced through plain reflection with one for the right access key and
        // bucket but signed with another secret.
        Field token = FileUploadManager.class.getDeclaredField("qiniuToken");
        token.setAccessible(true);
        token.set(manager, Auth.create(UploadServer.ACCESS_KEY, "another-secret").uploadToken(UploadServer.BUCKET));
        final Listener listener = new Listener();
        manager.uploadFile(picture(new byte[]{1, 2, 3}), listener);
        Backend.waitFor(() -> listener.info != null);
        assertFalse(listener.info.isOK());
        // The server answers 401 to the bad signature and stores nothing under the announced key,
        // so stored returns null.
        assertEquals(401, listener.info.statusCode);
        assertEquals(null, server.stored(listener.startedKey));
    }
}
