package cn.velvator.lw.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that fades a bar in as the page scrolls: over the first FADE_DP of scrolling the
 * bar's background goes from clear to the trans colour, and the listener hears each new alpha.
 */
public class TranslucentScrollView extends ScrollView {

    /** Scroll distance (dp) over which the bar becomes opaque. */
    private static final int FADE_DP = 150;

    public interface TranslucentChangedListener {
        /**
         * @param transAlpha 0 (clear) to 255 (opaque)
         */
        void onTranslucentChanged(int transAlpha);
    }

    private TranslucentChangedListener translucentChangedListener;
    private View transView;
    private int transColor = Color.WHITE;
    private int transAlpha = -1;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTranslucentChangedListener(TranslucentChangedListener translucentChangedListener) {
        this.translucentChangedListener = translucentChangedListener;
    }

    public void setTransView(View transView) {
        this.transView = transView;
    }

    public void setTransColor(int transColor) {
        this.transColor = transColor;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int fade = (int) (FADE_DP * getResources().getDisplayMetrics().density);
        int alpha = Math.max(0, Math.min(255, t * 255 / fade));
        if (alpha == transAlpha) {
            return;
        }
        transAlpha = alpha;
        if (transView != null) {
            transView.setBackgroundColor(Color.argb(alpha, Color.red(transColor), Color.green(transColor), Color.blue(transColor)));
        }
        if (translucentChangedListener != null) {
            translucentChangedListener.onTranslucentChanged(alpha);
        }
    }
}
