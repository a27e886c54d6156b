/*
 * Runs an animated vehicle check. A click on the detection button sends the stored VIN to the
 * presenter and, at the same time, starts a rotation, a number roll and two background fades timed
 * through the handler. The presenter's callback either stores the result or resets the screen on
 * an error. Handler message 2 waits for the callback, then ends the animation, splits the result's
 * detail items into normal and abnormal lists and saves the finish time. The button's text doubles
 * as state: after "检测完成" the next click resets the screen instead of starting a run. Scrolling
 * moves the tab bar into a pinned container once it reaches the top.
 */
package cn.velvator.lw.service.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.net.ApiResponsible;
import cn.velvator.lw.service.adapter.VehicleDetectionAdapter;
import cn.velvator.lw.service.bean.VehicleDetectionVO;
import cn.velvator.lw.service.presenter.VehicleDetectionPresenter;
import cn.velvator.lw.service.view.VehicleDetectionView;
import cn.velvator.lw.util.AppContext;
import cn.velvator.lw.widget.MyScrollView;
import cn.velvator.lw.widget.NumberRollingView;

import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.widget.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆检测
 */
public class VehicleDetectionActivity extends BaseActivity implements VehicleDetectionView,MyScrollView.OnScrollListener{

    /** 标题 */
    private TextView mTvTopTitle;
    private LinearLayout mLlTopLeft;
    private TextView mTvTime;
    /**
     * 检测
     */
    private TextView mTvDetection;
    /**
     * Shown in place of the detection button while a run is going; hidden again when message 2 or
     * an error response ends the run.
     */
    private NumberRollingView mTvNum;
    /**
     * mIvBackground carries the cross-fades; mIvDetection carries the rotation and swaps its
     * background between the idle and running images.
     */
    private ImageView mIvBackground,mIvDetection;
    private TextView mTvNormal,mTvAbnormal;
    private MyListView listview;

    private MyScrollView myScrollView;
    /**
     * onScroll moves mTopView between mTabViewLayout, its place in the scrolling content, and
     * mTopTabViewLayout, where it stays pinned.
     */
    private LinearLayout mTabViewLayout,mTopTabViewLayout;
    private LinearLayout mTopView;

    private Animation rotate;

    /**
     * These backing lists are handed to the two adapters in initData, and message 2 clears and
     * refills them, so both adapters show the latest run's split.
     */
    private List<VehicleDetectionVO.DetailBean> normalLists = new ArrayList<>();
    private List<VehicleDetectionVO.DetailBean> abNormalLists = new ArrayList<>();

    /**
     * Both adapters are built once in initData; the tab clicks and message 2 choose which one the
     * list shows.
     */
    private VehicleDetectionAdapter normalVehicleDetectionAdapter,abNormalVehicleDetectionAdapter;

    private VehicleDetectionPresenter vehicleDetectionPresenter;

    /**
     * Holds the current run's result. It is set to null on each start click and filled only by a
     * successful response.
     */
    private VehicleDetectionVO vehicleDetectionBean;

    /** True from a run's click until its request answers. */
    private boolean awaiting;

    /**
     * This handler is created as a field while the activity is built on the main thread, so its
     * messages run there beside the views. An error response removes both messages, and onDestroy
     * removes all of them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:
                    //颜色渐变
                    imageViewTransition(getResources().getDrawable(R.drawable.testing2_bg2),getResources().getDrawable(R.drawable.testing3_bg3), mIvBackground,1000);

                    // The second fade lasts 1000 ms, and message 2 finishes the run when it ends,
                    // or later if the request has not answered by then.
                    handler.sendEmptyMessageDelayed(2,1000);
                    break;
                case 2:
                    // A run whose request has not answered yet keeps going and looks again shortly.
                    if (awaiting) {
                        handler.sendEmptyMessageDelayed(2, 100);
                        break;
                    }
                    mTvNum.setVisibility(View.GONE);
                    mTvDetection.setVisibility(View.VISIBLE);
                    mTvDetection.setText("检测完成");
                    //取消旋转动画
                    mIvDetection.clearAnimation();
                    // Message 2 finishes the run about 2080 ms after the click (1080 + 1000), or
                    // once the request has answered if that is later. Each run starts with no
                    // result, so null here means this run's request failed.
                    if(vehicleDetectionBean!=null){
                        mTvNormal.setText("正常 ("+vehicleDetectionBean.getNormal()+")");
                        mTvAbnormal.setText("异常项 ("+vehicleDetectionBean.getAbnormal()+")");
                        mTvNormal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        mTvAbnormal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        normalLists.clear();
                        abNormalLists.clear();
                        // Details with normalState 0 go to the abnormal list and any other value
                        // to the normal list; states 0, 1, 0 give two abnormal items and one
                        // normal.
                        for(int i=0;i<vehicleDetectionBean.getDetail().size();i++){
                            VehicleDetectionVO.DetailBean bean = vehicleDetectionBean.getDetail().get(i);
                            if(bean.getNormalState()==0){ //异常
                                abNormalLists.add(bean);
                            }else{
                                normalLists.add(bean);
                            }
                        }
                        // Setting the adapter again makes the list redraw from the refilled lists
                        // and matches the label just made bold.
                        listview.setAdapter(normalVehicleDetectionAdapter);

                        // The saved time uses 24-hour local time. The label is not updated here;
                        // initData and the reset click read it back, so this run's time appears
                        // after the reset click or a restart.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(System.currentTimeMillis());
                        SharedPreferences.Editor editor = AppContext.getInstance().getSharedPreferences().edit();
                        editor.putString("detectionTime",simpleDateFormat.format(date));
                        editor.apply();
                    }else{
                        WinToast.toast(VehicleDetectionActivity.this,"检测出错，请重新检测");
                    }


                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle_detection;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //标题
        mLlTopLeft = findViewById(R.id.ll_top_left);
        mTvTopTitle = findViewById(R.id.tv_top_title);

        mIvBackground = findViewById(R.id.iv_background);
        mIvDetection = findViewById(R.id.iv_detection);
        mTvDetection = findViewById(R.id.tv_detection);
        mTvNum = findViewById(R.id.tv_num);

        mTvNormal = findViewById(R.id.tv_normal);
        mTvAbnormal = findViewById(R.id.tv_abnormal);

        listview = findViewById(R.id.listView);

        mTvTime = findViewById(R.id.tv_time);

        mTabViewLayout = findViewById(R.id.ll_tabView);
        mTopTabViewLayout = findViewById(R.id.ll_tabTopView);
        mTopView = findViewById(R.id.tv_topView);

        myScrollView = findViewById(R.id.myScrollView);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mTvDetection);
        setOnClick(mTvNormal);
        setOnClick(mTvAbnormal);

        myScrollView.setOnScrollListener(this);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.vehicle_detection);

        listview.setFocusable(false);

        vehicleDetectionPresenter = new VehicleDetectionPresenter(this,this);

        normalVehicleDetectionAdapter = new VehicleDetectionAdapter(normalLists,this,true);
        abNormalVehicleDetectionAdapter = new VehicleDetectionAdapter(abNormalLists,this,false);

        // The label stays hidden until a finished run has saved a time.
        String detectionTime = AppContext.getInstance().getSharedPreferences().getString("detectionTime", "");
        if (TextUtils.isEmpty(detectionTime)){
            mTvTime.setVisibility(View.GONE);
        }else{
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText("上次检测时间:"+detectionTime);
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.tv_detection:{
                // The text becomes "检测完成" only in message 2, and the button is hidden during a
                // run, so a click here either resets a finished run or starts a new one.
                if(mTvDetection.getText().equals("检测完成")){
                    //已完成 进行复位操作
                    String detectionTime = AppContext.getInstance().getSharedPreferences().getString("detectionTime", "");
                    if (TextUtils.isEmpty(detectionTime)){
                        mTvTime.setVisibility(View.GONE);
                    }else{
                        mTvTime.setVisibility(View.VISIBLE);
                        mTvTime.setText("上次检测时间:"+detectionTime);
                    }
                    mTvDetection.setText("开始检测");

                    mTvNum.setNowNum(0);
                    mTvNum.setContent("0");

                    // These two lines restore the idle images that the run replaced.
                    mIvDetection.setBackground(getResources().getDrawable(R.drawable.testing1_bg));

                    mIvBackground.setImageDrawable(getResources().getDrawable(R.drawable.testing1_bg1));

                }else{
                    //数据获取
                    Map<String,Object> map = new HashMap<>();
                    // The request carries the VIN stored in preferences under "VIN".
                    map.put("vin",AppContext.getInstance().getSharedPreferences().getString("VIN",""));
                    // Both fields must be set before the request goes out, because the callback
                    // clears awaiting and may fill the result.
                    vehicleDetectionBean = null;
                    awaiting = true;
                    vehicleDetectionPresenter.carDetection(map);

                    //1.旋转动画
                    rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
                    rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                    if (rotate != null) {
                        mIvDetection.startAnimation(rotate); // 开始动画
                    }else {
                        mIvDetection.setAnimation(rotate);
                        mIvDetection.startAnimation(rotate); // 开始动画
                    }
                    //设置背景
                    mIvDetection.setBackground(getResources().getDrawable(R.drawable.testing2_bg));

                    mTvDetection.setVisibility(View.GONE);
                    mTvNum.setVisibility(View.VISIBLE);
                    //2.数字滚动
                    mTvNum.setFrameNum(100);
                    mTvNum.setContent("100");

                    //3.颜色渐变
                    imageViewTransition(getResources().getDrawable(R.drawable.testing1_bg1),getResources().getDrawable(R.drawable.testing2_bg2), mIvBackground,1080);



                    // The first fade lasts 1080 ms and message 1 is queued for the same delay, so
                    // the second fade starts as the first one ends.
                    handler.sendEmptyMessageDelayed(1,1080);
                }

                break;
            }
            case R.id.tv_normal:{
                // The normal tab makes its label bold and shows the normal adapter; the abnormal
                // case below mirrors it.
                mTvNormal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvAbnormal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                listview.setAdapter(normalVehicleDetectionAdapter);
                break;
            }
            case R.id.tv_abnormal:{
                listview.setAdapter(abNormalVehicleDetectionAdapter);

                mTvAbnormal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvNormal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }
        }
    }


    /**
     * Drawable first：原图1
     * Drawable nextDrawable：原图2
     * ImageView imageView：ImageView对象
     * time:时长
     */
    private void imageViewTransition(Drawable first, Drawable nextDrawable, ImageView imageView,int time){
        // A TransitionDrawable cross-fades from its first layer to its second over time ms.
        // Setting it as the image replaces whatever fade was showing, so each call starts from
        // first.
        TransitionDrawable btnTransitionDrawable = new TransitionDrawable(new Drawable[]{first, nextDrawable});
        imageView.setImageDrawable(btnTransitionDrawable);
        btnTransitionDrawable.startTransition(time);
    }

    @Override
    public void carVehicleDetection(ApiResponsible<VehicleDetectionVO> responsible) {
        // A null response stores nothing. The pending messages still run, and message 2 shows the
        // error toast.
        awaiting = false;
        // On success only the result is stored, and the queued steps show it when message 2 runs.
        // On an error response the screen returns at once to the same idle state the reset click
        // produces.
        if(responsible!=null){
            if(responsible.isSuccess()){
                vehicleDetectionBean = responsible.getResponse();
            }else{
                WinToast.toast(VehicleDetectionActivity.this,responsible.getErrorMessage());

                mTvNum.setVisibility(View.GONE);
                mTvDetection.setVisibility(View.VISIBLE);
                mTvDetection.setText("开始检测");
                mIvDetection.clearAnimation();

                mTvNum.setNowNum(0);

                mIvDetection.setBackground(getResources().getDrawable(R.drawable.testing1_bg));

                mIvBackground.setImageDrawable(getResources().getDrawable(R.drawable.testing1_bg1));

                //取消待执行的检测动画步骤
                handler.removeMessages(1);
                // Without removing both messages, message 2 would later overwrite this reset with
                // "检测完成" and the error toast.
                handler.removeMessages(2);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is asked to cancel its call, and every queued message is dropped, so
        // neither the callback nor a delayed step touches a destroyed screen.
        vehicleDetectionPresenter.cancelCall();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onScroll(int scrollY) {
        // The tab is pinned once scrollY is positive and reaches the tab's top; with tabTop 300,
        // scrollY 299 keeps it in place and 300 pins it.
        int tabTop = mTabViewLayout.getTop();
        /**
         * 根据滑动坐标，当滑动到TabViewLayout的坐标的时候动态加入mTopView
         */
        if (scrollY > 0 && scrollY >= tabTop) {
            // 加入ViewGroup 之前先检查是否已经加入mTopView
            if (mTopView.getParent() != mTopTabViewLayout) {
                // A view that already has a parent can't be added to another, so it is removed
                // from its old container first.
                mTabViewLayout.removeView(mTopView);
                mTopTabViewLayout.addView(mTopView);
            }
        }else {
            // Scrolling back above the tab, or to 0, returns it to its place in the content.
            if (mTopView.getParent() != mTabViewLayout) {
                mTopTabViewLayout.removeView(mTopView);
                mTabViewLayout.addView(mTopView);
            }
        }
    }


}
