/*
 * Shows the home screen for the user's bound cars: a swipeable banner of car images, the selected
 * car's status figures, and a small map with the car's last known position. initData creates the
 * presenter and asks for the car list; the presenter answers through carBindList, which fills the
 * banner and requests info and location for the first car, and each later swipe repeats those two
 * requests for the car on the new page. getCarInfo and getCarLocation draw the answers and copy
 * several values into the app's shared preferences, which also hold the VIN of the current car.
 * Taps on the tiles open detail screens, passing figures from the last car info received.
 */
package cn.velvator.lw.home.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.BatteryInformationActivity;
import cn.velvator.lw.home.activity.HomeActivity;
import cn.velvator.lw.home.activity.NavigationActivity;
import cn.velvator.lw.home.activity.ReservationChargingActivity;
import cn.velvator.lw.home.activity.TrafficStatisticsActivity;
import cn.velvator.lw.home.activity.VehicleControlActivity;
import cn.velvator.lw.home.adapter.CarBannerAdapter;
import cn.velvator.lw.home.bean.CarInfoVO;
import cn.velvator.lw.home.bean.CarLocationVO;
import cn.velvator.lw.home.presenter.HomePresenter;
import cn.velvator.lw.home.view.HomeView;
import cn.velvator.lw.login.bean.CarBindVO;
import cn.velvator.lw.map.mapUtils.AMapServicesUtil;
import cn.velvator.lw.service.activity.VehicleDetectionActivity;
import cn.velvator.lw.util.AppContext;
import cn.velvator.lw.util.TextTypeFaceManager;
import cn.velvator.lw.util.Utils;
import cn.velvator.lw.widget.MapContainer;
import cn.velvator.lw.widget.ProgressView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.lanrotro.baselibrary.base.BaseFragment;
import com.lanrotro.baselibrary.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, AMap.OnMarkerClickListener, HomeView {

    private RelativeLayout mRlTrialPocket;
    private TextView mTvCarCondition;
    private TextView mTvCarTitle;
    private ViewPager mViewPager;
    private LinearLayout mLlBatteryInformation;
    private TextView mTvElectricity;
    private LinearLayout mLlTrafficStatistics;
    private TextView mTvMileage;
    private ImageView mIvReservationCharging;
    private ImageView mIvVehicleControl;
    private TextureMapView mMapView;
    private TextView mTvAddress;
    private TextView mTvLastTime;
    private MapContainer mMapContainer;
    private NestedScrollView scrollView;

    private Typeface tf;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Bound cars in the order the presenter returned them; a banner page index is used directly as
     * an index into this list.
     */
    private List<CarBindVO.CarBindListBean> carBindList = new ArrayList<>();
    /**
     * Image URLs parallel to carBindList, one per car, used as the banner adapter's data.
     */
    private List<String> imgUrls = new ArrayList<>();

    /**
     * Starts as an empty object so onClick has something to read if a tile is tapped before the
     * first getCarInfo answer replaces it.
     */
    private CarInfoVO carInfoVO = new CarInfoVO();
    private HomePresenter homePresenter;
    private ProgressView progress;
    /**
     * The one car marker currently on the map, or null before the first location arrives;
     * setMarker removes it before adding the next.
     */
    private Marker marker;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        mRlTrialPocket = (RelativeLayout) findView(R.id.rl_trial_pocket);
        scrollView = (NestedScrollView) findView(R.id.scrollView);
        mTvCarCondition = (TextView) findView(R.id.tv_car_condition);
        mTvCarTitle = (TextView) findView(R.id.tv_car_title);
        progress = (ProgressView) findView(R.id.progress);
        mViewPager = (ViewPager) findView(R.id.id_view_pager);
        mLlBatteryInformation = (LinearLayout) findView(R.id.ll_battery_information);
        mTvElectricity = (TextView) findView(R.id.tv_electricity);
        mLlTrafficStatistics = (LinearLayout) findView(R.id.ll_traffic_statistics);
        mTvMileage = (TextView) findView(R.id.tv_mileage);
        mIvReservationCharging = (ImageView) findView(R.id.iv_reservation_charging);
        mIvVehicleControl = (ImageView) findView(R.id.iv_vehicle_control);
        mMapView = (TextureMapView) findView(R.id.map);
        // The map view's lifecycle is started with the saved state kept by the host activity, so
        // this fragment must be hosted by HomeActivity or the cast fails.
        mMapView.onCreate(((HomeActivity) getActivity()).getSavedInstanceState());
        mMapContainer = (MapContainer) findView(R.id.map_container);
        // The map container is given the scroll view that encloses it.
        mMapContainer.setScrollView(scrollView);
        mTvAddress = (TextView) findView(R.id.tv_address);
        mTvLastTime = (TextView) findView(R.id.tv_last_time);
    }

    @Override
    protected void initListeners() {
        mIvReservationCharging.setOnClickListener(this);
        mLlBatteryInformation.setOnClickListener(this);
        mLlTrafficStatistics.setOnClickListener(this);
        mIvVehicleControl.setOnClickListener(this);
        mRlTrialPocket.setOnClickListener(this);
        mTvCarCondition.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The VIN is saved before the requests so other screens read the newly selected
                // car. The position indexes carBindList, which only works because imgUrls was
                // filled from it in the same order.
                SharedPreferences.Editor edit = AppContext.getInstance().getSharedPreferences().edit();
                edit.putString("VIN", carBindList.get(position).getVin());
                edit.apply();
                HashMap<String, Object> map = new HashMap<>();
                map.put("vin", carBindList.get(position).getVin());
                homePresenter.getCarInfo(map);
                homePresenter.getCarLocation(map);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    protected void initData() {
        // The typeface is loaded before the presenter starts, because getCarInfo uses tf to draw
        // the battery and mileage figures.
        tf = TextTypeFaceManager.getTextTypeFaceManager(getActivity()).getTypeFace();
        homePresenter = new HomePresenter(this, getActivity());
        // Starts the whole load: the answer comes back through carBindList, which in turn triggers
        // the info and location requests.
        homePresenter.getCarList();
    }

    /**
     * 初始化地图
     *
     * @param latLng
     */
    private void setMapStyle(LatLng latLng) {
        // The map object is fetched from the view once and reused for every later location answer.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // Every location answer runs through here, so these settings are reapplied each time, not
        // only on first display.
        mUiSettings = aMap.getUiSettings();
        //自定义地图样式
        AMapServicesUtil.setMapCustomStyleFile(getActivity(), aMap);
        aMap.setMapCustomEnable(true);

        //隐藏默认的定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //显示室内地图
        aMap.showIndoorMap(true);
        //设置缩放控件隐藏
        mUiSettings.setZoomControlsEnabled(false);
        //指南针
        mUiSettings.setCompassEnabled(false);
        //缩放比例尺
        mUiSettings.setScaleControlsEnabled(false);
        //LOGO
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
        //触摸事件
        mUiSettings.setAllGesturesEnabled(false);
        //传入位置并设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // Centres on the car at zoom level 17; since all gestures are disabled above, the user
        // can't pan or zoom away, and the map stays on the car.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // A tap anywhere on the map opens navigation to the car's position.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                // The listener captures latLng from this call, and each new location installs a
                // fresh listener, so navigation always receives the latest car position.
                intent.putExtra("lat", latLng.latitude);
                intent.putExtra("lon", latLng.longitude);
                startActivity(intent);
            }
        });


    }

    /**
     * 添加汽车Maker
     *
     * @param latLng
     */
    private void setMarker(LatLng latLng) {
        // Builds a marker at the car position with the home_loca_h drawable, which is decoded from
        // resources on every call.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_loca_h)));
        // Each call replaces the previous marker, and startGrowAnimation animates the new one.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(markerOption);
        marker.startAnimation();// 开始动画
        // This fragment handles marker taps; see onMarkerClick.
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * 添加汽车动画
     */
    private void startGrowAnimation() {
        // Nothing to animate until setMarker has placed a marker.
        if (marker != null) {
            // Scales both axes from 0 to full size over 1000 ms at a constant rate, so the marker
            // grows out of its point in one second.
            Animation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setInterpolator(new LinearInterpolator());
            //动画时长
            animation.setDuration(1000);
            //设置动画
            marker.setAnimation(animation);
            //开始动画
            marker.startAnimation();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_condition:                //车况
                startActivity(new Intent(getActivity(), VehicleDetectionActivity.class));
                break;
            case R.id.rl_trial_pocket:                //返回
                // The back tile closes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.ll_battery_information:        //电池信息
                // Sends the battery figures from the most recent carInfoVO; before the first
                // answer they come from the empty object set at construction.
                startActivity(
                        new Intent(getActivity(), BatteryInformationActivity.class)
                                .putExtra("soc", carInfoVO.getSoc())
                                .putExtra("consumePower", carInfoVO.getConsumePower())
                                .putExtra("extension", carInfoVO.getExtensionMileage())
                );
                break;
            case R.id.ll_traffic_statistics:        //行车统计
                startActivity(new Intent(getActivity(), TrafficStatisticsActivity.class));
                break;
            case R.id.iv_reservation_charging:      //预约充电
                // Passes the charging state so the reservation screen starts from the car's
                // current state.
                startActivity(
                        new Intent(getActivity(), ReservationChargingActivity.class)
                                .putExtra("chargingState", carInfoVO.getChargingState())
                );
                break;
            case R.id.iv_vehicle_control:           //车辆管控
                startActivity(new Intent(getActivity(), VehicleControlActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the tap unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending presenter requests are cancelled here because their callbacks write into this
        // fragment's views. The map view made in initViews is released with it.
        homePresenter.cancelCall();
        mMapView.onDestroy();
    }

    /**
     * 获取车机绑定汽车列表
     *
     * @param carBindList
     */
    @Override
    public void carBindList(List<CarBindVO.CarBindListBean> carBindList) {
        // The list must not be empty, since index 0 is read below. Entries are appended, so a
        // second call adds duplicates to both carBindList and imgUrls.
        this.carBindList.addAll(carBindList);

        // The first car becomes the current VIN, matching page 0 that the banner shows below.
        SharedPreferences.Editor edit = AppContext.getInstance().getSharedPreferences().edit();
        edit.putString("VIN", carBindList.get(0).getVin());
        edit.apply();

        // URLs are added in list order, so banner page i shows car i of carBindList.
        for (int i = 0; i < carBindList.size(); i++) {
            imgUrls.add(carBindList.get(i).getCarImg());
        }

        // A new adapter is built on each call, over the same imgUrls list the field holds.
        CarBannerAdapter bannerAdapter = new CarBannerAdapter(getActivity(), imgUrls);

        mViewPager.setAdapter(bannerAdapter);
        // The first car's info and location are requested directly below, the same two calls
        // onPageSelected makes for later swipes.
        mViewPager.setCurrentItem(0);

        HashMap<String, Object> map = new HashMap<>();
        map.put("vin", carBindList.get(0).getVin());
        homePresenter.getCarInfo(map);
        homePresenter.getCarLocation(map);

    }

    /**
     * 车辆信息
     *
     * @param carInfo
     */
    @Override
    public void getCarInfo(CarInfoVO carInfo) {
        // Kept so the battery and charging tiles pass the figures of the car shown now.
        this.carInfoVO = carInfo;
        // "车况" plus two spaces is 4 characters, so the first span colours indices 0 to 2 (the
        // label and one space) and the second colours from index 4, which is exactly the status
        // text.
        SpannableStringBuilder style = new SpannableStringBuilder("车况" + "  " + carInfo.getCarStatus());
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.car_condition)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.car_condition_style)), 4, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvCarCondition.setText(style);

        mTvCarTitle.setText(carInfo.getAlias());
        // The state of charge drives both the progress ring and the electricity figure; both
        // figures use the typeface loaded in initData.
        progress.setProgress(carInfo.getSoc());
        Utils.setTextType(mTvElectricity, carInfo.getSoc() + "", tf);
        Utils.setTextType(mTvMileage, carInfo.getExtensionMileage() + "", tf);

        // A lock status of 0 shows home_lock2 and any other value home_lock1; likewise a charging
        // state of 0 shows home_charge1 and any other value home_charge2.
        mIvVehicleControl.setImageDrawable(carInfo.getLockStatus() == 0 ?
                getResources().getDrawable(R.drawable.home_lock2) : getResources().getDrawable(R.drawable.home_lock1));
        mIvReservationCharging.setImageDrawable(carInfo.getChargingState() == 0 ?
                getResources().getDrawable(R.drawable.home_charge1) : getResources().getDrawable(R.drawable.home_charge2));

        SharedPreferences.Editor edit = AppContext.getInstance().getSharedPreferences().edit();
        // These values sit in shared preferences next to the VIN; this fragment writes them but
        // never reads them back.
        edit.putLong("companyTime", carInfo.getCompanyTime());
        edit.putString("detectionTime", carInfo.getDetectionTime());
        edit.putLong("cumulativeMileage", carInfo.getCumulativeMileage());
        edit.apply();
    }

    /**
     * 车辆最后位置
     *
     * @param carLocation
     */
    @Override
    public void getCarLocation(CarLocationVO carLocation) {
        // Coordinates are stored as strings by concatenation, e.g. a latitude of 30.5 is saved as
        // "30.5".
        SharedPreferences.Editor editor = AppContext.getInstance().getSharedPreferences().edit();
        editor.putString("carLat", carLocation.getLatitude() + "");
        editor.putString("carLon", carLocation.getLongitude() + "");
        editor.apply();

        LatLng latLng = new LatLng(carLocation.getLatitude(), carLocation.getLongitude());
        // The style step must come first: it fetches aMap on the first answer, and setMarker adds
        // the marker to that map.
        setMapStyle(latLng);
        setMarker(latLng);
        //添加Marker动画
        startGrowAnimation();
        //时间转换
        mTvLastTime.setText("上次更新时间:" + DateUtil.getDateTimeFromMillis(carLocation.getDataTime()));
        //地址转换
        AMapServicesUtil.latLngToAddress(getActivity(), mTvAddress, latLng);

    }


}
