/*
 * Shows the message detail screen, with a title bar whose left item closes the activity.
 */
package cn.velvator.lw.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;

import com.lanrotro.baselibrary.base.BaseActivity;

/**
 * Describe:消息详情
 */

public class MessageDetailActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both views are looked up here, before initListener and initData use them.
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.message_detail);
    }

    @Override
    protected void processClick(View v) {
        // Only the left title item is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
        }
    }
}
