/*
 * A traffic statistics tab for one period length, day, week or month, picked by the title
 * argument. initData shows cached totals from shared preferences with a custom typeface. It then
 * sends the stored VIN and a period type to the presenter. runningStat receives the result and
 * fills the summary fields and a scrolling bar chart of mileage per period. It also labels the
 * chosen period through setDate, showing the latest period first and then whichever bar is tapped.
 * isFirst ensures the chart switches into selected mode only on the first tap.
 */
package cn.velvator.lw.home.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.bean.TrafficStatusVO;
import cn.velvator.lw.home.presenter.TrafficStatustucsPresenter;
import cn.velvator.lw.home.view.TrafficStatustucsView;
import cn.velvator.lw.util.AppContext;
import cn.velvator.lw.util.TextTypeFaceManager;
import cn.velvator.lw.util.Utils;
import cn.velvator.lw.widget.NumberRollingView;
import cn.velvator.lw.widget.gtaph.Jchart;
import cn.velvator.lw.widget.gtaph.JcoolGraph;
import cn.velvator.lw.widget.gtaph.OnGraphItemListener;

import com.lanrotro.baselibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficStatisticsFragment extends BaseFragment implements TrafficStatustucsView {

    private NumberRollingView mTvCumulativeMileage;
    private NumberRollingView mTvCompanyTime;
    private TextView mTvTimeCompany;
    private TextView mTvTime;
    private TextView mTvMileage;
    private TextView mTvTravelTimeHour;
    private TextView mTvTravelTimeMine;
    private TextView mTvAverageSpeedTime;
    private TextView mTvMaximumSpeed;
    private JcoolGraph mJgRecodeColumn;
    /**
     * True until the first bar tap has switched the chart into selected mode.
     */
    private boolean isFirst = true;
    private Long companyTime;
    private Long cumulativeMileage;
    private String title;
    private TrafficStatustucsPresenter tsp;
    private Typeface tf;
    /**
     * The period currently labelled in mTvTime: the last detail at first, then the tapped one.
     */
    private TrafficStatusVO.DetailsBean detailsBean;

    /**
     * Puts the title into the arguments bundle; initData reads it back with getArguments, so the
     * fragment needs arguments holding "title".
     */
    public TrafficStatisticsFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        TrafficStatisticsFragment fragment = new TrafficStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_traffic_statistics;
    }


    @Override
    protected void initViews() {
        mTvCumulativeMileage = (NumberRollingView) findView(R.id.tv_cumulative_mileage);
        mTvCompanyTime = (NumberRollingView) findView(R.id.tv_company_time);
        mTvTimeCompany = (TextView) findView(R.id.tv_time_company);
        mTvTime = (TextView) findView(R.id.tv_time);
        mTvMileage = (TextView) findView(R.id.tv_mileage);
        mTvTravelTimeHour = (TextView) findView(R.id.tv_travel_time_hour);
        mTvTravelTimeMine = (TextView) findView(R.id.tv_travel_time_mine);
        mTvAverageSpeedTime = (TextView) findView(R.id.tv_average_speed_time);
        mTvMaximumSpeed = (TextView) findView(R.id.tv_maximum_speed);
        mJgRecodeColumn = (JcoolGraph) findView(R.id.jg_recode_column);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Both totals default to 0 when never stored; companyTime is shown through
        // Utils.formatDuring, cumulativeMileage as a plain number.
        companyTime = AppContext.getInstance().getSharedPreferences().getLong("companyTime", 0);
        cumulativeMileage = AppContext.getInstance().getSharedPreferences().getLong("cumulativeMileage", 0);
        title = getArguments().getString("title");
        tsp = new TrafficStatustucsPresenter(this, getActivity());
        tf = TextTypeFaceManager.getTextTypeFaceManager(getActivity()).getTypeFace();
        // Each rolling view gets its text and then the same string again with the typeface
        // applied.
        mTvCumulativeMileage.setContent(cumulativeMileage + "");
        mTvCompanyTime.setContent(Utils.formatDuring(companyTime) + "");
        Utils.setTextType(mTvCumulativeMileage, cumulativeMileage + "", tf);
        Utils.setTextType(mTvCompanyTime, Utils.formatDuring(companyTime) + "", tf);


        Map<String, Object> map = new HashMap<>();
        // The VIN comes from shared preferences and is an empty string when none was saved.
        map.put("vin", AppContext.getInstance().getSharedPreferences().getString("VIN", ""));

        // Type 0, 1 or 2 follows the title for day, week or month. Any other title sends no type
        // and leaves the header and the period label untouched.
        if (title.equals("天")) {
            mTvTimeCompany.setText("日期");
            map.put("type", "0");
        } else if (title.equals("周")) {
            mTvTimeCompany.setText("周");
            map.put("type", "1");
        } else if (title.equals("月")) {
            mTvTimeCompany.setText("月份");
            map.put("type", "2");
        }

        tsp.runningStat(map);


    }

    @Override
    public void runningStat(final TrafficStatusVO trafficStatus) {

        Utils.setTextType(mTvMileage, trafficStatus.getMileage() + "", tf);
        Utils.setTextType(mTvAverageSpeedTime, trafficStatus.getAvgSpeed() + "", tf);
        Utils.setTextType(mTvMaximumSpeed, trafficStatus.getMaxSpeed() + "", tf);

        // Utils.change gives hours and minutes joined by a comma, so time[0] is hours and time[1]
        // is minutes.
        String[] time = Utils.change(trafficStatus.getTravelTime()).split(",");

        // A zero hour count hides the hour view, leaving only minutes shown.
        if (time[0].equals("0")) {
            mTvTravelTimeHour.setVisibility(View.GONE);
        } else {
            mTvTravelTimeHour.setVisibility(View.VISIBLE);
            //设置小时
            Utils.setTextType(mTvTravelTimeHour, time[0], tf);
        }
        //设置分钟
        Utils.setTextType(mTvTravelTimeMine, time[1], tf);

        //设置柱状图的数据
        List<Jchart> lines = new ArrayList<>();
        Jchart line1;
        for (int i = 0; i < trafficStatus.getDetails().size(); i++) {
            // Bars keep the order of details and are labelled from 1, so three details give bars
            // "1", "2" and "3", each as tall as that period's mileage.
            line1 = new Jchart(0, trafficStatus.getDetails().get(i).getMileage(), String.valueOf(i + 1), Color.parseColor("#5F77F6"));
            lines.add(line1);
        }
        mJgRecodeColumn.setScrollAble(true);
        // Ten bars fit on screen at once, and setScrollAble lets the user reach the rest.
        mJgRecodeColumn.setVisibleNums(10);
        mJgRecodeColumn.setGraphStyle(2);
        mJgRecodeColumn.setShaderAreaColors(Color.parseColor("#66FFC219"), Color.WHITE);
        mJgRecodeColumn.setPaintShaderColors(Color.parseColor("#FAC900"), Color.parseColor("#F39800"));
        mJgRecodeColumn.feedData(lines);
        mJgRecodeColumn.setOnGraphItemListener(new OnGraphItemListener() {
            @Override
            public void onItemClick(int position) {
                if (isFirst) {
                    mJgRecodeColumn.setSelectedMode(1);
                    isFirst = false;
                }
                // Negative positions are ignored, so the label changes only for a real bar.
                if (position >= 0) {
                    // Indexes details directly, so bar positions must line up with the list built
                    // above.
                    detailsBean = trafficStatus.getDetails().get(position);
                    setDate(detailsBean);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        //没有统计数据时不显示期间
        if (!trafficStatus.getDetails().isEmpty()) {
            // Shows the last detail first, e.g. index 6 when there are seven periods.
            detailsBean = trafficStatus.getDetails().get(trafficStatus.getDetails().size() - 1);
            setDate(detailsBean);
        }
    }


    /**
     * 设置期间的时间
     */
    private void setDate(final TrafficStatusVO.DetailsBean detailsBean) {
        // Day shows only the end date and week shows "start/end". Month keeps the first two '-'
        // parts of the start date, so "YYYY-MM-DD" becomes "YYYY-MM"; a start date needs at least
        // one '-'.
        if (title.equals("天")) {
            mTvTime.setText(detailsBean.getEndDate());
        } else if (title.equals("周")) {
            mTvTime.setText(detailsBean.getStartDate() + '/' + detailsBean.getEndDate());
        } else if (title.equals("月")) {
            String[] date = detailsBean.getStartDate().split("-");
            mTvTime.setText(date[0] + "-" + date[1]);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the presenter's pending statistics call when the view is torn down.
        tsp.cancelCall();
    }
}
