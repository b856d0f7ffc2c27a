/*
 * Stand-in for PhotoView's HackyViewPager, which comes with PhotoView's sample code and is not part of
 * the served library (PhotoView 1.2.4): a support ViewPager that ignores the IllegalArgumentException
 * ("pointerIndex out of range") that a pinch on a PhotoView page can throw while the pager intercepts
 * the touch.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // a multi-touch gesture whose pointer the pager lost: let the page have it
            return false;
        }
    }
}
