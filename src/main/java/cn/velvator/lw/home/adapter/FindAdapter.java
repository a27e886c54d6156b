/*
 * Backs the community post list. Each entry yields one item_find row, and the entries' values are
 * not read. Tapping the poster area of any row opens UserHomePageActivity without extras, so every
 * row leads to the same screen.
 */
package cn.velvator.lw.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.velvator.lw.R;
import cn.velvator.lw.find.activity.UserHomePageActivity;

import java.util.List;

/*
 * 社区帖子列表：点发帖人进入其主页
 */
public class FindAdapter extends BaseAdapter {

    private List<Integer> list;
    private Context context;
    private LayoutInflater inflater;

    public FindAdapter(List<Integer> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The listener is attached only when a row is first inflated, and recycled rows keep it.
        // This works because the listener does not depend on the position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_find, parent, false);
            // 发帖人头像和昵称
            convertView.findViewById(R.id.ll_poster).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, UserHomePageActivity.class));
                }
            });
        }
        return convertView;
    }
}
