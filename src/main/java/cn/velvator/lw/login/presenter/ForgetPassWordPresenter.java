/*
 * Sends a password-reset request for the forgot-password screen and reports the outcome through
 * ForgetPasswordView. forgetPass checks connectivity, shows a loading dialog, hands the caller's
 * map to the shared Manager and subscribes to the ModelObservable it returns. The callback closes
 * the dialog, then shows a toast and notifies the view on success. cancelCall disposes that
 * subscription.
 */
package cn.velvator.lw.login.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.login.view.ForgetPasswordView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponse;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.Map;

public class ForgetPassWordPresenter extends Presenter<ForgetPasswordView> {

    private Manager mLoginManager = Manager.getInstance();
    private Context context;
    private ModelObservable modelObservable;

    public ForgetPassWordPresenter(ForgetPasswordView forgetPasswordView, Context context) {
        super(forgetPasswordView, context);
        this.context = context;
    }

    /**
     * 忘记密码
     */
    public void forgetPass(Map<String, Object> map) {
        // With no connection the request is never sent and no dialog is shown, so the view gets no
        // callback either.
        if (!Utils.isNetWorkAvailable(context)) {    //获取网络状态
            WinToast.toast(context, R.string.network_error_info);
        } else {
            showLoadingDialog(context.getString(R.string.revising));
            modelObservable = mLoginManager.forgetPass(map).subscribe(new ApiObserver<ApiResponse>() {
                @Override
                protected void onResponse(ApiResponse response, Throwable throwable) {
                    // Runs before the null check because an error delivers a null response (see
                    // ApiObserver.onError), and the dialog must close then too. ModelObservable
                    // has already shown its error toast by this point.
                    hideLoadingDialog();
                    if (response != null) {
                        if (response.isSuccess()) {
                            WinToast.toast(context, R.string.revising_success);
                            getPresenterView().forgetPassword();
                        } else {
                            WinToast.toast(context, response.getErrorMessage());
                        }
                    }
                }
            });
        }
    }


    /**
     * Does nothing if forgetPass never reached the network; otherwise it stops delivery of a
     * pending reply.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }

}
