/*
 * Counts down about five and a half seconds in one-second ticks. While it runs it disables a
 * button, hides an image and shows the remaining seconds in white text; on finish it hides the
 * text, shows the image again and re-enables the button.
 */
package cn.velvator.lw.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvator.lw.R;

import java.lang.ref.WeakReference;

/**
 * 该类是用来处理倒计时功能函数，倒计时期间隐藏图片，显示剩余秒数
 *
 */
public class VehicleVerifyTimer extends CountDownTimer {

    // 使用弱引用防止控件内存泄漏
    private WeakReference<ImageView> buttonWR;
    private WeakReference<ImageView> imageViewWR;
    private WeakReference<TextView> contentWR;

    public VehicleVerifyTimer(ImageView button, TextView content, ImageView imageView) {
        // With 5500 ms in total, the first tick at about 5500 ms left shows 5 and the next, at
        // about 4500, shows 4, because millisUntilFinished / 1000 drops the remainder.
        super(5500, 1000);
        this.buttonWR = new WeakReference<ImageView>(button);
        this.imageViewWR = new WeakReference<>(imageView);
        this.contentWR = new WeakReference<>(content);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ImageView button = buttonWR.get();
        TextView content = contentWR.get();
        ImageView imageView = imageViewWR.get();
        // Every update hinges on the button reference alone; content and imageView are expected to
        // stay reachable as long as it does.
        if (button != null) {
            button.setEnabled(false);
            imageView.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            content.setTextColor(button.getContext().getResources().getColor(R.color.white));
            content.setText(button.getContext().getResources().getString(R.string.verifycode_timing, millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        ImageView button = buttonWR.get();
        TextView content = contentWR.get();
        ImageView imageView = imageViewWR.get();
        if (button != null) {
            content.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            button.setEnabled(true);
        }
    }

}
