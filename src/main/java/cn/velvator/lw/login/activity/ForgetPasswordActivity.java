/*
 * Password reset screen. The user enters a phone number, requests an SMS code, then submits the
 * code with a new password typed twice. Requests go through ValidCodePresenter and
 * ForgetPassWordPresenter, which call back into this activity through validCode and
 * forgetPassword. validCode starts a countdown on the code text view. forgetPassword stores the
 * phone number under PHONE in the shared preferences and closes the screen, and LoginActivity
 * reads that key back in onRestart.
 */
package cn.velvator.lw.login.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.login.presenter.ForgetPassWordPresenter;
import cn.velvator.lw.login.presenter.ValidCodePresenter;
import cn.velvator.lw.login.view.ForgetPasswordView;
import cn.velvator.lw.login.view.ValidCodeView;
import cn.velvator.lw.util.AppContext;

import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.utils.BizViewUtils;
import com.lanrotro.baselibrary.utils.EncryptUtils;
import com.lanrotro.baselibrary.utils.VerifyTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity implements ValidCodeView, ForgetPasswordView {
    private LinearLayout mLlTopLeft;
    private EditText mEtAccountNumber;
    private EditText mEtSmsCode;
    private TextView mTvCode;
    private EditText mEtPass;
    private EditText mEtConfirmPassword;
    private Button mBtnRegister;
    /**
     * Created on the first successful code request and reused afterwards. It stays null until
     * then, hence the null check in onDestroy.
     */
    private VerifyTimer mTimer;
    private ValidCodePresenter validCodePresenter;
    private ForgetPassWordPresenter forgetPassWordPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = findViewById(R.id.ll_top_left);
        mEtAccountNumber = findViewById(R.id.et_account_number);
        mEtSmsCode = findViewById(R.id.et_sms_code);
        mTvCode = findViewById(R.id.tv_code);
        mEtPass = findViewById(R.id.et_pass);
        mEtConfirmPassword = findViewById(R.id.et_confirm_password);
        mBtnRegister = findViewById(R.id.btn_register);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mTvCode);
        setOnClick(mBtnRegister);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        validCodePresenter = new ValidCodePresenter(this,this);
        forgetPassWordPresenter = new ForgetPassWordPresenter(this,this);
        // Ties the submit button's status to all four input fields, including the SMS code. The
        // submit branch below checks only that the two passwords match.
        BizViewUtils.bindButtonStatusWithEditTexts(mBtnRegister, mEtAccountNumber, mEtSmsCode, mEtPass, mEtConfirmPassword);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                if (TextUtils.isEmpty(mEtAccountNumber.getText().toString())) {
                    WinToast.toast(this,R.string.et_account_number);
                }else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile",mEtAccountNumber.getText().toString());
                    // This screen sends type 2, while RegisterActivity sends 1 for the same code
                    // request.
                    map.put("type",2);
                    validCodePresenter.validCode(map);
                }
                break;
            case R.id.btn_register:
                // Only the equality of the two password fields is checked here. On a mismatch a
                // toast is shown and nothing is sent.
                if (!mEtConfirmPassword.getText().toString().equals(mEtPass.getText().toString())) {
                    WinToast.toast(this,R.string.pass_verification);
                }else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("validCode",mEtSmsCode.getText().toString());
                    map.put("username",mEtAccountNumber.getText().toString());
                    // The new password passes through EncryptUtils.md5, as in LoginActivity and
                    // RegisterActivity, so all three screens send a password in the same form.
                    map.put("newpwd", EncryptUtils.md5(mEtPass.getText().toString()));
                    forgetPassWordPresenter.forgetPass(map);
                }

                break;
            case R.id.ll_top_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelCall unsubscribes any pending request so its callback does not run after the
        // activity is destroyed.
        validCodePresenter.cancelCall();
        forgetPassWordPresenter.cancelCall();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void validCode() {
        // Keeps one VerifyTimer across repeated code requests and calls start on it each time.
        if (mTimer == null) {
            mTimer = new VerifyTimer(mTvCode);
        }
        mTimer.start();
    }

    @Override
    public void forgetPassword() {
        // Saving the phone number lets LoginActivity refill its account field in onRestart after
        // this screen finishes. apply updates the in-memory preferences at once, so that read sees
        // the new value.
        SharedPreferences.Editor editor = AppContext.getInstance().getSharedPreferences().edit();
        editor.putString("PHONE", mEtAccountNumber.getText().toString());
        editor.apply();
        finish();
    }
}
