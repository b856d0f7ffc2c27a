/*
 * A vertical layout that builds its grid on each setAdapter call: it drops the old children, opens
 * a horizontal row every columnCount items, and adds the adapter's view for each item to the
 * current row, with the spacings applied as margins. Nothing here listens to the adapter, so the
 * cells change only when setAdapter is called again.
 */
package com.lannovik.guamu.droid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannovik.guamu.droid.R;

/**
 * 可嵌套在ListView中的网格：不滚动，按列数把{@link ILineGridViewAdapter}的子项一行行排开，高度随内容.
 */
public class NestedLineGridView extends LinearLayout {

    /**
     * 子项点击回调.
     */
    public interface OnItemClickListener {
        void onItemClick(View parent, View view, int position, long id);
    }

    private int rowSpacing;
    private int columnSpacing;
    private int columnCount = 3;

    private ILineGridViewAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public NestedLineGridView(Context context) {
        this(context, null);
    }

    public NestedLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NestedLineGridView);
        rowSpacing = a.getDimensionPixelSize(R.styleable.NestedLineGridView_rowSpacing, 0);
        columnSpacing = a.getDimensionPixelSize(R.styleable.NestedLineGridView_columnSpacing, 0);
        // At least one column, so the modulo in setAdapter never divides by zero.
        columnCount = Math.max(1, a.getInt(R.styleable.NestedLineGridView_columnCount, columnCount));
        a.recycle();
    }

    public void setAdapter(ILineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Example with three columns and seven items: rows open at 0, 3 and 6, and the last
            // row holds one cell; each row after the first gets rowSpacing on top, and each cell
            // after the first in its row gets columnSpacing on the left.
            if (i % columnCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = rowSpacing;
                }
                addView(row, rowParams);
            }
            View child = adapter.getView(i, row);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Params the cell already has are reused, keeping its own size and margins except that
            // later columns overwrite the left margin.
            LayoutParams cellParams = params instanceof LayoutParams
                    ? (LayoutParams) params
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i % columnCount > 0) {
                cellParams.leftMargin = columnSpacing;
            }
            // Each cell gets its own listener holding its position, in place of any click listener
            // the view had.
            child.setOnClickListener(new CellClickListener(i));
            row.addView(child, cellParams);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private class CellClickListener implements View.OnClickListener {
        private final int position;

        CellClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one set after setAdapter still receives
            // clicks.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(NestedLineGridView.this, v, position, adapter.getItemId(position));
            }
        }
    }
}
