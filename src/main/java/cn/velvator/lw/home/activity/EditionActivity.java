/*
 * Shows the version screen: a title bar with a back button, and an update button drawn with a
 * shadow. initData sets the title, then builds the shadow with CrazyShadow's builder from
 * dimension and color resources and attaches it to the update button.
 */
package cn.velvator.lw.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.widget.shadow.CrazyShadow;

import com.lanrotro.baselibrary.base.BaseActivity;

/**
 * <p>
 * 版本
 */

public class EditionActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private TextView mTvImmediateUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edition;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mTvImmediateUpdate = (TextView) findViewById(R.id.tv_immediate_update);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mTvImmediateUpdate);

    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.edition);
        // The shadow radius comes from dim10 and the corner from dim6, and both colors are the
        // background color. The direction 2048 and the "drawer" impl are passed as they stand.
        new CrazyShadow.Builder()
                .setContext(this)
                .setDirection(2048)
                .setShadowRadius(getResources().getDimension(R.dimen.dim10))
                .setCorner(getResources().getDimension(R.dimen.dim6))
                .setBackground(getResources().getColor(R.color.background))
                .setBaseShadowColor(getResources().getColor(R.color.background))
                .setImpl("drawer")
                .action(mTvImmediateUpdate);


    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
        }
    }

}
