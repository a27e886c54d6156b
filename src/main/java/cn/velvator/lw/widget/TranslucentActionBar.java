package cn.velvator.lw.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.velvator.lw.R;

/**
 * A top bar (the app's layout_top_bar) that can lie clear over a page's header until
 * TranslucentScrollView fades its background in.
 */
public class TranslucentActionBar extends FrameLayout {

    /** setData type: the bar shows its left back block. */
    public static final int TYPE_BACK = 1;

    private View bar;

    public TranslucentActionBar(Context context) {
        this(context, null);
    }

    public TranslucentActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = LayoutInflater.from(context).inflate(R.layout.layout_top_bar, this, false);
        addView(bar);
    }

    /**
     * Shows the parts of the bar the type names; the left block calls listener.onLeftClick.
     */
    public void setData(int type, final ActionBarClickListener listener) {
        View left = bar.findViewById(R.id.ll_top_left);
        left.setVisibility(type == TYPE_BACK ? View.VISIBLE : View.GONE);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
    }

    /**
     * The bar starts clear; its own background then carries the colour the scroll view fades in.
     */
    public void setNeedTranslucent() {
        bar.setBackgroundColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
