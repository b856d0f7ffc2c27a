/*
 * Horizontal scrolling strip of text tabs tied to a ViewPager: setViewPager registers a page
 * listener and builds one tab per adapter page, and a tab click selects its page. While pages
 * scroll, the listener records position and offset, scrolls the strip to keep the tab in view and
 * redraws. onDraw slides the indicator between the current and next tab, then draws the underline
 * and dividers. Selecting a page restyles the tabs. setViewPager must come before
 * notifyDataSetChanged, which reads the pager's adapter.
 */
package com.lannovik.guamu.droid.libs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;

/**
 * ViewPager的标签栏：每页一个标签(取自adapter的getPageTitle)，选中页的标签下画指示条.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Child index equals page position, which onDraw, scrollToChild and the click handlers rely
     * on.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private int tabCount;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page.
     */
    private float currentPositionOffset;

    private final Paint rectPaint;
    private final Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int dividerWidth;
    private int tabPadding;
    /**
     * Gap kept left of the scrolled-to tab so part of the previous tab stays visible.
     */
    private int scrollOffset;
    private int tabBackgroundResId;
    private boolean shouldExpand;
    private boolean textAllCaps = true;
    /** 选中标签的文字是否放大 */
    private boolean shouldScale = true;

    private int textSizeSp = 12;
    private int textColor = 0xFF666666;
    private int selectTextColor = 0xFF666666;

    /**
     * Last applied scroll, used to skip scrollTo calls that would not move the strip.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; clearing this flag lets the indicator and lines be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Defaults in dp converted to pixels; the XML attributes read below may override them.
        indicatorHeight = dp(3);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(24);
        scrollOffset = dp(52);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        dividerWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerWidth, dividerWidth);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        a.recycle();

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private int dp(int dp) {
        // Example: 3 dp at density 2 gives 6 pixels; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from the adapter, so it has to run again after the page count or
        // titles change.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTextTab(i, pager.getAdapter().getPageTitle(i));
        }
        // Selection is read back from the pager so the styles match the page shown.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTextTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each click selects the page that tab was built
                // for.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // Expanded tabs have width 0 and weight 1 so they share the width equally; otherwise each
        // wraps its title.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            }
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                boolean selected = i == currentPosition;
                // Example: with the default 12 sp and scaling on, the selected tab uses 14.4 sp.
                float size = (shouldScale && selected) ? textSizeSp * 1.2f : textSizeSp;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                tab.setTextColor(selected ? selectTextColor : textColor);
                tab.setAllCaps(textAllCaps);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        // offset is how far the scroll has moved into this tab, in pixels.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Except for the first tab at rest, the target is pulled back by scrollOffset. Example:
        // tab left 300, offset 0, scrollOffset 52 dp at density 2 gives scroll 196.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw in the layout editor or before any tabs exist.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // 指示条，滑动时在两个标签间过渡
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Moves both edges toward the next tab by the offset. Example: current tab 0 to 200, next
        // 200 to 350, offset 0.5 gives 100 to 275.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = (currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft);
            lineRight = (currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight);
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // 底线
        rectPaint.setColor(underlineColor);
        // The underline spans the whole container, including tabs scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // 分隔线
        dividerPaint.setColor(dividerColor);
        // A divider follows every tab except the last, inset dividerPadding from top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scroll events that arrive before any tabs exist are ignored, because getChildAt
            // would find no view.
            if (tabCount == 0) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Turns the page offset into pixels of the current tab's width, so the strip scrolls
            // in step with the pager.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps to the selected tab with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Only selection restyles the tabs; scroll events just move the indicator.
            updateTabStyles();
            invalidate();
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Rebuilds the tabs only when a pager is set; otherwise the value takes effect in
        // setViewPager.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setShouldScale(boolean shouldScale) {
        this.shouldScale = shouldScale;
        // With no pager tabCount is 0, so the restyle does nothing until tabs exist.
        updateTabStyles();
    }

    /**
     * @param textSize 文字大小，单位sp
     */
    public void setTextSize(int textSize) {
        // The selected tab may be drawn 1.2 times this size when scaling is on.
        this.textSizeSp = textSize;
        updateTabStyles();
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        updateTabStyles();
    }
}
