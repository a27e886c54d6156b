/*
 * Shows an add-address form whose top bar has a back button, a title and a save label. Back and
 * save both call finish, and the region row only shows a toast saying there is no city data yet.
 */
package cn.velvator.lw.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;

import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;

public class AddNewAddressActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private LinearLayout mLlTopRight;
    private TextView mTvTopRight;
    private LinearLayout mLlRegion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_new_address;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mTvTopRight = (TextView) findViewById(R.id.tv_top_right);
        mLlRegion = (LinearLayout) findViewById(R.id.ll_region);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        setOnClick(mLlRegion);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.add_new_address);
        // Only the label text is set here; the title and left button are the ones made visible.
        mTvTopRight.setText(R.string.preservation);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left://返回上一页面
                finish();
                break;
            // Save closes the screen the same way back does.
            case R.id.ll_top_right://保存
                finish();
                break;
            case R.id.ll_region://选择区域
                // The toast text says no city data is available yet.
                WinToast.toast(this,"暂无城市数据!");
                break;
        }
    }
}
