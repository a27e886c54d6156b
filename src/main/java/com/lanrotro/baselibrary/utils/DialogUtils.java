/*
 * Builds notice dialogs anchored at the bottom of the screen from the dlg_notice layout, with an
 * optional message, an optional upper button, a lower confirm button and a cancel button. The
 * showNoticeDialog overloads all pass an empty upper label to showThreeBtnDialog. Their dialogs
 * therefore have only the lower button, which gets the caller's listener, plus cancel. Every
 * button dismisses the dialog before calling any listener.
 */
package com.lanrotro.baselibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;

public class DialogUtils {

    private DialogUtils() {

    }

    /**
     * Passes an empty message, which hides the message view and lin1.
     */
    public static Dialog showNoticeDialog(final Context context, View.OnClickListener onClickListener) {
        return showNoticeDialog(context, "", context.getString(R.string.sure), context.getString(R.string.cancel), onClickListener);
    }

    public static Dialog showNoticeDialog(final Context context,String noticeMsg, View.OnClickListener onClickListener) {
        return showNoticeDialog(context, noticeMsg, context.getString(R.string.sure), context.getString(R.string.cancel), onClickListener);
    }

    /**
     * @param context
     * @param okBtnStr     确认按钮文本
     * @param cancelBtnStr 取消按钮文本
     * @param onClickListener
     * @return
     */
    public static Dialog showNoticeDialog(final Context context,String noticeMsg, String okBtnStr, String cancelBtnStr, View.OnClickListener onClickListener) {
        // okBtnStr and onClickListener go to the lower button, and the empty upper label hides the
        // upper button.
        return showThreeBtnDialog(context, noticeMsg, "", okBtnStr, cancelBtnStr, null, onClickListener);
    }

    /**
     * @param context
     * @param btnUpStr     显示在上方的按钮文本
     * @param btnDownStr 显示在下方的按钮文本
     * @param cancelBtnStr
     * @param upListener
     * @param downListener
     * @return
     */
    public static Dialog showThreeBtnDialog(final Context context, String noticeMsg,
                                            String btnUpStr, String btnDownStr,
                                            String cancelBtnStr, View.OnClickListener upListener,
                                            View.OnClickListener downListener) {
        final Dialog dialog = newCompatDialog(context);

        // The dialog is shown first so the AlertDialog has built its own content; the
        // setContentView that follows replaces it with dlg_notice.
        dialog.show();
        Window window = dialog.getWindow();

        View dlgView = View.inflate(context, R.layout.dlg_notice, null);
        window.setContentView(dlgView);

        // MATCH_PARENT width and BOTTOM gravity stretch the dialog across the bottom of the
        // screen, and its height fits the content.
        WindowManager.LayoutParams llp = window.getAttributes();
        llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        llp.gravity = Gravity.BOTTOM;
        window.setAttributes(llp);

        TextView tvMsg = (TextView) dlgView.findViewById(R.id.dlg_title_tv);
        View lin1 = dlgView.findViewById(R.id.lin1);
        Button btnOk1 = (Button) dlgView.findViewById(R.id.dlg_sure_btn1);
        View lin2 = dlgView.findViewById(R.id.lin2);
        Button btnOk2 = (Button) dlgView.findViewById(R.id.dlg_sure_btn2);
        Button btnCancel = (Button) dlgView.findViewById(R.id.dlg_cancel_btn);


        // An empty or null message hides both tvMsg and lin1.
        if (TextUtils.isEmpty(noticeMsg)) {
            tvMsg.setVisibility(View.GONE);
            lin1.setVisibility(View.GONE);
        }else {
            tvMsg.setText(noticeMsg);
        }


        // An empty upper label hides btnOk1 and lin2, and that button gets no click handler.
        if (TextUtils.isEmpty(btnUpStr)) {
            btnOk1.setVisibility(View.GONE);
            lin2.setVisibility(View.GONE);
        } else {
            btnOk1.setText(btnUpStr);
            btnOk1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismissDialog(dialog);
                    if (upListener != null)
                        upListener.onClick(v);
                }
            });
        }


        // An empty lower label or cancel label falls back to the sure or cancel string.
        btnOk2.setText(TextUtils.isEmpty(btnDownStr) ? context.getString(R.string.sure) : btnDownStr);
        btnOk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialog);
                if (downListener != null)
                    downListener.onClick(v);
            }
        });

        btnCancel.setText(TextUtils.isEmpty(cancelBtnStr) ? context.getString(R.string.cancel) : cancelBtnStr);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no caller listener is called.
                DialogUtils.dismissDialog(dialog);
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Dismisses only a non-null dialog that is showing, so repeated calls do nothing.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void destoryDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * 兼容性Dialog
     *
     * @param context
     * @return
     */
    public static Dialog newCompatDialog(Context context) {
        // Built with the support library AlertDialog; its window gets the local_dialog_anim
        // animations and a transparent background, so only the layout's own drawing shows.
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.local_dialog_anim);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }
}
