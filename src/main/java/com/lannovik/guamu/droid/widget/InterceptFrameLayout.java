/*
 * FrameLayout that, once setIntercept(true) is called, takes touch gestures from its children: a
 * press outside every ignored view fires the callback and is intercepted. Presses on ignored
 * views, and all events while interception is off, follow normal FrameLayout dispatch.
 */
package com.lannovik.guamu.droid.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 可拦截所有事件的 FrameLayout;
 */
public class InterceptFrameLayout extends FrameLayout{


    public interface InterceptCallback{
        void callback();
    }

    private InterceptCallback mCallback ;
    private ArrayList<Integer> mIgnoreViewIdList ;
    private boolean mIntercept = false ;

    public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIgnoreViewIdList = new ArrayList<Integer>() ;

    }

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIgnoreViewIdList = new ArrayList<Integer>() ;

    }

    public InterceptFrameLayout(Context context) {
        super(context);
        mIgnoreViewIdList = new ArrayList<Integer>() ;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false ;
        if (!mIntercept) {
            intercept = super.onInterceptTouchEvent(ev);
            return intercept;
        }
        // Hit rects are in each view's parent coordinates, which line up with these event
        // coordinates only for direct children; ids that find no view are skipped.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (mIgnoreViewIdList != null && mIgnoreViewIdList.size() > 0){
            for (int i = 0,len = mIgnoreViewIdList.size() ; i < len;i++){
                View view = findViewById(mIgnoreViewIdList.get(i));
                if (view == null)
                    continue;
                Rect rect = new Rect() ;
                view.getHitRect(rect);
                if (rect.contains(x,y)){
                    intercept = super.onInterceptTouchEvent(ev);
                    return  intercept ;
                }
            }

        }
        // Returning true on ACTION_DOWN takes the whole gesture from the children; the callback
        // runs once per press, before that.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (mCallback != null)
                    mCallback.callback();
                intercept = true;
                break;
            default:
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercept;
    }

    public void setInterceptCallback(InterceptCallback callback){
        mCallback = callback ;
    }
    public void setIntercept(boolean intercept){
        mIntercept=intercept;
    }
    /**
     * Ids may repeat; lookup happens on each touch, so views added later still count.
     */
    public void addIgnoreViewId(int resId){
        mIgnoreViewIdList.add(resId);
    }
}
