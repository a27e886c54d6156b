/*
 * Drives the common-address screen: a paged list load tied to a RefreshLayout, deletion by id, and
 * adding or editing an entry. Each method checks the network first, then subscribes through
 * Manager and reports back to CommonAddressView. All three requests write the same modelObservable
 * field, so cancelCall stops only whichever request was started last. The list load shows no modal
 * dialog; it relies on the layout's own indicator, which the presenter switches off itself on
 * every path except a successful response.
 */
package cn.velvator.lw.home.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.home.bean.CommonLocationVO;
import cn.velvator.lw.home.view.CommonAddressView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponse;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.widget.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class CommmonAddressPresenter extends Presenter<CommonAddressView> {

    private Manager mManager = Manager.getInstance();

    private ModelObservable modelObservable;
    private Context context;
    public CommmonAddressPresenter(CommonAddressView presenterView, Context context) {
        super(presenterView, context);
        // Kept so the callbacks can show toasts and load string resources.
        this.context = context;
    }

    /**
     * 常用地址
     */
    public void getCommonLocationList(RefreshLayout refreshLayout, final int pageNum,final boolean isRefresh) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            // isRefresh picks which indicator is stopped: true ends the pull-to-refresh spinner
            // through setRefreshing(false), and false ends load-more through setLoading(false).
            WinToast.toast(context, R.string.network_error_info);
            if (isRefresh) {
                refreshLayout.setRefreshing(false);
            } else {
                refreshLayout.setLoading(false);
            }
            return;
        }else{

            // pageNum is the only request parameter, so pageNum 2 sends the map {pageNum=2}.
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageNum", pageNum);
            modelObservable = mManager.commonLocation(map).subscribe(new ApiObserver<ApiResponsible<CommonLocationVO>>() {
                @Override
                protected void onResponse(ApiResponsible<CommonLocationVO> commonLocationVOApiResponsible, Throwable e) {
                    if (commonLocationVOApiResponsible != null) {
                        if (commonLocationVOApiResponsible.isSuccess()) {
                            // On success the layout is not touched here; the view receives the
                            // whole CommonLocationVO together with isRefresh.
                            getPresenterView().commonLoaction(commonLocationVOApiResponsible.getResponse(),isRefresh);
                        } else {
                            if (isRefresh) {
                                // A server-side failure stops the matching indicator before the
                                // error toast is shown.
                                refreshLayout.setRefreshing(false);
                            }else{
                                refreshLayout.setLoading(false);
                            }
                            WinToast.toast(context, commonLocationVOApiResponsible.getErrorMessage());
                        }
                    } else if (isRefresh) {
                        // A null response also stops the indicator, so every non-success callback
                        // ends it.
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setLoading(false);
                    }
                }
            });
        }
    }

    /**
     * 常用地址删除
     */
    public void commonLocationDel(int id) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{
            // Unlike the list load, deletion blocks with a dialog, which is hidden first in the
            // callback.
            showLoadingDialog(context.getString(R.string.delete_loading));
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", id);

            // Deletion goes through the generic mpiInterface call, with the remote method named as
            // a string, and the only parameter is the id.
            modelObservable = mManager.mpiInterface(map,"mpi.lw.commonLocationDel").subscribe(new ApiObserver<ApiResponse>() {
                @Override
                protected void onResponse(ApiResponse apiResponse, Throwable e) {
                    hideLoadingDialog();
                    if (apiResponse != null) {
                        if (apiResponse.isSuccess()) {
                            WinToast.toast(context, apiResponse.getErrorMessage());
                            getPresenterView().commonLocationDel();
                        } else {
                            WinToast.toast(context, apiResponse.getErrorMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * 添加或修改常用地址
     */
    public void commonLocationEdi( Map<String, Object> map, final boolean isAdd) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{

            // isAdd only selects the dialog text here; the same flag is handed back to the view on
            // success.
            if (isAdd) {
                showLoadingDialog(context.getString(R.string.add_in));
            }else{
                showLoadingDialog(context.getString(R.string.revising));
            }
            modelObservable = mManager.commonLocationEdi(map).subscribe(new ApiObserver<ApiResponse>() {
                @Override
                protected void onResponse(ApiResponse apiResponse, Throwable e) {
                    hideLoadingDialog();
                    if (apiResponse != null) {
                        if (apiResponse.isSuccess()) {
                            // Failures and null responses never reach the view; the view hears
                            // only about success.
                            getPresenterView().commonLocationEdit(isAdd);
                        } else {
                            WinToast.toast(context, apiResponse.getErrorMessage());
                        }
                    }
                }
            });
        }
    }



    // 取消订阅事件
    public void cancelCall() {
        // Null until the first request is subscribed, so calling cancelCall before any request is
        // a no-op.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
