/*
 * Collects a text body and up to nine images, uploads each image, and hands back a JSON post once
 * every upload has succeeded. The picker and preview activities return results to
 * onActivityResult, which rebuilds imageList and pushes a copy to PostPhotoAdapter, which adds the
 * "add" tile. Publishing checks the inputs, resets the shared counters size, failed and countSize
 * and the photoUrl list, then starts one upload per image. Each success adds a URL and posts a
 * message to mHandler, which counts it, and each failure is counted in the upload callback. When
 * the successes equal countSize, toPostJson builds the result and the activity finishes.
 */
package cn.velvator.lw.find.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.find.adapter.PostPhotoAdapter;
import cn.velvator.lw.home.fragment.FindFragment;
import cn.velvator.lw.util.qiniutoken.FileUploadManager;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.qiniu.android.http.ResponseInfo;
import com.lanrotro.baselibrary.base.BaseActivity;
import com.lanrotro.baselibrary.dialog.WinToast;
import com.lanrotro.baselibrary.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布
 */

public class PostActivity extends BaseActivity {
    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private LinearLayout mLlTopRight;
    private TextView mTvTopRight;
    private EditText mEdContent;
    private RecyclerView recyclerView;
    private PostPhotoAdapter postPhotoAdapter;
    /**
     * Caps both the grid and the picker: the picker may add maxImgCount minus the images already
     * chosen, so with 4 chosen it allows 5.
     */
    private int maxImgCount = 9;
    /**
     * The list of chosen images. The adapter keeps its own copy, so every change here must be
     * followed by postPhotoAdapter.setImages.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * Built on the first call to getPhoto and then reused.
     */
    private Dialog mSelectDialog;
    /**
     * The position the adapter reports for the "add" tile. At -1 it cannot clash with a real image
     * index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = findViewById(R.id.ll_top_left);
        mTvTopTitle = findViewById(R.id.tv_top_title);
        mLlTopRight = findViewById(R.id.ll_top_right);
        mTvTopRight = findViewById(R.id.tv_top_right);
        mEdContent = findViewById(R.id.ed_content);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);

        // postPhotoAdapter is first assigned in initData, so this needs initData to have run
        // before it.
        postPhotoAdapter.setOnItemClickListener(new PostPhotoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is IMAGE_ITEM_ADD for the "add" tile and otherwise the index of a real
                // image.
                switch (position) {
                    case IMAGE_ITEM_ADD:
                        getPhoto();
                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(PostActivity.this, ImagePreviewDelActivity.class);
                        // getImages leaves out the placeholder, so the preview receives only real
                        // images.
                        intentPreview.putExtra("extra_image_items", postPhotoAdapter.getImages());
                        intentPreview.putExtra("selected_image_position", position);
                        intentPreview.putExtra("extra_from_items", true);
                        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                        break;
                }
            }
        });
        postPhotoAdapter.setmItemOnClickListener(new PostPhotoAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClickListener(View view, int position) {
                // Adapter indices match imageList because the placeholder is always last and shows
                // no delete icon, so position is a valid index here.
                imageList.remove(position);
                postPhotoAdapter.setImages(imageList);
            }
        });
    }

    @Override
    protected void initData() {
        // Asks for the upload token when the screen loads, ahead of any publish.
        FileUploadManager.getInstance().initToken();
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.post);
        mTvTopRight.setText(R.string.release);

        // Four columns, matching the adapter's tile width of a quarter of the screen width less
        // 40dp.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        // The constructor calls setImages, so an empty imageList still shows one tile, the "add"
        // placeholder.
        postPhotoAdapter = new PostPhotoAdapter(this, imageList, maxImgCount);
        recyclerView.setAdapter(postPhotoAdapter);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_top_right://发布
                // Text is checked before images, so at most one toast is shown per tap.
                if (TextUtils.isEmpty(mEdContent.getText().toString())) {
                    WinToast.toast(this, "请输入正文");
                } else if (imageList.size() <= 0) {
                    WinToast.toast(this, "请选择图片");
                } else {
                    // The counters and the URLs reset on every publish. The handler finishes once
                    // successful uploads reach countSize, so three images need three successes.
                    size = 0;
                    failed = 0;
                    photoUrl.clear();
                    countSize = imageList.size();
                    // All uploads start at once. photoUrl is filled as each success reports back,
                    // so its order follows the callbacks.
                    for (int i = 0; i < imageList.size(); i++) {
                        uploadFile(imageList.get(i).path);
                    }
                }
                break;
        }
    }

    private void getPhoto() {
        // Reusing the dialog stays correct because each listener reads imageList.size() when it is
        // clicked, not when it was created.
        if (mSelectDialog != null) {
            mSelectDialog.show();
        } else {
            View.OnClickListener firstListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "add" tile exists only while fewer than maxImgCount images are chosen,
                    // so this limit is at least 1. With 7 chosen it is 2.
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());
                    Intent intent = new Intent(PostActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
            };
            View.OnClickListener secondListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());
                    Intent intent1 = new Intent(PostActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE_SELECT);
                }
            };
            String firstBtn = getString(R.string.phtograph);
            String secondBtn = getString(R.string.select_from_album);
            mSelectDialog = DialogUtils.showThreeBtnDialog(PostActivity.this, "", firstBtn, secondBtn, "", firstListener, secondListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The select result appends to the list. The preview result replaces the whole list,
        // because images may have been deleted in the preview.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // Earlier picks are kept. The limit set in getPhoto keeps the total at or
                    // below maxImgCount.
                    imageList.addAll(images);
                    postPhotoAdapter.setImages(imageList);
                }
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // Clearing first lets deletions made in the preview carry over.
                    imageList.clear();
                    imageList.addAll(images);
                    postPhotoAdapter.setImages(imageList);
                }
            }
        }
    }

    /**
     * size counts successful uploads and is raised only in mHandler. failed counts failures.
     * countSize is the number of uploads started by the current publish.
     */
    private int size = 0;
    private int failed = 0;
    private int countSize = 0;

    private void uploadFile(String mTempFilePath) {
        // Called once per file. Each call shows the same loading message.
        showLoadingDialog(getString(R.string.release_loading));
        FileUploadManager.getInstance().uploadFile(new File(mTempFilePath), new FileUploadManager.OnFileUploadListener() {
            @Override
            public void onFileCheckFailed() {
                // A failed file check counts as an answered upload, so it still counts toward
                // hiding the dialog.
                failed++;
                if (size + failed == countSize) {
                    hideLoadingDialog();
                }
                WinToast.toast(PostActivity.this, "文件不存在");
            }

            @Override
            public boolean isCancelled() {
                // Uploads are never cancelled from this screen.
                return false;
            }

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A success only stores the URL built from the returned key. Counting it and the
                // finish check happen in mHandler.
                if (info.isOK()) {
                    photoUrl.add("http://images.example/" + key);
                    Message message = new Message();
                    mHandler.sendMessage(message);
                    message.what = 1;
                } else {
                    // The loading dialog is hidden once every upload has answered, here or in the
                    // handler, whichever counts the last one.
                    failed++;
                    if (size + failed == countSize) {
                        hideLoadingDialog();
                    }
                    // The status code is appended only when info is not null.
                    WinToast.toast(PostActivity.this, "图片上传失败" + (info == null ? "" : info.statusCode));
                    Log.v("地址", "图片上传失败" + (info == null ? "" : info.statusCode));
                }
            }

            @Override
            public void progress(String key, double percent) {
            }

            @Override
            public void onStartUpload(String fileKey) {
            }
        });
    }

    private List<String> photoUrl = new ArrayList<>();
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * activity. size and the UI calls are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Three images with three successes: the third message brings size to 3 and
                    // publishes. With two successes and one failure, 2 + 1 = 3 only hides the
                    // dialog, and the screen stays open.
                    size++;
                    if (size == countSize) {
                        // Uses the text as it is at this moment, not as it was when publish was
                        // tapped.
                        JSONObject js = toPostJson(photoUrl, mEdContent.getText().toString());
                        Intent intent = new Intent(PostActivity.this, FindFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("content", js.toString());
                        intent.putExtra("bundle", bundle);
                        // The caller gets the post JSON as the "content" string inside the
                        // "bundle" extra.
                        setResult(RESULT_OK, intent);
                        WinToast.toast(PostActivity.this, "发布成功");
                        finish();
                    } else if (size + failed == countSize) {
                        hideLoadingDialog();
                    }
                    break;
            }
        }
    };

    /**
     * Produces {"content": content, "imageList": [{"url": ...}, ...]}. An empty list gives an
     * empty array. If JSONException is thrown, it is printed and the partly filled object is still
     * returned.
     */
    public JSONObject toPostJson(List<String> list, String content) {
        JSONObject post = new JSONObject();
        try {
            post.put("content", content);
            JSONArray imageArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject image = new JSONObject();
                image.put("url", list.get(i));
                imageArray.put(image);
            }
            post.put("imageList", imageArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post;
    }
}
