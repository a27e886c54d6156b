/*
 * Shows historical traffic statistics on three pages (day, week and month) in a pager, with a tab
 * indicator above it. mDataList is handed to the pager adapter and also sets the navigator's title
 * count and texts. A title click moves the pager directly, and ViewPagerHelper.bind links the
 * pager back to the indicator.
 */
package cn.velvator.lw.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.TrafficStatisticeAdapter;
import cn.velvator.lw.widget.magicIndicator.MagicIndicator;
import cn.velvator.lw.widget.magicIndicator.ViewPagerHelper;
import cn.velvator.lw.widget.magicIndicator.abs.CommonNavigatorAdapter;
import cn.velvator.lw.widget.magicIndicator.abs.IPagerTitleView;
import cn.velvator.lw.widget.magicIndicator.indicator.CommonNavigator;
import cn.velvator.lw.widget.magicIndicator.indicator.IPagerIndicator;
import cn.velvator.lw.widget.magicIndicator.indicator.LinePagerIndicator;
import cn.velvator.lw.widget.magicIndicator.titles.ColorFlipPagerTitleView;
import cn.velvator.lw.widget.magicIndicator.titles.SimplePagerTitleView;

import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.widget.NoScrollViewPager;

import java.util.Arrays;
import java.util.List;

/**
 *
 * 历史车流统计界面
 */

public class TrafficStatisticsActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private MagicIndicator tab;
    private NoScrollViewPager viewPager;
    private TrafficStatisticeAdapter mTrafficStatisticeAdapter;

    /**
     * Fixed-size list from Arrays.asList; its order sets both the title order and the index each
     * title passes to setCurrentItem.
     */
    private List<String> mDataList = Arrays.asList("天", "周", "月");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_traffic_statistics;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        tab = (MagicIndicator) findViewById(R.id.tab);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.traffic_statistics);

        // The limit counts pages on each side of the current one, so with three pages any limit of
        // 2 or more keeps them all alive; from page 0 a limit of 3 covers pages 1 and 2.
        viewPager.setOffscreenPageLimit(3);

        mTrafficStatisticeAdapter = new TrafficStatisticeAdapter(getSupportFragmentManager(), mDataList);
        viewPager.setAdapter(mTrafficStatisticeAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
                // scaling it a second time as sp.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt15));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                // Unselected titles use the characters color, and the selected one uses the
                // background color, which the indicator line also uses.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.characters));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.background));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line indicator takes a fixed height, width and corner radius from dimension
                // resources, and its two edges move with different interpolators, one accelerating
                // and one decelerating with a factor of 2.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dim4));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dim150));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dim6));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.background));
                return indicator;
            }
        });
        tab.setNavigator(commonNavigator);
        // Connects pager changes to the indicator so the highlighted title follows the page; the
        // title click listeners above cover the other direction.
        ViewPagerHelper.bind(tab, viewPager);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.ll_top_left:
                finish();
                break;
            default:
                break;
        }
    }


}
