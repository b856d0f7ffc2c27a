package com.lannovik.guamu.droid.component.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条
 * Draws the entries top to bottom, each in an equal share of the height, and reports the entry
 * under the finger while it is pressed or dragged.
 */
public class AlphabetView extends View {

    /**
     * 字母改变监听
     */
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String letter);
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    private String[] alphabetList = new String[0];

    /**
     * Index of the entry under the finger, -1 when not touched.
     */
    private int choose = -1;

    private int defaultColor = Color.parseColor("#8C8C8C");
    private int selectColor = Color.parseColor("#FF7A00");

    private Paint paint = new Paint();

    /**
     * 12sp, shrunk when the entries are closer together than that.
     */
    private float maxTextSize;

    public AlphabetView(Context context) {
        super(context);
        init();
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    public void setAlphabetList(String[] alphabetList) {
        this.alphabetList = alphabetList == null ? new String[0] : alphabetList;
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphabetList.length == 0) {
            return;
        }
        int width = getWidth();
        float singleHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) alphabetList.length;
        paint.setTextSize(Math.min(maxTextSize, singleHeight * 0.8f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Baseline that centres the text vertically in its share.
        float baselineOffset = singleHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < alphabetList.length; i++) {
            paint.setColor(i == choose ? selectColor : defaultColor);
            paint.setFakeBoldText(i == choose);
            float x = width / 2f - paint.measureText(alphabetList[i]) / 2f;
            float y = getPaddingTop() + singleHeight * i + baselineOffset;
            canvas.drawText(alphabetList[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (alphabetList.length == 0) {
            return super.onTouchEvent(event);
        }
        // The touched share, e.g. y at 30% of a 27-entry bar gives index 8.
        int index = (int) ((event.getY() - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom()) * alphabetList.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                // Reported once per entry while the finger moves over the bar.
                if (index != choose && index >= 0 && index < alphabetList.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(alphabetList[index]);
                    }
                    choose = index;
                    invalidate();
                }
                break;
        }
        return true;
    }
}
