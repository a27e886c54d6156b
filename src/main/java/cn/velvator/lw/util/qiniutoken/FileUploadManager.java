/*
 * Uploads a File or byte array to Qiniu storage through one shared UploadManager. initToken must
 * run before any upload, because both upload methods pass the stored qiniuToken as it is. One
 * OnFileUploadListener receives completion, progress, cancellation checks, the start key and
 * input-check failures.
 */
package cn.velvator.lw.util.qiniutoken;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.util.Auth;

import java.io.File;

public class FileUploadManager {
    private static FileUploadManager sInstance;

    private static String bucket= "open";

    private UploadManager mUploadManager; // 上传任务管理器
    private String qiniuToken;      // 七牛云存储上图片上传的签名Token

    public static FileUploadManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileUploadManager();
        }

        return sInstance;
    }

    private FileUploadManager() {
        // lw.qiniu.upload (host:port) points the uploads at a replacement of Qiniu's upload server
        String upHost = System.getProperty("lw.qiniu.upload");
        this.mUploadManager = upHost == null ? new UploadManager()
                : new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{upHost})).build());

    }

    public void initToken(){
        Auth auth = Auth.create("YOUR_QINIU_ACCESS_KEY","YOUR_QINIU_SECRET_KEY");
        // The token comes from the bucket field and is reused for every upload until initToken
        // runs again.
        qiniuToken = auth.uploadToken(bucket);

    }

    public void uploadFile(File uploadFile, OnFileUploadListener listener) {
        if (uploadFile == null || !uploadFile.exists()) {
            // 上传失败
            if (listener != null) {
                listener.onFileCheckFailed();
            }

            return;
        }

        // Two uploads in the same millisecond t both get the key user_t.
        String key = "user_"+ System.currentTimeMillis(); // 文件的名称
        // The arguments are no extra params, a MIME type, CRC checking on, and then the listener
        // as both progress handler and cancellation signal, which is why its interface extends
        // those types.
        UploadOptions ops = new UploadOptions(null, "", true, listener, listener);
        mUploadManager.put(uploadFile, key, qiniuToken, listener, ops);
        if (listener != null) {
            listener.onStartUpload(key);
        }
    }

    public void uploadFile2(byte[] uploadFile, OnFileUploadListener listener) {
        // Only null is rejected; an empty array still goes to put.
        if (uploadFile == null) {
            // 上传失败
            if (listener != null) {
                listener.onFileCheckFailed();
            }
            return;
        }

        String key = "user_"+ System.currentTimeMillis(); // 文件的名称
        UploadOptions ops = new UploadOptions(null, "", true, listener, listener);
        mUploadManager.put(uploadFile, key, qiniuToken, listener, ops);
        if (listener != null) {
            listener.onStartUpload(key);
        }
    }




    public interface OnFileUploadListener extends UpCompletionHandler,
            UpProgressHandler, UpCancellationSignal {
        void onFileCheckFailed(); // 文件检查失败

        void onStartUpload(String key); // 开始启动上传
    }
}
