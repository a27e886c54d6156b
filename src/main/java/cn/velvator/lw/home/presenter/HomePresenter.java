/*
 * Serves the home screen's three lookups: the bound car list, the info for one car and that car's
 * location. Each method follows the same path. It checks the network, shows a loading dialog,
 * subscribes through Manager, and then either hands the unwrapped result to HomeView or toasts the
 * server error. All three write the single modelObservable field, so starting one request while
 * another is pending leaves cancelCall able to stop only the later one.
 */
package cn.velvator.lw.home.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.home.bean.CarInfoVO;
import cn.velvator.lw.home.bean.CarLocationVO;
import cn.velvator.lw.home.view.HomeView;
import cn.velvator.lw.login.bean.CarBindVO;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter extends Presenter<HomeView> {

    private Manager mManager = Manager.getInstance();

    /**
     * Shared by getCarList, getCarInfo and getCarLocation; the last call to start owns it.
     */
    private ModelObservable modelObservable;
    private Context context;
    public HomePresenter(HomeView presenterView, Context context) {
        super(presenterView, context);
        this.context = context;
    }

    /**
     * 获取车辆列表
     */
    public void getCarList() {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            // No dialog is shown on the offline path, so the early return needs no cleanup.
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{
            showLoadingDialog(context.getString(R.string.data_loading));
            // The bound-car request carries no parameters, so an empty map is sent.
            Map<String, Object> map = new HashMap<>();
            modelObservable = mManager.carBindList(map).subscribe(new ApiObserver<ApiResponsible<CarBindVO>>() {
                @Override
                protected void onResponse(ApiResponsible<CarBindVO> carBindVOApiResponsible, Throwable e) {
                    // Hidden before the null check, so even a null response clears the dialog.
                    hideLoadingDialog();
                    if (carBindVOApiResponsible != null) {
                        if (carBindVOApiResponsible.isSuccess()) {
                            // The view receives only the list pulled from CarBindVO via
                            // getCarBindList.
                            getPresenterView().carBindList(carBindVOApiResponsible.getResponse().getCarBindList());
                        } else {
                            WinToast.toast(context, carBindVOApiResponsible.getErrorMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取车辆信息
     */
    public void getCarInfo(Map<String, Object> map) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{
            // Car info uses the caller's map as is; which car is meant depends on what the caller
            // put in it.
            showLoadingDialog(context.getString(R.string.data_loading));
            modelObservable = mManager.carInfo(map).subscribe(new ApiObserver<ApiResponsible<CarInfoVO>>() {
                @Override
                protected void onResponse(ApiResponsible<CarInfoVO> carInfoVOApiResponsible, Throwable e) {
                    hideLoadingDialog();
                    if (carInfoVOApiResponsible != null) {
                        if (carInfoVOApiResponsible.isSuccess()) {
                            // The whole CarInfoVO goes to the view, unlike getCarList, which
                            // unwraps a list.
                            getPresenterView().getCarInfo(carInfoVOApiResponsible.getResponse());
                        } else {
                            WinToast.toast(context, carInfoVOApiResponsible.getErrorMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取车辆定位
     */
    public void getCarLocation( Map<String, Object> map) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{
            showLoadingDialog(context.getString(R.string.data_loading));
            // Same pattern as getCarInfo: the caller's map is passed unchanged, and the whole
            // CarLocationVO reaches the view on success.
            modelObservable = mManager.carLocation(map).subscribe(new ApiObserver<ApiResponsible<CarLocationVO>>() {
                @Override
                protected void onResponse(ApiResponsible<CarLocationVO> carLocationVOApiResponsible, Throwable e) {
                    hideLoadingDialog();
                    if (carLocationVOApiResponsible != null) {
                        if (carLocationVOApiResponsible.isSuccess()) {
                            getPresenterView().getCarLocation(carLocationVOApiResponsible.getResponse());
                        } else {
                            WinToast.toast(context, carLocationVOApiResponsible.getErrorMessage());
                        }
                    }
                }
            });
        }
    }

    // 取消订阅事件
    public void cancelCall() {
        // Unsubscribes only the stored latest subscription; it is a no-op if no request has
        // started.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
