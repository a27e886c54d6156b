package cn.velvator.lw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.login.activity.RegisterActivity;
import cn.velvator.lw.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    @Test
    public void registerSendsACodeCountsDownAndCreatesTheAccount() {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account_number)).setText("13900000009");
        final TextView code = activity.findViewById(R.id.tv_code);
        code.performClick();
        Backend.waitFor(() -> backend.lastCode("13900000009") != null && !code.isEnabled());
        assertTrue(code.getText().toString().endsWith("s"));
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(backend.lastCode("13900000009"));
        ((EditText) activity.findViewById(R.id.et_pass)).setText("pw1234");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("pw1234");
        activity.findViewById(R.id.btn_register).performClick();
        Backend.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.openSession("13900000009"));
    }
}
