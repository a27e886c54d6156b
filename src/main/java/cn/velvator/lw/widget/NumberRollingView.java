package cn.velvator.lw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that rolls its number to the one it is given: setContent counts from the current
 * number (setNowNum, else the last one reached) to the new one in frameNum steps, one every
 * FRAME_MS milliseconds.
 */
public class NumberRollingView extends TextView {

    private static final long FRAME_MS = 20;

    private int frameNum = 30;
    private int nowNum;
    private int fromNum;
    private int frame;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            frame++;
            setText(String.valueOf(fromNum + (nowNum - fromNum) * frame / frameNum));
            if (frame < frameNum) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public NumberRollingView(Context context) {
        super(context);
    }

    public NumberRollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rolls to the whole number in content. */
    public void setContent(String content) {
        removeCallbacks(step);
        fromNum = nowNum;
        nowNum = Integer.parseInt(content);
        frame = 0;
        step.run();
    }

    /** Steps of the next rolls (at least 1). */
    public void setFrameNum(int frameNum) {
        this.frameNum = Math.max(1, frameNum);
    }

    /** Stops a roll; the next one starts from num. */
    public void setNowNum(int num) {
        removeCallbacks(step);
        nowNum = num;
    }
}
