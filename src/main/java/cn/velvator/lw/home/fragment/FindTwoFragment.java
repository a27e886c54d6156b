/*
 * Builds one page of the find section, chosen by its title argument. The 推荐 title hides the
 * sub-tab row, while the other four known titles fill that row from their own fixed lists. Every
 * page shows a list backed by FindAdapter with the three entries 0, 1 and 2. Clicking a sub-tab
 * colours it and resets the one clicked before, which is tracked by index in position.
 * Pull-to-refresh is enabled only while the list is scrolled fully to the top.
 */
package cn.velvator.lw.home.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.FindAdapter;

import com.lanrotro.baselibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindTwoFragment extends BaseFragment {


    private TabLayout tabs;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private String title;
    private List<String> productTabs = Arrays.asList("Ipick", "Elfin 2");
    private List<String> activityTabs = Arrays.asList("官方活动", "优惠活动", "同城会");
    private List<String> serviceTabs = Arrays.asList("官方公告", "售前服务", "售后服务", "社区功能反馈");
    private List<String> tutorialTabs = Arrays.asList("使用说明", "驾驶技巧", "维修保养");
    private List<TextView> textViewList = new ArrayList<>();
    /**
     * Index in textViewList of the highlighted sub-tab; -1 means no tab has been clicked yet.
     */
    private int position = -1;
    private FindAdapter findAdapter;
    /**
     * Item data handed to FindAdapter; initData fills it with 0, 1 and 2.
     */
    private List<Integer> lists =new ArrayList<>();

    /**
     * Puts the title into the arguments Bundle that initViews reads back, and returns a new
     * fragment; the fragment it is called on is not changed.
     */
    public FindTwoFragment newInstance(String title){
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        FindTwoFragment fm = new FindTwoFragment();
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_service_two;
    }

    @Override
    protected void initViews() {
        // Needs arguments with a title key, as newInstance sets; initData calls equals on title,
        // so it must not be null.
        title = getArguments().getString("title");
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        tabs = (TabLayout) findView(R.id.tabs);
        listview = (ListView) findView(R.id.listview);

    }

    @Override
    protected void initListeners() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh stays disabled while the list has no child rows, since there is nothing
                // to test.
                boolean enable = false;
                if(listview != null && listview.getChildCount() > 0){
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listview.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listview.getChildAt(0).getTop()
                            == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });

    }

    @Override
    protected void initData() {
        // A title that matches none of the five branches adds no tabs and leaves the tab row as
        // the layout defines it.
        if(title.equals("推荐")){
            tabs.setVisibility(View.GONE);
        }else if(title.equals("产品")){
            setFlow(productTabs);
        }else if(title.equals("活动")){
            setFlow(activityTabs);
        }else if(title.equals("服务")){
            setFlow(serviceTabs);
        }else if(title.equals("教程")){
            setFlow(tutorialTabs);
        }
        lists.add(0);
        lists.add(1);
        lists.add(2);

        findAdapter=new FindAdapter(lists,getActivity());
        listview.setAdapter(findAdapter);

    }

    /**
     * Adds one custom-view tab per label and shows the row; an empty list hides the row instead.
     */
    private void setFlow(List<String> list){
        if(list.size()>0){
            tabs.setVisibility(View.VISIBLE);
            for(int i=0;i<list.size();i++){
                final  TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flow_text, null);
                tv.setText(list.get(i));
                // Captures the loop index so each click handler knows its own tab; for example,
                // clicking the third label sets position to 2.
                final  int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv.setTextColor(getResources().getColor(R.color.background));
                        // The old label is reset only when a different tab was selected before, so
                        // clicking the same tab twice keeps it highlighted. For example, with
                        // position 0, clicking index 2 colours label 2, resets label 0 and stores
                        // 2.
                        if(position!=-1 && position!=finalI){
                            textViewList.get(position).setTextColor(getResources().getColor(R.color.characters));
                        }
                        position= finalI;
                    }
                });
                // Labels are stored in tab order so that position can index back into this list.
                textViewList.add(tv);
                tabs.addTab(tabs.newTab().setCustomView(tv));
            }
        }else{
            tabs.setVisibility(View.GONE);
        }

    }
}
