/*
 * Shows battery state passed in by the caller: the "soc", "consumePower" and "extension" extras
 * fill a circular gauge, a rolling number and two text fields, each number drawn in a shared
 * typeface. It then asks BatteryInformationPresenter for battery history for the VIN saved in
 * shared preferences. The view callback getBatteryInformation turns each returned row into a point
 * on a line chart. The presenter call is cancelled in onDestroy.
 */
package cn.velvator.lw.home.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.bean.BatteryInformationVO;
import cn.velvator.lw.home.presenter.BatteryInformationPresenter;
import cn.velvator.lw.home.view.BatteryInformationView;
import cn.velvator.lw.util.AppContext;
import cn.velvator.lw.util.TextTypeFaceManager;
import cn.velvator.lw.util.Utils;
import cn.velvator.lw.widget.CirleProgress.CircleProgress;
import cn.velvator.lw.widget.NumberRollingView;
import cn.velvator.lw.widget.gtaph.Jchart;
import cn.velvator.lw.widget.gtaph.JcoolGraph;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatteryInformationActivity extends BaseActivity implements BatteryInformationView {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private JcoolGraph mJgElectricityLine;
    private CircleProgress mCpElectricity;
    private TextView mTvPowerConsumption;
    private TextView mTvExtensionMileage;
    private NumberRollingView mTvNum;

    private BatteryInformationPresenter bip;
    private Typeface tf;//字体
    /**
     * Charge value from the intent; it drives both the circular gauge and the number label.
     */
    private int soc;
    private double consumePower;//能耗
    private int extension;//续航里程

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_information;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mJgElectricityLine = (JcoolGraph) findViewById(R.id.jg_electricity_line);
        mCpElectricity = (CircleProgress) findViewById(R.id.cp_electricity);
        mTvNum = (NumberRollingView) findViewById(R.id.tv_num);
        mTvExtensionMileage = (TextView) findViewById(R.id.tv_extension_mileage);
        mTvPowerConsumption = (TextView) findViewById(R.id.tv_power_consumption);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
    }

    @Override
    protected void initData() {
        soc = getIntent().getIntExtra("soc", 0);
        // Defaults to 0 when the extra is missing, the float literal widened to double; the label
        // later shows Java's double text, e.g. 0.0 or 12.5.
        consumePower = getIntent().getDoubleExtra("consumePower", 0.0f);
        extension = getIntent().getIntExtra("extension", 0);
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.battery_information);
        mCpElectricity.setValue(soc);
        // mTvNum gets the value through setContent and again through setTextType with the custom
        // typeface.
        mTvNum.setContent(soc + "");
        tf = TextTypeFaceManager.getTextTypeFaceManager(this).getTypeFace();
        Utils.setTextType(mTvNum, soc + "", tf);
        Utils.setTextType(mTvExtensionMileage, extension + "", tf);
        Utils.setTextType(mTvPowerConsumption, consumePower + "", tf);

        bip = new BatteryInformationPresenter(this, this);
        HashMap<String, Object> map = new HashMap<>();
        // With no saved VIN entry, an empty string is sent as "vin".
        map.put("vin", AppContext.getInstance().getSharedPreferences().getString("VIN", ""));
        bip.getBatteryChange(map);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left://返回上一页面
                finish();
                break;
        }
    }

    @Override
    public void getBatteryInformation(List<BatteryInformationVO.RowsBean> beanList) {
        List<Jchart> lines = new ArrayList<>();
        // Each row becomes one point in list order, labelled from 1: three rows give labels "1",
        // "2", "3" with values from getSoc; the first constructor argument is always 0f.
        for (int i = 0; i < beanList.size(); i++) {
            lines.add(new Jchart(0f, beanList.get(i).getSoc(), String.valueOf(i + 1), Color.parseColor("#5F77F6")));
        }
        // The point radius is a dimension resource truncated to whole pixels.
        mJgElectricityLine.setLinePointRadio((int) getResources().getDimension(R.dimen.dim5));
        mJgElectricityLine.setShaderAreaColors(getResources().getColor(R.color.colorAccent), Color.WHITE);
        mJgElectricityLine.setLineStyle(0);
        mJgElectricityLine.setNormalColor(Color.parseColor("#FF9933"));
        mJgElectricityLine.feedData(lines);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bip.cancelCall();
    }
}
