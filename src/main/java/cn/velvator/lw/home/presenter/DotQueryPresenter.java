/*
 * Loads the service partner list into a ServiceFragmentView with pull-to-refresh and load-more
 * support. getPartner checks the network, subscribes to Manager.partner with the caller's map and
 * passes the rows to the view along with isRefresh. No loading dialog is used: the
 * SwipeInheritRefreshLayout indicator stands for the request, and the presenter stops it on every
 * failure path. cancelCall unsubscribes the stored subscription.
 */
package cn.velvator.lw.home.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.home.bean.PartnerVO;
import cn.velvator.lw.home.view.ServiceFragmentView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;
import cn.velvator.lw.widget.SwipeInheritRefreshLayout;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.Map;

public class DotQueryPresenter extends Presenter<ServiceFragmentView> {

    private Manager mManager = Manager.getInstance();

    /**
     * Replaced on each getPartner call, so cancelCall affects only the newest request.
     */
    private ModelObservable modelObservable;
    private Context context;
    public DotQueryPresenter(ServiceFragmentView presenterView, Context context) {
        super(presenterView, context);
        this.context = context;
    }

    /**
     * 服务商列表
     */
    public void getPartner(Map<String, Object> map, final SwipeInheritRefreshLayout swipeInheritRefreshLayout, final boolean isRefresh) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            // Offline, the toast is shown and the indicator chosen by isRefresh is stopped:
            // setRefreshing(false) for a refresh, setLoading(false) for load-more.
            WinToast.toast(context, R.string.network_error_info);
            if (isRefresh) {
                swipeInheritRefreshLayout.setRefreshing(false);
            } else {
                swipeInheritRefreshLayout.setLoading(false);
            }
            return;
        }else{
            // The caller builds the whole query map, including any paging keys; it goes to
            // Manager.partner unchanged.
            modelObservable = mManager.partner(map).subscribe(new ApiObserver<ApiResponsible<PartnerVO>>() {
                @Override
                protected void onResponse(ApiResponsible<PartnerVO> partnerVOApiResponsible, Throwable e) {
                    if (partnerVOApiResponsible != null) {
                        if (partnerVOApiResponsible.isSuccess()) {
                            // On success only the rows and the isRefresh flag go to the view; the
                            // layout indicator is left for the view to handle.
                            getPresenterView().getPartner(partnerVOApiResponsible.getResponse().getRows(),isRefresh);
                        } else {
                            if (isRefresh) {
                                // A server failure stops the same indicator the offline path would
                                // stop, then toasts the message.
                                swipeInheritRefreshLayout.setRefreshing(false);
                            } else {
                                swipeInheritRefreshLayout.setLoading(false);
                            }
                            WinToast.toast(context, partnerVOApiResponsible.getErrorMessage());
                        }
                    } else if (isRefresh) {
                        // A null response has no message to show, so it only stops the indicator.
                        swipeInheritRefreshLayout.setRefreshing(false);
                    } else {
                        swipeInheritRefreshLayout.setLoading(false);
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
