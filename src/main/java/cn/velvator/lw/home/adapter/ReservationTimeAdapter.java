/*
 * Binds booking rows from the list the screen passes in and turns taps into callbacks. The switch
 * and the delete view report the row position to listeners set by the screen, and the adapter
 * itself changes no data. A listener can be set at any time after construction, because each tap
 * reads the current field; a tap with no listener set does nothing.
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
import cn.velvator.lw.home.bean.ReservationChargingVO;

import java.util.List;
import java.util.Locale;

/**
 * 预约充电时间列表: one row a booking with its date and time, an on/off switch and a delete.
 * The switch reports the state asked for (on for a booking that is off); the list itself changes
 * only when the screen reloads it.
 */
public class ReservationTimeAdapter extends BaseAdapter {

    private List<ReservationChargingVO.RowsBean> list;
    private LayoutInflater inflater;
    private ItemOnClickListener mItemOnClickListener;
    private ItemDeleteOnClickListener mItemDeleteOnClickListener;

    public interface ItemOnClickListener {
        /** @param enabled true to switch the booking on, false to switch it off */
        void itemOnClickListener(View view, int position, boolean enabled);
    }

    public interface ItemDeleteOnClickListener {
        void itemDeleteOnClickListener(View view, int position);
    }

    public ReservationTimeAdapter(List<ReservationChargingVO.RowsBean> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    public void setmItemDeleteOnClickListener(ItemDeleteOnClickListener mItemDeleteOnClickListener) {
        this.mItemDeleteOnClickListener = mItemDeleteOnClickListener;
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

    /**
     * position is final so that the click listeners created here capture it. A recycled view gets
     * new listeners on every bind, so it always reports the row it currently shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.reservation_time_item, parent, false);
        }
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        ImageView ivSwitch = (ImageView) convertView.findViewById(R.id.iv_switch);
        ReservationChargingVO.RowsBean bean = list.get(position);
        // Locale.ROOT keeps ASCII digits whatever the device language. Month and day are
        // zero-padded, so month 3 and day 7 print as 03 and 07, while the year prints as it is.
        tvDate.setText(String.format(Locale.ROOT, "%d-%02d-%02d", bean.getYear(), bean.getMonth(), bean.getDay()));
        // Hour 9 and minute 5 print as "09:05".
        tvTime.setText(String.format(Locale.ROOT, "%02d:%02d", bean.getHour(), bean.getMinute()));
        // Only status 1 counts as on; 0 or any other value shows the off image.
        final boolean on = bean.getStatus() == 1;
        ivSwitch.setImageResource(on ? R.drawable.switch_on : R.drawable.switch_off);
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemOnClickListener != null) {
                    // !on is the state being asked for, so tapping a row whose status is 1 passes
                    // false.
                    mItemOnClickListener.itemOnClickListener(v, position, !on);
                }
            }
        });
        convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemDeleteOnClickListener != null) {
                    // Delete reports only the position; removing the booking is left to the
                    // listener.
                    mItemDeleteOnClickListener.itemDeleteOnClickListener(v, position);
                }
            }
        });
        return convertView;
    }
}
