/*
 * Collects feedback with up to nine attached images shown in a four-column grid. Tapping the add
 * tile opens a camera/album chooser dialog that launches ImageGridActivity; tapping an image opens
 * ImagePreviewDelActivity. onActivityResult either appends picked images to imageList or replaces
 * it with the list the preview returns. Each change is pushed to PostPhotoAdapter through
 * setImages. imageList is the one list that the adapter updates, the pick limit and the delete
 * handler all work from.
 */
package cn.velvator.lw.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.find.adapter.PostPhotoAdapter;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.utils.DialogUtils;

import java.util.ArrayList;

/**
 * Describe:意见反馈
 */

public class FeedbackActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private LinearLayout mLlTopRight;
    private TextView mTvTopRight;
    private PostPhotoAdapter postPhotoAdapter;
    private RecyclerView recyclerView;
    /**
     * Upper bound on attached images; the picker limit is this value minus what imageList already
     * holds.
     */
    private int maxImgCount = 9; //最多能选择的图片数量
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * Request codes that onActivityResult pairs with result codes to tell picker results from
     * preview results.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Position that the adapter click listener treats as the add tile rather than as an image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Chooser dialog, built on the first add-tile tap and shown again on later taps.
     */
    private Dialog mSelectDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mTvTopRight = (TextView) findViewById(R.id.tv_top_right);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        // This registration needs postPhotoAdapter to exist already, and initData is where it is
        // created, so initData must have run before this method.
        postPhotoAdapter.setOnItemClickListener(new PostPhotoAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD:
                        //打开选择,本次允许选择的数量
                        getPhoto();
                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(FeedbackActivity.this, ImagePreviewDelActivity.class);
                        intentPreview.putExtra("extra_image_items", postPhotoAdapter.getImages());
                        intentPreview.putExtra("selected_image_position", position);
                        intentPreview.putExtra("extra_from_items", true);
                        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                        break;
                }
            }
        });

        // Delete tap on an image: item is used as an index into imageList, so it must lie in
        // 0..size-1; the adapter is then handed the shortened list.
        postPhotoAdapter.setmItemOnClickListener(new PostPhotoAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClickListener(View view, int item) {
                imageList.remove(item);
                postPhotoAdapter.setImages(imageList);
            }
        });

    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.feedback);
        mTvTopRight.setText(R.string.confirm);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        // The adapter receives the same imageList instance and maxImgCount that this activity
        // uses.
        postPhotoAdapter = new PostPhotoAdapter(this, imageList, maxImgCount);
        recyclerView.setAdapter(postPhotoAdapter);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_top_right:
                finish();
                break;
        }
    }

    /**
     * Shows the cached chooser if one exists; otherwise builds it once, with one listener for the
     * camera and one for the album.
     */
    private void getPhoto() {
        if (mSelectDialog != null)
            mSelectDialog.show();
        else {
            View.OnClickListener cameraListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit is computed on each click, not when the dialog is built, so a
                    // reused dialog still honours the current count. Example: with 3 images
                    // attached the picker allows 9 - 3 = 6 more; with 9 attached it allows 0.
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());    //选中数量限制
                    Intent intent = new Intent(FeedbackActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
            };

            View.OnClickListener albumListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());    //选中数量限制
                    Intent intent1 = new Intent(FeedbackActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE_SELECT);
                }
            };

            String btn_first = getString(R.string.phtograph);
            String btn_second = getString(R.string.select_from_album);
            // The returned dialog is stored so that the first branch above can show it again.
            mSelectDialog = DialogUtils.showThreeBtnDialog(FeedbackActivity.this, "", btn_first, btn_second, "", cameraListener, albumListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1004 answers a selection request: the picked images are appended after the
        // existing ones.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    imageList.addAll(images);
                    postPhotoAdapter.setImages(imageList);
                }
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // Result code 1005 answers a preview request: whatever list the preview sends
                // back, including a shorter one, becomes the new contents.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // Cleared and refilled rather than reassigned, so this field keeps referring
                    // to the same list object.
                    imageList.clear();
                    imageList.addAll(images);
                    postPhotoAdapter.setImages(imageList);
                }
            }
        }
    }

}
