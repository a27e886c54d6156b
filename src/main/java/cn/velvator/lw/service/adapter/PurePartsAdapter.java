/*
 * Turns a list of parts rows into list items. Each row gets its picture loaded by Glide from the
 * row's picture address, plus a name, car model, price and listing date formatted through string
 * resources. Views are found once per inflated row and kept in a ViewHolder stored as the row's
 * tag, so recycled rows skip the lookups.
 */
package cn.velvator.lw.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.service.bean.PurePartsVO;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 纯正配件列表：图片、名称、适用车型、价格、上架日期
 */
public class PurePartsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PurePartsVO.RowsBean> list;

    public PurePartsAdapter(Context context, List<PurePartsVO.RowsBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A new row is inflated only when the ListView has none to recycle; otherwise the holder
        // saved in its tag is reused.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pure_parts, parent, false);
            mHolder.mIvPicture = convertView.findViewById(R.id.iv_picture);
            mHolder.mTvName = convertView.findViewById(R.id.tv_name);
            mHolder.mTvModel = convertView.findViewById(R.id.tv_model);
            mHolder.mTvPrice = convertView.findViewById(R.id.tv_price);
            mHolder.mTvDate = convertView.findViewById(R.id.tv_date);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        PurePartsVO.RowsBean bean = list.get(position);
        // Glide ties the load to this context. Loading into a recycled ImageView replaces the
        // request that row made before.
        Glide.with(context).load(bean.getPicture()).into(mHolder.mIvPicture);
        mHolder.mTvName.setText(bean.getName());
        // Each value is passed as a format argument to its string resource, so the text around it
        // lives in the resources.
        mHolder.mTvModel.setText(context.getString(R.string.parts_model, bean.getCarModel()));
        mHolder.mTvPrice.setText(context.getString(R.string.parts_price, bean.getPrice()));
        mHolder.mTvDate.setText(context.getString(R.string.parts_listing_date, bean.getListingDate()));
        return convertView;
    }

    static class ViewHolder {
        private ImageView mIvPicture;
        private TextView mTvName;
        private TextView mTvModel;
        private TextView mTvPrice;
        private TextView mTvDate;
    }
}
