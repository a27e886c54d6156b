/*
 * Submits a registration and reports success to RegisterView. register returns early with a toast
 * when there is no connection. Otherwise it shows a loading dialog and subscribes to
 * Manager.regist with the caller's map. In the callback it closes the dialog before showing either
 * the success text or the server's message. cancelCall disposes the subscription kept in
 * modelObservable.
 */
package cn.velvator.lw.login.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.login.view.RegisterView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponse;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.Map;

/**
 * 注册网络请求
 */

public class RegisterPresenter extends Presenter<RegisterView> {
    private Manager mLoginManager = Manager.getInstance();
    private Context context;
    private ModelObservable modelObservable;

    public RegisterPresenter(RegisterView registerView, Context context) {
        super(registerView, context);
        this.context = context;
    }

    /**
     * 注册
     */
    public void register(Map<String, Object> map) {
        if (!Utils.isNetWorkAvailable(context)) {    //获取网络状态
            WinToast.toast(context, R.string.network_error_info);
        } else {
            showLoadingDialog(context.getString(R.string.register_net));
            modelObservable = mLoginManager.regist(map).subscribe(new ApiObserver<ApiResponse>() {
                @Override
                protected void onResponse(ApiResponse response, Throwable throwable) {
                    // Closed first so it also goes away on a failed call, where response is null
                    // and only ModelObservable's own error toast appears.
                    hideLoadingDialog();
                    if (response != null) {
                        if (response.isSuccess()) {
                            WinToast.toast(context, R.string.register_success);
                            getPresenterView().register();
                        } else {
                            WinToast.toast(context, response.getErrorMessage());
                        }
                    }
                }
            });

        }
    }

    /**
     * No-op until register has started a request.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }


}
