/*
 * Backs the publish grid. It shows the chosen images, followed by an "add" tile while fewer than
 * maxImgCount are chosen. setImages copies the caller's list and appends a blank ImageItem as the
 * placeholder, and getImages hands back the list without it. Each tile is a square a quarter of
 * the screen width less 40dp. Tapping a tile reports its index or PostActivity.IMAGE_ITEM_ADD to
 * listener, and tapping a delete icon reports the bound position to mItemOnClickListener.
 */
package cn.velvator.lw.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velvator.lw.R;
import cn.velvator.lw.find.activity.PostActivity;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lanrotro.baselibrary.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布拍照上传
 */
public class PostPhotoAdapter extends RecyclerView.Adapter<PostPhotoAdapter.SelectedPicViewHolder> {
    private ArrayList<ImageItem> mData;
    private LayoutInflater mInflater;
    private int maxImgCount;
    private Context mContext;
    /**
     * True exactly when the last entry of mData is the placeholder. getImages and bind both rely
     * on this.
     */
    private boolean isAdded;
    private ItemOnClickListener mItemOnClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemPhotoOnClickListener mItemPhotoOnClickListener;
    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        // Copies the list, so later changes to the caller's list appear only after setImages is
        // called again. With 8 images, 8 < 9 adds the tile for 9 items. With 9 images, no tile is
        // added.
        mData = new ArrayList<>(data);
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem()); // 添加“添加图片”占位项
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public ArrayList<ImageItem> getImages() {
        //由于图片未选满时，最后一张显示添加图片，因此这个方法返回真正的已选图片
        return isAdded ? new ArrayList<ImageItem>(mData.subList(0, mData.size() - 1)) : mData;
    }

    public PostPhotoAdapter(Context mContext, List<ImageItem> data, int maxCount) {
        this.mContext = mContext;
        this.maxImgCount = maxCount;
        mInflater = LayoutInflater.from(mContext);
        // setImages reads maxImgCount, so that field has to be set first.
        setImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.post_grid_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private int clickPosition;
        private ImageView mIvDeletePhoto;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.item_grida_image);
            mIvDeletePhoto = itemView.findViewById(R.id.iv_delete_photo);
        }

        public void bind(final int position) {
            itemView.setOnClickListener(this);
            ImageItem item = mData.get(position);
            ViewGroup.LayoutParams para = iv_img.getLayoutParams();
            DensityUtil.getScreenparams(mContext);
            // If screenWhith is 1080 and Dp2Px gives 120, each tile is (1080 - 120) / 4 = 240
            // pixels wide and tall.
            int width =(DensityUtil.screenWhith - DensityUtil.Dp2Px(mContext, 40))/4;
            para.width=width;
            para.height=width;
            iv_img.setLayoutParams(para);
            // Only the last position, and only while isAdded is true, is the "add" tile.
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.drawable.post_icon2);
                mIvDeletePhoto.setVisibility(View.GONE);
                // Set again on every bind, because holders are reused for other positions.
                clickPosition = PostActivity.IMAGE_ITEM_ADD; // 添加图片按钮
            } else {
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img, 0, 0);
                mIvDeletePhoto.setVisibility(View.VISIBLE);
                clickPosition = position;
            }

            // The position captured at bind time is used. mItemOnClickListener is called without a
            // null check, so it must be set before a delete icon is tapped.
            mIvDeletePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemOnClickListener.itemOnClickListener(v, position);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }

    public void setmItemOnClickListener(ItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }

    public void setmItemPhotoOnClickListener(ItemPhotoOnClickListener listener) {
        mItemPhotoOnClickListener = listener;
    }

    public interface ItemOnClickListener {
        void itemOnClickListener(View view, int position);
    }

    public interface ItemPhotoOnClickListener {
        void itemPhotoOnClickListener(View view, int position);
    }
}
