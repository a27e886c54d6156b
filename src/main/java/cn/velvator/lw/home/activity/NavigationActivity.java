/*
 * Shows a map with the car's stored position and the user's live location, then asks the AMap
 * route service for a walking or driving route from the user to a chosen target and draws it.
 * initData reads the car coordinates and intent extras, starts location updates once permissions
 * are held, and asks the presenter for saved addresses, which come back through commonLoaction.
 * Button clicks and the destination picker set routeLat/routeLon and call navigation(), which
 * redraws the markers and calls setNavigation(). Route results arrive asynchronously in
 * onWalkRouteSearched or onDriveRouteSearched. No route can start until onLocationChanged has
 * stored a fix, because setNavigation treats a latitude of 0 as a missing start point.
 */
package cn.velvator.lw.home.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvator.lw.LwApplication;
import cn.velvator.lw.R;
import cn.velvator.lw.home.bean.CommonLocationVO;
import cn.velvator.lw.home.presenter.NavigationPresenter;
import cn.velvator.lw.home.view.NavigationView;
import cn.velvator.lw.map.mapOverlay.DrivingRouteOverlay;
import cn.velvator.lw.map.mapOverlay.WalkRouteOverlay;
import cn.velvator.lw.map.mapUtils.AMapServicesUtil;
import cn.velvator.lw.util.AppContext;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener, AMapLocationListener, NavigationView {

    private MapView mMapView;
    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private LinearLayout mLlTopRight;
    private LinearLayout mLlZoom;
    private LinearLayout mLlZoomPlus;
    private LinearLayout mLlZoomReduce;
    private ImageView mIvNavigation;
    private ImageView mIvShareCar;
    private LinearLayout mLlMenu;
    private TextView mTvCompany;
    private TextView mTvHome;
    private TextView mTvCommonAddress;
    private ImageView mIvCar;
    private ImageView mIvPeople;
    private TextView mTvDestination;

    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Markers returned by the most recent addMarkers batch in setMarker; onMarkerClick searches
     * this list and navigation() empties it.
     */
    private List<Marker> mMarkerList = new ArrayList<Marker>();
    /**
     * Collects every MarkerOptions added since the last navigation(); setMarker re-adds the whole
     * list on each call.
     */
    private ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();

    private RouteSearch mRouteSearch;
    private LatLonPoint mStartPoint;//起点，
    private LatLonPoint mEndPoint;//终点，
    /**
     * Kept as a field so onWalkRouteSearched can reissue the same endpoints as a drive query.
     */
    private RouteSearch.FromAndTo fromAndTo;
    private Marker marker;

    /**
     * Target zoom level for the zoom buttons: the current camera zoom plus or minus one.
     */
    private float zoomTo;
    /**
     * Stays true until the first successful fix, which is the only fix that centres the camera and
     * may start a route.
     */
    private boolean isFirst = true;
    /**
     * Latest fix from onLocationChanged; both stay 0 until then, and setNavigation reads lat 0 as
     * "start point not set".
     */
    private double lat;
    private double lon;
    private NavigationPresenter np;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Parsed from the "carLat"/"carLon" preference strings; the default "0" gives 0.0, which
     * places the car marker at (0, 0).
     */
    private double carLat;
    private double carLon;
    private String address;
    /**
     * The POI picked in AddAddressActivity; only onActivityResult assigns it, and that is also
     * where the share button is made visible.
     */
    private PoiItem bean;
    private double destinationLat;
    private double destinationLon;
    /**
     * From the "isHome" extra (default true); setNavigation uses it to choose a walking query
     * (true) or a driving query (false).
     */
    private boolean isHome = true;
    /**
     * The current route target; it starts from the dotLat/dotLon extras and is then overwritten by
     * the car, home, company or picked destination.
     */
    private double routeLat;
    private double routeLon;
    /**
     * When true the target is the car itself, so navigation() skips the separate destination
     * marker.
     */
    private boolean isCarAddress = false;
    /**
     * Both start as empty beans whose getId() is 0, which processClick reads as "not saved yet";
     * commonLoaction replaces them.
     */
    private CommonLocationVO.RowsBean homeBean = new CommonLocationVO.RowsBean();
    private CommonLocationVO.RowsBean companyBean = new CommonLocationVO.RowsBean();
    /**
     * Request code 111 for the destination picker, matched again in onActivityResult.
     */
    private int RESULT_DESTINATION = 111;
    /**
     * From the "type" extra (default 0); a value above 0 makes the first fix call navigation()
     * rather than setNavigation().
     */
    private int dotType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        mLlZoom = (LinearLayout) findViewById(R.id.ll_zoom);
        mLlZoomPlus = (LinearLayout) findViewById(R.id.ll_zoom_plus);
        mLlZoomReduce = (LinearLayout) findViewById(R.id.ll_zoom_reduce);
        mIvNavigation = (ImageView) findViewById(R.id.iv_navigation);
        mIvShareCar = (ImageView) findViewById(R.id.iv_share_car);
        mLlMenu = (LinearLayout) findViewById(R.id.ll_menu);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvHome = (TextView) findViewById(R.id.tv_home);
        mTvCommonAddress = (TextView) findViewById(R.id.tv_common_address);
        mIvCar = (ImageView) findViewById(R.id.iv_car);
        mIvPeople = (ImageView) findViewById(R.id.iv_people);
        mTvDestination = (TextView) findViewById(R.id.tv_destination);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        setOnClick(mLlZoomPlus);
        setOnClick(mLlZoomReduce);
        setOnClick(mIvNavigation);
        setOnClick(mTvCompany);
        setOnClick(mTvHome);
        setOnClick(mTvCommonAddress);
        setOnClick(mIvCar);
        setOnClick(mIvPeople);
        setOnClick(mIvShareCar);
        setOnClick(mTvDestination);

        aMap.setOnMarkerClickListener(this);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.navigation);
        isHome = getIntent().getBooleanExtra("isHome", true);
        // Double.valueOf throws NumberFormatException if the stored text is not numeric; a missing
        // key becomes 0.0.
        carLat = Double.valueOf(AppContext.getInstance().getSharedPreferences().getString("carLat", "0"));
        carLon = Double.valueOf(AppContext.getInstance().getSharedPreferences().getString("carLon", "0"));
        dotType = getIntent().getIntExtra("type",0);
        routeLat = getIntent().getDoubleExtra("dotLat",0);
        routeLon = getIntent().getDoubleExtra("dotLon",0);
        // The activity is passed both as the context and as the NavigationView, so the address
        // list request answers through commonLoaction.
        np = new NavigationPresenter(NavigationActivity.this, this);

        setMapStyle();
        // Location updates start only when all three permissions are held; if they are denied, lat
        // stays 0 and every route attempt shows the "start point not set" toast.
        if (PermissionsUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setLoaction();
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    setLoaction();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    WinToast.toast(NavigationActivity.this, "定位权限被拒绝!");
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // The car marker is drawn right away, before any location fix exists.
        setMarker(0, carLat, carLon, R.drawable.navig_icon4_h);

        //初始化
        mRouteSearch = new RouteSearch(this);
        //注册监听
        mRouteSearch.setRouteSearchListener(this);
        // Loads the saved addresses; until the reply reaches commonLoaction, the home and company
        // buttons open CommonAddressActivity.
        np.getCommonLocationList(1);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.iv_navigation:
                //开始导航
                routeLon = carLon;
                routeLat = carLat;
                isCarAddress = true;
                navigation();
                break;
            case R.id.iv_share_car:
                //分享给车机
                Map<String, Object> map = new HashMap<>();
                map.put("vin", AppContext.getInstance().getSharedPreferences().getString("VIN", ""));
                map.put("longitude", bean.getLatLonPoint().getLongitude());
                map.put("latitude", bean.getLatLonPoint().getLatitude());
                map.put("address", bean.getCityName() + bean.getAdName() + bean.getSnippet());
                np.carNavigate(map);
                break;
            case R.id.tv_company:
                //公司
                if (companyBean.getId() != 0) {
                    routeLon = companyBean.getLongitude();
                    routeLat = companyBean.getLatitude();
                    isCarAddress = false;
                    navigation();
                } else {
                    Intent intent = new Intent(this, CommonAddressActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_home:
                //家
                if (homeBean.getId() != 0) {
                    routeLon = homeBean.getLongitude();
                    routeLat = homeBean.getLatitude();
                    isCarAddress = false;
                    navigation();
                } else {
                    Intent intent = new Intent(this, CommonAddressActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_destination:
                //目的地
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("isNavigation", true);
                startActivityForResult(intent, RESULT_DESTINATION);
                break;
            case R.id.tv_common_address:
                //常用地址
                startActivity(new Intent(this, CommonAddressActivity.class));
                break;
            case R.id.iv_car:
                // Changes only the centre and keeps the current zoom.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(carLat, carLon)));
                break;
            case R.id.iv_people:
                //当前位置
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
                break;
            case R.id.ll_zoom_plus:
                // For example, a camera zoom of 15 becomes 16; the zoom-out branch below turns 15
                // into 14.
                zoomTo = aMap.getCameraPosition().zoom + 1;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomTo));
                break;
            case R.id.ll_zoom_reduce:
                zoomTo = aMap.getCameraPosition().zoom - 1;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomTo));
                break;
        }
    }

    //导航
    private void navigation() {
        markerOptionlst.clear();
        mMarkerList.clear();
        aMap.clear();
        setMarker(0, carLat, carLon, R.drawable.navig_icon4_h);
        if (!isCarAddress) {
            setMarker(0, routeLat, routeLon, R.drawable.home_loca_h);
        }
        setNavigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_DESTINATION && resultCode == RESULT_OK && data != null) {
            bean = data.getBundleExtra("bundle").getParcelable("PoiItem");
            destinationLat = bean.getLatLonPoint().getLatitude();
            destinationLon = bean.getLatLonPoint().getLongitude();
            routeLon = destinationLon;
            routeLat = destinationLat;
            mIvShareCar.setVisibility(View.VISIBLE);
            isCarAddress = false;
            navigation();
        }
    }

    //导航
    private void setNavigation() {

        // The start point is always the latest fix, not the car.
        mStartPoint = new LatLonPoint(lat, lon);
        // Only the latitude is checked, so a fix at lat 0 with a non-zero longitude is still
        // treated as unset.
        if (lat == 0) {
            Toast.makeText(this, "起点未设置", Toast.LENGTH_LONG).show();
        } else {
            mEndPoint = new LatLonPoint(routeLat, routeLon);
            if (mEndPoint == null) {
                Toast.makeText(this, "终点未设置", Toast.LENGTH_LONG).show();
            }
            // Stored so that a walking failure can be retried as a driving query from the same
            // endpoints.
            fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            if (isHome) {
                // Mode 0 for walking; the result arrives in onWalkRouteSearched.
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
                mRouteSearch.calculateWalkRouteAsyn(query);
            } else {
                // Driving strategy 0 with no pass-through points, no avoid areas and an empty
                // avoid-road name; the result arrives in onDriveRouteSearched.
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                mRouteSearch.calculateDriveRouteAsyn(query);
            }
        }
    }

    /**
     * Starts continuous high-accuracy updates every 2000 ms, each delivered to onLocationChanged,
     * until onDestroy destroys the client.
     */
    private void setLoaction() {
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

    }

    /**
     * Fetches aMap only once and applies the custom style file. It hides the built-in zoom,
     * compass, scale and locate controls, since this screen has its own zoom and locate buttons,
     * and turns on the location layer using the style from setupLocationStyle.
     */
    private void setMapStyle() {
        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        AMapServicesUtil.setMapCustomStyleFile(this, aMap);
        aMap.setMapCustomEnable(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.showIndoorMap(true);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setScaleControlsEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
        mUiSettings.setAllGesturesEnabled(true);
        setupLocationStyle();
    }

    /**
     * 在地图上添加marker
     */
    private void setMarker(int count, double lat, double lon, int img) {
        MarkerOptions markerOption = new MarkerOptions();

        markerOption.position(new LatLng(lat, lon));
        if (count == 0) {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), img)));
        } else if (count == 1) {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), img)));
        }
        marker = aMap.addMarker(markerOption);

        markerOptionlst.add(markerOption);
        mMarkerList = aMap.addMarkers(markerOptionlst, true);


    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The client is null when permissions were never granted, because only setLoaction creates
        // it.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < mMarkerList.size(); i++) {
            if (marker.equals(mMarkerList.get(i)) && aMap != null) {
                WinToast.toast(this, "第" + i + "个");
            }
        }
        return false;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths().get(0);

                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath, result.getStartPos(),
                            result.getTargetPos(), null, getResources().getColor(R.color.background), R.drawable.navig_icon3_h, R.drawable.navig_icon4_h);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    drivingRouteOverlay.removeStartMarker();
                } else if (result != null && result.getPaths() == null) {
                    WinToast.toast(this, R.string.no_result);
                }

            } else {
                WinToast.toast(this, R.string.no_result);
            }
        } else {
            WinToast.toast(this, errorCode + "");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        if (errorCode == 1000) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    final WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos(), getResources().getColor(R.color.background), R.drawable.navig_icon3_h, R.drawable.navig_icon4_h);
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                    walkRouteOverlay.removeStartMarker();
                } else if (walkRouteResult != null && walkRouteResult.getPaths() == null) {
                    WinToast.toast(this, R.string.no_result);
                }
            } else {
                WinToast.toast(this, R.string.no_result);
            }
        } else {
            Log.v("错误码", errorCode + "");
            if(errorCode==3003){
                WinToast.toast(this, "当前距离较长，建议驾车前往!");
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                mRouteSearch.calculateDriveRouteAsyn(query);
            }else {
                WinToast.toast(this, errorCode + "");
            }
        }

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                LwApplication.setLocation(amapLocation.getLatitude(), amapLocation.getLongitude());
                lat = amapLocation.getLatitude();
                lon = amapLocation.getLongitude();
                address = amapLocation.getAddress();
                if (isFirst) {
                    // On the first fix only: with isHome true the camera is just centred;
                    // otherwise a route is started. With dotType > 0, navigation() redraws the
                    // markers for the dotLat/dotLon target; otherwise setNavigation() routes to
                    // routeLat/routeLon without redrawing; (0, 0) when no dot extras were passed.
                    if (!isHome) {
                        if(dotType>0){
                            navigation();
                        }else {
                            setNavigation();
                        }

                    }

                    // Only the first fix recentres the camera; later fixes update lat/lon without
                    // moving it.
                    LatLng current = new LatLng(lat, lon);  //设置当前地图显示为当前位置
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(current));
                    isFirst = false;
                }

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 设置自定义定位蓝点
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.drawable.navig_icon3_h));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void commonLoaction(CommonLocationVO bean) {
        for (int i = 0; i < bean.getRows().size(); i++) {
            if (bean.getRows().get(i).getAddressType() == 2) {
                homeBean = bean.getRows().get(i);
            }
            if (bean.getRows().get(i).getAddressType() == 1) {
                companyBean = bean.getRows().get(i);
            }
        }
    }
}
