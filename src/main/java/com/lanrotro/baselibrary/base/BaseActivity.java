/*
 * Base screen for the app's activities: it registers itself with AppUiManager when created and
 * unregisters when destroyed. onCreate runs checkParams, then setContentView with getLayoutId,
 * then initViews, initData and initListener in that order, so views exist before data and
 * listeners are applied. Views passed to setOnClick send their clicks to processClick. Opening and
 * closing other screens is wrapped with transition animations, and the class also holds a view
 * cache for findView, one dialog field shared by the loading and progress dialogs, a separate
 * utils LoadingDialog, and soft keyboard helpers.
 */
package com.lanrotro.baselibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.dialog.ShowDialog;
import com.lanrotro.baselibrary.dialog.ShowProgressDialog;
import com.lanrotro.baselibrary.utils.LoadingDialog;
import com.lanrotro.baselibrary.utils.SdkUtils;
import com.lanrotro.baselibrary.utils.UiUtils;
import com.lanrotro.baselibrary.widget.SlidingLayout;

import java.io.Serializable;

public abstract class BaseActivity extends FragmentActivity implements ShowDialog, ShowProgressDialog, View.OnClickListener {
    /**
     * 淡入淡出动画
     */
    public static final int ANIM_COMMON = 1;
    /**
     * 左右过渡动画
     */
    public static final int ANIM_WX = 2;
    /**
     * 计划结束动画
     */
    public static final int FINISH_PLAN = 1;
    /**
     * 类似微信打开和结束动画
     */
    public static final int FINISH_WX = 2;
    /**
     * 下拉隐藏
     */
    public static final int FINISH_HIDE = 3;

    /**
     * Set in onCreate from the application context; it is null before that.
     */
    protected InputMethodManager inputMethodManager;
    /**
     * showDialog and showProgressDialog both store their dialog here, so only one is held at a
     * time and either cancel method dismisses whichever is current.
     */
    protected com.lanrotro.baselibrary.dialog.LoadingDialog dialog = null;

    /**
     * Created in onCreate and cleared then set to null in onDestroy, so findView works only
     * between those two calls.
     */
    private SparseArray<View> mViews;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void processClick(View v);

    /**
     * Returning false skips setContentView and all three init hooks in onCreate, so the activity
     * gets no content.
     */
    protected boolean checkParams() {
        return true;
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with finishActivity(this) in onDestroy.
        AppUiManager.getInstance().addActivity(this);
        if (enableSlideClose()) {
            // 能够下滑隐藏的一布局
            SlidingLayout rootView = new SlidingLayout(this);
            // The sliding layout is bound here, before setContentView runs.
            rootView.bindActivity(this);
        }
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mViews = new SparseArray<>();
        if (checkParams()) {
            setContentView(getLayoutId());
            initViews(savedInstanceState);
            initData();
            initListener();
        }
    }

    public boolean enableSlideClose() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onResume and onPause calls to MobclickAgent are kept in pairs on the same activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (mViews != null) {
            mViews.clear();
            mViews = null;
        }
        System.gc();
        // The cache is released first; then the activity is removed from AppUiManager and the
        // framework teardown runs.
        AppUiManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    public void openActivity(Intent intent) {
        if (intent != null) {
            // A null intent is ignored, and ANIM_WX is the default opening transition.
            openActivity(intent, ANIM_WX);
        }
    }

    public void openActivity(Intent intent, int animType) {
        if (intent != null) {
            startActivity(intent);
            // overridePendingTransition takes effect only right after startActivity, so the
            // animation is applied after the start.
            startAnimotion(animType);
        }
    }

    public void openActivity(Class<?> pClass) {
        // The null literal resolves to the more specific Bundle overload, so no extras are added.
        openActivity(pClass, null, ANIM_WX);
    }

    public void openActivity(Class<?> pClass, Object data) {
        openActivity(pClass, data, ANIM_WX);
    }

    public void openActivity(Class<?> pClass, Bundle bundle, int animType) {
        Intent intent = new Intent(this, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        startAnimotion(animType);
    }

    public void openActivity(Class<?> pClass, Object data, int animType) {
        Intent intent = new Intent(this, pClass);
        if (data != null) {
            // data must implement Serializable or this cast throws ClassCastException; receivers
            // read it under the key "data".
            intent.putExtra("data", (Serializable) data);
        }
        startActivity(intent);
        startAnimotion(animType);
    }

    public void startForResult(Class<?> pClass, int requestCode) {
        startForResult(pClass, null, requestCode);
    }
    public void startForResult(Class<?> pClass, Object data, int requestCode) {
        Intent intent = new Intent(this, pClass);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }
        startActivityForResult(intent, requestCode);
        // Screens started for a result always use the ANIM_WX opening transition.
        startAnimotion(ANIM_WX);
    }

    public static void close(Activity context) {
        // Only this overload checks for null; close(Activity, int) calls finish on its argument
        // directly.
        if (context != null) {
            close(context, ANIM_WX);
        }
    }

    public static void close(Activity context, int type) {
        context.finish();
        // finish comes first so the override applies to the closing transition; a type outside
        // FINISH_* leaves the default animation.
        switch (type) {
            case FINISH_PLAN:
                // 微信计划结束动画
                context.overridePendingTransition(R.anim.anim_previous_outs, R.anim.anim_previous_in);
                break;

            case FINISH_WX:
                // 微信退出动画
                context.overridePendingTransition(R.anim.no_anim, R.anim.img_close);
                break;
            case FINISH_HIDE:
                context.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
        }
    }

    public <E extends View> void setOnClick(E view) {
        view.setOnClickListener(this);
    }

    @Override
    public synchronized void showDialog() {
        // A dialog still open from an earlier call is closed first, or it would stay forever.
        cancelDialog();
        dialog = new com.lanrotro.baselibrary.dialog.LoadingDialog(this, R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public synchronized void cancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public synchronized void showProgressDialog(boolean needProgress) {
        // Here cancelProgressDialog runs first, then the dialog is made cancelable, unlike
        // showDialog, so the back key can dismiss it; the field stays set until a cancel method is
        // called.
        cancelProgressDialog();
        dialog = new com.lanrotro.baselibrary.dialog.LoadingDialog(this, R.layout.dialog_progress, needProgress);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public synchronized void cancelProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void hideSoftKeyboard() {
        // The keyboard is left alone when the window is already in the hidden soft-input state. A
        // focused view is needed because its window token identifies the keyboard to hide.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showKeybord(View view) {
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public <E extends View> E findView(int viewId) {
        // When an id has no cached view it is looked up again, and the result is stored even if it
        // is null. The cast is unchecked, so the caller's target type must match the view or the
        // assignment throws.
        E view = (E) mViews.get(viewId);
        if (view == null) {
            view = (E) findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    protected void startAnimotion(int animType) {
        // Values other than ANIM_COMMON and ANIM_WX leave the default transition.
        switch (animType) {
            case ANIM_COMMON:
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            case ANIM_WX:
                overridePendingTransition(R.anim.img_open, R.anim.no_anim);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press calls close(this), which passes ANIM_WX (2); that matches case FINISH_WX (2),
        // so the exit uses no_anim and img_close.
        close(this);
    }

    /**
     * 获取颜色值
     *
     * @param resid
     */
    protected int getResourcesColor(int resid) {
        return getResources().getColor(resid);
    }

    /**
     * 更改状态栏字体颜色，不支持5.0以下
     *
     * @param isDarkMode
     */
    protected void changeStatusbarTextModel(boolean isDarkMode) {
        if (SdkUtils.hasLollipop_5_0()) {
            UiUtils.changeStatusbarTextColor(this, isDarkMode);
        }
    }


    protected void showLoadingDialog() {
        showLoadingDialog(null);
    }

    protected void showLoadingDialog(String loadingMsg){
        // The no-argument overload passes a null message.
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setLoadingMsg(loadingMsg);
        mLoadingDialog.show();
    }

    protected void hideLoadingDialog(){
        // dismiss is called only when the dialog exists and is showing, so calling this early or
        // twice does nothing.
        if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }
}
