/*
 * Logs the user in and keeps the session credentials that later requests need. login checks
 * connectivity, shows a loading dialog and subscribes to Manager.login. On a successful reply it
 * saves the auth token and open id to the app's SharedPreferences and only then calls
 * LoginView.login. HeadTokenInterceptor reads the saved "access_token" on each GET or POST, so the
 * save must come before the view starts any signed-in request.
 */
package cn.velvator.lw.login.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.login.bean.LoginInfoVO;
import cn.velvator.lw.login.view.LoginView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.AppContext;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.Map;

/**
 * 获取数据
 */


public class LoginPresenter extends Presenter<LoginView> {
    private Manager mLoginManager = Manager.getInstance();
    private Context context;
    private ModelObservable modelObservable;


    public LoginPresenter(LoginView loginView, Context context) {
        super(loginView, context);
        this.context = context;
    }

    /**
     * 登录
     */
    public void login(Map<String, Object> map) {
        if (!Utils.isNetWorkAvailable(context)) {    //获取网络状态
            WinToast.toast(context, R.string.network_error_info);
        } else {
            showLoadingDialog(context.getString(R.string.login_net));
            modelObservable = mLoginManager.login(map)
                    .subscribe(new ApiObserver<ApiResponsible<LoginInfoVO>>() {
                        @Override
                        protected void onResponse(ApiResponsible<LoginInfoVO> response, Throwable throwable) {
                            hideLoadingDialog();
                            if (response != null) {
                                if (response.isSuccess()) {
                                    // apply() writes to disk in the background but updates the
                                    // in-memory preferences at once, so the very next request
                                    // already sees the new token.
                                    SharedPreferences.Editor editor = AppContext.getInstance().getSharedPreferences().edit();
                                    // A successful reply must carry data, since getResponse() is
                                    // dereferenced here without a null check.
                                    editor.putString("access_token", response.getResponse().getAuthToken());
                                    editor.putString("openid", response.getResponse().getOpenId());
                                    editor.apply();
                                    getPresenterView().login();
                                } else {
                                    WinToast.toast(context, response.getErrorMessage());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Disposes the pending login subscription; does nothing before the first login call.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
