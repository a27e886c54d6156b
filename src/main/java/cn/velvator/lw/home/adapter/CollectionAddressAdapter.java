/*
 * Shows saved common addresses in rows that swipe open to reveal edit and delete, and lets one row
 * at a time edit its alias in place. Two pieces of adapter state keep that rule: sets holds the
 * swipe layouts that are open, and viewHolderList holds the holder of the row being edited, while
 * content keeps that row's alias from before the edit. Edit closes any other editing row and
 * switches this row's EditText into edit mode, and Cancel restores content and leaves edit mode.
 * Save and Delete hand the row's position to listeners set through the two setters, which must be
 * set before those buttons are tapped. setHide returns a row to display mode.
 */
package cn.velvator.lw.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.bean.CommonLocationVO;

import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.widget.SwipeListLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * 收藏的常用地址
 */

public class CollectionAddressAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CommonLocationVO.RowsBean> list;
    private ItemEditOnClickListener mItemEditOnClickListener;
    private ItemDeleteOnClickListener mItemDeleteOnClickListener;
    /**
     * The swipe rows that are currently open; onStatusChanged keeps at most one in this set.
     */
    private Set<SwipeListLayout> sets = new HashSet<SwipeListLayout>();
    /**
     * Holds at most one holder, the row in edit mode: Edit hides and removes the previous entry
     * before adding its own.
     */
    private List<ViewHolder> viewHolderList = new ArrayList<>();
    /**
     * The alias text captured when editing starts, which Cancel writes back; one field is enough
     * because only one row edits at a time.
     */
    private String content;
    /**
     * Used to show the keyboard on Edit and to hide it in setHide.
     */
    private InputMethodManager imm;

    public CollectionAddressAdapter(Context context, List<CommonLocationVO.RowsBean> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.collection_address_item, null);
            mHolder.mSllMain = convertView.findViewById(R.id.sll_main);
            mHolder.mTvEdit = convertView.findViewById(R.id.tv_edit);
            mHolder.mTvDelete = convertView.findViewById(R.id.tv_delete);
            mHolder.mEtTitle = convertView.findViewById(R.id.et_title);
            mHolder.mLlSaveCancel = convertView.findViewById(R.id.ll_save_cancel);
            mHolder.mTvContent = convertView.findViewById(R.id.tv_content);
            mHolder.mTvSave = convertView.findViewById(R.id.tv_save);
            mHolder.mTvCancel = convertView.findViewById(R.id.tv_cancel);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Rebinding attaches a new swipe listener to the recycled layout, so the listener reports
        // the layout it belongs to.
        mHolder.mSllMain.setOnSwipeStatusListener(new MyOnSlipStatusListener(mHolder.mSllMain));
        final ViewHolder holder = mHolder;
        mHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If another row is editing, it is returned to display mode and dropped first, so
                // two rows never edit at once; tapping Edit on the row already editing hides it
                // and enters edit mode again.
                if (viewHolderList.size() > 0) {
                    //不可编辑
                    setHide(viewHolderList.get(0));
                    viewHolderList.remove(0);
                }
                viewHolderList.add(holder);

                // The snapshot is taken before any typing, so Cancel can restore it.
                content = holder.mEtTitle.getText().toString();
                holder.mEtTitle.setEnabled(true);
                holder.mEtTitle.setBackground(context.getResources().getDrawable(R.drawable.address_modify_title));

                // While editing, the field gets dim20 padding on all four sides; setHide sets the
                // padding back to 0.
                int padd = (int) context.getResources().getDimension(R.dimen.dim20);
                holder.mEtTitle.setPadding(padd,padd,padd,padd);
                holder.mTvContent.setVisibility(View.GONE);
                holder.mLlSaveCancel.setVisibility(View.VISIBLE);
                // The focusable flags are turned back on before requestFocus, because setHide
                // turns them off and a view that cannot be focused cannot take focus.
                holder.mEtTitle.setFocusable(true);
                holder.mEtTitle.setFocusableInTouchMode(true);
                holder.mEtTitle.requestFocus();
                // toggleSoftInput is used to bring up the keyboard for the field that just took
                // focus.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        mHolder.mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty alias is refused with a toast. Otherwise the listener receives the
                // position, the new text and the holder, and the row stays in edit mode until
                // something calls setHide.
                if (TextUtils.isEmpty(holder.mEtTitle.getText().toString())) {
                    WinToast.toast(context, "地址别名不能为空");
                } else {
                    mItemEditOnClickListener.itemEditOnClickListener(v, position, holder.mEtTitle.getText().toString(), holder);
                }
            }
        });
        mHolder.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel shows only while a row is in edit mode, which puts that row's holder at
                // the head of viewHolderList; its text is reset to content and the row returns to
                // display mode.
                holder.mEtTitle.setText(content);
                setHide(viewHolderList.get(0));
                viewHolderList.remove(0);

            }
        });

        // The alias and the address are rewritten on every bind from the data at this position.
        mHolder.mEtTitle.setText(list.get(position).getAlias());
        mHolder.mTvContent.setText(list.get(position).getAddress());
        mHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete reports only the position; removing the item is left to the listener.
                mItemDeleteOnClickListener.itemDeleteOnClickListener(v, position);
            }
        });
        if (list.get(position).isEdit()) {

        }
        return convertView;
    }

    public void setmItemDeleteOnClickListener(ItemDeleteOnClickListener mItemDeleteOnClickListener) {
        this.mItemDeleteOnClickListener = mItemDeleteOnClickListener;
    }

    public void setmItemEditOnClickListener(ItemEditOnClickListener mItemEditOnClickListener) {
        this.mItemEditOnClickListener = mItemEditOnClickListener;
    }

    public class ViewHolder {
        private SwipeListLayout mSllMain;
        private TextView mTvEdit;
        private TextView mTvDelete;
        private EditText mEtTitle;
        private LinearLayout mLlSaveCancel;
        private TextView mTvContent;
        private TextView mTvSave;
        private TextView mTvCancel;
    }


    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row closes every row recorded as open, empties the set and records the new
            // row. Any other status removes the row from the set.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                    }
                    // Calling removeAll with the set itself empties the set after the loop, so
                    // nothing is removed while the loop is still iterating.
                    sets.removeAll(sets);
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {
        }

        @Override
        public void onStartOpenAnimation() {
        }
    }

    public interface ItemEditOnClickListener {
        void itemEditOnClickListener(View view, int position, String content, ViewHolder holder);
    }

    public interface ItemDeleteOnClickListener {
        void itemDeleteOnClickListener(View view, int position);
    }

    /**
     * Reverses everything Edit turned on: it disables the field, drops its background and padding,
     * shows the address line, hides Save and Cancel, clears focusability and hides the keyboard.
     * It does not touch viewHolderList, so callers remove the holder themselves, as Edit and
     * Cancel do.
     */
    public void setHide(ViewHolder holder) {
        holder.mEtTitle.setEnabled(false);
        holder.mEtTitle.setBackground(null);
        holder.mEtTitle.setPadding(0,0,0,0);
        holder.mTvContent.setVisibility(View.VISIBLE);
        holder.mLlSaveCancel.setVisibility(View.GONE);
        holder.mEtTitle.setFocusable(false);
        holder.mEtTitle.setFocusableInTouchMode(false);
        imm.hideSoftInputFromWindow(holder.mEtTitle.getWindowToken(), 0);
    }
}
