/*
 * Drives the account screens and presenters end to end against the server that Backend.fresh
 * returns, covering registration, refused codes, forgotten passwords, login and logout, the about
 * screen and partner paging. Each test builds real activities with Robolectric, types into their
 * fields by id and clicks their buttons. It then polls with Backend.waitFor until a toast, a
 * finishing screen or a presenter callback shows that the asynchronous answer has arrived. setUp
 * gives every test a new server object and a plain host activity that serves as the presenters'
 * context. The requestCode and login helpers wrap the two steps that most tests repeat.
 */
package cn.velvator.lw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.home.activity.AboutActivity;
import cn.velvator.lw.home.bean.PartnerVO;
import cn.velvator.lw.home.presenter.SetFoucesPresenter;
import cn.velvator.lw.login.activity.ForgetPasswordActivity;
import cn.velvator.lw.login.activity.RegisterActivity;
import cn.velvator.lw.login.presenter.LoginPresenter;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.util.AppContext;

import com.lanrotro.baselibrary.utils.EncryptUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The account jobs against the backend stand-in: register, forgot password, log in and out,
 * about, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Server object queried for the code it texted to a number (lastCode); replaced in setUp
     * before every test.
     */
    private BackendServer backend;
    /**
     * Bare activity used only as the context passed to presenters and for reading string
     * resources.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Taken afresh before each test, so no test reuses another test's server object.
        backend = Backend.fresh();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Casts the view found by id to EditText; an absent id gives a NullPointerException and a view
     * of another type gives a ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code on the screen and waits until the button counts down. */
    private String requestCode(Activity activity, String phone) {
        type(activity, R.id.et_account_number, phone);
        final TextView code = activity.findViewById(R.id.tv_code);
        code.performClick();
        // A disabled code button is taken as the sign that the send went through and the countdown
        // began; the label ending in "s" confirms it shows seconds.
        Backend.waitFor(() -> !code.isEnabled());
        assertTrue(code.getText().toString().endsWith("s"));
        // The code comes from the server's record, not from the screen, just as a user would read
        // it from the text message.
        return backend.lastCode(phone);
    }

    /** Logs in through LoginPresenter; true when the view heard of it. */
    private boolean login(String phone, String password) {
        // One-element array so the callback lambda can set it.
        final boolean[] done = {false};
        // Remembered so the wait below also ends when a different toast appears, which is how a
        // refused login shows itself.
        String before = ShadowToast.getTextOfLatestToast();
        // The password goes into the request map hashed by EncryptUtils.md5, never as typed.
        new LoginPresenter(() -> done[0] = true, host).login(map("username", phone, "password", EncryptUtils.md5(password)));
        // Returns false when a toast ended the wait instead of the view callback.
        Backend.waitFor(() -> done[0] || ShadowToast.getTextOfLatestToast() != before);
        return done[0];
    }

    /**
     * Builds a map from alternating key and value arguments, so map("pageNum", 1, "latitude",
     * 30.27) gives two entries; keys must be Strings, a repeated key keeps the later value, and an
     * odd count throws on the last key.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void registerWithTheTextedCodeThenLogIn() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestCode(activity, "13900000009");
        type(activity, R.id.et_sms_code, code);
        type(activity, R.id.et_pass, "pw1234");
        type(activity, R.id.et_confirm_password, "pw1234");
        activity.findViewById(R.id.btn_register).performClick();
        // The screen finishing itself is the signal that registration succeeded.
        Backend.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // Proves the new account exists by logging in with the password just chosen.
        assertTrue(login("13900000009", "pw1234"));
    }

    @Test
    public void wrongOrUsedCodesAndTakenNumbersAreRefused() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestCode(activity, "13900000010");
        // Picks a code sure to differ from the texted one: "000000", or "111111" when the real
        // code happens to be "000000".
        type(activity, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.et_pass, "pw1234");
        type(activity, R.id.et_confirm_password, "pw1234");
        activity.findViewById(R.id.btn_register).performClick();
        Backend.waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused code the screen stays open so the user can retry.
        assertFalse(activity.isFinishing());

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.et_account_number, Backend.OWNER);
        again.findViewById(R.id.tv_code).performClick();
        Backend.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.findViewById(R.id.tv_code).isEnabled());
    }

    @Test
    public void aScreenClosedBeforeItsAnswerHearsNothingOfIt() {
        TestScheduler io = new TestScheduler();
        // Routes Schedulers.io work to a TestScheduler so the request waits until triggerActions,
        // letting the screen be destroyed before any answer exists.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
            type(screen.get(), R.id.et_account_number, "13900000011");
            screen.get().findViewById(R.id.tv_code).performClick();
            // Destroyed while its request is still queued.
            screen.pause().stop().destroy();
            io.triggerActions();
            // Runs the queued request, then drains the main looper so any delivery to the screen
            // would already have happened.
            shadowOf(Looper.getMainLooper()).idle();
            // No toast with the R.string.valid_code text means the destroyed screen was not called
            // back.
            assertFalse(ShadowToast.showedToast(host.getString(R.string.valid_code)));
        } finally {
            // Restores the default schedulers so later tests are not left on the TestScheduler.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void forgotPasswordResetsItAndPrefillsThePhone() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        String code = requestCode(activity, Backend.OWNER);
        type(activity, R.id.et_sms_code, code);
        type(activity, R.id.et_pass, "newpass");
        type(activity, R.id.et_confirm_password, "newpass");
        activity.findViewById(R.id.btn_register).performClick();
        Backend.waitFor(activity::isFinishing);
        // A successful reset stores the phone under "PHONE", where login screens can prefill it.
        assertEquals(Backend.OWNER, AppContext.getInstance().getSharedPreferences().getString("PHONE", ""));
        // The old password is now refused, with the server's message as the toast.
        assertFalse(login(Backend.OWNER, "123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login(Backend.OWNER, "newpass"));
    }

    @Test
    public void logInKeepsTheTokenAndLogOutEndsIt() {
        // An unknown number is refused and the user-missing message is shown.
        assertFalse(login("13911112222", "123456"));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(login(Backend.OWNER, "123456"));
        SharedPreferences prefs = AppContext.getInstance().getSharedPreferences();
        // A successful login leaves a non-empty access_token and openid in shared preferences.
        String token = prefs.getString("access_token", "");
        assertFalse(token.isEmpty());
        assertFalse(prefs.getString("openid", "").isEmpty());

        final boolean[] out = {false};
        // Logs out through SetFoucesPresenter, whose view callback sets out[0].
        new SetFoucesPresenter(() -> out[0] = true, host).logout();
        Backend.waitFor(() -> out[0]);
        assertEquals(host.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());

        // the old token no longer opens anything: the app says the login expired
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Opening a screen that calls the server with the now dead token must show the
        // login_expire_error toast.
        Backend.waitFor(() -> about.getString(R.string.login_expire_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsTitleTextAndPhone() {
        // AboutActivity's request needs a signed-in user with a vehicle.
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        final TextView tel = activity.findViewById(R.id.tv_tel);
        // The phone line fills in only once the answer arrives, so it is awaited before checking.
        Backend.waitFor(() -> tel.getText().length() > 0);
        assertEquals("客服电话：4008001234", tel.getText().toString());
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_content)).getText().toString().startsWith("LW"));
    }

    @Test
    public void aPageBeyondTheLastIsEmpty() {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        final List<List<PartnerVO.RowsBean>> pages = new ArrayList<>();
        // Pages 1 to 3 are requested one at a time, each awaited before the next, so pages.get(k)
        // holds page k + 1.
        for (int page = 1; page <= 3; page++) {
            Manager.getInstance().partner(map("pageNum", page, "longitude", 120.15, "latitude", 30.27))
                    .subscribe(new ApiObserver<ApiResponsible<PartnerVO>>() {
                        @Override
                        protected void onResponse(ApiResponsible<PartnerVO> response, Throwable throwable) {
                            // Assertions inside the callback run on the delivering thread; the
                            // size check after the wait confirms the callback ran at all.
                            assertNull(throwable);
                            pages.add(response.getResponse().getRows());
                        }
                    });
            // Final copy of the loop counter so the lambda may capture it.
            final int asked = page;
            Backend.waitFor(() -> pages.size() == asked);
        }
        // 10, 2 and 0 rows: a full first page of ten, twelve partners in all, and a page past the
        // last comes back empty rather than as an error.
        assertEquals(10, pages.get(0).size());
        assertEquals(2, pages.get(1).size());
        assertTrue(pages.get(2).isEmpty());
    }
}
