/*
 * A plain ViewPager subclass; both constructors pass straight to ViewPager and add no behaviour,
 * so paging works as in the base class.
 */
package com.lannovik.guamu.droid.libs.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 附近地图下方的职位ViewPager.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
