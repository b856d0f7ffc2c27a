/*
 * Mutable record for one guide page: the adapter adds its view, and the pager rotates its
 * animation view during scrolls and paints its colour onto the root view's background.
 */
package com.lannovik.guamu.droid.widget;

import android.view.View;
import android.view.ViewGroup;

public class GuideItem {
    private View view ;
    /**
     * Rotated about the pager's bottom centre while pages scroll.
     */
    private View animationView ;
    private ViewGroup rootView ;
    private int color ;
    public ViewGroup getRootView() {
        return rootView;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getAnimationView() {
        return animationView;
    }

    public void setAnimationView(View animationView) {
        this.animationView = animationView;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
