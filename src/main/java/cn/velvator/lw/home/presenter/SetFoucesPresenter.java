/*
 * Presenter for the settings screen that sends a logout request through the shared Manager and
 * reports the result to its SetFoucesView. logout first checks the network and shows a toast if it
 * fails; otherwise it shows a loading dialog and subscribes to the request, keeping the
 * subscription in modelObservable. cancelCall unsubscribes it so the reply callback no longer
 * runs.
 */
package cn.velvator.lw.home.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.home.view.SetFoucesView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponse;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.HashMap;

/**
 * 设置
 */

public class SetFoucesPresenter extends Presenter<SetFoucesView> {

    private Manager mManager = Manager.getInstance();
    /**
     * Holds only the latest subscription, so a second logout before the first returns overwrites
     * it and cancelCall can then stop only the newer one.
     */
    private ModelObservable modelObservable;
    private Context context;

    public SetFoucesPresenter(SetFoucesView view, Context context) {
        super(view, context);
        this.context = context;
    }

    public void logout() {
        if (!Utils.isNetWorkAvailable(context)) {
            WinToast.toast(context, R.string.network_error_info);
        } else {
            showLoadingDialog(context.getString(R.string.logout_net));
            modelObservable = mManager.logout(new HashMap<String, Object>()).subscribe(new ApiObserver<ApiResponse>() {

                @Override
                protected void onResponse(ApiResponse apiResponse, Throwable error) {
                    // Hidden before apiResponse is checked, so the dialog also goes away when
                    // apiResponse is null and nothing else happens.
                    hideLoadingDialog();
                    if (apiResponse != null) {
                        if (apiResponse.isSuccess()) {
                            WinToast.toast(context, R.string.logout_success);
                            // The view hears only of a successful reply. On failure the server
                            // message is toasted and the view is left as it was.
                            getPresenterView().logout();
                        } else {
                            WinToast.toast(context, apiResponse.getErrorMessage());
                        }
                    }
                }
            });
        }
    }
    /**
     * Does nothing if no request was ever subscribed, because modelObservable is still null then.
     */
    public void cancelCall() {
        if (modelObservable != null)
            modelObservable.unSubscribe();
    }
}
