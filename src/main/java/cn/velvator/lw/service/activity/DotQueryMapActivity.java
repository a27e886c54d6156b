/*
 * Shows the rows passed from DotQueryActivity as markers on an AMap map, plus a detail panel for
 * the tapped one. initData reads the "list" extra, styles the map, builds one MarkerOptions per
 * row in list order, adds them all and starts the grow animation. onMarkerClick finds the tapped
 * marker's position in mMarkerList and uses the row at the same index of partnerList. The tapped
 * row's coordinates, type and phone are kept in fields for the contact and navigation buttons, and
 * every activity lifecycle call is forwarded to the MapView.
 */
package cn.velvator.lw.service.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvator.lw.LwApplication;
import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.NavigationActivity;
import cn.velvator.lw.home.bean.PartnerVO;
import cn.velvator.lw.util.Utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.lanrotro.baselibrary.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DotQueryMapActivity extends BaseActivity implements AMap.OnMarkerClickListener {

    private LinearLayout mLlTopLeft;//返回
    private TextView mTvTopTitle;//标题
    private LinearLayout mLlTopRight;//跳转到列表
    private TextView mTvTopRight;
    private MapView mMapView;
    private UiSettings mUiSettings;//地图Ui设置类
    private AMap aMap;
    private RelativeLayout rl;
    private TextView mTvTitle, mTvAddress;
    private ImageView mIvContact, mIvNavigation;
    private List<PartnerVO.RowsBean> partnerList;
    /**
     * Markers returned by addMarkers, in the same order as partnerList; onMarkerClick depends on
     * that index match.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    private ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
    /**
     * Holds only the marker from the latest setMarker call, which startGrowAnimation animates.
     */
    private Marker marker;
    /**
     * tel, lat, lon and dotType hold the last tapped row for the contact and navigation buttons;
     * before any tap they keep their defaults (null, 0.0, 0.0 and 0).
     */
    private String tel;
    private double lat, lon;
    private int dotType;//门店类型：1：销售网点；2：服务网点

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dot_query_map;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mTvTopRight = (TextView) findViewById(R.id.tv_top_right);
        rl = (RelativeLayout) findViewById(R.id.rl);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mIvContact = (ImageView) findViewById(R.id.iv_contact);
        mIvNavigation = (ImageView) findViewById(R.id.iv_navigation);
        mMapView = (MapView) findView(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        setOnClick(mIvContact);
        setOnClick(mIvNavigation);
        // Uses aMap, which setMapStyle assigns from the MapView.
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    protected void initData() {
        // The key "list" must match the extra DotQueryActivity puts; the cast assumes the stored
        // object is a list of rows.
        partnerList = (List<PartnerVO.RowsBean>) getIntent().getSerializableExtra("list");
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.dot_map);
        mTvTopRight.setBackground(getResources().getDrawable(R.drawable.nev_list_h));
        setMapStyle();
        for (int i = 0; i < partnerList.size(); i++) {
            setMarker(partnerList.get(i));
        }
        // The true flag asks AMap to move the camera to the added markers, after setMapStyle's
        // zoom to level 17.
        mMarkerList = aMap.addMarkers(markerOptionlst, true);
        startGrowAnimation();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_top_right:
                // Starts a new list screen rather than returning to an earlier one, so it locates
                // and loads from page 1 again.
                startActivity(new Intent(this, DotQueryActivity.class));
                finish();
                break;
            case R.id.iv_contact:
                // tel is the phone number of the last tapped row.
                Utils.setPhone(this, tel);
                break;
            case R.id.iv_navigation:
                // Sends the tapped row's coordinates and branch type to NavigationActivity.
                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra("dotLat", lat);
                intent.putExtra("dotLon", lon);
                intent.putExtra("type", dotType);
                intent.putExtra("isHome", false);
                startActivity(intent);
                break;
        }
    }

    private void setMapStyle() {
        // The map is fetched from the MapView, whose onCreate has already run in initViews.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        setMapCustomStyleFile(this);//设置自定义样式文件
        aMap.setMapCustomEnable(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.showIndoorMap(true); //显示室内地图
        mUiSettings.setZoomControlsEnabled(false);//设置缩放按钮是否显示
        mUiSettings.setCompassEnabled(false); //指南针不显示
        mUiSettings.setScaleControlsEnabled(false); //比例尺不显示
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);//设置Logo位置
        mUiSettings.setAllGesturesEnabled(true); //地图全部手势
        //缩放至指定级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }

    /**
     * 设置Marker标记
     *
     * @param rowsBean
     */
    private void setMarker(PartnerVO.RowsBean rowsBean) {
        //初始化MarkerOptions对象
        MarkerOptions markerOption = new MarkerOptions();
        //设置marker的位置
        markerOption.position(new LatLng(rowsBean.getLatitude(), rowsBean.getLongitude()));
        //设置marker的图标
        if (rowsBean.getBranchType() == 1) {
            //销售网点
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.query_icon1)));
        } else {
            //服务网点
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.query_icon2)));
        }
        // Collected for the single addMarkers call in initData, in the order the rows are passed
        // in.
        markerOptionlst.add(markerOption);
        // addMarker returns this row's Marker; the field keeps only the most recent one, for
        // startGrowAnimation.
        marker = aMap.addMarker(markerOption);
        marker.startAnimation();
    }

    /**
     * 设置动画
     */
    private void startGrowAnimation() {
        if (marker != null) {
            // Scales both axes from 0 to full size, so the marker grows from a point over the 1000
            // ms set below.
            Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f);
            animation.setInterpolator(new LinearInterpolator());
            //整个移动所需要的时间
            animation.setDuration(1000);
            //设置动画
            marker.setAnimation(animation);
            //开始动画
            marker.startAnimation();
        }

    }

    /**
     * 设置自定义地图样式
     *
     * @param context
     */
    private void setMapCustomStyleFile(Context context) {
        String styleName = "style.data";
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        String filePath = null;
        try {
            // Copies the style asset into internal storage and then points the map at the copy's
            // path.
            inputStream = context.getAssets().open(styleName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + styleName);
            // Any earlier copy is deleted and recreated, so each launch writes the current asset.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not the copy succeeded; a failed close is
            // only printed.
            try {
                if (null != inputStream) {
                    inputStream.close();
                }

                if (null != outputStream) {
                    outputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        aMap.setCustomMapStylePath(filePath + "/" + styleName);
        aMap.showMapText(true);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView must receive the activity's lifecycle calls; onCreate is forwarded in
        // initViews, and this method and the ones below forward the rest.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Finds the tapped marker by index; marker i was built from partnerList row i.
        for (int i = 0; i < mMarkerList.size(); i++) {
            if (marker.equals(mMarkerList.get(i))) {
                if (aMap != null) {
                    rl.setVisibility(View.VISIBLE);
                    mTvTitle.setText(partnerList.get(i).getName());
                    // Straight-line distance in metres from the location DotQueryActivity stored
                    // application-wide.
                    LatLng startLatLng = new LatLng(LwApplication.getLocationLat(), LwApplication.getLocationLon());
                    LatLng endLatLng = new LatLng(partnerList.get(i).getLatitude(), partnerList.get(i).getLongitude());
                    float distance = AMapUtils.calculateLineDistance(startLatLng, endLatLng);
                    String distanceText = "";
                    // Over 1000 m the value is shown in km with two decimals: 1523.4 m becomes
                    // 1.5234, formatted as "1.52km", while 850.25 m shows as "850.25m".
                    if (distance > 1000) {
                        distance = distance / 1000;
                        DecimalFormat df = new DecimalFormat(".00");
                        distanceText = df.format(distance) + "km";
                    } else {
                        DecimalFormat df = new DecimalFormat(".00");
                        distanceText = df.format(distance) + "m";
                    }
                    mTvAddress.setText(partnerList.get(i).getAddress() + " " + distanceText);
                    lat = partnerList.get(i).getLatitude();
                    lon = partnerList.get(i).getLongitude();
                    dotType = partnerList.get(i).getBranchType();
                    tel = partnerList.get(i).getMobile();
                }
            }
        }
        // Returning false leaves AMap's default marker-click handling in place.
        return false;
    }
}
