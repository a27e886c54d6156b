/*
 * Loads the app's about information for an AboutView. getAbout checks connectivity, shows a
 * loading dialog and subscribes to Manager.getAbout. The callback hands a successful AboutVO to
 * the view or toasts the server's error message, and cancelCall unsubscribes the stored
 * subscription to drop a pending request.
 */
package cn.velvator.lw.home.presenter;

import android.content.Context;

import cn.velvator.lw.R;
import cn.velvator.lw.base.Manager;
import cn.velvator.lw.base.Presenter;
import cn.velvator.lw.home.bean.AboutVO;
import cn.velvator.lw.home.view.AboutView;
import cn.velvator.lw.net.ApiObserver;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.net.ModelObservable;
import cn.velvator.lw.util.Utils;

import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.Map;

public class AboutPresenter extends Presenter<AboutView> {

    private Manager mManager = Manager.getInstance();

    /**
     * Holds only the latest subscription; each getAbout call overwrites it, so cancelCall reaches
     * only the most recent request.
     */
    private ModelObservable modelObservable;
    private Context context;
    public AboutPresenter(AboutView presenterView, Context context) {
        super(presenterView, context);
        this.context = context;
    }

    /**
     * 关于APP
     */
    public void getAbout(Map<String, Object> map) {
        // 请求环境是否可用（网络）
        if (!Utils.isNetWorkAvailable(context)) {
            // With no network the method toasts and returns before any dialog is shown, so there
            // is nothing to hide on this path.
            WinToast.toast(context, R.string.network_error_info);
            return;
        }else{
            showLoadingDialog(context.getString(R.string.data_loading));
            modelObservable = mManager.getAbout(map).subscribe(new ApiObserver<ApiResponsible<AboutVO>>() {
                @Override
                protected void onResponse(ApiResponsible<AboutVO> aboutResponse, Throwable e) {
                    // The dialog is hidden first for every outcome; a null response then produces
                    // neither a toast nor a view call.
                    hideLoadingDialog();
                    if (aboutResponse != null) {
                        if (aboutResponse.isSuccess()) {
                            getPresenterView().getAbout(aboutResponse.getResponse());
                        } else {
                            WinToast.toast(context, aboutResponse.getErrorMessage());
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
