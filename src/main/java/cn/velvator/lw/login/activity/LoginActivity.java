/*
 * Login screen that also obtains one location fix for the app. initData fills the account and
 * password fields from the PHONE and PASSWORD preferences and creates LoginPresenter. It starts
 * AMap location updates once the location and storage permissions are held, requesting them first
 * if needed. The first good fix is stored through LwApplication.setLocation, and updates then
 * stop. A login click checks both fields and sends username, transformed password and userSource
 * 1; the login callback saves the credentials and opens HomeActivity.
 */
package cn.velvator.lw.login.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.velvator.lw.LwApplication;
import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.HomeActivity;
import cn.velvator.lw.login.presenter.LoginPresenter;
import cn.velvator.lw.login.view.LoginView;
import cn.velvator.lw.util.AppContext;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.utils.EncryptUtils;

import java.util.HashMap;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements AMapLocationListener, LoginView {

    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created only in setLoaction, so it stays null when the permissions are denied. This is why
     * onDestroy checks it before calling onDestroy on it.
     */
    public AMapLocationClient mlocationClient;
    private EditText mEtAccountNumber;
    private EditText mEtPass;
    private Button mBtnLogin;
    private LoginPresenter loginPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mEtAccountNumber = findViewById(R.id.et_account_number);
        mEtPass = findViewById(R.id.et_pass);
        mBtnLogin = findViewById(R.id.btn_login);
    }

    @Override
    protected void initListener() {
        setOnClick(mBtnLogin);
    }

    @Override
    protected void initData() {
        mEtAccountNumber.setText(AppContext.getInstance().getSharedPreferences().getString("PHONE", ""));
        // Fills the field with the plain text that login() saved, not the transformed value sent
        // in the request.
        mEtPass.setText(AppContext.getInstance().getSharedPreferences().getString("PASSWORD", ""));
        loginPresenter = new LoginPresenter(this, this);

        // The request step is skipped only when all three permissions are already granted.
        // Otherwise the same three are requested, and setLoaction runs only on a grant.
        if (PermissionsUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setLoaction();
        } else {
            PermissionsUtil.requestPermission(LoginActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            //用户授予了权限
                            setLoaction();

                        }

                        // On denial location is never started, but the login form below still
                        // works without it.
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            //用户拒绝了权限
                            WinToast.toast(LoginActivity.this,"定位权限被拒绝!");

                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes only the account field, picking up a phone number that ForgetPasswordActivity
        // saved while this screen was stopped. The password field keeps its text.
        mEtAccountNumber.setText(AppContext.getInstance().getSharedPreferences().getString("PHONE", ""));
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // An empty account is reported before an empty password. A request is sent only
                // when both are filled.
                if (TextUtils.isEmpty(mEtAccountNumber.getText().toString())) {
                    WinToast.toast(this, R.string.et_account_number);
                } else if (TextUtils.isEmpty(mEtPass.getText().toString())) {
                    WinToast.toast(this, R.string.et_pass);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("username", mEtAccountNumber.getText().toString());
                    // Only the value sent goes through EncryptUtils.md5; the field text itself is
                    // left as typed.
                    map.put("password", EncryptUtils.md5(mEtPass.getText().toString()));
                    // userSource is fixed at 1 for every login from this screen.
                    map.put("userSource", 1);
                    loginPresenter.login(map);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelCall stops a pending login reply from reaching this activity after it is
        // destroyed.
        loginPresenter.cancelCall();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * Takes a View to fit the onClick handler signature. It opens RegisterActivity without
     * finishing this one, so going back returns here.
     */
    public void register(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    /**
     * Opens ForgetPasswordActivity the same way. When the user comes back, onRestart reloads the
     * saved phone number.
     */
    public void forgetPassword(View view) {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    private void setLoaction() {

        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);//定位监听
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
        // The interval is in milliseconds, so updates arrive about every 2 seconds until the first
        // good fix stops them.
        mLocationOption.setInterval(2000);//定位间隔
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // The code treats error code 0 as a usable fix. Any other code is only logged, and
            // updates keep arriving at the set interval.
            if (aMapLocation.getErrorCode() == 0) {
                LwApplication.setLocation(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                // Stopped after the first good fix, so each setLoaction call yields one stored
                // position rather than a stream.
                mlocationClient.stopLocation();

            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void login() {
        // Saves the values still in the fields, including the untransformed password text that
        // initData later puts back.
        SharedPreferences.Editor edit = AppContext.getInstance().getSharedPreferences().edit();
        edit.putString("PHONE", mEtAccountNumber.getText().toString());
        edit.putString("PASSWORD", mEtPass.getText().toString());
        edit.apply();

        WinToast.toast(this, R.string.login_success);
        // This activity does not finish here, so it stays below HomeActivity on the back stack.
        startActivity(new Intent(this, HomeActivity.class));
    }
}
