/*
 * Turns a list of map POI results into rows that show an icon, the POI title, and an address built
 * from city name, adName and snippet. Rows are recycled through a ViewHolder stored in the view's
 * tag. A tap on a row goes to the ItemOnClickListener with the row's position, so
 * setmItemOnClickListener must be called before any row can be tapped.
 */
package cn.velvator.lw.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvator.lw.R;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/*
 * 添加地址Adapter
 */

public class AddAddressAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<PoiItem> list;
    private Context context;
    private LayoutInflater inflater;
    private ItemOnClickListener mItemOnClickListener;

    public AddAddressAdapter(Context context, List<PoiItem> list) {
        this.list = list;
        this.context = context;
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
        // The id is just the position, so it does not stay with an item when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // A new row inflates the layout and caches its child views in a ViewHolder; a recycled row
        // takes that holder back from its tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_company_item, null);
            mHolder.mRlItem = convertView.findViewById(R.id.rl_item);
            mHolder.mIvIcon = convertView.findViewById(R.id.iv_icon);
            mHolder.mTvTitle = convertView.findViewById(R.id.tv_title);
            mHolder.mTvAddress = convertView.findViewById(R.id.tv_address);
            mHolder.mIvIcon2 = convertView.findViewById(R.id.iv_icon2);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final PoiItem bean = list.get(position);
        mHolder.mIvIcon.setBackground(context.getResources().getDrawable(R.drawable.addre_icon3_d));

        mHolder.mTvTitle.setText(bean.getTitle());
        // The parts are joined with no separator: city "A", adName "B" and snippet "C" display as
        // "ABC".
        mHolder.mTvAddress.setText(bean.getCityName() + bean.getAdName() + bean.getSnippet());
        mHolder.mIvIcon2.setBackground(context.getResources().getDrawable(R.drawable.shape));
        // A new click listener is set on every bind, so the captured position matches the row's
        // current data after recycling.
        mHolder.mRlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItemOnClickListener is used without a null check.
                mItemOnClickListener.itemOnClickListener(v, position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout mRlItem;
        ImageView mIvIcon;
        TextView mTvTitle;
        TextView mTvAddress;
        ImageView mIvIcon2;
    }


    public interface ItemOnClickListener {
        void itemOnClickListener(View view, int position);
    }

    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }
}
