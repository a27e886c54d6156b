/*
 * Animates the number with a Runnable posted to the view's own queue. Each run advances one frame,
 * writes the interpolated value, and reposts itself until the last frame.
 */
package cn.velvator.lw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动：setContent 给出目标数字后，从当前数字（setNowNum）分 frameNum 帧逐步滚动到目标，
 * 每帧约 10 ms；滚动结束后目标成为新的当前数字。
 */
public class NumberRollingView extends TextView {

    private static final int FRAME_MS = 10;

    private long nowNum;
    private long target;
    private int frameNum = 50;
    private int frame;

    private final Runnable rolling = new Runnable() {
        @Override
        public void run() {
            frame++;
            // Integer maths: rolling from 0 to 100 over 50 frames, frame 1 shows 2 and frame 50
            // shows exactly 100. frameNum must be at least 1.
            setText(String.valueOf(nowNum + (target - nowNum) * frame / frameNum));
            if (frame < frameNum) {
                postDelayed(this, FRAME_MS);
            } else {
                nowNum = target;
            }
        }
    };

    public NumberRollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滚动到 content 表示的整数
     */
    public void setContent(String content) {
        // Cancels any roll still in progress. nowNum changes only when a roll ends, so the new
        // roll starts from the old nowNum.
        removeCallbacks(rolling);
        // Throws NumberFormatException for text that is not a whole number.
        target = Long.parseLong(content);
        frame = 0;
        post(rolling);
    }

    /**
     * 滚动的帧数
     */
    public void setFrameNum(int frameNum) {
        this.frameNum = frameNum;
    }

    /**
     * 下一次滚动的起始数字
     */
    public void setNowNum(long nowNum) {
        this.nowNum = nowNum;
    }
}
