/*
 * Checks the feedback screen's photo grid as it works with the image picker's album, camera and
 * preview screens, and checks that the FAQ list opens one answer at a time. setUp fills the public
 * Pictures folder with eleven picture files of rising modification times, half of them in a
 * subfolder, plus one text file, then opens FeedbackActivity. The helpers chain: choose taps the
 * trailing add cell and a dialog button and returns the picker intent, pick opens that picker and
 * ticks album entries, and giveBack hands the finished screen's result back to the feedback
 * screen. The grid holds the chosen photos followed by one add cell until nine photos fill it.
 */
package cn.velvator.lw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.CommonProblemActivity;
import cn.velvator.lw.home.activity.FeedbackActivity;
import cn.velvator.lw.testing.Backend;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback with the photo picker stand-in (job 26) and the FAQ (job 25).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * The bytes named PNG, decoded from Base64 once and written as the content of every test file,
     * notes.txt included.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * Public Pictures folder that the album scans and the camera writes into.
     */
    private File pictures;
    private FeedbackActivity feedback;
    private RecyclerView grid;

    @Before
    public void setUp() throws IOException {
        // as on a phone, the public folders lie in the external storage (the camera's FileProvider
        // path counts on it); then eleven pictures there and in a sub folder, and a file that is none
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Resolved after the external storage directory is set, so it lies under it.
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        new File(pictures, "shots").mkdirs();
        for (int i = 0; i < 11; i++) {
            // Even i go into shots/ and odd i into the top folder: p0, p2 … p10 (six) and p1 … p9
            // (five), eleven files in all.
            File file = new File(pictures, (i % 2 == 0 ? "shots/" : "") + "p" + i + ".png");
            write(file);
            // Modification times of 1,000,000 × (i + 1) ms make p10 the newest, so in the album's
            // newest-first order position k holds p(10 − k).
            file.setLastModified(1000000L * (i + 1));
        }
        // Not a picture; the album count of 11 shows it is left out.
        write(new File(pictures, "notes.txt"));
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        grid = feedback.findViewById(R.id.recyclerView);
    }

    private static void write(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
    }

    private View cell(int position) {
        // Idles the main looper so the RecyclerView lays out the adapter's latest state; a
        // position that is not laid out gives a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add cell and picks "take a photo" (1) or "from the album" (2) in the dialog. */
    private Intent choose(int button) {
        // The last position is the add cell.
        cell(grid.getAdapter().getItemCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // 1 selects dlg_sure_btn1 (camera); any other value selects dlg_sure_btn2 (album).
        dialog.findViewById(button == 1 ? R.id.dlg_sure_btn1 : R.id.dlg_sure_btn2).performClick();
        // Both choices start ImageGridActivity for a result.
        Intent intent = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the album of count pictures and ticks the entries given (newest first), in that order. */
    private ImageGridActivity pick(Intent intent, int count, int... positions) {
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        AdapterView<?> album = picker.findViewById(android.R.id.list);
        assertEquals(count, album.getCount());
        for (int position : positions) {
            // No view is passed and the position doubles as the id; ticking a position that is
            // already ticked unticks it.
            album.performItemClick(null, position, position);
        }
        return picker;
    }

    /** Hands a finished picker screen's answer back to the feedback screen. */
    private void giveBack(Activity picker) {
        assertTrue(picker.isFinishing());
        // Built activities are not linked, so the picker's request intent, result code and result
        // intent are fed to feedback's result handling by hand, then the looper is idled so the
        // grid updates.
        shadowOf(feedback).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickPreviewDeleteAndConfirm() {
        // A new screen has only the add cell.
        assertEquals(1, grid.getAdapter().getItemCount());
        // Ticks positions 0, 3 and 5, which are p10, p7 and p5 by the newest-first order.
        ImageGridActivity picker = pick(choose(2), 11, 0, 3, 5);
        assertEquals("完成(3/9)", text(picker, android.R.id.button1));
        picker.findViewById(android.R.id.button1).performClick();
        giveBack(picker);
        // Three photos plus the add cell.
        assertEquals(4, grid.getAdapter().getItemCount());
        // the picture itself, drawn by the app's Glide loader
        Backend.waitFor(() -> ((ImageView) cell(0).findViewById(R.id.item_grida_image)).getDrawable() instanceof BitmapDrawable);

        // the second photo opens in the preview, which deletes it and returns the other two
        cell(1).performClick();
        Intent intent = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // The preview receives a copy of all three items, the first being p10 from shots/.
        ArrayList<ImageItem> sent = new ArrayList<>((ArrayList<ImageItem>) intent.getSerializableExtra("extra_image_items"));
        assertEquals(new File(pictures, "shots/p10.png").getPath(), sent.get(0).path);
        ImagePreviewDelActivity preview = Robolectric.buildActivity(ImagePreviewDelActivity.class, intent).setup().get();
        // Opened at the second of three; deleting it leaves the second of the remaining two in
        // view, "2/2".
        assertEquals("2/3", text(preview, android.R.id.title));
        preview.findViewById(android.R.id.button1).performClick();
        assertEquals("2/2", text(preview, android.R.id.title));
        // Back ends the preview, and its result carries the photos that are left.
        preview.onBackPressed();
        giveBack(preview);
        // Two photos plus the add cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        cell(0).performClick();
        ArrayList<ImageItem> left = (ArrayList<ImageItem>) shadowOf(feedback).getNextStartedActivityForResult()
                .intent.getSerializableExtra("extra_image_items");
        assertEquals(2, left.size());
        assertEquals(sent.get(0).path, left.get(0).path);
        // The survivors are the first and third of the three sent, in their original order.
        assertEquals(sent.get(2).path, left.get(1).path);

        // the delete mark of the first cell
        cell(0).findViewById(R.id.iv_delete_photo).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());

        // The top-right block finishes the screen.
        feedback.findViewById(R.id.ll_top_right).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void thePickerKeepsToTheRoomLeftOfNineAndTakesPhotos() throws IOException {
        // seven ticked, one unticked: six come back
        ImageGridActivity picker = pick(choose(2), 11, 0, 1, 2, 3, 4, 5, 6, 0);
        assertEquals("完成(6/9)", text(picker, android.R.id.button1));
        picker.findViewById(android.R.id.button1).performClick();
        giveBack(picker);
        // Six photos plus the add cell.
        assertEquals(7, grid.getAdapter().getItemCount());

        // a photo from the camera app goes into a new file of the pictures folder
        ImageGridActivity camera = Robolectric.buildActivity(ImageGridActivity.class, choose(1)).setup().get();
        // once the camera permission is given
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(camera.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered through the permission callback, after which the picker starts
        // the capture intent.
        camera.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the file behind the shared address
        assertEquals("content://cn.velvator.lw.imagepicker.provider/pictures/", output.toString().replace(output.getLastPathSegment(), ""));
        // No camera app runs, so the test writes the file behind that URI itself.
        write(new File(pictures, output.getLastPathSegment()));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        giveBack(camera);
        // Seven photos plus the add cell.
        assertEquals(8, grid.getAdapter().getItemCount());

        // the album now holds the photo too; two places left: a third tick is refused
        picker = pick(choose(2), 12, 7, 8, 9);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", text(picker, android.R.id.button1));
        picker.findViewById(android.R.id.button1).performClick();
        giveBack(picker);
        // nine photos and no add cell
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(8).findViewById(R.id.iv_delete_photo).getVisibility());
    }

    @Test
    public void faqOpensTheTappedAnswerOnly() {
        CommonProblemActivity faq = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        ListView list = faq.findViewById(R.id.listView);
        // Eight FAQ entries.
        assertEquals(8, list.getCount());
        for (int tapped : new int[]{2, 5}) {
            shadowOf(Looper.getMainLooper()).idle();
            // Taps row 2 and then row 5; after each tap only the tapped row's answer is visible,
            // so opening one closes the other.
            list.performItemClick(list.getChildAt(tapped), tapped, tapped);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View answer = list.getChildAt(i).findViewById(R.id.tv_answer);
                assertEquals(i == tapped, answer.getVisibility() == View.VISIBLE);
            }
        }
        // The title is set.
        assertFalse(text(faq, R.id.tv_top_title).isEmpty());
    }
}
