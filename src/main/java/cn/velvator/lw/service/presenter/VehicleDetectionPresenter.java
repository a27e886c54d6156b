/*
 * Requests a vehicle detection result through Manager and passes it to VehicleDetectionView
 * without checks of its own. Without network the view gets null straight away; otherwise it gets
 * whatever the observer receives. cancelCall unsubscribes the stored subscription.
 */
package cn.velvator.lw.service.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.service.bean.VehicleDetectionVO;
import cn.velvator.lw.service.view.VehicleDetectionView;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.Map;

public class VehicleDetectionPresenter extends Presenter<VehicleDetectionView> {

    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    private Context context;

    public VehicleDetectionPresenter(VehicleDetectionView presenterView, Context context) {
        super(presenterView, context);
        this.context = context;
    }

    /**
     * With no network it shows a toast and hands the view a null answer at once.
     */
    public void carDetection(Map<String, Object> map) {

        if (!Utils.isNetWorkAvailable(context)) {
            WinToast.toast(context, R.string.network_error_info);
            getPresenterView().carVehicleDetection(null);
            return;
        }

        modelObservable = mManager.carDetection(map).subscribe(new ApiObserver<ApiResponsible<VehicleDetectionVO>>() {
            @Override
            protected void onResponse(ApiResponsible<VehicleDetectionVO> model, Throwable throwable) {
                // The model goes on unchanged, null or failed included, so the view must test it
                // and its success flag itself.
                getPresenterView().carVehicleDetection(model);
            }
        });
    }

    /**
     * Only the latest request is held, as each carDetection call overwrites modelObservable.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }

}
