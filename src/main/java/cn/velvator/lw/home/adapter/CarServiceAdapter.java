/*
 * Lists partner service points, each with its name, an icon chosen by branch type, its address
 * followed by its straight-line distance from the location held in LwApplication, and buttons to
 * phone the partner or open NavigationActivity. The distance is recomputed on every bind from
 * whatever location LwApplication holds at that moment. Both button listeners are attached on each
 * bind and capture that row's bean.
 */
package cn.velvator.lw.home.adapter;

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
import cn.velvator.lw.home.bean.PartnerVO;
import cn.velvator.lw.util.Utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * 车务代办Adapter
 */

public class CarServiceAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list here is replaced by the constructor's argument, which is kept by reference.
     */
    private List<PartnerVO.RowsBean> list = new ArrayList<>();


    public CarServiceAdapter(Context context, List<PartnerVO.RowsBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_car_service, null);
            mHolder.mTvTitle = convertView.findViewById(R.id.tv_title);
            mHolder.mIvIcon = convertView.findViewById(R.id.iv_icon);
            mHolder.mTvAddress = convertView.findViewById(R.id.tv_address);
            mHolder.mIvContact = convertView.findViewById(R.id.iv_contact);
            mHolder.mIvNavigation = convertView.findViewById(R.id.iv_navigation);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final PartnerVO.RowsBean bean = list.get(position);
        mHolder.mTvTitle.setText(bean.getName());
        // Branch type 2 gets the first icon; every other value, including 0 or unknown types, gets
        // the second.
        if (bean.getBranchType() == 2) {
            mHolder.mIvIcon.setBackground(context.getResources().getDrawable(R.drawable.service_tail_d));
        } else {
            mHolder.mIvIcon.setBackground(context.getResources().getDrawable(R.drawable.service_tail2_d));
        }

        LatLng startPoint = new LatLng(LwApplication.getLocationLat(), LwApplication.getLocationLon());
        LatLng endPoint = new LatLng(bean.getLatitude(), bean.getLongitude());
        // calculateLineDistance gives the distance in meters between the current location and the
        // partner's coordinates.
        float lineDistance = AMapUtils.calculateLineDistance(startPoint, endPoint);

        String distance = "";
        // Above 1000 m the value is shown in km with two decimals, otherwise in m: 1534.2 gives
        // "1.53km", 850 gives "850.00m", and exactly 1000 gives "1000.00m". The ".00" pattern sets
        // no minimum integer digits, so 0.5 m prints as ".50m".
        if (lineDistance > 1000) {
            lineDistance = lineDistance / 1000f;
            DecimalFormat df = new DecimalFormat(".00");
            distance = df.format(lineDistance) + "km";
        } else {
            DecimalFormat df = new DecimalFormat(".00");
            distance = df.format(lineDistance) + "m";
        }


        // The address and the distance are separated by one space.
        mHolder.mTvAddress.setText(list.get(position).getAddress() + " " + distance);

        mHolder.mIvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The partner's mobile number is passed to Utils.setPhone together with the
                // context.
                Utils.setPhone(context, bean.getMobile());
            }
        });

        mHolder.mIvNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The partner's coordinates, its branch type and isHome false go as extras under
                // the keys dotLat, dotLon, type and isHome.
                Intent intent = new Intent(context, NavigationActivity.class);
                intent.putExtra("dotLat", bean.getLatitude());
                intent.putExtra("dotLon", bean.getLongitude());
                intent.putExtra("type", list.get(position).getBranchType());
                intent.putExtra("isHome", false);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    static class ViewHolder {
        private TextView mTvTitle;
        private ImageView mIvIcon;
        private TextView mTvAddress;
        private ImageView mIvContact;
        private ImageView mIvNavigation;
    }

}
