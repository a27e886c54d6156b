/*
 * Base presenter that keeps the view object and the Context it was built with. It also keeps one
 * loading dialog, created on first show and reused after that.
 */
package cn.velvator.lw.base;

import android.content.Context;
import android.content.res.Resources;

import com.lanrotro.baselibrary.utils.LoadingDialog;

public class Presenter<T> {

    /**
     * Activity or Fragment
     */
    private T mPresenterView;

    /**
     * context
     */
    private Context mContext;

    /**
     * loading dialog
     */
    private LoadingDialog mLoadingDialog;

    public Presenter(T view, Context context) {
        mPresenterView = view;
        mContext = context;
    }

    /**
     * get Activity or Fragment
     *
     * @return T
     */
    public T getPresenterView() {
        return mPresenterView;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * get resource
     *
     * @return Resources
     */
    public Resources getResources() {
        return mContext.getResources();
    }

    protected void showLoadingDialog() {
        showLoadingDialog(null);
    }

    protected void showLoadingDialog(String loadingMsg) {
        // Only the first call builds the dialog from the stored Context; later calls reuse it and
        // pass the new message, including null from the no-argument overload.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        mLoadingDialog.setLoadingMsg(loadingMsg);
        mLoadingDialog.show();
    }


    protected void hideLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
