/*
 * Builds the two splash animators without starting them; callers attach their listener here and
 * must call start themselves. One animator scales the view up threefold while fading it out around
 * the screen centre. The other only fades the view out.
 */
package com.lannovik.guamu.droid.entry.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;

/**
 * Animations for the splash screen.
 */
public class SplashAnimations {

    /**
     * The pivot is the screen centre, which is the view's centre only when the view fills the
     * screen. The set's 2000 ms duration and interpolator apply to every child and override the
     * 1000 ms scale durations. So alpha and scale both run 2000 ms after a 2000 ms delay and end 4
     * s after start.
     */
    public static Animator createFadeInAnimator(View view,
                                                Animator.AnimatorListener animatorListener) {
        view.setPivotX(DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) / 2f);
        view.setPivotY(DeviceUtils.getScreenHeight(AppContext.getInstance().getContext()) / 2f);

        // 透明度的动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alpha.setDuration(2000);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());

        // X及Y轴的动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 3f);
        scaleX.setDuration(1000);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 3f);
        scaleY.setDuration(1000);
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.setDuration(2000);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(alpha, scaleX, scaleY);

        set.addListener(animatorListener);
        set.setStartDelay(2000);
        return set;
    }

    public static Animator createFadeOutAnimator(View view,
                                                 Animator.AnimatorListener animatorListener) {
        // Linear fade from fully opaque to transparent over 2000 ms after a 1000 ms delay; the
        // listener follows this single animator's start and end.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alpha.setDuration(2000);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.addListener(animatorListener);
        alpha.setStartDelay(1000);
        return alpha;
    }

}
