/*
 * Finishes the praise animation set. On end or cancel it shows the result view at full scale and
 * opacity, hides the praise view and returns its scale and alpha to 1, then calls the delegate's
 * callback if one was given. Both paths do the same reset, so the next play starts from a known
 * state.
 */
package com.lannovik.guamu.droid.goal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PraiseAnimatorListener extends AnimatorListenerAdapter {
	final PraiseAnimatorDelegate delegate;

	PraiseAnimatorListener(PraiseAnimatorDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Alpha is set to 1 as well as visibility, because the fade-in may have been stopped
		// partway.
		delegate.resultView.setVisibility(View.VISIBLE);
		delegate.resultView.setScaleX(1f);
		delegate.resultView.setScaleY(1f);
		delegate.resultView.setAlpha(1f);
		delegate.praiseView.setVisibility(View.GONE);
		delegate.praiseView.setScaleX(1f);
		delegate.praiseView.setScaleY(1f);
		delegate.praiseView.setAlpha(1f);

		if (delegate.callback != null) {
			delegate.callback.onFinished();
		}
		super.onAnimationCancel(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		delegate.resultView.setVisibility(View.VISIBLE);
		delegate.resultView.setScaleX(1f);
		delegate.resultView.setScaleY(1f);
		delegate.resultView.setAlpha(1f);
		delegate.praiseView.setVisibility(View.GONE);
		delegate.praiseView.setScaleX(1f);
		delegate.praiseView.setScaleY(1f);
		delegate.praiseView.setAlpha(1f);

		if (delegate.callback != null) {
			delegate.callback.onFinished();
		}
		super.onAnimationEnd(animation);
	}
}
