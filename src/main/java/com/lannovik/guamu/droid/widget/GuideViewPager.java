/*
 * Guide pager whose pages come from a list of GuideItem set through init, with a default adapter
 * that adds and removes each item's view. Scroll effects exist only after setOnPageChangeListener
 * is called, because that override wraps the listener, even null, in a delegate. The delegate
 * forwards every call and, during scrolls, rotates the animation views of the current page and its
 * neighbours and blends the current page's root background between their colours.
 */
package com.lannovik.guamu.droid.widget;

import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GuideViewPager extends ViewPager  {

    private ArrayList<GuideItem> mItemList;
    private Adapter mAdapterDefault ;

    public GuideViewPager(Context context) {
        super(context);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the list by reference; the adapter and the scroll delegate read it live, and the
     * delegate must have it set before any scrolling.
     */
    public void init(ArrayList<GuideItem> itemList){
        this.mItemList = itemList;
    }
    public class Adapter extends PagerAdapter {


        @Override
        public int getCount() {
            return mItemList == null ? 0 : mItemList.size();
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // matches.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            if (mItemList == null)
                return null;
            View view = mItemList.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            if(mItemList != null)
                container.removeView(mItemList.get(position).getView());
        }



    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Wrapping here is what installs the animation; a null listener still gets a delegate that
        // animates without forwarding.
        super.setOnPageChangeListener(new OnPageChangeListenerDelegate(listener));
    }

    private class OnPageChangeListenerDelegate implements OnPageChangeListener{
        private OnPageChangeListener mOnPageChangeListener ;

        private ArgbEvaluator argbEvaluator = new ArgbEvaluator() ;
        private FloatEvaluator floatEvaluator = new FloatEvaluator() ;

        private static final int maxAngle = 30 ;
        private static final int minAngle = -30 ;
        public OnPageChangeListenerDelegate(OnPageChangeListener onPageChangeListener){
            mOnPageChangeListener = onPageChangeListener ;
        }
        @Override
        public void onPageScrolled(int positionPage, float positionOffset, int positionOffsetPixels) {
            if (mOnPageChangeListener != null)
                mOnPageChangeListener.onPageScrolled(positionPage,positionOffset,positionOffsetPixels);
            // Neighbours come from getCurrentItem, not positionPage; at either end a virtual item
            // stands in so the same three-way code runs.
            int currentItem = getCurrentItem();
            GuideItem guideItemCurreint = mItemList.get(currentItem) ;


            GuideItem guideItemLeft ;
            GuideItem guideItemRight ;

            if (currentItem == 0){
                guideItemLeft = createVirtualItemByCurreintItem(guideItemCurreint);
            }else {
                guideItemLeft = mItemList.get(currentItem - 1);
            }

            if (currentItem == mItemList.size() - 1){
                guideItemRight = createVirtualItemByCurreintItem(guideItemCurreint) ;
            }else {
                guideItemRight = mItemList.get(currentItem + 1);
            }


            float degreeLeft ;
            float degreeCurreint ;
            float degreeRight ;

            // When positionPage equals the current item the fraction is positionOffset, otherwise
            // 1 - positionOffset. With positionOffset 0.25 in the first case the current view
            // turns to -7.5 degrees, the left one to -22.5 and the right one to 22.5.
            if (currentItem == positionPage) {
                degreeCurreint = floatEvaluator.evaluate( positionOffset,0, minAngle);
                degreeLeft = floatEvaluator.evaluate(positionOffset, minAngle, 0);
                degreeRight = floatEvaluator.evaluate(positionOffset, maxAngle, 0);
            }else{
                degreeCurreint = floatEvaluator.evaluate(1- positionOffset,0, maxAngle);
                degreeLeft = floatEvaluator.evaluate(1 - positionOffset, minAngle, 0);
                degreeRight = floatEvaluator.evaluate(1 - positionOffset, maxAngle, 0);
            }

            executeAnimator(guideItemCurreint.getAnimationView(), degreeCurreint);
            executeAnimator(guideItemLeft.getAnimationView(), degreeLeft);
            executeAnimator(guideItemRight.getAnimationView(), degreeRight);
            if (currentItem == positionPage) {
                // ArgbEvaluator returns an Object, turned into an int via its string form; the
                // colour blends channel by channel from the current page toward the right one, or
                // toward the left one in the other case.
                int color = Integer.parseInt( String.valueOf( argbEvaluator.evaluate(positionOffset, guideItemCurreint.getColor(), guideItemRight.getColor())));
                guideItemCurreint.getRootView().setBackgroundColor(color);
            }else {
                int color = Integer.parseInt( String.valueOf( argbEvaluator.evaluate(1 - positionOffset, guideItemCurreint.getColor(), guideItemLeft.getColor())));
                guideItemCurreint.getRootView().setBackgroundColor(color);
            }
            // At rest the background snaps to the colour of page positionPage and all three views
            // return upright, so a settled pager shows no leftover tilt or tint.
            if (positionOffset == 0){
                guideItemCurreint.getRootView().setBackgroundColor(mItemList.get(positionPage).getColor());
                executeAnimator(guideItemCurreint.getAnimationView(), 0);
                executeAnimator(guideItemLeft.getAnimationView(), 0);
                executeAnimator(guideItemRight.getAnimationView(), 0);
            }

        }

        private void executeAnimator(View view , float degree){
            // Pivot at the pager's horizontal centre and bottom edge, so views swing like a fan
            // from below.
            view.setPivotX(GuideViewPager.this.getWidth() / 2.0F);
            view.setPivotY(GuideViewPager.this.getHeight());
            view.setRotation(degree);

        }
        private GuideItem createVirtualItemByCurreintItem(GuideItem curreintItem){
            // Fresh detached views absorb the rotation out of sight, and copying the colour keeps
            // the blend flat toward a missing neighbour; the root view is shared with the real
            // item.
            GuideItem virtulItem = new GuideItem() ;
            virtulItem.setColor(curreintItem.getColor()) ;
            virtulItem.setAnimationView(new View(GuideViewPager.this.getContext()));
            virtulItem.setView(new View(GuideViewPager.this.getContext())); ;
            virtulItem.setRootView(curreintItem.getRootView());
            return virtulItem ;
        }

        @Override
        public void onPageSelected(int position) {
            if (mOnPageChangeListener != null)
                mOnPageChangeListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOnPageChangeListener != null)
                mOnPageChangeListener.onPageScrollStateChanged(state);

        }
    }

    public  Adapter getAdapterDefault() {
        // Lazily builds one adapter per pager and returns the same instance afterwards.
        if (mAdapterDefault == null)
            mAdapterDefault = new Adapter() ;
        return mAdapterDefault;
    }

    public static class FloatEvaluator implements TypeEvaluator<Number> {

        @Override
        public Float evaluate(float fraction, Number startValue, Number endValue) {
            float start = startValue.floatValue();
            // Linear interpolation: fraction 0.25 from 0 to -30 gives -7.5.
            return start + ( endValue.floatValue() - start )* fraction;
        }

    }


}
