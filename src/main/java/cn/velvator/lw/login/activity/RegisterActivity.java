/*
 * Registration screen. The user enters a phone number, requests an SMS code, then submits the code
 * with a password typed twice. Code requests go to ValidCodePresenter with type 1 and registration
 * goes to RegisterPresenter. Their replies come back through validCode, which starts a countdown
 * on the code text view, and register, which closes the screen. onDestroy cancels both pending
 * calls and the timer.
 */
package cn.velvator.lw.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.login.presenter.RegisterPresenter;
import cn.velvator.lw.login.presenter.ValidCodePresenter;
import cn.velvator.lw.login.view.RegisterView;
import cn.velvator.lw.login.view.ValidCodeView;

import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.utils.BizViewUtils;
import com.lanrotro.baselibrary.utils.EncryptUtils;
import com.lanrotro.baselibrary.utils.VerifyTimer;

import java.util.HashMap;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity implements ValidCodeView, RegisterView {
    private LinearLayout mLlTopLeft;
    private EditText mEtAccountNumber;
    private EditText mEtSmsCode;
    private TextView mTvCode;
    private EditText mEtPass;
    private EditText mEtConfirmPassword;
    private Button mBtnRegister;
    private ValidCodePresenter validCodePresenter;
    private RegisterPresenter registerPresenter;
    private VerifyTimer mTimer;
    /**
     * Replaced by a fresh map for each request, so no key from the code request carries over into
     * the registration request.
     */
    private HashMap<String, Object> map;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = findViewById(R.id.ll_top_left);
        mEtAccountNumber = findViewById(R.id.et_account_number);
        mEtSmsCode = findViewById(R.id.et_sms_code);
        mEtPass = findViewById(R.id.et_pass);
        mEtConfirmPassword = findViewById(R.id.et_confirm_password);
        mTvCode = findViewById(R.id.tv_code);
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
        // The SMS code field is left out of this binding. processClick checks every field itself,
        // the code included.
        BizViewUtils.bindButtonStatusWithEditTexts(mBtnRegister, mEtAccountNumber, mEtPass, mEtConfirmPassword);
        validCodePresenter = new ValidCodePresenter(this, this);
        registerPresenter = new RegisterPresenter(this, this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                if (TextUtils.isEmpty(mEtAccountNumber.getText().toString())) {
                    WinToast.toast(this, R.string.et_account_number);
                } else {
                    map = new HashMap<>();
                    map.put("mobile", mEtAccountNumber.getText().toString());
                    map.put("type", 1);
                    validCodePresenter.validCode(map);
                }
                break;
            case R.id.btn_register:
                // Checks run in field order and stop at the first problem: account, code,
                // password, confirmation, then match. For example, a filled account and code with
                // an empty password shows et_pass and sends nothing.
                if (TextUtils.isEmpty(mEtAccountNumber.getText().toString())) {
                    WinToast.toast(this, R.string.et_account_number);
                } else if (TextUtils.isEmpty(mEtSmsCode.getText().toString())) {
                    WinToast.toast(this, R.string.et_code);
                } else if (TextUtils.isEmpty(mEtPass.getText().toString())) {
                    WinToast.toast(this, R.string.et_pass);
                } else if (TextUtils.isEmpty(mEtConfirmPassword.getText().toString())) {
                    // An empty confirmation reuses the same prompt string as an empty password.
                    WinToast.toast(this, R.string.et_pass);
                } else if (!mEtConfirmPassword.getText().toString().equals(mEtPass.getText().toString())) {
                    WinToast.toast(this, R.string.pass_verification);
                } else {
                    map = new HashMap<>();
                    map.put("username", mEtAccountNumber.getText().toString());
                    // Sent through EncryptUtils.md5, matching what LoginActivity sends for the
                    // same password.
                    map.put("password", EncryptUtils.md5(mEtPass.getText().toString()));
                    map.put("validCode", mEtSmsCode.getText().toString());
                    registerPresenter.register(map);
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
    public void validCode() {
        // One VerifyTimer is kept and restarted on later code requests rather than created again.
        if (mTimer == null) {
            mTimer = new VerifyTimer(mTvCode);
        }
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are built in initData. cancelCall drops any reply still pending.
        validCodePresenter.cancelCall();
        registerPresenter.cancelCall();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void register() {
        // Success only closes the screen and saves nothing, so LoginActivity's onRestart reloads
        // whatever PHONE already held.
        finish();
    }
}
