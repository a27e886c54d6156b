/*
 * Opens account and message screens without reaching a server and checks only their local
 * behaviour: the back block closes them, titles are set, an offline device gets a network toast,
 * and the register form validates itself. open runs each activity through setup, so onCreate,
 * onStart and onResume have run before any check.
 */
package cn.velvator.lw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.AboutActivity;
import cn.velvator.lw.home.activity.MessageDetailActivity;
import cn.velvator.lw.login.activity.ForgetPasswordActivity;
import cn.velvator.lw.login.activity.ModifyPasswordActivity;
import cn.velvator.lw.login.activity.RegisterActivity;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Builds the activity and runs it to the resumed state before returning it.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * The top-left block must be visible, and a click on it must finish the screen.
     */
    private static void assertBackCloses(Activity activity) {
        View back = activity.findViewById(R.id.ll_top_left);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void formScreensOpenAndTheirBackBlockClosesThem() {
        assertBackCloses(open(RegisterActivity.class));
        assertBackCloses(open(ForgetPasswordActivity.class));
        assertBackCloses(open(ModifyPasswordActivity.class));
    }

    @Test
    public void messageDetailShowsItsTitle() {
        MessageDetailActivity activity = open(MessageDetailActivity.class);
        TextView title = activity.findViewById(R.id.tv_top_title);
        assertEquals(activity.getString(R.string.message_detail), title.getText().toString());
        assertBackCloses(activity);
    }

    @Test
    public void aboutShowsItsTitleAndSaysSoWhenOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats the device as offline, so AboutActivity shows
        // network_error_info while it opens.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        AboutActivity activity = open(AboutActivity.class);
        TextView title = activity.findViewById(R.id.tv_top_title);
        assertEquals(activity.getString(R.string.about), title.getText().toString());
        assertEquals(activity.getString(R.string.network_error_info), ShadowToast.getTextOfLatestToast());
        assertBackCloses(activity);
    }

    @Test
    public void registerAsksForThePhoneBeforeSendingACode() {
        RegisterActivity activity = open(RegisterActivity.class);
        // With the phone field empty, the code button only toasts the prompt to enter a number.
        activity.findViewById(R.id.tv_code).performClick();
        assertEquals(activity.getString(R.string.et_account_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerButtonWaitsForAllFieldsAndRefusesDifferentPasswords() {
        RegisterActivity activity = open(RegisterActivity.class);
        Button send = activity.findViewById(R.id.btn_register);
        assertFalse(send.isEnabled());
        ((EditText) activity.findViewById(R.id.et_account_number)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_pass)).setText("secret1");
        assertFalse(send.isEnabled());
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("secret2");
        // Enabled once the confirmation has any text, even a different one and with no SMS code
        // yet, so enabling checks only for filled fields.
        assertTrue(send.isEnabled());
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText("123456");
        send.performClick();
        // The mismatch "secret1" versus "secret2" is caught on click with the pass_verification
        // toast, and the screen stays open.
        assertEquals(activity.getString(R.string.pass_verification), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
