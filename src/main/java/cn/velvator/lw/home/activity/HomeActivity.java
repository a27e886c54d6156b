/*
 * Hosts the four main tabs as fragments in a NoScrollViewPager with swiping turned off. Pages
 * change only through the bottom-bar clicks in processClick, which also swap each tab icon between
 * its active and plain drawable. The back key runs a press-twice-to-exit check, except that on the
 * second tab FindFragment may consume it first. Other screens can hide or show the bottom bar
 * through setShowb, which queues a message to mHandler; the handler then adjusts the pager's
 * bottom margin to match.
 */
package cn.velvator.lw.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velvator.lw.R;
import cn.velvator.lw.home.fragment.FindFragment;
import cn.velvator.lw.home.fragment.HomeFragment;
import cn.velvator.lw.home.fragment.MineFragment;
import cn.velvator.lw.home.fragment.ServiceFragment;

import com.lanrotro.baselibrary.base.AppUiManager;
import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:首页
 */

public class HomeActivity extends BaseActivity {

    private RelativeLayout mHomeLayout, mFindLayout, mServiceLayout,mMineLayout;
    private ImageView mHomeImage, mFindImage, mServiceImage,mMineImage;
    private NoScrollViewPager viewPager;
    private HomeFragment mHomeFragment;
    private FindFragment mFindFragment;
    private ServiceFragment mServiceFragment;
    private MineFragment mMineFragment;
    /**
     * Bundle given to initViews, kept so that getSavedInstanceState can hand it out later.
     */
    private Bundle savedInstanceState;
    private FragmentPagerAdapter mAdapter;
    /**
     * Pages in tab order: index 0 home, 1 find, 2 service, 3 mine. The adapter and the indices
     * used in processClick and onKeyDown all rely on this order.
     */
    private List<Fragment> mTabs = new ArrayList<Fragment>();
    private LinearLayout linearLayout;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    private boolean webViewWentBack;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        viewPager = (NoScrollViewPager) findViewById(R.id.content_layout);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        mHomeLayout = (RelativeLayout) findViewById(R.id.home_layout_view);
        mHomeImage = (ImageView) findViewById(R.id.home_image_view);
        // The home tab starts active, matching the initial page 0.
        mHomeImage.setBackgroundResource(R.drawable.tabbar_icon1_active);
        mFindLayout = (RelativeLayout) findViewById(R.id.find_layout_view);
        mFindImage = (ImageView) findViewById(R.id.find_image_view);
        mServiceLayout = (RelativeLayout) findViewById(R.id.service_layout_view);
        mServiceImage = (ImageView) findViewById(R.id.service_image_view);
        mMineLayout = (RelativeLayout) findViewById(R.id.mine_layout_view);
        mMineImage = (ImageView) findViewById(R.id.mine_image_view);



    }

    @Override
    protected void initListener() {
        setOnClick(mHomeLayout);
        setOnClick(mFindLayout);
        setOnClick(mServiceLayout);
        setOnClick(mMineLayout);
    }

    @Override
    protected void initData() {

        mHomeFragment = new HomeFragment();
        mTabs.add(mHomeFragment);

        mFindFragment = new FindFragment();
        mTabs.add(mFindFragment);

        mServiceFragment = new ServiceFragment();
        mTabs.add(mServiceFragment);

        mMineFragment = new MineFragment();
        mTabs.add(mMineFragment);

        // Pages come straight from mTabs, so the pager shows the fragments created above.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }

            @Override
            public int getCount() {
                return mTabs.size();
            }
        };

        viewPager.setCurrentItem(0, false);
        // With a limit of 4 and four pages, every fragment stays alive across tab switches and
        // none is rebuilt.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setNoScroll(true);
        viewPager.setAdapter(mAdapter);
    }

    @Override
    protected void processClick(View v) {

        // Each case marks one icon active, resets the other three and selects the matching page
        // without animation.
        switch (v.getId()) {
            case R.id.home_layout_view:
                mHomeImage.setBackgroundResource(R.drawable.tabbar_icon1_active);
                mFindImage.setBackgroundResource(R.drawable.tabbar_icon2);
                mServiceImage.setBackgroundResource(R.drawable.tabbar_icon3);
                mMineImage.setBackgroundResource(R.drawable.tabbar_icon4);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.find_layout_view:
                mHomeImage.setBackgroundResource(R.drawable.tabbar_icon1);
                mFindImage.setBackgroundResource(R.drawable.tabbar_icon2_active);
                mServiceImage.setBackgroundResource(R.drawable.tabbar_icon3);
                mMineImage.setBackgroundResource(R.drawable.tabbar_icon4);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.service_layout_view:
                mHomeImage.setBackgroundResource(R.drawable.tabbar_icon1);
                mFindImage.setBackgroundResource(R.drawable.tabbar_icon2);
                mServiceImage.setBackgroundResource(R.drawable.tabbar_icon3_active);
                mMineImage.setBackgroundResource(R.drawable.tabbar_icon4);
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.mine_layout_view:
                mHomeImage.setBackgroundResource(R.drawable.tabbar_icon1);
                mFindImage.setBackgroundResource(R.drawable.tabbar_icon2);
                mServiceImage.setBackgroundResource(R.drawable.tabbar_icon3);
                mMineImage.setBackgroundResource(R.drawable.tabbar_icon4_active);
                viewPager.setCurrentItem(3, false);
                break;
        }
    }

    /**
     * Returns the bundle captured in initViews, which Android passes as null when there is no
     * saved state.
     */
    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses always report handled, so the default back handling never runs here; any
        // other key goes to the superclass.
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the find tab the fragment gets the back key first; the exit check runs only when
            // clickBack returns false.
            if (viewPager.getCurrentItem() == 1) {
                webViewWentBack = mFindFragment.clickBack(keyCode);
                if (!webViewWentBack) {
                    keyDown();
                }
            } else {
                keyDown();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Press-twice-to-exit: a press more than 2000 ms after the last hint shows the hint and
     * restarts the window, and a press within the window exits. Example: hint at t=0; a press at
     * 1500 ms exits, while a press at 2500 ms shows the hint again.
     */
    private void keyDown(){
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            WinToast.toast(HomeActivity.this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            // Exiting ends the whole process, not just this activity, so nothing after System.exit
            // runs.
            AppUiManager.getInstance().exitApp(HomeActivity.this, false);
            finish();
            System.gc();
            System.exit(0);
        }
    }

    /**
     * The handler is created along with the activity, so it is bound to the main thread that
     * constructs it, and the layout changes run there whichever thread calls setShowb.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 每接收到一个Msg就更新这个view
            switch (msg.what) {
                // 0 hides the bottom bar and clears the pager's margins so that pages fill the
                // freed space.
                case 0:
                    linearLayout.setVisibility(View.GONE);
                    // Copies the current layout params into the RelativeLayout type so that
                    // setMargins is available.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewPager.getLayoutParams());
                    lp.setMargins(0, 0, 0, 0);
                    // 需要重新设置一下
                    viewPager.setLayoutParams(lp);
                    break;
                case 1:
                    linearLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams( viewPager.getLayoutParams());
                    // 1 shows the bar again and reserves dim100 at the bottom so that pages sit
                    // above it.
                    lp1.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dim100));
                    // 需要重新设置一下
                    viewPager.setLayoutParams(lp1);
                    break;
                default:
                    break;
            }
        }
    };

    // 设置底部tab是否显示出来（0，不显示；1，显示）
    public void setShowb(int what) {
        // Values other than 0 and 1 reach the default case and change nothing.
        Message message = new Message();
        message.what = what;
        mHandler.sendMessage(message);
    }

}
