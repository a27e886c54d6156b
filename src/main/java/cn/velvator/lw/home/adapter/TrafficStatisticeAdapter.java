/*
 * Gives a ViewPager one TrafficStatisticsFragment per title in the list passed in, so the titles'
 * count and order decide the pages. getItem runs only when the fragment manager has no fragment
 * for that page, and each page is built from its title string.
 */
package cn.velvator.lw.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.velvator.lw.home.fragment.TrafficStatisticsFragment;

import java.util.List;

/**
 * 行车统计的页面：每个标题（天、周、月）一页 TrafficStatisticsFragment
 */
public class TrafficStatisticeAdapter extends FragmentPagerAdapter {

    private List<String> mDataList;

    public TrafficStatisticeAdapter(FragmentManager fm, List<String> dataList) {
        super(fm);
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return new TrafficStatisticsFragment().newInstance(mDataList.get(position));
    }
}
