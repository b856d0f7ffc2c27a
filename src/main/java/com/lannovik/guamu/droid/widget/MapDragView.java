/*
 * An overlay that takes over a gesture only when it goes down within touchSlop of the point the
 * callback reports; from then on it follows the finger, draws the drag icon with its bottom centre
 * at the finger, reports edge entry on each move, and reports the drop when the gesture ends or is
 * cancelled. The dragging flag ties onInterceptTouchEvent, onTouchEvent and dispatchDraw together,
 * and a drag can only start once a callback is set. Every other touch passes to the children
 * unchanged.
 */
package com.lannovik.guamu.droid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lannovik.guamu.droid.R;

/**
 * 地图上层的拖拽层：按住标记点(Callback.getAnchorPoint)后可拖动imageSrc图标，
 * 拖到边缘时通知移动地图，松手时通知落点. 其余触摸交给下层的地图.
 */
public class MapDragView extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_BOTTOM = 3;

    /**
     * 拖拽回调，坐标均相对本View.
     */
    public interface Callback {
        /** 标记点当前的位置，null表示没有可拖的标记 */
        Point getAnchorPoint();

        void onDragStart(int x, int y);

        /**
         * 拖到边缘.
         *
         * @param direction     DIRECTION_*
         * @param edgeThreshold 边缘宽度
         * @param maxX          地图应移动的水平距离
         * @param maxY          地图应移动的垂直距离
         */
        void onEnterEdge(int direction, int edgeThreshold, int x, int y, int maxX, int maxY);

        void onDragEnd(int x, int y);
    }

    private Drawable dragDrawable;
    private Callback callback;
    private boolean dragging;
    private int dragX;
    private int dragY;
    private final int touchSlop;
    private final int edgeThreshold;

    public MapDragView(Context context) {
        this(context, null);
    }

    public MapDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MapDragView);
        dragDrawable = a.getDrawable(R.styleable.MapDragView_imageSrc);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        // 30 dp and 40 dp in pixels; at density 2 the grab box reaches 60 px from the anchor and
        // the edge band is 80 px wide.
        touchSlop = (int) (30 * density);
        edgeThreshold = (int) (40 * density);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && callback != null) {
            Point anchor = callback.getAnchorPoint();
            // The grab area is a square of side twice touchSlop around the anchor, not a circle.
            if (anchor != null && Math.abs(ev.getX() - anchor.x) < touchSlop
                    && Math.abs(ev.getY() - anchor.y) < touchSlop) {
                dragging = true;
                dragX = (int) ev.getX();
                dragY = (int) ev.getY();
                callback.onDragStart(dragX, dragY);
                invalidate();
                // Returning true takes the rest of the gesture from the children, so its later
                // events come to onTouchEvent.
                return true;
            }
        }
        // While a drag is on, every later event is intercepted too.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        // The position is updated for every action before the switch, so onDragEnd receives the
        // last finger position.
        dragX = (int) event.getX();
        dragY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                checkEdge();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                // The flag is cleared before onDragEnd, so a redraw caused by the callback no
                // longer draws the icon.
                callback.onDragEnd(dragX, dragY);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Tests left, right, top and bottom in that order and reports only the first match, so in a
     * corner left or right wins. It runs on every move, so a finger held in the band reports again
     * with each move event, each time asking for a map shift of one edgeThreshold toward that
     * edge.
     */
    private void checkEdge() {
        int width = getWidth();
        int height = getHeight();
        if (dragX < edgeThreshold) {
            callback.onEnterEdge(DIRECTION_LEFT, edgeThreshold, dragX, dragY, -edgeThreshold, 0);
        } else if (dragX > width - edgeThreshold) {
            callback.onEnterEdge(DIRECTION_RIGHT, edgeThreshold, dragX, dragY, edgeThreshold, 0);
        } else if (dragY < edgeThreshold) {
            callback.onEnterEdge(DIRECTION_TOP, edgeThreshold, dragX, dragY, 0, -edgeThreshold);
        } else if (dragY > height - edgeThreshold) {
            callback.onEnterEdge(DIRECTION_BOTTOM, edgeThreshold, dragX, dragY, 0, edgeThreshold);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 拖动中的图标，底部中点对准手指
        if (dragging && dragDrawable != null) {
            int w = dragDrawable.getIntrinsicWidth();
            int h = dragDrawable.getIntrinsicHeight();
            // Example: a 40x60 icon with the finger at (100, 200) spans x 80 to 120 and y 140 to
            // 200.
            dragDrawable.setBounds(dragX - w / 2, dragY - h, dragX + w / 2, dragY);
            dragDrawable.draw(canvas);
        }
    }
}
