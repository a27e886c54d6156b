/*
 * Manages the user's saved places. A refresh loads page 1 through the presenter, and
 * commonLoaction moves the home row (addressType 2) and the company row (addressType 1) into their
 * own text views and appends the other rows to collectionList. Search fills searchList from rows
 * already loaded and shows a second list view until the next load. Adding, renaming and setting
 * home or company all go through commonLocationEdi, and the presenter reports back through
 * commonLocationEdit; deletes report back through commonLocationDel. Those callbacks act on
 * positions saved when a row's button was tapped, in whichever list isSearch picks.
 */
package cn.velvator.lw.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.CollectionAddressAdapter;
import cn.velvator.lw.home.bean.CommonLocationVO;
import cn.velvator.lw.home.presenter.CommmonAddressPresenter;
import cn.velvator.lw.home.view.CommonAddressView;

import com.amap.api.services.core.PoiItem;
import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.utils.BizLogicUtils;
import com.lanrotro.baselibrary.utils.UiUtils;
import com.lanrotro.baselibrary.widget.MyListView;
import com.lanrotro.baselibrary.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 常用地址
 */

public class CommonAddressActivity extends BaseActivity implements CommonAddressView, RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private LinearLayout mLlTopRight;
    private TextView mTvTopRight;
    private EditText mEtSearch;
    private ImageView mIvSearch;
    private TextView mTvSearch;
    private TextView mTvHomeAddress;
    private ImageView mIvHomeIcon2;
    private TextView mTvCompanyAddress;
    private ImageView mIvCompanyIcon2;
    private MyListView mLvCollectionAddress;
    private MyListView mLvSearchAddress;

    /**
     * Rows shown in the main list; after a refresh it never holds the home or company row.
     */
    private List<CommonLocationVO.RowsBean> collectionList = new ArrayList<>();
    /**
     * Rows whose alias matched the last search. They are the same objects as in collectionList, so
     * a change to one shows in the other.
     */
    private List<CommonLocationVO.RowsBean> searchList = new ArrayList<>();
    private CollectionAddressAdapter collectionAddressAdapter;
    private CollectionAddressAdapter searchAddressAdapter;
    /**
     * Home and company rows from the last refresh. A nonzero id makes the next pick for that slot
     * an update of that row instead of an add.
     */
    private CommonLocationVO.RowsBean homeBean = new CommonLocationVO.RowsBean();
    private CommonLocationVO.RowsBean companyBean = new CommonLocationVO.RowsBean();
    /**
     * Page last requested. onRefresh resets it to 1, and commonLoaction steps it back when a
     * load-more page comes back empty.
     */
    private int pageIndex;
    private CommmonAddressPresenter commmonAddressPresenter;
    private RefreshLayout refreshLayout;
    /**
     * True while searchList is on screen; the delete and edit callbacks use it to choose which
     * list and adapter to change.
     */
    private boolean isSearch;
    /**
     * Position, in the list on screen, of the row being deleted; commonLocationDel reads it.
     */
    private int commmonLocationPos;
    private PoiItem bean;
    /**
     * Request code for adding a plain address; 113 and 114 are used for home and company.
     */
    private int COMMON_ADDRESS = 112;
    /**
     * Position and new alias of the row being renamed, saved by the edit listeners and applied by
     * commonLocationEdit once the server accepts the change.
     */
    private int commonLocationEditPos;
    private String editAlias;
    /**
     * commonLocationEdit writes the edited alias back into a row only while this is true. A row's
     * edit and the plain add-address result set it to true, and the home and company results set
     * it to false.
     */
    private boolean isCommonAddress;
    /**
     * Holder of the row being renamed, passed to the adapter's setHide after a successful rename.
     */
    private CollectionAddressAdapter.ViewHolder mHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_address;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mTvTopRight = (TextView) findViewById(R.id.tv_top_right);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvHomeAddress = (TextView) findViewById(R.id.tv_home_address);
        mIvHomeIcon2 = (ImageView) findViewById(R.id.iv_home_icon2);
        mTvCompanyAddress = (TextView) findViewById(R.id.tv_company_address);
        mIvCompanyIcon2 = (ImageView) findViewById(R.id.iv_company_icon2);
        mLvCollectionAddress = (MyListView) findViewById(R.id.lv_collection_address);
        mLvSearchAddress = (MyListView) findViewById(R.id.lv_search_address);

    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        setOnClick(mIvSearch);
        setOnClick(mTvSearch);
        setOnClick(mIvHomeIcon2);
        setOnClick(mIvCompanyIcon2);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Delete only saves the tapped position and asks the presenter; the row stays on screen
        // until commonLocationDel removes it.
        collectionAddressAdapter.setmItemDeleteOnClickListener(new CollectionAddressAdapter.ItemDeleteOnClickListener() {
            @Override
            public void itemDeleteOnClickListener(View view, int position) {
                commmonLocationPos = position;
                commmonAddressPresenter.commonLocationDel(collectionList.get(position).getId());
            }
        });
        // Rename saves position, alias and holder for commonLocationEdit, then sends the row with
        // the new alias as an update, not an add.
        collectionAddressAdapter.setmItemEditOnClickListener(new CollectionAddressAdapter.ItemEditOnClickListener() {
            @Override
            public void itemEditOnClickListener(View view, int pos, String alias, CollectionAddressAdapter.ViewHolder holder) {
                commonLocationEditPos = pos;
                editAlias = alias;
                mHolder = holder;
                isCommonAddress = true;
                commonLocationEdi(collectionList.get(pos), alias, false);
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is run through BizLogicUtils.stringFilter, and any change is written back.
                // That setText fires this watcher again with the filtered text, and the cursor is
                // moved to the end because setText would otherwise reset it.
                String text = mEtSearch.getText().toString();
                String filtered = BizLogicUtils.stringFilter(text);
                if (!text.equals(filtered)) {
                    mEtSearch.setText(filtered);
                    mEtSearch.setSelection(filtered.length());
                }
                // The clear icon shows only while the box has text; tapping it empties the box.
                if (TextUtils.isEmpty(text)) {
                    mIvSearch.setVisibility(View.GONE);
                } else {
                    mIvSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.common_address);
        mTvTopRight.setText(R.string.add_address);
        commmonAddressPresenter = new CommmonAddressPresenter(this, this);
        onRefresh();

        collectionAddressAdapter = new CollectionAddressAdapter(this, collectionList);
        mLvCollectionAddress.setAdapter(collectionAddressAdapter);


    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_top_right:
                // Request code COMMON_ADDRESS marks the result as a plain address; 113 and 114
                // below mark home and company.
                Intent addAdressIntent = new Intent(this, AddAddressActivity.class);
                addAdressIntent.putExtra("isNavigation", false);
                startActivityForResult(addAdressIntent, COMMON_ADDRESS);
                break;
            case R.id.iv_search:
                mEtSearch.setText("");
                break;
            case R.id.tv_search:
                UiUtils.hideSoftInputMethod(this, mEtSearch);
                // An empty query leaves search mode and reloads from the server. Otherwise
                // matching runs locally over the rows already loaded, with no server call.
                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    isSearch = false;
                    onRefresh();
                } else {
                    isSearch = true;
                    searchList = search(mEtSearch.getText().toString(), collectionList);
                    mLvSearchAddress.setVisibility(View.VISIBLE);
                    mLvCollectionAddress.setVisibility(View.GONE);
                    // Each search gets a new adapter and new listeners bound to the new
                    // searchList, so the positions they report index into that list.
                    searchAddressAdapter = new CollectionAddressAdapter(this, searchList);
                    mLvSearchAddress.setAdapter(searchAddressAdapter);
                    searchAddressAdapter.setmItemDeleteOnClickListener(new CollectionAddressAdapter.ItemDeleteOnClickListener() {
                        @Override
                        public void itemDeleteOnClickListener(View view, int position) {
                            commmonLocationPos = position;
                            commmonAddressPresenter.commonLocationDel(searchList.get(position).getId());
                        }
                    });
                    searchAddressAdapter.setmItemEditOnClickListener(new CollectionAddressAdapter.ItemEditOnClickListener() {
                        @Override
                        public void itemEditOnClickListener(View view, int pos, String alias, CollectionAddressAdapter.ViewHolder holder) {
                            commonLocationEditPos = pos;
                            editAlias = alias;
                            mHolder = holder;
                            isCommonAddress = true;
                            commonLocationEdi(searchList.get(pos), alias, false);
                        }
                    });
                }
                break;
            case R.id.iv_home_icon2:
                Intent addAddressIntent = new Intent(this, AddAddressActivity.class);
                addAddressIntent.putExtra("isNavigation", false);
                startActivityForResult(addAddressIntent, 113);
                break;
            case R.id.iv_company_icon2:
                Intent addAddIntent = new Intent(this, AddAddressActivity.class);
                addAddIntent.putExtra("isNavigation", false);
                startActivityForResult(addAddIntent, 114);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Each branch turns the picked place into a row
        // with its coordinates and an address made of city name, area name and snippet joined with
        // no separator.
        if (resultCode == RESULT_OK) {
            if (requestCode == COMMON_ADDRESS) {
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("bundle");
                    bean = bundle.getParcelable("PoiItem");
                    // A new plain address goes out as an add with id 0 and addressType 0, named
                    // after the place title.
                    CommonLocationVO.RowsBean rowsBean = new CommonLocationVO.RowsBean();
                    rowsBean.setId(0);
                    rowsBean.setAlias(bean.getTitle());
                    rowsBean.setLongitude(bean.getLatLonPoint().getLongitude());
                    rowsBean.setLatitude(bean.getLatLonPoint().getLatitude());
                    rowsBean.setAddress(bean.getCityName() + bean.getAdName() + bean.getSnippet());
                    rowsBean.setAddressType(0);
                    isCommonAddress = true;
                    commonLocationEdi(rowsBean, bean.getTitle(), true);
                }
            } else if (requestCode == 113) {
                Bundle bundle = data.getBundleExtra("bundle");
                bean = bundle.getParcelable("PoiItem");
                CommonLocationVO.RowsBean rowsBean = new CommonLocationVO.RowsBean();
                boolean isAdd;
                // If the last refresh gave a home row with a nonzero id, the pick updates that row
                // by id; otherwise it is sent as an add with id 0. The text view is set before the
                // request, so it shows the new address before any reply.
                if (homeBean.getId() != 0) {
                    rowsBean.setId(homeBean.getId());
                    isAdd = false;
                } else {
                    rowsBean.setId(0);
                    isAdd = true;
                }
                rowsBean.setAlias("家");
                rowsBean.setLongitude(bean.getLatLonPoint().getLongitude());
                rowsBean.setLatitude(bean.getLatLonPoint().getLatitude());
                rowsBean.setAddress(bean.getCityName() + bean.getAdName() + bean.getSnippet());
                rowsBean.setAddressType(2);
                // False keeps commonLocationEdit from writing an alias into a list row, since the
                // home row is not in collectionList. The alias sent is the place title, not the
                // alias set on rowsBean above.
                isCommonAddress = false;
                mTvHomeAddress.setText(rowsBean.getAddress());
                commonLocationEdi(rowsBean, bean.getTitle(), isAdd);

            } else if (requestCode == 114) {
                Bundle bundle = data.getBundleExtra("bundle");
                bean = bundle.getParcelable("PoiItem");
                CommonLocationVO.RowsBean rowsBean = new CommonLocationVO.RowsBean();
                boolean isAdd;
                // Same steps as the home branch, for the company row with addressType 1.
                if (companyBean.getId() != 0) {
                    rowsBean.setId(companyBean.getId());
                    isAdd = false;
                } else {
                    rowsBean.setId(0);
                    isAdd = true;
                }
                rowsBean.setAlias("公司");
                rowsBean.setLongitude(bean.getLatLonPoint().getLongitude());
                rowsBean.setLatitude(bean.getLatLonPoint().getLatitude());
                rowsBean.setAddress(bean.getCityName() + bean.getAdName() + bean.getSnippet());
                rowsBean.setAddressType(1);
                isCommonAddress = false;
                mTvCompanyAddress.setText(rowsBean.getAddress());
                commonLocationEdi(rowsBean, bean.getTitle(), isAdd);
            }
        }
    }

    @Override
    public void onLoad() {
        // The page number goes up before the request and commonLoaction lowers it again if that
        // page is empty, so the next load asks for the same page. For example, from pageIndex 2 a
        // load asks for page 3, and an empty reply sets it back to 2.
        pageIndex++;
        refreshLayout.setLoading(true);
        commmonAddressPresenter.getCommonLocationList(refreshLayout, pageIndex, false);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, and the true flag tells commonLoaction to clear the
        // list first.
        pageIndex = 1;
        refreshLayout.setRefreshing(true);
        commmonAddressPresenter.getCommonLocationList(refreshLayout, pageIndex, true);
    }

    @Override
    public void commonLoaction(CommonLocationVO vo, boolean isRefresh) {
        // Only a refresh looks for home and company rows; a load-more page is appended as it
        // comes.
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
            collectionList.clear();
            // Trace with rows [home, A, company]: at i=0 home is removed and index 0 is checked
            // again, so A stays; at i=1 company is removed. Only A is appended.
            for (int i = 0; i < vo.getRows().size(); i++) {
                if (vo.getRows().get(i).getAddressType() == 2) {
                    homeBean = vo.getRows().get(i);
                    mTvHomeAddress.setText(homeBean.getAddress());
                    vo.getRows().remove(i);
                    // re-check the element that moved into this index
                    i--;
                    // Skips the company check. Without it, that check would read index i after the
                    // decrement, which is -1 when the home row was first.
                    continue;
                }
                if (vo.getRows().get(i).getAddressType() == 1) {
                    companyBean = vo.getRows().get(i);
                    mTvCompanyAddress.setText(companyBean.getAddress());
                    vo.getRows().remove(i);
                    i--;
                }
            }
        } else {
            if (vo.getRows().size() <= 0) {
                pageIndex--;
            }
            refreshLayout.setLoading(false);
        }
        // Any reply ends search mode and shows the full list again.
        isSearch = false;
        mLvSearchAddress.setVisibility(View.GONE);
        mLvCollectionAddress.setVisibility(View.VISIBLE);
        // On a refresh this fills the just-cleared list; on a load-more it adds after the rows
        // already shown.
        collectionList.addAll(vo.getRows());
        collectionAddressAdapter.notifyDataSetChanged();

    }

    @Override
    public void commonLocationDel() {
        // Removes by the position saved when delete was tapped, from the list that was on screen
        // then. A search result is also taken out of the full list it came from.
        if (isSearch) {
            collectionList.remove(searchList.remove(commmonLocationPos));
            searchAddressAdapter.notifyDataSetChanged();
        } else {
            collectionList.remove(commmonLocationPos);
            collectionAddressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends one row to the presenter as a map. The alias comes from the argument, not from the
     * row, and addressType is sent as a string, so 2 becomes "2". A row being added carries id 0.
     */
    private void commonLocationEdi(CommonLocationVO.RowsBean bean, String alias, boolean isAdd) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", bean.getId());
        params.put("alias", alias);
        params.put("longitude", bean.getLongitude());
        params.put("latitude", bean.getLatitude());
        params.put("address", bean.getAddress());
        params.put("addressType", "" + bean.getAddressType());
        commmonAddressPresenter.commonLocationEdi(params, isAdd);
    }

    @Override
    public void commonLocationEdit(boolean isAdd) {
        // After an add the whole list is reloaded, so the new row shows with its server data.
        // After an update, only a renamed list row is changed in place, at the saved position.
        if (isAdd) {
            WinToast.toast(this, "添加成功");
            onRefresh();
        } else {
            WinToast.toast(this, "修改成功");
            if (isCommonAddress) {
                if (isSearch) {
                    // Search rows are the same objects as in collectionList, so this rename also
                    // shows in the full list.
                    searchList.get(commonLocationEditPos).setAlias(editAlias);
                    searchAddressAdapter.setHide(mHolder);
                    searchAddressAdapter.notifyDataSetChanged();
                } else {
                    collectionList.get(commonLocationEditPos).setAlias(editAlias);
                    collectionAddressAdapter.setHide(mHolder);
                    collectionAddressAdapter.notifyDataSetChanged();
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        commmonAddressPresenter.cancelCall();
    }

    //模糊查询
    public ArrayList search(String str, List list) {
        ArrayList array = new ArrayList();
        Pattern p = Pattern.compile(str);
        for (int j = 0; j < list.size(); j++) {
            Matcher m = p.matcher(((CommonLocationVO.RowsBean) list.get(j)).getAlias());
            if (m.find()) {
                array.add(list.get(j));
            }
        }
        return array;
    }

}
