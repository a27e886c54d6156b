/*
 * Feeds a ListView one item_user_find row per list entry. The entries' values are never read, so
 * only the list's size decides how many rows appear, and a recycled convertView is handed back as
 * it is because nothing in a row depends on its position.
 */
package cn.velvator.lw.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.velvator.lw.R;

import java.util.List;

/*
 * 用户主页：该用户发的帖子
 */
public class UserFindAdapter extends BaseAdapter {

    private List<Integer> list;
    private LayoutInflater inflater;

    public UserFindAdapter(List<Integer> list, Context context) {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_find, parent, false);
        }
        return convertView;
    }
}
