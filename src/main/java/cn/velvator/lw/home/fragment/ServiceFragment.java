/*
 * A service tab with five entry buttons: four open service screens and the fifth dials a rescue
 * number. The tab also finds the device's location and lists partners near it. initData creates
 * both presenters first, then asks for the about data that carries the rescue number. After the
 * location permissions are held, it starts an AMap client whose first good fix sends one partner
 * request. The presenters answer through getAbout and getPartner. getPartner refills partnarList,
 * which the adapter shares. onDestroyView cancels both presenters' calls and frees the location
 * client.
 */
package cn.velvator.lw.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.velvator.lw.LwApplication;
import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.CarServiceAdapter;
import cn.velvator.lw.home.bean.AboutVO;
import cn.velvator.lw.home.bean.PartnerVO;
import cn.velvator.lw.home.presenter.AboutPresenter;
import cn.velvator.lw.home.presenter.ServiceFragmentPresenter;
import cn.velvator.lw.home.view.AboutView;
import cn.velvator.lw.home.view.ServiceFragmentView;
import cn.velvator.lw.service.activity.DotQueryActivity;
import cn.velvator.lw.service.activity.PurePartsActivity;
import cn.velvator.lw.service.activity.ReservationsActivity;
import cn.velvator.lw.service.activity.VehicleDetectionActivity;
import cn.velvator.lw.util.Utils;
import cn.velvator.lw.widget.banner.BannerLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lanrotro.baselibrary.base.BaseFragment;
import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener, ServiceFragmentView,AboutView {


    private NestedScrollView scrollView;
    private BannerLayout bannerLayout;
    private MyListView listView;
    private TextView mTvVehicleDetection;
    private TextView mTvDotQuery;
    private TextView mTvReservations;
    private TextView mTvPureParts;
    private TextView mTvOneButtonRescue;
    /**
     * Must exist before location starts, because onLocationChanged sends its partner request
     * through it.
     */
    private ServiceFragmentPresenter sfp;
    /**
     * Owned here and passed to the adapter by reference, so getPartner changes it in place rather
     * than replacing it.
     */
    private List<PartnerVO.RowsBean> partnarList = new ArrayList<>();
    private CarServiceAdapter adapter;

    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Coordinates of the last successful fix, copied into the partner request.
     */
    private double latitude;
    private double longitude;
    /**
     * Null until getAbout has delivered, and that null is what the rescue button passes to
     * Utils.setPhone if tapped earlier.
     */
    private String rescueTel;
    private AboutPresenter ap;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_service;
    }


    @Override
    protected void initViews() {
        scrollView = (NestedScrollView) findView(R.id.scroll_view);
        bannerLayout = (BannerLayout) findView(R.id.banner_layout);
        listView = (MyListView) findView(R.id.list_service);
        mTvVehicleDetection = (TextView) findView(R.id.tv_vehicle_detection);
        mTvDotQuery = (TextView) findView(R.id.tv_dot_query);
        mTvReservations = (TextView) findView(R.id.tv_reservations);
        mTvPureParts = (TextView) findView(R.id.tv_pure_parts);
        mTvOneButtonRescue = (TextView) findView(R.id.tv_one_button_rescue);
    }

    @Override
    protected void initListeners() {
        mTvVehicleDetection.setOnClickListener(this);
        mTvDotQuery.setOnClickListener(this);
        mTvReservations.setOnClickListener(this);
        mTvPureParts.setOnClickListener(this);
        mTvOneButtonRescue.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Both presenters are built here, and onDestroyView cancels them, so it relies on initData
        // having run.
        sfp = new ServiceFragmentPresenter(this, getActivity());
        ap = new AboutPresenter(this,getActivity());
        ap.getAbout(new HashMap<>());
        // The same three permissions are checked here and requested below, and location is only
        // started once they are held. On denial a toast is shown and no location client is ever
        // created.
        if (PermissionsUtil.hasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
                .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setLoaction();
        } else {
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    setLoaction();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    WinToast.toast(getActivity(), "定位权限被拒绝!");
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
                    .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Two fixed local drawables feed the banner; nothing from the server is used for it.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.group_22);
        images.add(R.drawable.group_22_copy);
        bannerLayout.initBannerImageView(images);
        adapter = new CarServiceAdapter(getActivity(), partnarList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Each case matches one of the five views wired in initListeners; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_vehicle_detection:
                startActivity(new Intent(getActivity(), VehicleDetectionActivity.class));
                break;
            case R.id.tv_dot_query:
                startActivity(new Intent(getActivity(), DotQueryActivity.class));
                break;
            case R.id.tv_reservations:
                startActivity(new Intent(getActivity(), ReservationsActivity.class));
                break;
            case R.id.tv_pure_parts:
                startActivity(new Intent(getActivity(), PurePartsActivity.class));
                break;
            case R.id.tv_one_button_rescue:
                Utils.setPhone(getActivity(), rescueTel);
                break;
        }
    }

    /**
     * 高德定位
     */
    private void setLoaction() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * Called every 2000 ms until the first successful fix, which stops the client and asks for
     * the partners near it.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored, and a non-zero error code is only logged, so the client keeps
        // running until a fix succeeds.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                // Also records the fix app-wide through LwApplication, latitude first.
                LwApplication.setLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                //停止定位
                mlocationClient.stopLocation();
                // Asks for page 1 of branches of type 1 near the fix, with an empty area code.
                Map<String, Object> map = new HashMap<>();
                map.put("pageNum", 1);
                map.put("longitude", longitude);
                map.put("latitude", latitude);
                map.put("branchType", 1);
                map.put("areaCode", "");
                sfp.getPartnet(map);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sfp.cancelCall();
        ap.cancelCall();
        // The client is null when permission was never granted and setLoaction never ran, hence
        // the guard.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void getPartner(List<PartnerVO.RowsBean> rows, boolean isRefresh) {
        // Clearing before adding replaces the old rows entirely, and an empty rows leaves the list
        // empty. notifyDataSetChanged is needed because the adapter holds this same list and is
        // not told of changes otherwise.
        partnarList.clear();
        partnarList.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getAbout(AboutVO aboutVO) {
        rescueTel = aboutVO.getTel();
    }
}
