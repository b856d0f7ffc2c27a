/*
 * Four-method contract giving a count, then item, id and child view per position.
 */
package com.lannovik.guamu.droid.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * LineGridView 数据适配器
 */
public interface ILineGridViewAdapter {

    int getCount();

    Object getItem(int position);

    long getItemId(int position);

    View getView(int position, ViewGroup parent);

}
