/*
 * Shows an about page: the top bar gets a back button and a default title, then AboutPresenter is
 * asked for the about content. The presenter answers through the AboutView callback getAbout,
 * which fills the title, body and phone fields. The presenter's call is cancelled in onDestroy.
 */
package cn.velvator.lw.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.bean.AboutVO;
import cn.velvator.lw.home.presenter.AboutPresenter;
import cn.velvator.lw.home.view.AboutView;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.HashMap;

public class AboutActivity extends BaseActivity implements AboutView {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private TextView mTvContent;
    private TextView mTvTel;

    private AboutPresenter ap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_abount;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.about);
        ap = new AboutPresenter(this, this);
        // The map is empty, so the request carries no parameters; the bar shows the default title
        // until getAbout replaces it.
        ap.getAbout(new HashMap<String, Object>());
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left://返回上一页面
                finish();
                break;
        }
    }

    @Override
    public void getAbout(AboutVO aboutVO) {
        // An empty title from the result keeps the local about string, e.g. "" shows
        // R.string.about while "Help" replaces it.
        mTvTopTitle.setText(aboutVO.getTitle().equals("") ? getResources().getString(R.string.about) : aboutVO.getTitle());
        mTvContent.setText(aboutVO.getContent());
        // The phone number is prefixed with a fixed customer-service label, so the field never
        // shows the bare number.
        mTvTel.setText("客服电话：" + aboutVO.getTel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ap.cancelCall();
    }
}
