/*
 * Loads pages of parts for a view: partsList checks the network, asks Manager for the page and, on
 * success, hands the rows with the isRefresh flag to PurePartsView. The same
 * SwipeInheritRefreshLayout is passed in so that failures stop either the refresh or the load-more
 * indicator, picked by isRefresh. The subscription is kept so cancelCall can drop it.
 */
package cn.velvator.lw.service.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.service.bean.PurePartsVO;
import cn.velvator.lw.service.view.PurePartsView;
import cn.velvator.lw.util.Utils;
import cn.velvator.lw.widget.SwipeInheritRefreshLayout;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.Map;

public class PurePartsPresenter extends Presenter<PurePartsView> {

    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    private Context context;

    public PurePartsPresenter(PurePartsView presenterView, Context context) {
        super(presenterView, context);
        this.context = context;
    }

    /**
     * Loads one page of parts. isRefresh selects which indicator to stop on failure. With no
     * network it stops that indicator and returns before any request.
     */
    public void partsList(Map<String, Object> map, final SwipeInheritRefreshLayout swipeInheritRefreshLayout, final boolean isRefresh) {
        if (!Utils.isNetWorkAvailable(context)) {
            WinToast.toast(context, R.string.network_error_info);
            if (isRefresh) {
                swipeInheritRefreshLayout.setRefreshing(false);
            } else {
                swipeInheritRefreshLayout.setLoading(false);
            }
            return;
        }

        // Each call replaces the stored subscription, so cancelCall reaches only the latest
        // request; an earlier one still in flight is no longer held here.
        modelObservable = mManager.partsList(map).subscribe(new ApiObserver<ApiResponsible<PurePartsVO>>() {

            @Override
            protected void onResponse(ApiResponsible<PurePartsVO> model, Throwable throwable) {
                // On success the indicator is not stopped here; a refused or failed request (null
                // model, already told by ModelObservable) stops it.
                if (model != null) {
                    if (model.isSuccess()) {
                        // Assumes a successful answer carries a response; the indicator and
                        // placement of the rows are left to the view.
                        getPresenterView().getPurePartsList(model.getResponse().getRows(), isRefresh);
                    } else {
                        if (isRefresh) {
                            swipeInheritRefreshLayout.setRefreshing(false);
                        } else {
                            swipeInheritRefreshLayout.setLoading(false);
                        }
                        WinToast.toast(context, model.getErrorMessage());
                    }
                } else if (isRefresh) {
                    swipeInheritRefreshLayout.setRefreshing(false);
                } else {
                    swipeInheritRefreshLayout.setLoading(false);
                }
            }
        });
    }

    /**
     * Does nothing before partsList has started a request.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
