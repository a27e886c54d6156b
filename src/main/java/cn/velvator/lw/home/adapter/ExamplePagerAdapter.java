/*
 * Feeds a pager one FindTwoFragment for each string in the list, caching each fragment by position
 * so that a repeated getItem for the same position returns the same instance.
 */
package cn.velvator.lw.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import cn.velvator.lw.home.fragment.FindTwoFragment;

import com.lanrotro.baselibrary.adapter.FragmentPagerAdapterWrapper;

import java.util.List;

public class ExamplePagerAdapter extends FragmentPagerAdapterWrapper {

    private SparseArray<FindTwoFragment> mCacherFrags;
    private List<String> mDataList;

    public ExamplePagerAdapter(FragmentManager fm, List<String> dataList) {
        super(fm);
        mDataList = dataList;
        mCacherFrags = new SparseArray<>();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        FindTwoFragment fragment = mCacherFrags.get(position);
        if (fragment == null) {
            // A fragment is built from the string at this position only on the first request for
            // that position.
            fragment = new FindTwoFragment().newInstance(mDataList.get(position));
            mCacherFrags.put(position, fragment);
        }
        return fragment;
    }

}
