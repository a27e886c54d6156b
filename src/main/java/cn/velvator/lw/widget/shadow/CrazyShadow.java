package cn.velvator.lw.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded background with a soft shadow, made with the Builder and put behind a view by
 * action(view). The "drawer" way paints both into the view's own background: the fill shrinks by
 * the shadow radius on the sides the direction names (bits: 256 left, 512 top, 1024 right, 2048
 * bottom) and the shadow, in the base shadow colour at half strength, shows there.
 */
public class CrazyShadow extends Drawable {

    private static final int LEFT = 256;
    private static final int TOP = 512;
    private static final int RIGHT = 1024;
    private static final int BOTTOM = 2048;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int direction;
    private final float shadowRadius;
    private final float corner;

    private CrazyShadow(Builder builder) {
        direction = builder.direction;
        shadowRadius = builder.shadowRadius;
        corner = builder.corner;
        paint.setColor(builder.background);
        int shadowColor = (builder.baseShadowColor & 0x00FFFFFF) | 0x80000000;
        float dx = side(RIGHT) / 2 - side(LEFT) / 2;
        float dy = side(BOTTOM) / 2 - side(TOP) / 2;
        paint.setShadowLayer(shadowRadius / 2, dx, dy, shadowColor);
    }

    /** The shadow radius if the direction has this side, else 0. */
    private float side(int bit) {
        return (direction & bit) != 0 ? shadowRadius : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF fill = new RectF(b.left + side(LEFT), b.top + side(TOP), b.right - side(RIGHT), b.bottom - side(BOTTOM));
        canvas.drawRoundRect(fill, corner, corner, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int direction;
        private float shadowRadius;
        private float corner;
        private int background;
        private int baseShadowColor;
        private String impl;

        /** The screen the view lives in; the drawer needs nothing from it. */
        public Builder setContext(Context context) {
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setShadowRadius(float shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setCorner(float corner) {
            this.corner = corner;
            return this;
        }

        public Builder setBackground(int background) {
            this.background = background;
            return this;
        }

        public Builder setBaseShadowColor(int baseShadowColor) {
            this.baseShadowColor = baseShadowColor;
            return this;
        }

        /** How the shadow is put on the view; "drawer" (into its background) is the way there is. */
        public Builder setImpl(String impl) {
            this.impl = impl;
            return this;
        }

        public void action(View view) {
            if ("drawer".equals(impl)) {
                // shadow layers on shapes are drawn in software only on older phones
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                view.setBackground(new CrazyShadow(this));
            }
        }
    }
}
