/*
 * Shows the personal-data screen. It finds the title bar and phone views, shows the back button
 * and title, and fills the phone field from the PHONE entry in shared preferences, or an empty
 * string when none is stored. The back button finishes the activity.
 */
package cn.velvator.lw.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.util.AppContext;

import com.lanrotro.baselibrary.base.BaseActivity;

/**
 * Describe:个人资料：头像、昵称和登录时存下的手机号
 */
public class PersonalDataActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private TextView mTvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // These lookups must happen before initListener and initData, which both use the fields.
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.personal_data);
        mTvPhone.setText(AppContext.getInstance().getSharedPreferences().getString("PHONE", ""));
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // Only the back button is handled; any other id falls through with no action.
            case R.id.ll_top_left:
                finish();
                break;
        }
    }
}
