/*
 * TextView whose touch handler returns true only when the latest touch hit a link, so other
 * touches reach the parent, such as a list item. A shared LocalLinkMovementMethod finds the
 * ClickableSpan under the touch, highlights it on down, calls its onClick on up and records
 * whether a link was hit. The text must use that method as its movement method, since onTouchEvent
 * reads the record after super has run.
 */
package com.lannovik.guamu.droid.libs.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 含有链接的TextView：只有点中链接时才消费触摸事件，其余的交给父控件(如列表项点击).
 */
public class TextViewFixTouchConsume extends TextView {

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Reads the shared instance, so the answer reflects the most recent down or up handled by
        // any view using it.
        return LocalLinkMovementMethod.getInstance().isClickLink();
    }

    /**
     * 处理文字中的ClickableSpan，并记录最近一次触摸是否点中了链接.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        private static LocalLinkMovementMethod instance;

        private boolean clickLink;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Turns the touch point into text coordinates by removing padding and adding the
                // scroll.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Only the first span covering the character under the touch is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else {
                        // On down the link's text is selected, so it shows as pressed until the
                        // finger lifts.
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    }
                    clickLink = true;
                    return true;
                }
                // A miss clears the highlight and records no link, so the view lets the event
                // through.
                Selection.removeSelection(buffer);
                clickLink = false;
            }
            // Other actions such as move are not handled and leave clickLink unchanged.
            return false;
        }

        /**
         * 最近一次触摸是否点中了链接.
         */
        public boolean isClickLink() {
            return clickLink;
        }
    }
}
