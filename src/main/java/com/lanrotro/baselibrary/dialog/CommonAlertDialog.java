/*
 * A simple confirm dialog built on the dialog_base layout. The constructors only store the title,
 * message, button labels, button colour, a Bundle and a result callback, and onCreate applies them
 * to the views later. Both buttons share one click listener that routes by view id to onOk or
 * onCancel. Each of these dismisses the dialog and then, if a callback was given, reports true or
 * false together with the stored Bundle. A touch outside the dialog cancels it without calling
 * onOk or onCancel, so the callback is not told.
 */
package com.lanrotro.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;

public class CommonAlertDialog extends Dialog {

    private String title;
    private String msg;
    /**
     * onCreate makes the cancel button visible only when this is true; otherwise the button keeps
     * the visibility the layout gives it.
     */
    private boolean showCancel = false;
    private AlertDialogUser user;
    private String leftcontext;
    private String rightcontext;
    /**
     * A background resource id for the ok button; 0 means none was given, and the layout's own
     * background is kept.
     */
    private int buttonColor = 0;
    private Bundle bundle;

    /**
     * The int constructors resolve string resource ids at once, so an unknown id fails here rather
     * than in onCreate.
     */
    public CommonAlertDialog(Context context, int msg) {
        super(context);
        title = "提示";
        this.msg = context.getResources().getString(msg);
        setCanceledOnTouchOutside(true);
    }

    public CommonAlertDialog(Context context, int title, int msg) {
        super(context);
        this.title = context.getResources().getString(title);
        this.msg = context.getResources().getString(msg);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Without leftcontext, rightcontext or buttonColor, the buttons keep the layout's labels and
     * look.
     */
    public CommonAlertDialog(Context context, int title, int msg, Bundle bundle, AlertDialogUser user, boolean showCancel) {
        super(context);
        this.title = context.getResources().getString(title);
        this.msg = context.getResources().getString(msg);
        this.user = user;
        this.bundle = bundle;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(true);
    }

    public CommonAlertDialog(Context context, String msg) {
        super(context);
        title = "提示";
        this.msg = msg;
        setCanceledOnTouchOutside(true);
    }

    public CommonAlertDialog(Context context, String title, String msg) {
        super(context);
        this.title = title;
        this.msg = msg;
        setCanceledOnTouchOutside(true);
    }

    public CommonAlertDialog(Context context, String title, String msg, Bundle bundle, AlertDialogUser user, boolean showCancel,String leftcontext,String rightcontext,int buttonColor) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.user = user;
        this.bundle = bundle;
        this.showCancel = showCancel;
        this.leftcontext = leftcontext;
        this.rightcontext = rightcontext;
        this.rightcontext = rightcontext;
        this.buttonColor = buttonColor;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because the platform refuses
        // window features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base);

        Button cancel = (Button) this.findViewById(R.id.btn_cancel);
        Button ok = (Button) this.findViewById(R.id.btn_ok);

        // Only the nine-argument constructor sets leftcontext and rightcontext. The other
        // constructors leave both null, and the buttons then keep the layout's labels.
        if (leftcontext != null) cancel.setText(leftcontext);
        if (rightcontext != null) ok.setText(rightcontext);

        TextView titleView = (TextView) this.findViewById(R.id.title);
        setTitle(title);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_ok) {
                    onOk(view);
                } else if (view.getId() == R.id.btn_cancel) {
                    onCancel(view);
                }
            }
        };

        if (buttonColor != 0) {
            ok.setBackgroundResource(buttonColor);
        }
        cancel.setOnClickListener(listener);
        ok.setOnClickListener(listener);

        // The title goes straight into the layout's own title view, because the window title bar
        // was removed above.
        if (title != null) {
            titleView.setText(title);
        }

        if (showCancel)
            cancel.setVisibility(View.VISIBLE);

        if (msg != null) {
            TextView message = (TextView) this.findViewById(R.id.alert_message);
            message.setText(msg);
        }
    }

    /**
     * dismiss comes first, so the callback runs only after the dialog has been dismissed.
     */
    public void onOk(View view) {
        dismiss();
        if (user != null) {
            user.onResult(true, bundle);
        }
    }

    public void onCancel(View view) {
        dismiss();
        if (this.user != null) {
            user.onResult(false, bundle);
        }
    }

    /**
     * Receives the button choice (true for ok, false for cancel) together with the Bundle given at
     * construction, which may be null.
     */
    public interface AlertDialogUser {
        public void onResult(boolean isOK, Bundle bundle);
    }

}
