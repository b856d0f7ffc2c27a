/*
 * Supplies SwipeLayout with an item count, a view for each position, an integer id that is set on
 * that view, and the item itself.
 */
package com.lannovik.guamu.droid.widget;

import android.view.View;
import android.view.ViewGroup;

public interface SwipeAdapter {
    public int getCount();

    public View getView(ViewGroup parent, int position);

    public int getItemId(int position);

    public Object getItem(int position);
}
