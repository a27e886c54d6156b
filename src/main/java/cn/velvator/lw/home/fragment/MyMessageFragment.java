/*
 * Shows one tab of the message list, choosing the adapter's mode from the title passed in the
 * fragment's arguments and filling the list with the numbers 0 to 3. The title must be set through
 * newInstance before the fragment is shown, since initData reads it.
 */
package cn.velvator.lw.home.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.MyMessageAdapter;

import com.lanrotro.baselibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends BaseFragment {

    private ListView listview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String title;
    private List<Integer> lists = new ArrayList<>();
    private MyMessageAdapter myMessageAdapter;

    /**
     * Returns a new fragment, not this one, carrying the title under the "title" key that initData
     * reads.
     */
    public MyMessageFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        MyMessageFragment fm = new MyMessageFragment();
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_message;
    }

    @Override
    protected void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        listview = (ListView) findView(R.id.listView);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // Requires the arguments set by newInstance; a fragment created without them has none, and
        // this line throws.
        title = getArguments().getString("title");

        // Four entries, the integers 0 to 3, are the list's only data.
        for (int i = 0; i < 4; i++) {
            lists.add(i);
        }


        //区别系统消息还是通知
        if (title.equals("通知")) {
            // The title "通知" selects adapter mode 0; every other title selects mode 1.
            myMessageAdapter = new MyMessageAdapter(getActivity(), lists, 0);
        } else {
            myMessageAdapter = new MyMessageAdapter(getActivity(), lists, 1);
        }

        listview.setAdapter(myMessageAdapter);


    }
}
