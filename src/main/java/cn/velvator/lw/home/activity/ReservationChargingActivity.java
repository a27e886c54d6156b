/*
 * Shows the reservation-charging screen: a charging state chosen from the launching intent, three
 * readings with their units, and a list of reservation times that the presenter loads and edits.
 * initData builds the adapter over the lists field and asks the presenter for the rows, and the
 * rows are shown when carTelecontrolBespeakList refills that same list. Row toggles, row deletes
 * and new times from the date picker all go through one presenter method, carTelecontrolBespeak,
 * with different integer codes. The adapter listeners in initListener need the adapter that
 * initData creates, and onDestroy needs the presenter from initData.
 */
package cn.velvator.lw.home.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.ReservationTimeAdapter;
import cn.velvator.lw.home.bean.ReservationChargingVO;
import cn.velvator.lw.home.presenter.ReservationChargingPresenter;
import cn.velvator.lw.home.view.ReservationChargingView;
import cn.velvator.lw.util.TextTypeFaceManager;
import cn.velvator.lw.util.Utils;
import cn.velvator.lw.widget.shadow.CrazyShadow;

import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.utils.DateUtil;
import com.lanrotro.baselibrary.utils.WheelViewUtils;
import com.lanrotro.baselibrary.widget.MyListView;
import com.lanrotro.baselibrary.widget.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预约充电界面
 */

public class ReservationChargingActivity extends BaseActivity implements ReservationChargingView {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private TextView mTvVoltage;
    private TextView mTvVoltageCompany;
    private TextView mTvElectricCurrent;
    private TextView mTvElectricCurrentCompany;
    private TextView mTvTemperature;
    private TextView mTvTemperatureCompany;
    private MyListView mLvTime;
    private TextView mTvAddTiming;

    /**
     * Backing rows for the time list; it is handed to the adapter once and afterwards only cleared
     * and refilled, never reassigned.
     */
    private List<ReservationChargingVO.RowsBean> lists = new ArrayList<>();
    private ReservationTimeAdapter reservationTimeAdapter;
    private ImageView mIvCharging;
    private TextView mTvCharging;
    private int chargingState;
    private Typeface tf;
    private ReservationChargingPresenter rcp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reservation_charging;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mTvVoltage = (TextView) findViewById(R.id.tv_voltage);
        mTvVoltageCompany = (TextView) findViewById(R.id.tv_voltage_company);
        mTvElectricCurrent = (TextView) findViewById(R.id.tv_electric_current);
        mTvElectricCurrentCompany = (TextView) findViewById(R.id.tv_electric_current_company);
        mTvTemperature = (TextView) findViewById(R.id.tv_temperature);
        mTvTemperatureCompany = (TextView) findViewById(R.id.tv_temperature_company);
        mLvTime = (MyListView) findViewById(R.id.lv_time);
        mTvAddTiming = (TextView) findViewById(R.id.tv_add_timing);
        mIvCharging = (ImageView) findViewById(R.id.iv_charging);
        mTvCharging = (TextView) findViewById(R.id.tv_charging);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mTvAddTiming);
        // Both listeners index lists by the row position the adapter reports, so that position has
        // to fall within the current list; enabling a row sends codes 1, 2, 1 and disabling it
        // sends 2, 2, 0.
        reservationTimeAdapter.setmItemOnClickListener(new ReservationTimeAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClickListener(View view, int position, boolean enabled) {

                if (enabled) {
                    //开启
                    rcp.carTelecontrolBespeak(lists.get(position), 1, 2, 1);

                } else {
                    //关闭
                    rcp.carTelecontrolBespeak(lists.get(position), 2, 2, 0);
                }
            }
        });
        // Deleting sends the row with codes 2, 3, 0; this class never removes the row from lists
        // itself and only replaces its contents in carTelecontrolBespeakList.
        reservationTimeAdapter.setmItemDeleteOnClickListener(new ReservationTimeAdapter.ItemDeleteOnClickListener() {
            @Override
            public void itemDeleteOnClickListener(View view, int position) {
                //删除
                rcp.carTelecontrolBespeak(lists.get(position), 2, 3, 0);
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra yields 0, which selects the waiting-to-charge icon and text; any
        // non-zero value selects the charging icon and text.
        chargingState = getIntent().getIntExtra("chargingState", 0);
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.reservation_charging);
        if (chargingState == 0) {
            mIvCharging.setImageDrawable(getResources().getDrawable(R.drawable.char_icon3_d));
            mTvCharging.setText(R.string.to_recharged);
        } else {
            mIvCharging.setImageDrawable(getResources().getDrawable(R.drawable.char_icon3_d1));
            mTvCharging.setText(R.string.charging);
        }
        tf = TextTypeFaceManager.getTextTypeFaceManager(this).getTypeFace();
        // Each reading and its unit are set with the same typeface loaded just above.
        Utils.setTextType(mTvVoltage, "220", tf);
        Utils.setTextType(mTvVoltageCompany, "V", tf);
        Utils.setTextType(mTvElectricCurrent, "27", tf);
        Utils.setTextType(mTvElectricCurrentCompany, "A", tf);
        Utils.setTextType(mTvTemperature, "30", tf);
        Utils.setTextType(mTvTemperatureCompany, "℃", tf);

        // The adapter must exist before initListener registers its two listeners on it.
        reservationTimeAdapter = new ReservationTimeAdapter(lists, this);
        mLvTime.setAdapter(reservationTimeAdapter);
        new CrazyShadow.Builder()
                .setContext(this)
                .setDirection(2048)
                .setShadowRadius(getResources().getDimension(R.dimen.dim10))
                .setCorner(getResources().getDimension(R.dimen.dim6))
                .setBackground(getResources().getColor(R.color.background))
                .setBaseShadowColor(getResources().getColor(R.color.background))
                .setImpl("drawer")
                .action(mTvAddTiming);
        rcp = new ReservationChargingPresenter(this, this);
        // The list is requested once per initData, and the rows reach the screen only when
        // carTelecontrolBespeakList is called.
        rcp.carTelecontrolBespeakList();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.tv_add_timing:
                //添加预约
                int year = DateUtil.getCurrentYear();
                WheelViewUtils.showTimePicker(this, TimePickerView.Type.ALL, year, year + 1, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The chosen date is formatted with a fixed pattern and split back into
                        // numbers, so ymd always has three parts and hm two; a picked time of
                        // 08:05 gives hm of "08" and "05", which parseInt turns into hour 8 and
                        // minute 5.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String[] strings = sdf.format(date).split(" ");
                        String[] ymd = strings[0].split("-");
                        String[] hm = strings[1].split(":");
                        ReservationChargingVO.RowsBean bean = new ReservationChargingVO.RowsBean();
                        // A new reservation goes out with id 0 and codes 1, 1, 1, unlike the
                        // existing rows sent from the adapter listeners.
                        bean.setId(0);
                        bean.setYear(Integer.parseInt(ymd[0]));
                        bean.setMonth(Integer.parseInt(ymd[1]));
                        bean.setDay(Integer.parseInt(ymd[2]));
                        bean.setHour(Integer.parseInt(hm[0]));
                        bean.setMinute(Integer.parseInt(hm[1]));
                        rcp.carTelecontrolBespeak(bean, 1, 1, 1);
                    }
                });
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, on the presenter created in initData.
        rcp.cancelCall();
    }

    @Override
    public void carTelecontrolBespeakList(ReservationChargingVO bean) {
        // Clears and refills the list object the adapter was built with, then notifies the adapter
        // so the list view redraws from the new rows; an empty rows list leaves the screen with no
        // times.
        lists.clear();
        lists.addAll(bean.getRows());
        reservationTimeAdapter.notifyDataSetChanged();
    }
}
