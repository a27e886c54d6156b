/*
 * Shows a fixed list of past reservations under a titled header, with a back control that closes
 * the screen. The views are looked up in initViews and then configured and filled in initData, so
 * initData depends on that lookup having run first. A scroll listener on the list turns
 * pull-to-refresh on only while the list is scrolled to its very top. Ten entries are built in
 * code and handed to HistoryReservationAdapter; nothing is loaded from elsewhere.
 */
package cn.velvator.lw.service.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.service.adapter.HistoryReservationAdapter;
import cn.velvator.lw.service.bean.CarInformationBean;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryReservationActivity extends BaseActivity {

    //标题栏布局的左边部分
    private LinearLayout mLlTopLeft;
    //标题
    private TextView mTvTopTitle;
    //刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    /**
     * Rows for the adapter; filled in initData before the adapter is created with it.
     */
    private List<CarInformationBean> lists = new ArrayList<>();
    private HistoryReservationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_reservation;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // These fields are dereferenced in initListener and initData, so this lookup must happen
        // before either of them runs.
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);

        mTvTopTitle.setText(R.string.history_title);

        // A pull-down while the list is scrolled part way would otherwise start a refresh instead
        // of scrolling back up, so the refresh layout is switched on and off as the list moves.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Starts false so that when the list has no child views, such as before the
                // adapter is set or with no rows, refresh stays disabled.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Applied on every scroll callback, so the enabled state always follows the
                // current scroll position.
                swipeRefreshLayout.setEnabled(enable);
            }
        });
        // Each entry gets a name, an address, two decimal values and a final int; the first five
        // pass 0 and the last five pass 1.
        lists.add(new CarInformationBean("无锡宝诚汽车销售服务有限公司", "江苏省无锡市滨湖区五湖大道11号",31.531312,120.287774,0));
        lists.add(new CarInformationBean("无锡市龙雨汽车销售有限公司", "金城东路290号东方汽车新城A18座",31.561064,120.403336,0));
        lists.add(new CarInformationBean("无锡市久隆汽车销售有限公司", "江海西路988号智慧568汽车广场",31.615049,120.243416,0));
        lists.add(new CarInformationBean("高力无锡国际汽车博览城", "堰桥街道惠源路288号",31.673367,120.306679,0));
        lists.add(new CarInformationBean("先锋国际汽车广场", "无锡市锡山区先锋中路25号",31.531312,120.287774,0));

        lists.add(new CarInformationBean("无锡市红磨坊汽车服务广场", "无锡市梁溪区锡沪西路531号",31.589837,120.312788,1));
        lists.add(new CarInformationBean("无锡市车威汽车服务有限公司", "江苏省无锡市滨湖区水厂路15号",31.53034,120.28204,1));
        lists.add(new CarInformationBean("江阴东达机动车检测站", "江阴市徐霞客镇峭岐长山大道599号",31.815069,120.341356,1));
        lists.add(new CarInformationBean("无锡天华汽车销售服务有限公司", "江苏省无锡市惠山区金惠路117号",31.68135,120.278255,1));
        lists.add(new CarInformationBean("无锡市永菱汽车销售服务有限公司", " 无锡市江溪街道金城东路380号",31.562223,120.41666,1));

        // The adapter is built after all ten rows are added, so the list shows the full set on
        // first layout.
        adapter = new HistoryReservationAdapter(this,lists);
        listView.setAdapter(adapter);
    }

    @Override
    protected void processClick(View v) {
        // Only the back area is registered in initListener, so it is the only case handled here.
        switch (v.getId()) {
            //退出界面
            case R.id.ll_top_left:
                finish();
                break;
        }
    }
}
