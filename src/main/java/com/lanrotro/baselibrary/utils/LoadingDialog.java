/*
 * Loading dialog whose message can be set before or after it is shown. setLoadingMsg stores the
 * text, and showMsg writes it only after onCreate has found the text view. A message set early
 * therefore appears when the dialog is first created. The back key and outside touches do not
 * dismiss it.
 */
package com.lanrotro.baselibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;

/**
 * Plain loading dialog with a spinning wheel and a message; a null message shows the default.
 */
public class LoadingDialog extends Dialog {

    private String loadingMsg;
    private TextView msgView;

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        msgView = (TextView) findViewById(R.id.tips_loading_msg);
        showMsg();
    }

    public void setLoadingMsg(String loadingMsg) {
        this.loadingMsg = loadingMsg;
        showMsg();
    }

    private void showMsg() {
        if (msgView != null) {
            // An empty message also falls back to R.string.loading, not only a null one.
            msgView.setText(TextUtils.isEmpty(loadingMsg) ? getContext().getString(R.string.loading) : loadingMsg);
        }
    }
}
