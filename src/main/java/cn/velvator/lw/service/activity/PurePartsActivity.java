/*
 * Lists parts page by page from a presenter, with a drop-down menu for filtering by model and for
 * choosing a sort order, plus a search box. Every request goes through onRefresh or onLoad, which
 * build the same parameter map from the shared fields pageNum, carModel, sort and the search text,
 * differing only in page handling. The presenter reports back through getPurePartsList, which
 * either replaces the rows or appends a page and then refreshes the adapter. Changing the filter,
 * the sort or tapping the top-right icon all restart from page one.
 */
package cn.velvator.lw.service.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velvator.lw.R;
import cn.velvator.lw.service.adapter.ListDropDoenAdapter;
import cn.velvator.lw.service.adapter.PurePartsAdapter;
import cn.velvator.lw.service.bean.PurePartsVO;
import cn.velvator.lw.service.presenter.PurePartsPresenter;
import cn.velvator.lw.service.view.PurePartsView;
import cn.velvator.lw.widget.DropMenu.DropDownMenu;
import cn.velvator.lw.widget.SwipeInheritRefreshLayout;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurePartsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeInheritRefreshLayout.OnLoadListener, PurePartsView {
    private LinearLayout mLlTopLeft;
    private EditText mEtSearch;
    private ImageView mIvTopRight;
    private DropDownMenu mDropMenu;
    /**
     * Tab titles; index 0 is the filter tab and index 1 the sort tab, and each is restored as the
     * tab text when its first option is chosen.
     */
    private String headers[] = {"筛选", "排序"};
    /**
     * Position 0 stands for no filter and is sent as an empty carModel; the other entries are sent
     * as they appear.
     */
    private String screens[] = {"全部", "Ipick", "Elfin 2"};
    private String sorts[] = {"默认", "价格最高", "价格最低", "最新上架"};
    /**
     * Drop-down panels in the same order as headers, so panel i opens under tab i.
     */
    private List<View> popupViews = new ArrayList<>();
    private ListDropDoenAdapter screenAdapter;
    private ListDropDoenAdapter sortAdapter;

    /**
     * Holds the list and its refresh layout; it is inflated separately and placed under the menu
     * by setDropDownMenu rather than coming from the activity layout.
     */
    private View contentView;

    private ListView screenView;
    private ListView sortView;

    private ListView mLvPureParts;
    private PurePartsAdapter purePartsAdapter;
    private List<PurePartsVO.RowsBean> lists = new ArrayList<>();

    private SwipeInheritRefreshLayout swipeRefreshLayout;
    /**
     * Page requested last; reset to 1 on refresh, raised by onLoad and stepped back when a load
     * returns nothing.
     */
    private int pageNum = 1;
    private PurePartsPresenter purePartsPresenter;

    /**
     * Index of the chosen entry in sorts, sent to the server as is; picking the third entry sends
     * 2.
     */
    private int sort = 0;
    private String carModel = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pure_parts;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvTopRight = (ImageView) findViewById(R.id.tv_top_right);
        mDropMenu = (DropDownMenu) findViewById(R.id.drop_menu);

        // The list and refresh layout live in this inflated view, so their lookups must go through
        // contentView, not the activity's own findViewById.
        contentView = LayoutInflater.from(this).inflate(R.layout.list_xml, null);

        mLvPureParts = (ListView) contentView.findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeInheritRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);

    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);

        screenView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 2 sets carModel to screens[2] and shows that text on the tab;
                // position 0 clears carModel and shows headers[0] again.
                screenAdapter.setCheckItem(position);
                if (position == 0) {
                    carModel = "";
                } else {
                    carModel = screens[position];
                }
                mDropMenu.setTabText(position == 0 ? headers[0] : screens[position]);
                mDropMenu.closeMenu();

                // A new filter invalidates the loaded pages, so the list reloads from page one.
                onRefresh();
            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position itself becomes the sort parameter; the tab text follows the same
                // rule as the filter tab, using headers[1] for position 0.
                sort = position;
                sortAdapter.setCheckItem(position);
                mDropMenu.setTabText(position == 0 ? headers[1] : sorts[position]);
                mDropMenu.closeMenu();

                onRefresh();
            }
        });

        // Both listeners point back at this activity, so a pull-down calls onRefresh and reaching
        // the end calls onLoad.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);


        setOnClick(mIvTopRight);
    }

    @Override
    protected void initData() {

        // The two drop-down panels are plain ListViews with no dividers, each backed by its option
        // array.
        screenView = new ListView(this);
        screenAdapter = new ListDropDoenAdapter(Arrays.asList(screens), this);
        screenView.setDividerHeight(0);
        screenView.setAdapter(screenAdapter);
        sortView = new ListView(this);
        sortAdapter = new ListDropDoenAdapter(Arrays.asList(sorts), this);
        sortView.setDividerHeight(0);
        sortView.setAdapter(sortAdapter);

        popupViews.add(screenView);
        popupViews.add(sortView);

        // Wires the tab titles, the panels and the content view into the menu; the three lists
        // must stay aligned by index.
        mDropMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);

        purePartsPresenter = new PurePartsPresenter(this, this);

        // Starts the first page request using the default filter, sort and the current search
        // text.
        onRefresh();
        purePartsAdapter = new PurePartsAdapter(this, lists);
        mLvPureParts.setAdapter(purePartsAdapter);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            //退出界面
            case R.id.ll_top_left:
                finish();
                break;
            // The top-right icon reruns the search from page one with whatever text is in
            // mEtSearch.
            case R.id.tv_top_right:
                onRefresh();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 退出activity前关闭菜单
        if (mDropMenu.isShowing()) {
            mDropMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {

        // Page one is requested and the spinner shown; the true flag makes getPurePartsList
        // replace the rows instead of appending.
        pageNum = 1;
        swipeRefreshLayout.setRefreshing(true);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("carModel", carModel);
        map.put("sort", sort);
        map.put("keyWord", mEtSearch.getText().toString());
        purePartsPresenter.partsList(map, swipeRefreshLayout, true);
    }

    @Override
    public void onLoad() {
        // pageNum is raised before the request; if that page comes back empty, getPurePartsList
        // steps it back.
        pageNum++;
        swipeRefreshLayout.setLoading(true);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("carModel", carModel);
        map.put("sort", sort);
        map.put("keyWord", mEtSearch.getText().toString());
        purePartsPresenter.partsList(map, swipeRefreshLayout, false);
    }

    @Override
    public void getPurePartsList(List<PurePartsVO.RowsBean> list, boolean isRefresh) {
        // A refresh result replaces the current rows; a load result is appended after them.
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            lists.clear();
        } else {
            // Example: loading page 3 returns no rows, so pageNum goes back to 2 and the next
            // onLoad asks for page 3 again.
            if (list.size() <= 0) {
                pageNum--;
            }
            swipeRefreshLayout.setLoading(false);
        }
        // Runs for both kinds of result; after a refresh the list holds only the new page.
        lists.addAll(list);
        purePartsAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's outstanding request when the screen goes away.
        purePartsPresenter.cancelCall();
    }
}
