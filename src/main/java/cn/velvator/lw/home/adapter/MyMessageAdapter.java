/*
 * Builds the rows of one message list, either notices or system messages, as chosen by type at
 * construction. Every row shows the same title picked from type and opens MessageDetailActivity on
 * tap without extras. The entries in list therefore set only how many rows there are.
 */
package cn.velvator.lw.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.MessageDetailActivity;

import java.util.List;

/*
 * 我的消息：通知或系统消息的列表，点一行看消息详情
 */
public class MyMessageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Integer> list;
    /**
     * 0 通知，1 系统消息
     */
    private int type;

    public MyMessageAdapter(Context context, List<Integer> list, int type) {
        this.context = context;
        this.list = list;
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_message_item, parent, false);
        }
        TextView title = convertView.findViewById(R.id.tv_title);
        // Any type other than 0 shows the system-message title, so type 1 and type 5 look the
        // same.
        title.setText(type == 0 ? R.string.message_notice : R.string.message_system);
        // Each bind sets a new listener that replaces the old one. It needs no position, since
        // every row opens the same screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MessageDetailActivity.class));
            }
        });
        return convertView;
    }
}
