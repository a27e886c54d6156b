/*
 * Presenter for the vehicle management screen that fetches the list of bound cars and passes it to
 * the VehicleManagementView. getCarList sends an empty parameter map through Manager.carBindList.
 * On success it unwraps CarBindVO to its getCarBindList list; otherwise it toasts the server
 * error. No loading dialog is shown for this request. cancelCall unsubscribes the last request
 * kept in modelObservable.
 */
package cn.velvator.lw.home.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.home.view.VehicleManagementView;
import cn.velvator.lw.login.bean.CarBindVO;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 车管理
 */

public class VehicleManagementPresenter extends Presenter<VehicleManagementView> {

    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    private Context context;

    public VehicleManagementPresenter(VehicleManagementView view, Context context) {
        super(view, context);
        this.context = context;
    }

    public void getCarList() {
        if (!Utils.isNetWorkAvailable(context)) {
            WinToast.toast(context, R.string.network_error_info);
        } else {
            // An empty map, so the request carries no parameters of its own.
            Map<String, Object> map = new HashMap<>();
            modelObservable = mManager.carBindList(map).subscribe(new ApiObserver<ApiResponsible<CarBindVO>>() {
                @Override
                protected void onResponse(ApiResponsible<CarBindVO> response, Throwable error) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            // The view receives the inner list, not the CarBindVO wrapper,
                            // matching the carBindList signature HomeView also declares.
                            getPresenterView().carBindList(response.getResponse().getCarBindList());
                        } else {
                            WinToast.toast(context, response.getErrorMessage());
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
