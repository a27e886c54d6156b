/*
 * Builds exchange-center rows in which the list only decides how many rows appear. Every row shows
 * the same rounded image, title and content text, type chooses which information text appears, and
 * a tap opens CommodityDetailsActivity. The Integer values are never read while binding.
 */
package cn.velvator.lw.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.CommodityDetailsActivity;

import com.bumptech.glide.Glide;
import com.lanrotro.baselibrary.utils.GlideRoundTransform;

import java.util.List;

/*
 * 兑换中心Adapter
 */

public class ExchangeAdapter  extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Integer> list;
    /**
     * 0 selects the exchanged-count text, and any other value selects the second text.
     */
    private int type;

    public ExchangeAdapter(Context context, List<Integer> list,int type) {
        this.list = list;
        this.context = context;
        this.type = type;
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
        // A new row caches its child views in a ViewHolder kept in the tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.exchange_item, null);
            mHolder.mTvTitle = convertView.findViewById(R.id.tv_title);
            mHolder.mIvIcon = convertView.findViewById(R.id.iv_icon);
            mHolder.mTvInformation = convertView.findViewById(R.id.tv_information);
            mHolder.mTvContent = convertView.findViewById(R.id.tv_content);
            mHolder.mRlItem = convertView.findViewById(R.id.rl_item);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        //图片
        Glide.with(context).load(R.drawable.m).
                transform(new GlideRoundTransform(context,(int)context.getResources().getDimension(R.dimen.dim2))).into(mHolder.mIvIcon);
        // getView reads nothing from the list at this position, so every row shows the same texts.
        mHolder.mTvTitle.setText("鸭舌帽");
        mHolder.mTvContent.setText("纯棉");
        if (type == 0) {
            mHolder.mTvInformation.setText("200人已兑换");
        }else {
            mHolder.mTvInformation.setText("2018-01-18");
        }

        // No extras are added, so every row opens the same details screen.
        mHolder.mRlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CommodityDetailsActivity.class));
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private TextView mTvTitle;
        private ImageView mIvIcon;
        private TextView mTvInformation;
        private TextView mTvContent;
        private RelativeLayout mRlItem;
    }
}
