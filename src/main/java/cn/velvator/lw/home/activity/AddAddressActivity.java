/*
 * Lets the user search places by keyword with the AMap POI search and pick one, keeping picked
 * places as a saved history under the key "COMMONADDRESSLIST". On start the saved history fills
 * the list; a search replaces the list with up to 20 results from page 0, delivered asynchronously
 * to onPoiSearched. Tapping a row adds it to the history unless a saved entry has the same
 * snippet, then returns it as a Parcelable inside a "bundle" extra with RESULT_OK. The lists field
 * backs the adapter, so changes to it are followed by notifyDataSetChanged.
 */
package cn.velvator.lw.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.constant.ListDataSave;
import cn.velvator.lw.home.adapter.AddAddressAdapter;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.utils.UiUtils;
import com.lanrotro.baselibrary.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    private LinearLayout mLlBackground;
    private LinearLayout mLlTopLeft;
    private EditText mEtSearch;
    private LinearLayout mLlTopRight;
    private MyListView mLvAddress;
    private TextView mTvEmptyingRecord;

    private AddAddressAdapter addAddressAdapter;
    /**
     * Rows the adapter shows; this holds either the saved history or the latest search results.
     */
    private List<PoiItem> lists = new ArrayList<>();
    /**
     * Saved history of picked places; initData replaces this empty list with what ListDataSave
     * returns.
     */
    private List<PoiItem> selectLists = new ArrayList<>();

    private ListDataSave listDataSave;
    /**
     * Read from the "isNavigation" extra; it only chooses which activity class the result intent
     * names.
     */
    private boolean isNavigation;

    //poi查询条件
    private PoiSearch.Query query;

    private PoiResult poiResult; // poi返回的结果


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlBackground = (LinearLayout) findViewById(R.id.ll_background);
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mLvAddress = (MyListView) findViewById(R.id.lv_address);
        mTvEmptyingRecord = (TextView) findViewById(R.id.tv_emptying_record);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        setOnClick(mTvEmptyingRecord);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /* 判断是否是完成键*/
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchButton();
                }
                // Returning true consumes every editor action, not only Done, so other actions do
                // nothing.
                return true;
            }
        });

        addAddressAdapter.setmItemOnClickListener(new AddAddressAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClickListener(View view, int position) {
                // position indexes lists, so the tapped row may be a history entry or a search
                // result.
                PoiItem bean = lists.get(position);
                boolean isEqual = false;
                // Duplicates are found by snippet text, not by object identity: a result whose
                // snippet matches a saved entry leaves the history unchanged.
                for (int i = 0; i < selectLists.size(); i++) {
                    if (selectLists.get(i).getSnippet().equals(bean.getSnippet())) {
                        isEqual = true;
                        break;
                    }
                }
                if (!isEqual) {
                    selectLists.add(bean);
                    // The whole history is rewritten after each addition so initData reads it back
                    // next time.
                    listDataSave.putListData("COMMONADDRESSLIST", selectLists);
                }

                Intent intent;
                // The class set here starts nothing; the intent is only handed to setResult and
                // carries the same extras either way.
                if (isNavigation) {
                    intent = new Intent(AddAddressActivity.this, NavigationActivity.class);
                } else {
                    intent = new Intent(AddAddressActivity.this, CommonAddressActivity.class);
                }

                Bundle bundle = new Bundle();
                bundle.putParcelable("PoiItem", bean);
                intent.putExtra("bundle", bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        listDataSave = new ListDataSave();
        // lists gets these entries as well, so the history shows before any search.
        selectLists = listDataSave.getListData("COMMONADDRESSLIST", PoiItem.class);
        lists.addAll(selectLists);
        isNavigation = getIntent().getBooleanExtra("isNavigation", false);
        mLlBackground.setBackground(getResources().getDrawable(R.drawable.nev));
        mEtSearch.setHint("输入地址");
        // The adapter is built over lists itself, so later clear and addAll calls on lists change
        // what it shows.
        addAddressAdapter = new AddAddressAdapter(this, lists);
        mLvAddress.setAdapter(addAddressAdapter);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_emptying_record://清空搜索记录
                // Clears both the history and the shown rows, then persists the empty history.
                selectLists.clear();
                lists.clear();
                addAddressAdapter.notifyDataSetChanged();
                listDataSave.putListData("COMMONADDRESSLIST", selectLists);
                break;
            case R.id.ll_top_left://返回上一页面
                finish();
                break;
            case R.id.ll_top_right:
                searchButton();
                break;
        }
    }

    /**
     * 点击搜索按钮
     */
    private void searchButton() {
        // An empty keyword shows a prompt instead of searching.
        if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
            WinToast.toast(this, "请输入搜索关键字");
        } else {
            // The keyboard is hidden before the search dialog appears.
            UiUtils.hideSoftInputMethod(this, getWindow().peekDecorView());
            doSearchQuery();
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        showDialog();
        // Keyword only, with empty category and city strings; query is kept in a field so
        // onPoiSearched can match the answer to it.
        query = new PoiSearch.Query(mEtSearch.getText().toString(), "", "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The dialog opened in doSearchQuery is closed on every callback, whatever the code.
        cancelDialog();
        // Only code 1000 leads to reading the result; any other code is shown raw as a toast, e.g.
        // 1802 shows "1802".
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for an earlier query is dropped without a message, so a slow older
                // search cannot overwrite a newer one.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // The return value is not used.
                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字补全提示
                    if (poiItems != null && poiItems.size() > 0) {
                        // Search results replace the history rows on screen, while selectLists
                        // still holds the history.
                        lists.clear();
                        lists.addAll(poiItems);
                        addAddressAdapter.notifyDataSetChanged();
                        // The clear-history button is hidden once results are shown.
                        mTvEmptyingRecord.setVisibility(View.GONE);
                    } else {
                        WinToast.toast(this, R.string.no_result);
                    }
                }
            } else {
                WinToast.toast(this, R.string.no_result);
            }
        } else {
            WinToast.toast(this, rCode + "");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
