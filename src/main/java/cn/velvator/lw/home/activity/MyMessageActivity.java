/*
 * Shows a two-page message screen. A FragmentPagerAdapter builds one MyMessageFragment per title
 * in mDataList, and a CommonNavigator draws the same titles as a tab row with a line indicator.
 * Both adapters take their count from mDataList, so adding a title adds a page and a tab together.
 * initViews must run before initData, because initData uses the views it looks up. The top-left
 * control finishes the activity.
 */
package cn.velvator.lw.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.fragment.MyMessageFragment;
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
 * Describe:我的消息：通知和系统消息两页，由标题栏切换
 */
public class MyMessageActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private MagicIndicator tab;
    private NoScrollViewPager viewPager;

    /**
     * MyMessageFragment tells the notice page by the title "通知".
     */
    private List<String> mDataList = Arrays.asList("通知", "系统消息");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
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
        mTvTopTitle.setText(R.string.my_message);

        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that page yet. Each page's fragment is built from its title string; for example,
        // position 1 gives a fragment made from "系统消息".
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return new MyMessageFragment().newInstance(mDataList.get(position));
            }
        });

        // The same title row as the trip statistics.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title view is built fresh for its index. getDimension already returns
                // pixels, which is why the text size is set with COMPLEX_UNIT_PX.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt15));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.characters));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.background));
                // Tapping a title moves the pager to that page. index is final so that each
                // listener keeps its own value.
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
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Line height, width and corner radius come from dimension resources as pixel
                // values.
                indicator.setLineHeight(getResources().getDimension(R.dimen.dim4));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dim150));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dim6));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.background));
                return indicator;
            }
        });
        // The navigator is set on the indicator first, and bind then links the indicator to the
        // pager so that the tab row follows page changes.
        tab.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tab, viewPager);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // initListener registers only the top-left control, so it is the only click that
            // reaches here.
            case R.id.ll_top_left:
                finish();
                break;
        }
    }
}
