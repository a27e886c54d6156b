/*
 * Fetches the battery change record for a BatteryInformationView. getBatteryChange checks the
 * network, shows a loading dialog and subscribes to Manager.getBatteryChange with the caller's
 * map. A success passes the row list to the view, and a failure toasts the server message.
 * cancelCall unsubscribes the subscription kept in modelObservable.
 */
package cn.velvator.lw.home.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.home.bean.BatteryInformationVO;
import cn.velvator.lw.home.view.BatteryInformationView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.Map;

public class BatteryInformationPresenter extends Presenter<BatteryInformationView> {

    private Manager mManager = Manager.getInstance();

    /**
     * Overwritten by every getBatteryChange call, so cancelCall stops only the last request
     * started.
     */
    private ModelObservable modelObservable;
    private Context context;
    public BatteryInformationPresenter(BatteryInformationView presenterView, Context context) {
        super(presenterView, context);
        this.context = context;
    }

    /**
     * 电池更换记录
     */
    public void getBatteryChange(Map<String, Object> map) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            // Offline calls end here with a toast; no dialog has been shown yet, so none needs
            // hiding.
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{
            // The caller's map is passed unchanged to Manager.getBatteryChange; this presenter
            // adds no parameters.
            showLoadingDialog(context.getString(R.string.data_loading));
            modelObservable = mManager.getBatteryChange(map).subscribe(new ApiObserver<ApiResponsible<BatteryInformationVO>>() {
                @Override
                protected void onResponse(ApiResponsible<BatteryInformationVO> batteryInformationVOApiResponsible, Throwable e) {
                    // Hidden before the response is inspected, so a null response still clears the
                    // dialog and then does nothing else.
                    hideLoadingDialog();
                    if (batteryInformationVOApiResponsible != null) {
                        if (batteryInformationVOApiResponsible.isSuccess()) {
                            // Only the rows of the BatteryInformationVO reach the view, not the
                            // wrapper object.
                            getPresenterView().getBatteryInformation(batteryInformationVOApiResponsible.getResponse().getRows());
                        } else {
                            WinToast.toast(context, batteryInformationVOApiResponsible.getErrorMessage());
                        }
                    }
                }
            });
        }
    }


    // 取消订阅事件
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
