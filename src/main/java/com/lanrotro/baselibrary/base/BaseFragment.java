package com.lanrotro.baselibrary.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base page: inflates getContentLayoutId once, then runs the view, listener and data setup in
 * that order. When a pager builds the page again, the same view comes back without a second
 * setup. findView looks views up in the page's own layout.
 */
public abstract class BaseFragment extends MzhFragment {

    private View mRootView;

    protected abstract int getContentLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    @Override
    protected void mzhLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getContentLayoutId(), container, false);
            initViews();
            initListeners();
            initData();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    public <E extends View> E findView(int viewId) {
        return (E) mRootView.findViewById(viewId);
    }
}
