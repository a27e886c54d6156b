/*
 * Shows a product detail page with a one-image banner and a redeem button. Redeem opens a
 * full-screen bottom popup built from commodity_details_pop, inflated once in initViews and reused
 * on every open. Its cancel button and outer area close it, and its address row opens
 * MyAddressActivity. Page and popup clicks alike are registered with setOnClick and handled by
 * view id in processClick.
 */
package cn.velvator.lw.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.util.ShowViewUtils;
import cn.velvator.lw.widget.banner.BannerLayout;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailsActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private BannerLayout bannerLayout;
    private RelativeLayout mRlBottom;
    private TextView mTvRedeemNow;
    private LinearLayout mLlBlack;
    private LinearLayout mLlAddress;
    private TextView mTvCancel;
    /**
     * Root of the popup layout; inflated with a null parent, so it has no parent until the popup
     * hosts it.
     */
    private LinearLayout mCommodityDetailsPop;

    /**
     * Set when redeem is tapped; the cancel and outer-area cases dismiss this instance.
     */
    private PopupWindow popupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        bannerLayout = (BannerLayout) findViewById(R.id.banner_layout);
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mTvRedeemNow = (TextView) findViewById(R.id.tv_redeem_now);

        // Inflating here lets initListener register the popup's buttons before the popup is ever
        // shown.
        mCommodityDetailsPop = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.commodity_details_pop, null);
        mLlBlack = (LinearLayout) mCommodityDetailsPop.findViewById(R.id.ll_black);
        mLlAddress = (LinearLayout) mCommodityDetailsPop.findViewById(R.id.ll_address);
        mTvCancel = (TextView) mCommodityDetailsPop.findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mTvRedeemNow);
        setOnClick(mLlBlack);
        setOnClick(mLlAddress);
        setOnClick(mTvCancel);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.commodity_details);
        // The banner is given a single drawable resource.
        List<Integer> riList = new ArrayList<>();
        riList.add(R.drawable.m);
        bannerLayout.initBannerImageView(riList);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left://返回上一页面
                finish();
                break;
            case R.id.tv_redeem_now://立即兑换
                // Width and height MATCH_PARENT, so the popup fills the screen anchored at the
                // bottom. ll_black is the area outside the panel that closes it.
                popupWindow = ShowViewUtils.showPopAsLocation(mCommodityDetailsPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, CommodityDetailsActivity.this, Gravity.BOTTOM, true);
                break;
            case R.id.tv_cancel://取消
                // Cancel and the outer area close the same popup instance.
                popupWindow.dismiss();
                break;
            case R.id.ll_black://关闭PopupWindow
                popupWindow.dismiss();
                break;
            case R.id.ll_address://跳转管理地址
                // The address screen opens while the popup stays open behind it.
                startActivity(new Intent(CommodityDetailsActivity.this, MyAddressActivity.class));
                break;
        }
    }
}
