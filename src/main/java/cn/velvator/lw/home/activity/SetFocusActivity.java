/*
 * Shows the settings menu, where each row opens its own screen, the back row closes this one, and
 * the logout row goes through SetFoucesPresenter. Logging out finishes in the logout callback,
 * which blanks the stored access token, opens the login screen and closes this activity.
 */
package cn.velvator.lw.home.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.presenter.SetFoucesPresenter;
import cn.velvator.lw.home.view.SetFoucesView;
import cn.velvator.lw.login.activity.LoginActivity;
import cn.velvator.lw.login.activity.ModifyPasswordActivity;
import cn.velvator.lw.util.AppContext;

import com.lanrotro.baselibrary.base.BaseActivity;

/**
 * 设置界面
 */

public class SetFocusActivity extends BaseActivity implements SetFoucesView{

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private LinearLayout mLlModifyPassword;
    private LinearLayout mLlEdition;
    private LinearLayout mLlAbout;
    private LinearLayout mLlCommonProblem;
    private LinearLayout mLlOut;
    private SetFoucesPresenter setFoucesPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_focus;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlModifyPassword = (LinearLayout) findViewById(R.id.ll_modify_password);
        mLlEdition = (LinearLayout) findViewById(R.id.ll_edition);
        mLlAbout = (LinearLayout) findViewById(R.id.ll_about);
        mLlCommonProblem = (LinearLayout) findViewById(R.id.ll_common_problem);
        mLlOut = (LinearLayout) findViewById(R.id.ll_out);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlModifyPassword);
        setOnClick(mLlEdition);
        setOnClick(mLlAbout);
        setOnClick(mLlCommonProblem);
        setOnClick(mLlOut);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.set_focus);
        // Created in initData, so both the logout click and onDestroy rely on initData having run
        // first.
        setFoucesPresenter = new SetFoucesPresenter(this,this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.ll_edition:
                startActivity(new Intent(this, EditionActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ll_common_problem:
                startActivity(new Intent(this, CommonProblemActivity.class));
                break;
            case R.id.ll_out:
                // This only asks the presenter; the token change and navigation happen later, in
                // logout, when that callback is invoked.
                setFoucesPresenter.logout();
                break;
            default:
                break;
        }
    }

    @Override
        public void logout() {

        // Writes an empty string under access_token in the app-wide preferences instead of
        // removing the key.
        SharedPreferences.Editor edit = AppContext.getInstance().getSharedPreferences().edit();

        edit.putString("access_token","");

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the login screen started next already reads the blanked value.
        edit.apply();

        startActivity(new Intent(this, LoginActivity.class));
        // finish removes the settings screen, so pressing back on the login screen does not return
        // here.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setFoucesPresenter.cancelCall();
    }
}
