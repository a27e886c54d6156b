/*
 * Fills a list with one row per CarInformationBean: its name as title, its address plus the
 * straight-line distance from the location stored in LwApplication, a navigation icon and a fixed
 * row of tag labels. getView reuses rows through a ViewHolder kept in the view tag, so each bind
 * resets every child it touches. Tapping the icon opens NavigationActivity with that row's
 * coordinates and type.
 */
package cn.velvator.lw.service.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvator.lw.LwApplication;
import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.NavigationActivity;
import cn.velvator.lw.service.bean.CarInformationBean;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.lanrotro.baselibrary.widget.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 历史预约
 */
public class HistoryReservationAdapter extends BaseAdapter {

    private List<CarInformationBean> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same three labels are shown on every row; they do not depend on the bean.
     */
    private List<String> flowList = new ArrayList<>(Arrays.asList("汽车保养", "Elfin 2", "2018-1-13 1:30"));
    /**
     * Holds the last tag view built by any row; it is null only until the first bind, which the
     * check before the tag loop relies on.
     */
    private TextView tv;

    public HistoryReservationAdapter(Context context, List<CarInformationBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // Child views are looked up once per inflated row; recycled rows get them back from the
        // tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.history_reservation_item, null);
            mHolder.mTvTitle = convertView.findViewById(R.id.tv_title);
            mHolder.mFlowLayout = convertView.findViewById(R.id.flow_layout);
            mHolder.mTvAddress = convertView.findViewById(R.id.tv_address);
            mHolder.mIvNavigation = convertView.findViewById(R.id.iv_navigation);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.mTvTitle.setText(list.get(position).getName());
        String distanceText;
        LatLng start = new LatLng(LwApplication.getLocationLat(), LwApplication.getLocationLon());
        LatLng end = new LatLng(list.get(position).getLat(), list.get(position).getLon());
        // calculateLineDistance gives metres. Above 1000 the value is shown in km, so 2345.678
        // becomes 2.35km, while 850.5 stays 850.50m. Exactly 1000 falls to the metre branch, and
        // the ".00" pattern drops a zero integer part, so 0.5 shows as .50m.
        float distance = AMapUtils.calculateLineDistance(start, end);
        if (distance > 1000) {
            distance /= 1000;
            DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法
            distanceText = decimalFormat.format(distance) + "km";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法
            distanceText = decimalFormat.format(distance) + "m";
        }
        mHolder.mTvAddress.setText(list.get(position).getAddress() + " " + distanceText);
        // A new listener is set on each bind so a recycled icon navigates to the row now shown,
        // not the one it was first built for.
        mHolder.mIvNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NavigationActivity.class);
                intent.putExtra("dotLat", list.get(position).getLat());
                intent.putExtra("dotLon", list.get(position).getLon());
                intent.putExtra("type", list.get(position).getType());
                intent.putExtra("isHome", false);
                context.startActivity(intent);
            }
        });
        // Recycled rows still hold tags from an earlier bind; clearing them first keeps the count
        // at three. The very first bind skips this, since its layout is freshly inflated.
        if (tv != null) {
            mHolder.mFlowLayout.removeAllViews();
        }
        for (int i = 0; i < flowList.size(); i++) {
            tv = (TextView) inflater.inflate(R.layout.flow_item, mHolder.mFlowLayout, false);
            tv.setText(flowList.get(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            mHolder.mFlowLayout.addView(tv);
        }

        return convertView;
    }

    static class ViewHolder {
        private TextView mTvTitle;
        private FlowLayout mFlowLayout;
        private TextView mTvAddress;
        private ImageView mIvNavigation;
    }
}
