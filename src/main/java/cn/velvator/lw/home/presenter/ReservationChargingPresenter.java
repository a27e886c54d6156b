/*
 * Manages the charging reservations of the current vehicle for a ReservationChargingView.
 * carTelecontrolBespeakList reads the VIN from shared preferences and loads the reservation list.
 * carTelecontrolBespeak sends one operation on a reservation row, with ops and instruct choosing
 * the dialog text and success toast. After any non-null reply it reloads the list, so the view
 * always ends with fresh data after an operation that got an answer. Both requests share
 * modelObservable, which cancelCall unsubscribes.
 */
package cn.velvator.lw.home.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.home.bean.ReservationChargingVO;
import cn.velvator.lw.home.view.ReservationChargingView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponse;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.AppContext;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.utils.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

public class ReservationChargingPresenter extends Presenter<ReservationChargingView> {

    private Manager mManager = Manager.getInstance();

    /**
     * Shared by both requests; the reload started after an operation replaces the operation's
     * subscription.
     */
    private ModelObservable modelObservable;
    private Context context;
    public ReservationChargingPresenter(ReservationChargingView presenterView, Context context) {
        super(presenterView, context);
        this.context = context;
    }

    /**
     * 预约充电列表
     */
    public void carTelecontrolBespeakList() {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            // Offline, nothing is shown but the toast, and no list is requested.
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{
            showLoadingDialog(context.getString(R.string.data_loading));
            Map<String, Object> map = new HashMap<>();
            // The vehicle is identified by the VIN stored under key "VIN"; if none is stored, an
            // empty string is sent.
            map.put("vin", AppContext.getInstance().getSharedPreferences().getString("VIN",""));
            modelObservable = mManager.carTelecontrolBespeakList(map).subscribe(new ApiObserver<ApiResponsible<ReservationChargingVO>>() {
                @Override
                protected void onResponse(ApiResponsible<ReservationChargingVO> reservationChargingVOApiResponsible, Throwable e) {
                    hideLoadingDialog();
                    if (reservationChargingVOApiResponsible != null) {
                        if (reservationChargingVOApiResponsible.isSuccess()) {
                            // The whole ReservationChargingVO goes to the view on success;
                            // failures only toast.
                            getPresenterView().carTelecontrolBespeakList(reservationChargingVOApiResponsible.getResponse());

                        } else {
                            WinToast.toast(context, reservationChargingVOApiResponsible.getErrorMessage());
                        }
                    }
                }
            });
        }
    }


    /**
     * 预约充电预约、删除
     */
    public void carTelecontrolBespeak(ReservationChargingVO.RowsBean bean, int instruct, final int ops, int status ) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            // Offline, the operation is neither sent nor followed by a list reload.
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{
            // Dialog text is chosen as follows: ops 2 with instruct 1 uses appointment, ops 2 with
            // any other instruct uses revising, ops 1 uses add_in and ops 3 uses delete_loading.
            // Any other ops value shows no dialog, although the callback still calls
            // hideLoadingDialog.
            if (ops == 2) {
                if (instruct == 1) {
                    showLoadingDialog(context.getString(R.string.appointment));
                }else{
                    showLoadingDialog(context.getString(R.string.revising));
                }
            }else if (ops == 1) {
                showLoadingDialog(context.getString(R.string.add_in));
            }else if (ops == 3) {
                showLoadingDialog(context.getString(R.string.delete_loading));
            }
            Map<String, Object> map = new HashMap<>();
            // The same preference VIN as the list request, so the operation targets the vehicle
            // whose list is shown.
            map.put("vin", AppContext.getInstance().getSharedPreferences().getString("VIN",""));
            map.put("pwd", EncryptUtils.md5("1111"));
            // instruct, ops and status come from the caller; the reservation id and its date and
            // time fields are copied from bean, so bean must not be null.
            map.put("instruct",instruct);
            map.put("ops",ops);
            map.put("id", bean.getId());
            map.put("status", status);
            // repeat is always sent as 0.
            map.put("repeat", 0);
            map.put("year",bean.getYear());
            map.put("month", bean.getMonth());
            map.put("day", bean.getDay());
            map.put("hour", bean.getHour());
            map.put("minute", bean.getMinute());

            modelObservable = mManager.mpiInterface(map,"mpi.lw.carTelecontrolBespeak").subscribe(new ApiObserver<ApiResponse>() {
                @Override
                protected void onResponse(ApiResponse apiResponse, Throwable e) {
                    hideLoadingDialog();
                    if (apiResponse != null) {
                        if (apiResponse.isSuccess()) {
                            // The success toast mirrors the dialog choice, e.g. ops 1 toasts
                            // add_in_success; any other ops value shows no toast.
                            if (ops == 2) {
                                if (instruct == 1) {
                                    WinToast.toast(context, R.string.appointment_success);
                                }else{
                                    WinToast.toast(context, R.string.revising_success);
                                }
                            }else if (ops == 1) {
                                WinToast.toast(context, R.string.add_in_success);
                            }else if (ops == 3) {
                                WinToast.toast(context, R.string.delete_success);
                            }
                        } else {
                            WinToast.toast(context, apiResponse.getErrorMessage());
                        }
                        // Runs after success and failure alike but not on a null response. It
                        // shows a new data_loading dialog and overwrites modelObservable with the
                        // list subscription.
                        carTelecontrolBespeakList();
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
