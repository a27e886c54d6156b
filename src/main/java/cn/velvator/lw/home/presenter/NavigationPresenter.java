/*
 * Supports a navigation screen with two requests: sharing a navigation target to the car, and
 * loading a page of common addresses. carNavigate sends the caller's map through the generic
 * mpiInterface call and only toasts the outcome; nothing is returned to the view.
 * getCommonLocationList fetches one page with no dialog or indicator and gives the result to
 * NavigationView. Both requests store their subscription in one field that cancelCall
 * unsubscribes.
 */
package cn.velvator.lw.home.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.home.bean.CommonLocationVO;
import cn.velvator.lw.home.view.NavigationView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponse;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.HashMap;
import java.util.Map;

public class NavigationPresenter extends Presenter<NavigationView> {

    private Manager mManager = Manager.getInstance();

    /**
     * Each request overwrites this field, so cancelCall cancels only the latest one.
     */
    private ModelObservable modelObservable;
    private Context context;
    public NavigationPresenter(NavigationView presenterView, Context context) {
        super(presenterView, context);
        this.context = context;
    }

    /**
     * 车辆导航
     */
    public void carNavigate(Map<String, Object> map) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{
            // The share text labels the dialog; the remote method is named by the string passed to
            // mpiInterface.
            showLoadingDialog(context.getString(R.string.share_loading));
            modelObservable = mManager.mpiInterface(map,"mpi.lw.carNavigate").subscribe(new ApiObserver<ApiResponse>() {
                @Override
                protected void onResponse(ApiResponse apiResponse, Throwable e) {
                    // Hidden for every outcome; a null response then ends silently.
                    hideLoadingDialog();
                    if (apiResponse != null) {
                        if (apiResponse.isSuccess()) {
                            // Success is only announced by a toast; the view is not called.
                            WinToast.toast(context, "分享成功");
                        } else {
                            WinToast.toast(context, apiResponse.getErrorMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取常用地址列表
     */
    public void getCommonLocationList(int pageNum) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            // No dialog or indicator is active here, so offline handling is just the toast.
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{

            // The page number is the sole parameter, e.g. pageNum 1 sends {pageNum=1}.
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageNum", pageNum);
            modelObservable = mManager.commonLocation(map).subscribe(new ApiObserver<ApiResponsible<CommonLocationVO>>() {
                @Override
                protected void onResponse(ApiResponsible<CommonLocationVO> commonLocationVOApiResponsible, Throwable e) {
                    if (commonLocationVOApiResponsible != null) {
                        if (commonLocationVOApiResponsible.isSuccess()) {
                            // Unlike the common-address screen's list load, no refresh flag is
                            // passed; the view gets only the CommonLocationVO.
                            getPresenterView().commonLoaction(commonLocationVOApiResponsible.getResponse());
                        } else {
                            // Failures toast the server message, and a null response is ignored
                            // without feedback.
                            WinToast.toast(context, commonLocationVOApiResponsible.getErrorMessage());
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
