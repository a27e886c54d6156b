/*
 * Shows one centre-cropped image per resource id in a ViewPager and moves on one page every
 * INTERVAL ms through a Runnable that reposts itself. The chain starts in initBannerImageView and
 * on attaching to a window, and stops on detach. Every start first removes any pending copy, so
 * only one chain runs at a time.
 */
package cn.velvator.lw.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张图片，显示在窗口上时每隔 INTERVAL 毫秒自动翻到下一页，最后一页之后回到第一页。
 */
public class BannerLayout extends FrameLayout {

    private static final long INTERVAL = 3000;

    private final ViewPager pager;

    /**
     * Reposts itself after every run, so paging goes on until removeCallbacks stops it. With no
     * adapter or a single page, it just waits for the next turn.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps past the last page: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置轮播的图片
     *
     * @param images 图片资源id
     */
    public void initBannerImageView(List<Integer> images) {
        final List<ImageView> views = new ArrayList<>();
        for (Integer id : images) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(id);
            views.add(imageView);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A position always maps to the same ImageView, so the view must be taken out in
                // destroyItem before it can be added again here.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clears any running chain before starting a new one, so calling this again does not speed
        // up the paging.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        if (pager.getAdapter() != null) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
