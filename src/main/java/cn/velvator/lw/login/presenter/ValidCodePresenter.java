/*
 * Requests an SMS verification code and tells ValidCodeView when the server accepts. validCode
 * follows the same connectivity check and Manager subscription as the other login presenters but
 * shows no loading dialog, so the callback has none to close. A null response means a transport or
 * parse error that ModelObservable has already reported, so nothing more happens here.
 */
package cn.velvator.lw.login.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.login.view.ValidCodeView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponse;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.Map;

public class ValidCodePresenter extends Presenter<ValidCodeView> {
    private Manager mLoginManager = Manager.getInstance();
    private Context context;
    private ModelObservable modelObservable;

    public ValidCodePresenter(ValidCodeView validCodeView, Context context) {
        super(validCodeView, context);
        this.context = context;
    }

    /**
     * 短信验证码
     */
    public void validCode(Map<String, Object> map) {
        if (!Utils.isNetWorkAvailable(context)) {    //获取网络状态
            WinToast.toast(context, R.string.network_error_info);
        } else {
            modelObservable = mLoginManager.validCode(map)
                    .subscribe(new ApiObserver<ApiResponse>() {
                        @Override
                        protected void onResponse(ApiResponse response, Throwable throwable) {
                            if (response != null) {
                                if (response.isSuccess()) {
                                    WinToast.toast(context, R.string.valid_code);
                                    // The view is notified only after a success code. A failure
                                    // code shows the server's message and leaves the view
                                    // untouched.
                                    getPresenterView().validCode();
                                } else {
                                    WinToast.toast(context, response.getErrorMessage());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Stops a pending code request; does nothing before the first one.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
