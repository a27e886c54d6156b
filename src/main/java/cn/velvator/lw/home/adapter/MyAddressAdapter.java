/*
 * Fills the address list with one my_address_item row per entry. The entries are counted but never
 * read, so only the list size matters.
 */
package cn.velvator.lw.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.velvator.lw.R;

import java.util.List;

/*
 * 我的地址：收货地址列表
 */
public class MyAddressAdapter extends BaseAdapter {

    private List<Integer> list;
    private LayoutInflater inflater;

    public MyAddressAdapter(Context context, List<Integer> list) {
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
        // Recycled rows are returned unchanged, since nothing in them is bound to a position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_address_item, parent, false);
        }
        return convertView;
    }
}
