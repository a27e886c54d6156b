/*
 * Shows a user's home page: a scroll view whose translucent action bar is tied to it, above a list
 * filled with ten integer placeholder entries. initData wires the bar's back action, resets the
 * scroll to the top, registers this activity as the scroll listener, and then fills and attaches
 * the list adapter. The translucency callback and the click handler do nothing.
 */
package cn.velvator.lw.find.activity;

import android.os.Bundle;
import android.view.View;

import cn.velvator.lw.R;
import cn.velvator.lw.find.adapter.UserFindAdapter;
import cn.velvator.lw.widget.ActionBarClickListener;
import cn.velvator.lw.widget.TranslucentActionBar;
import cn.velvator.lw.widget.TranslucentScrollView;

import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageActivity extends BaseActivity implements TranslucentScrollView.TranslucentChangedListener {
    private TranslucentScrollView scrollView;
    private TranslucentActionBar actionbar;
    private MyListView mLvUserFind;
    private List<Integer> lists = new ArrayList<>();
    private UserFindAdapter userFindAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        actionbar =  findViewById(R.id.actionbar);
        mLvUserFind = findViewById(R.id.lv_user_find);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The first argument is passed through to setData unchanged. The left click closes the
        // page.
        actionbar.setData(1, new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        actionbar.setNeedTranslucent();
        // Starts at the top so the bar begins in its scrolled-to-top state.
        scrollView.smoothScrollTo(0, 0);
        scrollView.setTranslucentChangedListener(this);
        scrollView.setTransView(actionbar);
        scrollView.setTransColor(getResources().getColor(R.color.background2));

        // Ten entries, 0 through 9, serve as the list data.
        for (int i = 0; i < 10; i++) {
            lists.add(i);
        }
        userFindAdapter = new UserFindAdapter(lists, UserHomePageActivity.this);
        mLvUserFind.setAdapter(userFindAdapter);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onTranslucentChanged(int transAlpha) {
    }
}
