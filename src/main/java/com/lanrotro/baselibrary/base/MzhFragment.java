/*
 * Fragment base that keeps the host activity in mContext from onAttach and turns each visibility
 * hint into an onVisible or onInvisible call. onVisible runs the subclass's mzhLoad, so the data
 * reloads each time the hint becomes true. startAnimotion applies the same transitions as
 * BaseActivity through the host, so it needs onAttach to have run first.
 */
package com.lanrotro.baselibrary.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lanrotro.baselibrary.R;

/**
 * 封装自定义Fragment，处理可见性变化与页面切换动画
 */
public abstract class MzhFragment extends Fragment {
    public Activity mContext;
    /**
     * 淡入淡出动画
     */
    public static final int ANIM_COMMON = 1;
    /**
     * 左右过渡动画
     */
    public static final int ANIM_WX = 2;

    protected boolean isVisible;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The stored hint is read back after the super call, and isVisible mirrors it for
        // subclasses.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected abstract void mzhLoad();

    protected void onVisible() {
        mzhLoad();
    }

    protected void onInvisible() {

    }


    protected void startAnimotion(int animType) {
        switch (animType) {
            case ANIM_COMMON:
                mContext.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            case ANIM_WX:
                mContext.overridePendingTransition(R.anim.img_open, R.anim.no_anim);
                break;
        }
    }

}
