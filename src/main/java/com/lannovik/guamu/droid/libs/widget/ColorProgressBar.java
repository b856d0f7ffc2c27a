/*
 * Draws a rounded background bar with a filled bar on top whose length is progress divided by max,
 * optionally shadowed and filled with a multi-colour gradient. Values come from XML attributes and
 * from setters that invalidate to redraw. setProgressByAnimation steps progress with a
 * ValueAnimator, and setProgress or detaching cancels a running animation.
 */
package com.lannovik.guamu.droid.libs.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lannovik.guamu.droid.R;

/**
 * 色带进度条：圆角背景上画出 progress/max 比例的进度条，可带阴影、两端圆角和多色色带.
 */
public class ColorProgressBar extends View {

    /** 多色色带的颜色 */
    private static final int[] BAND_COLORS = {0xFF6FD3F7, 0xFF7ED957, 0xFFFFC94A, 0xFFFF8A4C};

    private static final long ANIMATION_DURATION = 800;

    private int bgColor = Color.LTGRAY;
    /**
     * Corner radius; 0 means half the bar height, giving fully round ends.
     */
    private float radius;
    /**
     * Bar thickness; 0 means fill the height left after padding and shadow.
     */
    private float progressSize;
    private int max = 100;
    private int progress;
    private float shadowSize;
    private int shadowColor = Color.GRAY;
    private int progressColor = Color.BLUE;
    private boolean startAndEndRound = true;
    private boolean useMultipleColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;

    public ColorProgressBar(Context context) {
        this(context, null);
    }

    public ColorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorProgressBar, defStyle, 0);
        bgColor = a.getColor(R.styleable.ColorProgressBar_bgColor, bgColor);
        radius = a.getDimension(R.styleable.ColorProgressBar_radius, 0);
        progressSize = a.getDimension(R.styleable.ColorProgressBar_progressSize, 0);
        max = a.getInt(R.styleable.ColorProgressBar_max, max);
        progress = a.getInt(R.styleable.ColorProgressBar_progress, 0);
        shadowSize = a.getDimension(R.styleable.ColorProgressBar_shadowSize, 0);
        shadowColor = a.getColor(R.styleable.ColorProgressBar_shadowColor, shadowColor);
        progressColor = a.getColor(R.styleable.ColorProgressBar_progressColor, progressColor);
        startAndEndRound = a.getBoolean(R.styleable.ColorProgressBar_startAndEndRound, startAndEndRound);
        useMultipleColor = a.getBoolean(R.styleable.ColorProgressBar_useMultipleColor, false);
        a.recycle();
        if (shadowSize > 0) {
            // Paint shadow layers on shapes need a software layer, so one is set only when a
            // shadow is requested.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        if (animator != null) {
            // Cancelling first keeps a running animation from overwriting this value on its next
            // frame.
            animator.cancel();
        }
        this.progress = progress;
        invalidate();
    }

    /**
     * 从当前进度动画过渡到progress.
     */
    public void setProgressByAnimation(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the value shown now, so an interrupted animation continues from where it
        // stopped.
        animator = ValueAnimator.ofInt(this.progress, progress);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ColorProgressBar.this.progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shadow size is inset on both sides so the blur fits inside the view.
        float left = getPaddingLeft() + shadowSize;
        float right = getWidth() - getPaddingRight() - shadowSize;
        // Example: view height 40, no padding, shadow 4 and no progressSize give a bar 32 high,
        // centred with top at 4.
        float height = progressSize > 0 ? progressSize : getHeight() - getPaddingTop() - getPaddingBottom() - shadowSize * 2;
        float top = (getHeight() - height) / 2;
        float corner = startAndEndRound ? (radius > 0 ? radius : height / 2) : 0;

        // 背景
        paint.setShader(null);
        paint.setColor(bgColor);
        if (shadowSize > 0) {
            paint.setShadowLayer(shadowSize, 0, 0, shadowColor);
        }
        rect.set(left, top, right, top + height);
        canvas.drawRoundRect(rect, corner, corner, paint);
        // Cleared so the progress bar drawn on top casts no second shadow.
        paint.clearShadowLayer();

        // 进度
        if (max <= 0 || progress <= 0) {
            // Stops after the background when max is not positive, which also avoids dividing by
            // zero.
            return;
        }
        // Clamped at 1 so progress above max fills the track and no more. Example: progress 30 of
        // max 120 fills a quarter of the width.
        float ratio = Math.min(1f, (float) progress / max);
        rect.set(left, top, left + (right - left) * ratio, top + height);
        if (useMultipleColor) {
            // The gradient spans the whole track, not just the filled part, so a short bar shows
            // only the first colours.
            paint.setShader(new LinearGradient(left, 0, right, 0, BAND_COLORS, null, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(progressColor);
        }
        canvas.drawRoundRect(rect, corner, corner, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Stops the animator so it no longer updates a detached view.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
