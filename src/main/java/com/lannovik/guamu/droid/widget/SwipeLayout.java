/*
 * Shows adapter views as a two-card stack: the user tilts the top card sideways with a finger and
 * flings it off to reveal the next card. setAdapter puts currentView on top and backView beneath
 * it. dispatchTouchEvent rotates currentView in proportion to the horizontal drag, and on release
 * either animates it back upright or swings it out through toLeft or toRight. When a swing
 * animation ends, showNextView drops the top card, promotes the back card and fetches a new back
 * card, while nextPage counts every position requested so far. Callback receives drag progress,
 * reset progress, each card change and the point where no back card remains.
 */
package com.lannovik.guamu.droid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    /**
     * Maximum tilt in whole degrees: atan(0.2) is about 0.197, times 90 is about 17.8, and the
     * cast truncates it to 17.
     */
    private static final int ANGLE_OF_MAX     = (int) (90 * Math.atan(0.2f));
    /**
     * Integer division gives 5, so a release tilted more than 5 degrees either way swings the card
     * out and anything smaller springs it back.
     */
    private static final int ANGLE_OF_RESET   = ANGLE_OF_MAX / 3;
    private static final int MILLIS_OF_RESET  = 300;

    /**
     * The pivot is placed three view heights below the top, so the card swings along a wide arc
     * instead of spinning in place.
     */
    private static final float PIVOTE_Y_OF_HEIGHT_TIMES = 3.0f;

    private static final int MILLIS_OF_SHOW_NEXT = 300;

    /**
     * Direction codes passed to Callback.onShowNextView.
     */
    public static final int TO_LEFT = 2;
    public static final int TO_RIGHT = 1;

    private SwipeAdapter adapter;
    Callback mCallback;
    /**
     * currentView is the top child, the one that is dragged; backView sits beneath it at child
     * index 0 and becomes the next currentView.
     */
    private View currentView, backView;
    /**
     * The adapter position getNextView requests next. It grows by one on every call, even past the
     * end of the adapter.
     */
    private int nextPage = 0;

    /**
     * X of the last ACTION_DOWN; ACTION_MOVE measures the drag distance from it.
     */
    private float downX;

    public SwipeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // do nothing here;
    }

    public SwipeAdapter getAdapter() {
        return adapter;
    }

    /**
     * When the adapter is null or empty it is only stored, and any earlier children stay in place.
     * Otherwise the stack restarts at position 0: the first view becomes currentView and the
     * second becomes backView. backView is added first because FrameLayout draws later children on
     * top.
     */
    public void setAdapter(SwipeAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null && adapter.getCount() > 0) {
            removeAllViews();
            nextPage = 0;
            currentView = getNextView();
            backView = getNextView();
            if (backView != null){
                addView(backView);
            }
            addView(currentView);

            resetChildLayoutParams();
        }
    }

    /**
     * Returns the view for nextPage, or null when nextPage is past the count or the adapter
     * returns null. nextPage advances in every case, so after setAdapter it is 2.
     */
    private View getNextView() {
        View view = null;
        if (nextPage < adapter.getCount()) {
            view = adapter.getView(this, nextPage);
            if (view != null) {
                view.setId(adapter.getItemId(nextPage));
            }
        }
        nextPage += 1;
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no card left, returning true consumes every event and none reaches the children.
        if (currentView == null) {
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The rotation is truncated to whole degrees before it is compared with ANGLE_OF_RESET
            // (5): 5.9 becomes 5 and resets, while 6.2 becomes 6 and swings right.
            final int currentRotation = (int) currentView.getRotation();
            if (currentRotation > ANGLE_OF_RESET) {
                toRight(currentRotation);
            } else if (currentRotation < -ANGLE_OF_RESET) {
                toLeft(currentRotation);
            } else {
                resetRotation(currentRotation);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Rotation is linear in the drag. On a 400-pixel-wide card, a 200-pixel drag to the
            // right gives a rate of 0.5 and 17 * 0.5 = 8.5 degrees. The rate is not clamped, so
            // dragging farther than the width tilts the card beyond ANGLE_OF_MAX.
            final float distance = event.getX() - downX;
            final float horizontalDistanceRate = distance / currentView.getWidth();
            final float rotation = ANGLE_OF_MAX * horizontalDistanceRate;
            if (mCallback != null){
                if (distance < 0){
                    mCallback.onLeftSwipe(getCurrentPosition(), Math.abs(horizontalDistanceRate));
                } else if (distance > 0){
                    mCallback.onRightSwipe(getCurrentPosition(), Math.abs(horizontalDistanceRate));
                } else {
                    // A zero distance reports 0 to both the left and the right listener.
                    mCallback.onLeftSwipe(getCurrentPosition(), 0);
                    mCallback.onRightSwipe(getCurrentPosition(), 0);
                }
            }
            // The pivot uses this layout's size, so the card rotates about a point centred
            // horizontally and far below it.
            currentView.setPivotX(getWidth() / 2.0f);
            currentView.setPivotY((float) getHeight() * PIVOTE_Y_OF_HEIGHT_TIMES);
            currentView.setRotation(rotation);
            break;
        default:
            break;
        }
        // The event still goes on to the children after the card has been rotated.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Animates back to 0 degrees over 300 ms and reports progress as 1 minus the fraction of the
     * start angle still left. Starting from 4, an animated value of 1 gives 1 - 1/4 = 0.75. A
     * start of exactly 0 reports 1 throughout, and a negative start (tilted left) calls
     * onResetFromLeft.
     */
    private void resetRotation(final float rotation) {
        if (currentView != null){
            ObjectAnimator ani = ObjectAnimator.ofFloat(currentView, "rotation", rotation, 0);
            ani.setDuration(MILLIS_OF_RESET);
            ani.setInterpolator(new LinearInterpolator());
            ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mCallback != null){
                        float percent = 1;
                        if (rotation != 0){
                            percent = 1 - Float.parseFloat(String.valueOf(animation.getAnimatedValue())) / rotation;
                        }
                        if (rotation < 0){
                            mCallback.onResetFromLeft(getCurrentPosition(), percent);
                        } else {
                            mCallback.onResetFromRight(getCurrentPosition(), percent);
                        }

                    }
                }
            });
            ani.start();
        }
    }

    /**
     * Animates the tilt to -ANGLE_OF_MAX and swaps cards when the animation ends. If the card is
     * already at or beyond that angle, it swaps at once without animating.
     */
    private void toLeft(float rotation) {
        if (currentView != null && currentView.getRotation() > -ANGLE_OF_MAX) {
            ObjectAnimator ani = ObjectAnimator.ofFloat(currentView, "rotation", rotation, -ANGLE_OF_MAX);
            ani.setDuration(MILLIS_OF_SHOW_NEXT);
            ani.setInterpolator(new LinearInterpolator());
            ani.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showNextView(TO_LEFT);
                    super.onAnimationEnd(animation);
                }

            });
            ani.start();
        } else {
            showNextView(TO_LEFT);
        }

    }

    /**
     * Programmatic swing to the right. It sets the same pivot a drag uses, then animates from the
     * current tilt.
     */
    public void toRight(){
        if (currentView != null){
            currentView.setPivotX(getWidth() / 2.0f);
            currentView.setPivotY((float) getHeight() * PIVOTE_Y_OF_HEIGHT_TIMES);
            toRight(currentView.getRotation());
        }

    }

    public void toLeft(){
        if (currentView != null){
            currentView.setPivotX(getWidth() / 2.0f);
            currentView.setPivotY((float) getHeight() * PIVOTE_Y_OF_HEIGHT_TIMES);
            toLeft(currentView.getRotation());
        }
    }

    /**
     * Mirror of toLeft toward +ANGLE_OF_MAX, ending in showNextView(TO_RIGHT).
     */
    private void toRight(float rotation) {
        if (currentView != null && currentView.getRotation() < ANGLE_OF_MAX) {
            ObjectAnimator ani = ObjectAnimator.ofFloat(currentView, "rotation", rotation, ANGLE_OF_MAX);
            ani.setDuration(MILLIS_OF_SHOW_NEXT);
            ani.setInterpolator(new LinearInterpolator());
            ani.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showNextView(TO_RIGHT);
                    super.onAnimationEnd(animation);
                }

            });
            ani.start();
        } else {
            showNextView(TO_RIGHT);
        }

    }

    /**
     * Does nothing unless the adapter is non-empty. The callback gets getCurrentPosition before
     * the swap; then the top card is removed and backView promoted. If backView was already null,
     * currentView becomes null, onLastItemVisible is reported, and from then on touches are
     * swallowed. A new back card is inserted at index 0 so it stays below the top card.
     */
    final void showNextView(int direction) {
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            if (mCallback != null){
                mCallback.onShowNextView(getCurrentPosition(), direction);
            }

            removeView(currentView);
            currentView = backView;
            if (backView == null && mCallback != null){
                mCallback.onLastItemVisible(nextPage);
            }
            backView = getNextView();
            if (backView != null) {
                addView(backView, 0);
            }
            resetChildLayoutParams();
        }
    }

    /**
     * Gives both cards one shared, full-size, centred LayoutParams instance; it runs after every
     * change to the children.
     */
    private void resetChildLayoutParams() {
        FrameLayout.LayoutParams childLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        childLp.gravity = Gravity.CENTER;
        if (currentView != null) {
            currentView.setLayoutParams(childLp);
        }
        if (backView != null) {
            backView.setLayoutParams(childLp);
        }

    }

    /**
     * One less than nextPage: after setAdapter this is 1, and each showNextView adds one.
     */
    public int getCurrentPosition(){
        return nextPage - 1;
    }

    public View getCurrentView(){
        return currentView;
    }

    public void setCallback(Callback callback){
        mCallback = callback;
    }

    /**
     * Receives drag progress from ACTION_MOVE, reset progress from resetRotation, and card changes
     * from showNextView.
     */
    public static interface Callback {
        /**
         *
         * @param currentPosition current view's position
         * @param direction {@link SwipeLayout#TO_LEFT} when swiped to the left,
         *                  {@link SwipeLayout#TO_RIGHT} when swiped to the right
         */
        public void onShowNextView(int currentPosition, int direction);

        /**
         * Called from showNextView with the current value of nextPage when the card being promoted
         * was null.
         */
        public void onLastItemVisible(int currentPosition);

        /**
         *
         * @param currentPosition current view's position
         * @param percent swiped distance relative to the view's width
         */
        public void onLeftSwipe(final int currentPosition, final float percent);

        /**
         *
         * @param currentPosition current view's position
         * @param percent swiped distance relative to the view's width
         */
        public void onRightSwipe(final int currentPosition, final float percent);

        /**
         *
         * @param position current view's position
         * @param percent progress of the reset animation
         */
        public void onResetFromLeft(int position, float percent);
        /**
         *
         * @param position current view's position
         * @param percent progress of the reset animation
         */
        public void onResetFromRight(int position, float percent);

    }



}
