/*
 * Shows the vehicles bound to the user in a pull-to-refresh list, and lets the user go back or
 * open the add-vehicle screen. The presenter is created in initListener, which then calls
 * onRefresh at once to turn on the spinner and request the car list. The presenter answers through
 * carBindList, which refills the lists field that the adapter built in initData reads from, so
 * that adapter must exist before the answer arrives. When the activity is destroyed, the
 * presenter's pending call is cancelled.
 */
package cn.velvator.lw.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.VehicleManagementAdapter;
import cn.velvator.lw.home.presenter.VehicleManagementPresenter;
import cn.velvator.lw.home.view.VehicleManagementView;
import cn.velvator.lw.login.bean.CarBindVO;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 车辆管理页面
 */

public class VehicleManagementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        VehicleManagementView {
    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private LinearLayout mLlTopRight;
    private TextView mTvTopRight;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    /**
     * This is the same list instance the adapter holds, so carBindList changes it in place;
     * assigning a new list here would leave the adapter showing the old rows.
     */
    private List<CarBindVO.CarBindListBean> lists = new ArrayList<>();
    private VehicleManagementAdapter vehicleManagementAdapter;
    private VehicleManagementPresenter vmp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle_management;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = findViewById(R.id.ll_top_left);
        mTvTopTitle = findViewById(R.id.tv_top_title);
        mLlTopRight = findViewById(R.id.ll_top_right);
        mTvTopRight = findViewById(R.id.tv_top_right);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        listview = findViewById(R.id.listView);


    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.background, R.color.title4);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Refresh is enabled only when row 0 is the first visible row and its top sits
                // exactly at the list's top edge, so a downward swipe in a scrolled list scrolls
                // back up instead of refreshing; with no child views, as in an empty list, enable
                // stays false and pull-to-refresh is off.
                boolean enable = false;
                if (listview != null && listview.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listview.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listview.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        // The activity is passed for both constructor arguments.
        vmp = new VehicleManagementPresenter(this, this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Starts the first load right away, with the spinner showing, before the user pulls.
        onRefresh();

    }

    @Override
    protected void initData() {
        //设置顶部标题
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.vehicle_management);
        mTvTopRight.setText(R.string.add_address);

        vehicleManagementAdapter = new VehicleManagementAdapter(this, lists);
        listview.setAdapter(vehicleManagementAdapter);


    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:  // 返回
                finish();
                break;
            case R.id.ll_top_right: // 添加车辆
                startActivity(new Intent(this, AddingVehiclesActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until carBindList turns it off.
        swipeRefreshLayout.setRefreshing(true);
        vmp.getCarList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to cancel its call once the activity is being destroyed.
        vmp.cancelCall();
    }

    @Override
    public void carBindList(List<CarBindVO.CarBindListBean> carBindList) {
        swipeRefreshLayout.setRefreshing(false);
        // Clearing before adding replaces the rows: a second refresh that returns 3 cars leaves 3
        // rows, not the earlier rows plus 3.
        lists.clear();
        lists.addAll(carBindList);
        vehicleManagementAdapter.notifyDataSetChanged();
    }
}
