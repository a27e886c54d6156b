/*
 * Backs a drop-down option list with a list of strings, one TextView row each. The row at
 * checkItem is marked selected so its selected-state styling shows.
 */
package cn.velvator.lw.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velvator.lw.R;

import java.util.List;

/**
 * 下拉菜单的选项列表：一行一个文字，选中的一行（setCheckItem，默认第一行）高亮。
 */
public class ListDropDoenAdapter extends BaseAdapter {

    private List<String> list;
    private LayoutInflater inflater;
    /**
     * Index of the row shown as selected. There is no range check, so a value outside the list
     * leaves every row unselected.
     */
    private int checkItem = 0;

    public ListDropDoenAdapter(List<String> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 标记选中的一行
     */
    public void setCheckItem(int position) {
        checkItem = position;
        // Redraws the rows so the old selection loses its state and the new one gains it.
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_drop_down, parent, false);
        }
        // The cast assumes the root view of item_drop_down is a TextView. Recycled rows are reused
        // as they are.
        TextView text = (TextView) convertView;
        text.setText(list.get(position));
        text.setSelected(position == checkItem);
        return convertView;
    }
}
