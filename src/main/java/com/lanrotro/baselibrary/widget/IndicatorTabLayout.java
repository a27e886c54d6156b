/*
 * A tab strip built from a list of titles shows each title as a single-line TextView. The focused
 * tab gets an outlined rounded background, the focus text colour and size, and optionally bold. An
 * attribute chooses between equal-width tabs that fill the layout and wrap-content tabs inside a
 * horizontal scroll view, which is scrolled to centre the focused tab. setTabs must run first,
 * since it builds the index-to-TextView map that changeSelectTab reads. Selection then changes
 * through changeSelectTab, a tab click or a bound ViewPager's page change, and a click also
 * notifies the single tab listener and moves the pager.
 */
package com.lanrotro.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.utils.ArrayUtils;
import com.lanrotro.baselibrary.utils.ImageUtils;
import com.lanrotro.baselibrary.utils.LogUtils;
import com.lanrotro.baselibrary.utils.UiUtils;

import java.util.List;

public class IndicatorTabLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Index of the tab currently styled as focused, or -1 when none; changeSelectTab uses it to
     * restore the previous tab.
     */
    private int mFocusTabIndex = -1;
    private int mTextFocusColor;
    private int mTextDefaultColor;
    private int mOvalLineColor;
    private int mOvalLineWidth;
    private int mOvalConerRadius;
    private int mItemWidthPadding, mItemHeightPadding;
    private int mItemInterval;
    private float mTextSize, mTextFocusSize;
    private int mWidth;
    private boolean mIsTextFocusBold;
    /**
     * True gives equal-width tabs with no scrolling; false wraps the strip in mScrollView, which
     * is created only in that case.
     */
    private boolean mIsItemWight;

    private HorizontalScrollView mScrollView;
    private LinearLayout mContentView;
    /**
     * Maps tab index to its TextView; in equal-width mode the content view's children are wrapper
     * FrameLayouts, so this map, not getChildAt, gives the text view.
     */
    private SparseArray<TextView> mTabViews;
    private List<String> mTabTitles;
    private OnTabClickListener mTabClickListener;
    private ViewPager mViewPager;
    /**
     * Page changes from a bound ViewPager select the matching tab; the other two callbacks do
     * nothing.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changeSelectTab(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * One drawable shared by whichever tab is focused: a stroke in the indicator colour around a
     * transparent fill with rounded corners.
     */
    private GradientDrawable mSelectBg;


    public IndicatorTabLayout(Context context) {
        this(context, null);
    }

    public IndicatorTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndicatorTabLayout);
        mTextDefaultColor = ta.getColor(R.styleable.IndicatorTabLayout_itemTextDefaultColor, 0xff444444);
        mOvalLineColor = ta.getColor(R.styleable.IndicatorTabLayout_IndicatorColor, getResources().getColor(R.color.indicator));
        mTextFocusColor = ta.getColor(R.styleable.IndicatorTabLayout_itemTextFocusColor, mOvalLineColor);
        mOvalLineWidth = ta.getDimensionPixelSize(R.styleable.IndicatorTabLayout_IndicatorWidth,
                getResources().getDimensionPixelSize(R.dimen.dim2));
        mOvalConerRadius = ta.getDimensionPixelSize(R.styleable.IndicatorTabLayout_IndicatorCornerRadius, 1);
        mItemWidthPadding = ta.getDimensionPixelSize(R.styleable.IndicatorTabLayout_itemWidthPadding,
                getResources().getDimensionPixelSize(R.dimen.dim20));
        mItemHeightPadding = ta.getDimensionPixelSize(R.styleable.IndicatorTabLayout_itemHeightPadding,
                getResources().getDimensionPixelSize(R.dimen.dim10));
        mItemInterval = ta.getDimensionPixelSize(R.styleable.IndicatorTabLayout_itemInterval, 0);
        mTextSize = ta.getDimensionPixelSize(R.styleable.IndicatorTabLayout_itemTextSize,
                getResources().getDimensionPixelSize(R.dimen.txt28));
        // The focus size default is taken from mTextSize while it is still in pixels, so both
        // values go through the same px2sp conversion below.
        mTextFocusSize = ta.getDimensionPixelSize(R.styleable.IndicatorTabLayout_itemTextFocusSize, (int) mTextSize);
        mIsTextFocusBold = ta.getBoolean(R.styleable.IndicatorTabLayout_isTextFocusBold, false);
        mIsItemWight = ta.getBoolean(R.styleable.IndicatorTabLayout_isItemWight, true);
        //px转化为sp，保持字体大小不变
        mTextSize = UiUtils.px2sp(context, mTextSize);
        mTextFocusSize = UiUtils.px2sp(context, mTextFocusSize);
        ta.recycle();
        LogUtils.d("width padding : " + mItemWidthPadding + ", height padding : " + mItemHeightPadding);

        mSelectBg = new GradientDrawable();
        mSelectBg.setCornerRadius(mOvalConerRadius);
        mSelectBg.setStroke(mOvalLineWidth, mOvalLineColor);
        mSelectBg.setColor(Color.TRANSPARENT);
        mContentView = new LinearLayout(context);
        mContentView.setGravity(Gravity.CENTER_VERTICAL);

        if (!mIsItemWight) {
            mScrollView = new HorizontalScrollView(context);
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mScrollView.addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mScrollView.setHorizontalScrollBarEnabled(false);
        } else {
            addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // Before any measure pass the measured width is 0; changeSelectTab reads it again when it
        // is still 0.
        mWidth = this.getMeasuredWidth();
    }

    public List<String> getTabTitles() {
        return mTabTitles;
    }

    public void setTabs(List<String> tabTitles) {
        mFocusTabIndex = -1;
        setTabs(tabTitles, 0);
    }

    public void setTabs(List<String> tabTitles, int initSelectPos) {
        // For a list that ArrayUtils.isEmpty rejects, the existing tabs are kept unchanged.
        if (ArrayUtils.isEmpty(tabTitles)) {
            return;
        }
        if (mTabViews == null) {
            mTabViews = new SparseArray<>();
        }
        mTabViews.clear();
        mContentView.removeAllViews();
        // The old focus index points to a removed tab, so there is none to restore.
        mFocusTabIndex = -1;
        mTabTitles = tabTitles;
        int count = tabTitles.size();
        Context context = getContext();

        for (int i = 0; i < count; i++) {
            TextView itemTmp = new TextView(context);
            itemTmp.setText(mTabTitles.get(i));
            // The tag holds the index that onClick reads back to identify the tab.
            itemTmp.setTag(i);
            itemTmp.setGravity(Gravity.CENTER);
            itemTmp.setLines(1);
            itemTmp.setEllipsize(TextUtils.TruncateAt.END);
            itemTmp.setTextColor(mTextDefaultColor);
            itemTmp.setTextSize(mTextSize);
            itemTmp.setBackgroundColor(Color.TRANSPARENT);
            itemTmp.setPadding(mItemWidthPadding, mItemHeightPadding, mItemWidthPadding, mItemHeightPadding);
            itemTmp.setOnClickListener(this);
            // Width 0 with the weight of 1 set below splits the row equally in equal-width mode;
            // otherwise each tab takes the width of its text.
            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(mIsItemWight ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParam.gravity = Gravity.CENTER_VERTICAL;
            // Margins add 10 px on the outer edges: with an interval of 8 and three tabs, the
            // first gets left 18, the middle left 8 (scroll mode only) and the last left 8 and
            // right 18; a single tab takes the last-tab branch.
            if (i == count - 1) {
                itemParam.leftMargin = mItemInterval;
                itemParam.rightMargin = (mItemInterval + 10);
            } else if (i == 0) {
                itemParam.leftMargin = (mItemInterval + 10);
            } else {
                if (!mIsItemWight) {
                    itemParam.leftMargin = mItemInterval;
                }
            }

            if (mIsItemWight) {
                // The wrapper keeps the TextView at its text size, centred in its equal share, so
                // the outlined background surrounds the text rather than the whole slot.
                FrameLayout itemOuter = new FrameLayout(context);
                FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                innerParams.gravity = Gravity.CENTER;
                itemOuter.addView(itemTmp, innerParams);
                itemParam.weight = 1;
                mContentView.addView(itemOuter, itemParam);
            } else {
                mContentView.addView(itemTmp, itemParam);
            }

            mTabViews.put(i, itemTmp);
        }

        changeSelectTab(initSelectPos, true);
    }

    public void changeSelectTab(final int position) {
        changeSelectTab(position, true);
    }

    public void changeSelectTab(final int position, boolean isSmooth) {
        // position must be an index created by the last setTabs, since the looked-up view is used
        // without a null check.
        TextView mCurrTab = mTabViews.get(position);
        ImageUtils.setImageViewBackgound(mCurrTab, mSelectBg);
        mCurrTab.setTextColor(mTextFocusColor);
        mCurrTab.setTextSize(mTextFocusSize);
        mCurrTab.setTypeface((mIsTextFocusBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT));

        // The new tab is styled before this check, so selecting the focused tab again re-applies
        // its style but skips the reset and the scroll.
        if (position == mFocusTabIndex) {
            return;
        }

        // The previous tab goes back to the default colour, size and plain typeface.
        if (mFocusTabIndex >= 0) {
            TextView mPrevTab = mTabViews.get(mFocusTabIndex);
            ImageUtils.setImageViewBackgound(mPrevTab, null);
            mPrevTab.setTextColor(mTextDefaultColor);
            mPrevTab.setTextSize(mTextSize);
            mPrevTab.setTypeface(Typeface.DEFAULT);
        }

        if (isSmooth && !mIsItemWight) {
            if (mWidth == 0) {
                mWidth = getMeasuredWidth();
            }
            View posView = mContentView.getChildAt(position);
            int width = posView.getWidth();
            // A tab not yet laid out reports width 0, so it is measured unconstrained to get its
            // natural width.
            if (width == 0) {
                posView.measure(MeasureSpec.makeMeasureSpec (0 , MeasureSpec.UNSPECIFIED ),MeasureSpec.makeMeasureSpec (0 ,MeasureSpec.UNSPECIFIED ));
                width = posView.getMeasuredWidth();
            }
            // Centring: with mWidth 720 and a 120 px tab, startWidth is 300, so a tab whose left
            // is 900 scrolls to 600 and shows between 300 and 420.
            int startWidth = mWidth / 2 - width / 2;
            mScrollView.smoothScrollTo(posView.getLeft() - startWidth, 0);
        }

        mFocusTabIndex = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the click handling, including listener code, is caught, printed and
        // not rethrown.
        try {
            // Every tab TextView carries the Integer tag set in setTabs, unboxed here.
            int pos = (int) v.getTag();
            changeSelectTab(pos, true);
            if (mTabClickListener != null) {
                mTabClickListener.onTabClicked(pos, mTabTitles.get(pos));
            }
            if (mViewPager != null) {
                // With a bound pager, setCurrentItem can fire onPageSelected for the same
                // position, which re-enters changeSelectTab and returns after restyling, since
                // mFocusTabIndex already matches.
                mViewPager.setCurrentItem(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //绑定ViewPager
    public void bindViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Only mViewPager is replaced on a later call; the listener stays registered on any
        // earlier pager.
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    public void addOnTabClickListener(OnTabClickListener listener) {
        // Only one listener is kept; each call replaces the previous one.
        mTabClickListener = listener;
    }

    /**
     * Tab点击事件
     */
    public interface OnTabClickListener {
        void onTabClicked(int position, String title);
    }
}
