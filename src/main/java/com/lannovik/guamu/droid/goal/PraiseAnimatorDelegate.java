/*
 * Plays the like animation: the praise view grows from 1x to 2x and fades out while the result
 * view fades in, both over 300 ms with linear timing. Only the praise set carries a
 * PraiseAnimatorListener, which restores both views and calls the optional Callback when the set
 * ends or is cancelled.
 */
package com.lannovik.guamu.droid.goal;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class PraiseAnimatorDelegate {

	public static interface Callback {
		void onFinished();
	}

	/**
	 * Package-private so that PraiseAnimatorListener can reset these views and call the callback.
	 */
	View resultView;
	View praiseView;
	Callback callback;

	public PraiseAnimatorDelegate(final View resultView, final View praiseView, final Callback callback) {
		this.resultView = resultView;
		this.praiseView = praiseView;
		this.callback = callback;
	}

	/** 动画总时长 （毫秒） */
	private static final int ANIMATION_DURATION = 300;

	public void playPraiseAnimation() {
		// Both views are measured first so the pivots below can use their measured sizes.
		resultView.measure(50, 50);
		praiseView.measure(50, 50);

		// Scale is reset to 1 so that a repeated play starts from normal size.
		resultView.setVisibility(View.VISIBLE);
		resultView.setScaleX(1f);
		resultView.setScaleY(1f);
		// 中心为原点放大
		resultView.setPivotX(resultView.getMeasuredWidth() / 2f);
		resultView.setPivotY(resultView.getMeasuredHeight() / 2f);

		praiseView.setVisibility(View.VISIBLE);
		praiseView.setScaleX(1f);
		praiseView.setScaleY(1f);
		// 中心为原点放大
		praiseView.setPivotX(praiseView.getMeasuredWidth() / 2f);
		praiseView.setPivotY(praiseView.getMeasuredHeight() / 2f);

		ObjectAnimator praiseScaleXAnimator = ObjectAnimator.ofFloat(praiseView, "scaleX", 1.0f, 2.0f);
		praiseScaleXAnimator.setDuration(ANIMATION_DURATION);
		praiseScaleXAnimator.setInterpolator(new LinearInterpolator());

		ObjectAnimator praiseScaleYAnimator = ObjectAnimator.ofFloat(praiseView, "scaleY", 1.0f, 2.0f);
		praiseScaleYAnimator.setDuration(ANIMATION_DURATION);
		praiseScaleYAnimator.setInterpolator(new LinearInterpolator());

		ObjectAnimator praiseAlphaAnimator = ObjectAnimator.ofFloat(praiseView, "alpha", 1.0f, 0.0f);
		praiseAlphaAnimator.setDuration(ANIMATION_DURATION);
		praiseAlphaAnimator.setInterpolator(new LinearInterpolator());

		AnimatorSet praiseAnimatorSet = new AnimatorSet();
		praiseAnimatorSet.setDuration(ANIMATION_DURATION);
		praiseAnimatorSet.addListener(new PraiseAnimatorListener(this));
		praiseAnimatorSet.playTogether(praiseScaleXAnimator, praiseScaleYAnimator, praiseAlphaAnimator);
		praiseAnimatorSet.start();

		// This animator runs on its own, outside the set, so its end is not reported to the
		// listener; it still lasts 300 ms, the same as the set.
		ObjectAnimator praisedAlphaAnimator = ObjectAnimator.ofFloat(resultView, "alpha", 0.0f, 1.0f);
		praisedAlphaAnimator.setDuration(ANIMATION_DURATION);
		praisedAlphaAnimator.setInterpolator(new LinearInterpolator());
		praisedAlphaAnimator.start();
	}
	
}
