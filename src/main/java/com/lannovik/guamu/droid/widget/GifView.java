/*
 * Plays an animated GIF with android.graphics.Movie and behaves as a plain ImageView until a movie
 * is loaded. A movie comes from a raw resource, a file decoded on the app executor, or a stream,
 * and each loader is ignored once a movie exists. onMeasure shrinks the movie to the offered width
 * and onLayout centres it. onDraw picks the frame from elapsed uptime and queues the next draw
 * while the view is visible; pause, resume and setCurrentTime steer that shared frame time.
 */
package com.lannovik.guamu.droid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.common.CloseableUtils;

import java.io.File;
import java.io.InputStream;

/**
 *
 * GifView <br>
 *
 * 支持gif的控件
 *
 */
public class GifView extends ImageView {

    // 默认动画时长.
    private static final int DEFAULT_MOVIE_DURATION = 1000;
    //Movie对象
    Movie movie;
    private int gifResource;
    //是否暂停
    private boolean paused;
    //是否可见
    private boolean visible;

    // View测量尺寸
    private int measureMovieWidth;
    private int measureMovieHeight;

    // 当前动画时间.
    private int currentTime;

    // Gif动画开始时间.
    private long mMovieStart;

    // view 缩放比例
    private float scale = 1f;
    // view left 坐标位置
    private float mLeft;
    // view top 坐标位置
    private float mTop;

    /**
     * Bound to the looper of the thread that builds the view, so the file loader's worker can hand
     * the layout request back to that thread.
     */
    Handler handler = new Handler();
    Runnable requestLayoutTask = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public GifView(final Context context) {
        super(context);
        init(context, null);
    }

    public GifView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GifView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        // The second call wins, so the view always ends up with a software layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.GifView);

            gifResource = typedArray.getResourceId(0, -1);

            typedArray.recycle();

            if (gifResource != -1) {
                movie = decodeRawMovie(gifResource);
            }
        }
    }

    public void setGifResource(final int resId) {
        // Only the first movie sticks; later calls do nothing while one is loaded.
        if (null == this.movie) {
            this.gifResource = resId;
            this.movie = decodeRawMovie(this.gifResource);
            requestLayout();
        }
    }

    public void setFile(final File gifFile) {
        if (null == this.movie && null != gifFile && gifFile.exists()) {
            // The file is decoded off the calling thread, and layout is requested through the
            // handler afterwards; until then measuring and drawing fall back to ImageView.
            AppContext.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    movie = Movie.decodeFile(gifFile.getAbsolutePath());
                    handler.post(requestLayoutTask);
                }
            });
        }
    }

    public void setStream(final InputStream inputStream) {
        if (null == this.movie && null != inputStream) {
            // Decoded synchronously; the stream is left open for the caller to close.
            this.movie = Movie.decodeStream(inputStream);
            requestLayout();
        }
    }

    private Movie decodeRawMovie(final int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            CloseableUtils.close(is);
        }
    }

    /**
     * 设置时间当前时间
     *
     * @param time
     */
    public void setCurrentTime(final int time) {
        // While running, onDraw overwrites this from the clock, so the value only holds as the
        // shown frame while paused, as showFirstFrame does.
        currentTime = time;
        invalidate();
    }

    /**
     * 暂停动画
     */
    public void pause() {
        paused = true;
        invalidate();
    }

    /**
     * 重新开始动画
     */
    public void resume() {
        paused = false;
        // Backdates the start so playback continues from the paused frame: paused at 400 ms with
        // uptime 10000 gives start 9600, so the next draw computes 400 plus the time since.
        mMovieStart = SystemClock.uptimeMillis() - currentTime;
        invalidate();
    }

    /**
     * 动画暂停了吗
     *
     * @return boolean
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 展示动画的第一帧
     */
    public void showFirstFrame() {
        setCurrentTime(0);
        pause();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (null != movie) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            // Only the width spec is used and the height spec is ignored; a zero width keeps the
            // movie's natural size at scale 1.
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (0 == specWidth) {
                scale = 1;
                measureMovieWidth = movieWidth;
                measureMovieHeight = movieHeight;
            } else {
                // Ratio of movie width to available width: a 400x300 movie in 200 px gives 2, so
                // scale 0.5 and a measured 200x150; narrower movies are never enlarged.
                float scaleW = movieWidth * 1.0f / specWidth;
                if (scaleW > 1) {
                    scale = 1 / scaleW;

                    measureMovieWidth = specWidth;
                    measureMovieHeight = (int) (movieHeight * scale);
                } else {
                    scale = 1;

                    measureMovieWidth = movieWidth;
                    measureMovieHeight = movieHeight;
                }
            }
            //获取Movie的Width 和 Height 重新测量View的大小
            setMeasuredDimension(measureMovieWidth, measureMovieHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mLeft = (getWidth() - measureMovieWidth) / 2.0F;
        mTop = (getHeight() - measureMovieHeight) / 2.0F;
        visible = (getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (null != movie) {
            // Running: advance the clock, draw, and queue the next frame; paused: draw the frozen
            // frame without queueing, so the redraw loop stops.
            if (!paused) {
                updateAnimationTime();
                drawMovieFrame(canvas);
                invalidateView();
            } else {
                drawMovieFrame(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawMovieFrame(final Canvas canvas) {
        movie.setTime(currentTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);
        // Offsets are divided by scale because the canvas is already scaled: mLeft 20 at scale 0.5
        // becomes 40, which lands back at 20 view pixels.
        movie.draw(canvas, mLeft / scale, mTop / scale);
        canvas.restore();
    }

    /**
     * 计算动画时间
     */
    private void updateAnimationTime() {
        long now = android.os.SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int dur = movie.duration();

        // A zero duration falls back to one second, keeping the modulo below from dividing by
        // zero.
        if (dur == 0) {
            dur = DEFAULT_MOVIE_DURATION;
        }
        // Wraps elapsed time into the loop: 2500 ms elapsed with a 1000 ms movie gives frame time
        // 500.
        currentTime = (int) ((now - mMovieStart) % dur);
    }

    private void invalidateView() {
        // Redraws are queued only while visible, so an invisible view stops animating until a
        // visibility callback sets the flag again.
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //重绘View
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    @Override
    public void onScreenStateChanged(final int screenState) {
        super.onScreenStateChanged(screenState);
        // Each visibility callback resets the flag and restarts the loop when visible; mMovieStart
        // is kept, so playback jumps to the frame matching elapsed uptime.
        visible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        invalidateView();
    }
}
