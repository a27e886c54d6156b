/*
 * Fills the vehicle list from bound car records. Each row shows the car's alias, its VIN through a
 * formatted string resource, and its image loaded by Glide. Rows are recycled through a ViewHolder
 * kept in the view's tag, so findViewById runs once per inflated row and each bind only sets
 * values.
 */
package cn.velvator.lw.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.login.bean.CarBindVO;

import com.bumptech.glide.Glide;

import java.util.List;

/*
 * 车辆管理列表: 车图、别称和VIN
 */

public class VehicleManagementAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The activity's own list, refilled in place before notifyDataSetChanged.
     */
    private List<CarBindVO.CarBindListBean> list;

    public VehicleManagementAdapter(Context context, List<CarBindVO.CarBindListBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            // The views are looked up only when a row is first inflated; reused rows take the
            // holder back from their tag.
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.vehicle_management_item, parent, false);
            mHolder.mIvCar = convertView.findViewById(R.id.iv_car);
            mHolder.mTvAlias = convertView.findViewById(R.id.tv_alias);
            mHolder.mTvVin = convertView.findViewById(R.id.tv_vin);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        CarBindVO.CarBindListBean car = list.get(position);
        mHolder.mTvAlias.setText(car.getAlias());
        // vin_label is a format string resource that receives the VIN as its argument.
        mHolder.mTvVin.setText(context.getString(R.string.vin_label, car.getVin()));
        //车图
        Glide.with(context).load(car.getCarImg()).into(mHolder.mIvCar);
        return convertView;
    }

    class ViewHolder {
        ImageView mIvCar;
        TextView mTvAlias;
        TextView mTvVin;
    }
}
