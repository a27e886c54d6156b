/*
 * A transparent, centred loading dialog whose layout id comes from the caller. onCreate shows the
 * message "加载中..." in tips_loading_msg and looks up two progress views. changeMode switches
 * between the wheel in progress1 and the circular bar in progress2, which setProgress fills. The
 * try block only logs and carries on if a cast or the mode switch throws, for example because a
 * layout lacks one of the views.
 */
package com.lanrotro.baselibrary.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.widget.CircleProgressBar;

public class LoadingDialog extends AlertDialog {
    private int layoutResId;
    private String message = null;
    private TextView tips_loading_msg;
    /**
     * False by default, which shows the wheel; it is set by the three-argument constructor or by
     * changeMode.
     */
    private boolean needProgress;
    private CircleProgressBar progress2 = null;
    private ProgressWheel progress1;

    public LoadingDialog(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
        this.message = "加载中...";
    }

    public LoadingDialog(Context context, int layoutResId,boolean needProgress) {
        super(context);
        this.layoutResId = layoutResId;
        this.needProgress = needProgress;
        this.message = "加载中...";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layoutResId);
        tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
        tips_loading_msg.setText(message);
        try {
            Log.e("PushService997","准备获取progress控件");
            progress1 = (ProgressWheel) findViewById(R.id.progress1);
            progress2 = (CircleProgressBar) findViewById(R.id.progress2);

            changeMode(needProgress);

        } catch (Exception e) {
            Log.e("PushService997", "没有获取到进度条=>progress控件");
        }
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);
    }

    //获取当前对话框的状态
    public boolean getMode(){
        return needProgress;
    }

    //改变展示样式
    public void changeMode(boolean needProgress){
        this.needProgress = needProgress;
        if (needProgress) {
            progress1.setVisibility(View.INVISIBLE);
            progress2.setVisibility(View.VISIBLE);
            progress2.setProgress(0);
        }else {
            progress1.setVisibility(View.VISIBLE);
            progress2.setVisibility(View.INVISIBLE);
            progress2.setProgress(0);
        }

    }

    //设置进度
    public void setProgress(int progress){
        progress2.setProgress(progress);
    }
    
}
