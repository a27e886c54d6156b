/*
 * Presenter for the traffic statistics screen. runningStat forwards a query map built by the
 * caller through the Manager and hands the returned TrafficStatusVO to the TrafficStatustucsView.
 * With no network it only shows a toast; otherwise a loading dialog stays up until onResponse
 * runs. The subscription is kept in modelObservable so cancelCall can stop the callback.
 */
package cn.velvator.lw.home.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.home.bean.TrafficStatusVO;
import cn.velvator.lw.home.view.TrafficStatustucsView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.Map;

/**
 * 流量
 */

public class TrafficStatustucsPresenter extends Presenter<TrafficStatustucsView>{

    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    private Context context;

    public TrafficStatustucsPresenter(TrafficStatustucsView view, Context context) {
        super(view, context);
        this.context = context;
    }

    /**
     * The map goes to mManager.runningStat unchanged, so its keys are whatever the caller puts in.
     */
    public void runningStat(Map<String, Object> map) {
        if (!Utils.isNetWorkAvailable(context)) {
            WinToast.toast(context, R.string.network_error_info);
        } else {
            showLoadingDialog(context.getString(R.string.data_loading));
            modelObservable = mManager.runningStat(map).subscribe(new ApiObserver<ApiResponsible<TrafficStatusVO>>() {

                @Override
                protected void onResponse(ApiResponsible<TrafficStatusVO> apiResponse, Throwable error) {
                    // Always hidden first, so a null apiResponse still clears the dialog and then
                    // does nothing more.
                    hideLoadingDialog();
                    if (apiResponse != null) {
                        if (apiResponse.isSuccess()) {
                            // Only the payload from getResponse reaches the view. Error replies
                            // show getErrorMessage as a toast instead.
                            getPresenterView().runningStat(apiResponse.getResponse());
                        } else {
                            WinToast.toast(context, apiResponse.getErrorMessage());
                        }
                    }
                }
            });
        }
    }

    public void cancelCall() {
        if (modelObservable != null)
            modelObservable.unSubscribe();
    }
}
