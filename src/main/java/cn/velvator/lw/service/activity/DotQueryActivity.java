/*
 * Shows dots near the device as a pull-to-refresh, load-more list and hands the loaded rows to the
 * map screen. Once the location permissions are held or granted, an AMap client starts; its first
 * successful fix stores the coordinates, stops the client and calls onRefresh. onRefresh and
 * onLoad build the same query map with a different page and refresh flag. DotQueryPresenter
 * reports the rows back through getPartner, which replaces or appends them in partnerList, the
 * same list the adapter was built on.
 */
package cn.velvator.lw.service.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.LwApplication;
import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.CarServiceAdapter;
import cn.velvator.lw.home.bean.PartnerVO;
import cn.velvator.lw.home.presenter.DotQueryPresenter;
import cn.velvator.lw.home.view.ServiceFragmentView;
import cn.velvator.lw.service.adapter.ListDropDoenAdapter;
import cn.velvator.lw.widget.SwipeInheritRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of dots near the device. The first page is requested from the first successful
 * location fix, not on start.
 */
public class DotQueryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeInheritRefreshLayout.OnLoadListener, ServiceFragmentView, AMapLocationListener {

    private LinearLayout mLlTopLeft;//返回
    private TextView mTvTopTitle;//标题
    private LinearLayout mLlTopRight;//跳转到地图
    private TextView mTvTopRight;
    private ListView mLvDotQuery;//网点列表
    private SwipeInheritRefreshLayout swipeRefreshLayout;//刷新控件
    private String[] headers = {"省", "市", "区", "类型"};//筛选条件头
    private String[] province = {"全部", "北京市", "上海市", "江苏省", "河南省", "河北省", "山西省", "山东省", "吉林省", "贵州省", "云南省"};
    private String[] city = {"全部", "南京市", "无锡市", "徐州市", "常州市", "苏州市", "南通市"};
    private String[] area = {"全部", "滨湖区", "梁溪区", "新吴区", "锡山区", "惠山区", "江阴市", "宜兴市"};
    private String[] type = {"全部", "销售网点", "服务网点"};
    private ListDropDoenAdapter provinceAdapter, cityAdapter, areaAdapter, typeAdapter;//筛选条件adapter
    private ListView provinceView, cityView, areaView, typeView;//筛选条件listview
    private List<View> popupViews = new ArrayList<>();//存放筛选条件View
    private CarServiceAdapter adapter;//网点集合的adapter
    private List<PartnerVO.RowsBean> partnerList = new ArrayList<>();//网点集合
    /**
     * Page last requested: starts at 1, is reset by onRefresh, raised by onLoad, and lowered again
     * when a load returns no rows.
     */
    private int pageNum = 1;//网络请求页数
    private DotQueryPresenter dotQueryPresenter;
    /**
     * Both stay 0.0 until the first successful fix, so a pull-to-refresh before then sends 0,0 as
     * the position.
     */
    private double latitude, longitude;//定位的经纬度

    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dot_query;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mTvTopRight = (TextView) findViewById(R.id.tv_top_right);
        mLvDotQuery = (ListView) findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeInheritRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.dot_query);
        mTvTopRight.setBackground(getResources().getDrawable(R.drawable.nev_map_h));
        adapter = new CarServiceAdapter(this, partnerList);
        mLvDotQuery.setAdapter(adapter);
        dotQueryPresenter = new DotQueryPresenter(this, this);
        //定位权限
        if (PermissionsUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setLoaction();
        } else {
            PermissionsUtil.requestPermission(this,
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            setLoaction();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            WinToast.toast(DotQueryActivity.this, "定位权限被拒绝!");
                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 定位
     */
    private void setLoaction() {
        // Reached either directly from initData or from the grant callback; the client is kept in
        // a field so onLocationChanged can stop it and onDestroy can release it.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        // Fixes arrive every 2000 ms until onLocationChanged stops the client after the first
        // successful one.
        mlocationClient.startLocation();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_top_right:
                // The current rows go to the map screen under the "list" key, which
                // DotQueryMapActivity reads back; ArrayList is Serializable. This screen then
                // finishes, and the map's list button starts a new one that locates and loads
                // again.
                startActivity(new Intent(this, DotQueryMapActivity.class).putExtra("list", (Serializable) partnerList));
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1. Old rows are cleared only when the result arrives,
        // in getPartner with isRefresh true.
        pageNum = 1;
        swipeRefreshLayout.setRefreshing(true);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // Every request asks for branchType 1 with an empty areaCode; only the page and the
        // coordinates vary between calls.
        map.put("branchType", 1);
        map.put("areaCode", "");
        dotQueryPresenter.getPartner(map, swipeRefreshLayout, true);
    }

    @Override
    public void onLoad() {
        // Raised before the request so the presenter gets the next page: after pages 1 and 2 have
        // loaded, this asks for page 3.
        pageNum++;
        swipeRefreshLayout.setLoading(true);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("branchType", 1);
        map.put("areaCode", "");
        dotQueryPresenter.getPartner(map, swipeRefreshLayout, false);
    }

    /**
     * 处理刷新加载后的数据
     *
     * @param list：请求回来的服务网点数据list
     * @param isRefresh：判断刷新加载
     */
    @Override
    public void getPartner(List<PartnerVO.RowsBean> list, boolean isRefresh) {
        // isRefresh true is a refresh result and replaces the rows. False is a load-more result
        // and is appended after them.
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            partnerList.clear();
        } else {
            // An empty load-more page undoes onLoad's increment, so the next load asks for the
            // same page again: page 3 returning no rows sets pageNum back to 2, and the next
            // onLoad sends 3 once more.
            if (list.size() <= 0) {
                pageNum--;
            }
            swipeRefreshLayout.setLoading(false);
        }
        // Rows go into the same list object the adapter was built with, so notifyDataSetChanged is
        // enough to redraw; on refresh this refills the list just cleared.
        partnerList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Error code 0 marks a usable fix; any other code is only logged, and the client keeps
            // trying at the set interval.
            if (aMapLocation.getErrorCode() == 0) {
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                // Also stored application-wide; DotQueryMapActivity measures marker distances from
                // this point.
                LwApplication.setLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Stopped before onRefresh so that only this first fix loads the list; later
                // movement does not reload it.
                mlocationClient.stopLocation();
                onRefresh();
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending page request so its result does not reach this destroyed screen; the
        // location client is still null if locating never started, as after a denied permission.
        dotQueryPresenter.cancelCall();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }
}
