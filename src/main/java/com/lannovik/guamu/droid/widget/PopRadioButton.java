/*
 * RadioButton without the radio circle that can draw a dot bitmap to the right of its horizontal
 * centre. Dot visibility starts from a layout attribute and is toggled by showPopup and hidePopup,
 * each of which invalidates so onDraw paints or skips the dot over the normal button drawing.
 */
package com.lannovik.guamu.droid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import com.lannovik.guamu.droid.R;

/**
 * 自带提示圆点的RadioButton
 */
public class PopRadioButton extends RadioButton {

    // 提示圆点图片.
    private Bitmap popupBitmap = null;

    // 提示圆点宽度.
    private int popupBitmapWidth = 10;

    // 提示圆点高度.
    private int popupBitmapHeight = 10;

    // 是否显示提示圆点
    private int popupVisibility = View.GONE;

    public PopRadioButton(Context context) {
        super(context);
        init(context, null);
    }

    public PopRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PopRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    /**
     * 初始化对象配置.
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {

        // 设置左侧图标为空.
        setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 水平居中
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Any failure loading the dot is only logged; the size then keeps its 10 px defaults and
        // popupBitmap stays null, so nothing is drawn.
        try {

            // 加载提示圆点图标.
            popupBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.round_spot);

            if (popupBitmap != null) {
                // 设置圆点的宽度.
                popupBitmapWidth = popupBitmap.getWidth();

                // 设置圆点的高度.
                popupBitmapHeight = popupBitmap.getHeight();
            }

        } catch (Throwable e) {

            e.printStackTrace();
        }

        if (attrs != null) {

            // 读取attrs.xml文件，获取初始属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.PopupRadioButton);

            // Index 0 of the PopupRadioButton styleable; an absent value means hidden.
            boolean visible = typedArray.getBoolean(0, false);

            if (visible)
                popupVisibility = View.VISIBLE;
            else
                popupVisibility = View.GONE;

            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Drawn first so the dot sits on top of the button's text and background.
        super.onDraw(canvas);

        // 是否显示圆点
        if (popupVisibility == View.VISIBLE) {

            // 计算调整圆点显示内容 left top
            int left = this.getWidth() / 2 + (int) (popupBitmapWidth * 1.5);

            int top = popupBitmapHeight / 2;

            // With a 100 px wide button and a 10x10 dot, left is 50 + 15 = 65 and top is 5; a dot
            // one pixel tall gives top 0 and is skipped here.
            if (left > 0 && top > 0) {

                if (popupBitmap != null) {

                    // 动态加载小圆点
                    canvas.drawBitmap(popupBitmap, left, top, null);
                }
            }
        }
    }

    /**
     * 显示圆点
     */
    public void showPopup() {

        this.popupVisibility = View.VISIBLE;

        // 更新.
        this.invalidate();
    }

    /**
     * 隐藏圆点
     */
    public void hidePopup() {

        this.popupVisibility = View.GONE;

        // 更新.
        this.invalidate();
    }
}
