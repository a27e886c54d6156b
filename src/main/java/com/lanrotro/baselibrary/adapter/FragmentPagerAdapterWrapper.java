package com.lanrotro.baselibrary.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the app's fragment pagers: each page is a fragment the subclass creates in getItem,
 * kept by the FragmentManager once added.
 */
public abstract class FragmentPagerAdapterWrapper extends FragmentPagerAdapter {

    public FragmentPagerAdapterWrapper(FragmentManager fm) {
        super(fm);
    }
}
