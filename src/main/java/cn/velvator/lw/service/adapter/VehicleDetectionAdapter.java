/*
 * Fills a list with one row per detection detail: its testing text as title, an icon picked from
 * its classification, and a result icon. The result icon comes from the isNormal flag given to the
 * constructor, so every row shows the same outcome. Rows are reused through a ViewHolder kept in
 * the view tag.
 */
package cn.velvator.lw.service.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.service.bean.VehicleDetectionVO;

import com.google.gson.Gson;

import java.util.List;

/**
 * 检测页面
 */
public class VehicleDetectionAdapter extends BaseAdapter {

    private List<VehicleDetectionVO.DetailBean> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Chooses the result icon for all rows; the constructor always overwrites this default.
     */
    private boolean isNormal = true;
    /**
     * Holds the row bound last; it is reassigned at the start of each getView.
     */
    private VehicleDetectionVO.DetailBean bean;

    public VehicleDetectionAdapter(List<VehicleDetectionVO.DetailBean> list, Context context, boolean isNormal) {
        this.list = list;
        this.context = context;
        this.isNormal = isNormal;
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.vehicle_detaction_item, null);
            mHolder.mTvTitle = convertView.findViewById(R.id.tv_title);
            mHolder.mIvImage = convertView.findViewById(R.id.iv_image);
            mHolder.mIvResult = convertView.findViewById(R.id.iv_result);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        bean = list.get(position);
        // Every bind serialises the bean with Gson and logs it at verbose level, so scrolling back
        // over a row logs it again.
        Log.v("数据item", new Gson().toJson(bean));
        if (isNormal) {
            mHolder.mIvResult.setBackgroundResource(R.drawable.list_icon_selected);
        } else {
            mHolder.mIvResult.setBackgroundResource(R.drawable.testing1_icon_er);
        }
        // Classification is matched against both short codes and Chinese names, and must not be
        // null since equals is called on it. Any unmatched value gets the same icon as "02", and
        // "01" shares its icon with "电量状态".
        if (bean.getClassification().equals("01")) {
            mHolder.mIvImage.setBackgroundResource(R.drawable.testing1_icon2_d);
        } else if (bean.getClassification().equals("02")) {
            mHolder.mIvImage.setBackgroundResource(R.drawable.testing1_icon_d);
        } else if (bean.getClassification().equals("灯光状态")) {
            mHolder.mIvImage.setBackgroundResource(R.drawable.testing1_icon4_d);
        } else if (bean.getClassification().equals("车门状态")) {
            mHolder.mIvImage.setBackgroundResource(R.drawable.testing1_icon3_d);
        } else if (bean.getClassification().equals("03")) {
            mHolder.mIvImage.setBackgroundResource(R.drawable.testing1_icon6_d);
        } else if (bean.getClassification().equals("电量状态")) {
            mHolder.mIvImage.setBackgroundResource(R.drawable.testing1_icon2_d);
        } else if (bean.getClassification().equals("门锁电机状态")) {
            mHolder.mIvImage.setBackgroundResource(R.drawable.testing1_icon5_d);
        } else {
            mHolder.mIvImage.setBackgroundResource(R.drawable.testing1_icon_d);
        }
        mHolder.mTvTitle.setText(bean.getTesting());
        return convertView;
    }

    static class ViewHolder {
        private ImageView mIvImage;
        private ImageView mIvResult;
        private TextView mTvTitle;
    }

}
