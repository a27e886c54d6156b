/*
 * Builds a reservation form: a title bar whose right side opens the reservation history, two
 * service-type tabs, a model picker, a service-point chooser, a time picker and a submit button.
 * All taps go through processClick, which switches on the view id registered in initListener. The
 * chosen service type is kept only in how the two tabs are drawn, and the chosen model only in the
 * text of mTvModels. initData sets the titles and adds a shadow to the submit button.
 */
package cn.velvator.lw.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.widget.shadow.CrazyShadow;

import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.utils.WheelViewUtils;
import com.lanrotro.baselibrary.widget.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class ReservationsActivity extends BaseActivity {

    //标题栏布局的左边部分
    private LinearLayout mLlTopLeft;
    //标题
    private TextView mTvTopTitle;
    //标题栏布局的右边部分
    private LinearLayout mLlTopRight;
    //历史预约
    private TextView mTvTopRight;
    //车保养
    private TextView mTvCarMaintenance;
    //汽车维修
    private TextView mTvAutomobileMaintenance;
    //您选择的车型
    private TextView mTvModels;
    //选择网点
    private TextView mTvSelectionPoint;
    //预约时间
    private TextView mTvTimeAppointment;
    //提交
    private Button mBtnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reservations;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mTvTopRight = (TextView) findViewById(R.id.tv_top_right);
        mTvCarMaintenance = (TextView) findViewById(R.id.tv_car_maintenance);
        mTvAutomobileMaintenance = (TextView) findViewById(R.id.tv_automobile_maintenance);
        mTvModels = (TextView) findViewById(R.id.tv_models);
        mTvSelectionPoint = (TextView) findViewById(R.id.tv_selection_point);
        mTvTimeAppointment = (TextView) findViewById(R.id.tv_time_appointment);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        setOnClick(mTvCarMaintenance);
        setOnClick(mTvAutomobileMaintenance);
        setOnClick(mTvModels);
        setOnClick(mTvSelectionPoint);
        setOnClick(mTvTimeAppointment);
        setOnClick(mBtnSubmit);
    }

    /**
     * Options for the model wheel; as a field initializer it is set when the activity is
     * constructed, before any click can reach processClick.
     */
    private String[] models = new String[]{"Ipick", "Elfin 2"};

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);

        mTvTopTitle.setText(R.string.reservations);
        mTvTopRight.setText(R.string.history_reservation);
        // Draws a shadow behind the submit button, sized and rounded by the dim10 and dim6
        // dimensions and coloured with the background colour.
        new CrazyShadow.Builder()
                .setContext(this)
                .setDirection(2048)
                .setShadowRadius(getResources().getDimension(R.dimen.dim10))
                .setCorner(getResources().getDimension(R.dimen.dim6))
                .setBackground(getResources().getColor(R.color.background))
                .setBaseShadowColor(getResources().getColor(R.color.background))
                .setImpl("drawer")
                .action(mBtnSubmit);
    }

    /**
     * Only the left value is used, since the model picker shows a single wheel; the other
     * parameters are ignored.
     */
    private WheelViewUtils.OnWheelViewSeletedListener<String> mListener = new WheelViewUtils.OnWheelViewSeletedListener<String>() {
        @Override
        public void onWheelViewSelected(String left, String middle, String right, String hour, String minue) {
            mTvModels.setText(left);
        }
    };

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            //退出界面
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_top_right:
                startActivity(new Intent(this, HistoryReservationActivity.class));
                break;
            case R.id.tv_car_maintenance:
                // The two tabs act as a pair: the tapped one gets the selected drawable and white
                // text, and the other is reset to the plain drawable and title2 colour.
                mTvCarMaintenance.setBackground(getResources().getDrawable(R.drawable.reservations_tyle_select));
                mTvCarMaintenance.setTextColor(getResources().getColor(R.color.white));
                mTvAutomobileMaintenance.setBackground(getResources().getDrawable(R.drawable.reservations_tyle));
                mTvAutomobileMaintenance.setTextColor(getResources().getColor(R.color.title2));
                break;
            case R.id.tv_automobile_maintenance:
                mTvCarMaintenance.setBackground(getResources().getDrawable(R.drawable.reservations_tyle));
                mTvCarMaintenance.setTextColor(getResources().getColor(R.color.title2));
                mTvAutomobileMaintenance.setBackground(getResources().getDrawable(R.drawable.reservations_tyle_select));
                mTvAutomobileMaintenance.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_models:
                // Opens the single wheel over the models array with its first option preselected;
                // the result arrives through mListener.
                WheelViewUtils.showSingleWheel(this, models, "Ipick", "", mListener);
                break;
            case R.id.tv_selection_point:
                startActivity(new Intent(this, DotQueryActivity.class));
                break;
            case R.id.tv_time_appointment:
                // The picker's year range runs from the current year to the next one, taken from a
                // calendar set to the current time.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                WheelViewUtils.showTimePicker(this, TimePickerView.Type.ALL, calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {

                    }
                });
                break;
            case R.id.btn_submit:
                finish();
                break;
        }
    }
}
