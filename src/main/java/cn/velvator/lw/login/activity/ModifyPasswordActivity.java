/*
 * Shows the modify-password layout with a visible top-left back area whose click finishes the
 * activity. No other views are looked up or wired to handlers here.
 */
package cn.velvator.lw.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.velvator.lw.R;

import com.lanrotro.baselibrary.base.BaseActivity;

/**
 * 修改密码
 */

public class ModifyPasswordActivity extends BaseActivity {
    private LinearLayout mLlTopLeft;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = findViewById(R.id.ll_top_left);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void processClick(View v) {
        // Only the back area is registered in initListener, so it is the only id this switch can
        // receive.
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            default:
                break;
        }
    }
}
