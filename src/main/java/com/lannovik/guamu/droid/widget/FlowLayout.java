/*
 * Lays children out left to right and starts a new line when the next child with its margins would
 * pass the width inside the padding. onMeasure walks the children once to add up line widths and
 * heights for its own size; onLayout repeats the same wrapping on the measured sizes, keeps each
 * line's children, height and width in the three lists, then places each line using the container
 * gravity for the horizontal offset and each child's layout_gravity for its offset inside the
 * line. Both passes skip GONE children.
 */
package com.lannovik.guamu.droid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lannovik.guamu.droid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子View从左到右排列，一行放不下时换行；android:gravity决定每行的水平对齐，
 * 子View的android:layout_gravity决定其在行内的垂直对齐.
 */
public class FlowLayout extends ViewGroup {

    private int gravity = Gravity.LEFT | Gravity.TOP;

    /**
     * Rebuilt by every onLayout; index i in all three lists describes the same line.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    private final List<Integer> lineWidths = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        int index = a.getInt(R.styleable.FlowLayout_android_gravity, -1);
        // A missing attribute gives -1 and a zero gravity is skipped as well, so both keep the
        // left and top default.
        if (index > 0) {
            gravity = index;
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Room for children on one line; with an UNSPECIFIED width it is never compared, so every
        // child stays on one line.
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The heights of the closed lines are passed as used height, so under an AT_MOST or
            // EXACTLY height each child is measured against the space left below them.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height);
            // The cast holds because checkLayoutParams only accepts this class's LayoutParams.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // A wrap needs a non-empty line, so a child wider than the line still gets a line of
            // its own. Example with 300 px of room and children of 120, 120 and 100 px including
            // margins: 240 fits, 340 does not, so the second line holds 100 and the content width
            // is 240.
            if (widthMode != MeasureSpec.UNSPECIFIED && lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // 换行
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line is never closed inside the loop, so it is added here together with the
        // padding.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();

        // EXACTLY takes the spec size, AT_MOST takes the content size capped at the spec, and
        // UNSPECIFIED takes the content size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(width, widthMode == MeasureSpec.AT_MOST ? widthSize : width),
                heightMode == MeasureSpec.EXACTLY ? heightSize : Math.min(height, heightMode == MeasureSpec.AT_MOST ? heightSize : height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();

        // Wraps on the width actually given; the rule below matches onMeasure, so the lines agree
        // whenever this equals the measured width.
        int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                lines.add(line);
                lineHeights.add(lineHeight);
                lineWidths.add(lineWidth);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The open line is always added, so with no visible children the lists hold one empty line
        // of zero width and height.
        lines.add(line);
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);

        // Only CENTER_HORIZONTAL and RIGHT move a line; any other value leaves it at the left
        // padding.
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            int height = lineHeights.get(i);
            int left = getPaddingLeft();
            // Example: 300 px of room and a 240 px line give spare 60, so centring adds 30 and
            // RIGHT adds 60; a single child wider than the room makes spare negative and moves it
            // left of the padding.
            int spare = maxLineWidth - lineWidths.get(i);
            if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
                left += spare / 2;
            } else if (horizontalGravity == Gravity.RIGHT) {
                left += spare;
            }
            for (View child : lines.get(i)) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childTop = top + lp.topMargin;
                // Example: a 50 px line and a 30 px child with no margins give space 20, so
                // CENTER_VERTICAL adds 10 and BOTTOM adds 20. An unset gravity of -1 keeps every
                // vertical bit after masking, matches neither case, and leaves the child at the
                // top.
                int space = height - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin;
                int verticalGravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                if (verticalGravity == Gravity.CENTER_VERTICAL) {
                    childTop += space / 2;
                } else if (verticalGravity == Gravity.BOTTOM) {
                    childTop += space;
                }
                int childLeft = left + lp.leftMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                // The next child starts after this one's full margin box.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += height;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When a child's params fail this check, the ViewGroup turns them into this class's params
        // through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source has them; otherwise they start at zero and gravity at
        // -1.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /**
     * 子View布局参数，带外边距与行内垂直对齐.
     */
    public static class LayoutParams extends MarginLayoutParams {

        /**
         * -1 means no layout_gravity was given, which onLayout treats as top.
         */
        public int gravity = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            gravity = a.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
