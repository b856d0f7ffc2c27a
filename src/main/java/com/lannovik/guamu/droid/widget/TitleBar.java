/*
 * Builds a vertical bar from an inflated title row with a half-dp divider line beneath it,
 * configured from XML attributes. init reads the TitleBar styleable by index, sets the left image,
 * centre text, right image, right text and background only when a resource is given, and attaches
 * click listeners. onClick maps the clicked view's id to one of four ITitleBarClickDelegate
 * methods. The setters let code change the centre text, colours, divider and right image
 * afterwards.
 */
package com.lannovik.guamu.droid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.util.PixelUtil;

public class TitleBar extends LinearLayout implements View.OnClickListener {

    /**
     * Default for unset resource attributes; any other value is treated as a real resource id.
     */
    private static int RESOURCE_ID_INVALID = -1;

    private ITitleBarClickDelegate delegate;

    @SuppressWarnings("unused")
    private int centerTextColor = R.color.color_title_bar_title;

    private ImageView ivRightView;
    private RelativeLayout titleBar;
    private TextView tvCenter;

    private View lineView;

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The argument is applied as a resource id through setBackgroundResource on the inner title
     * row, not as a colour value on this layout.
     */
    @Override
    public void setBackgroundColor(int color) {
        titleBar.setBackgroundResource(color);
        invalidate();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden line takes no height.
     */
    public void setLineVisible(boolean visible) {
        if (visible) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
    }

    /**
     * Takes a colour resource id and resolves it before applying it.
     */
    public void setCenterTextColor(int colorId) {
        this.tvCenter.setTextColor(getResources().getColor(colorId));
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        // Attributes are read by position 0 to 5, so this order must match the declaration order
        // of the TitleBar styleable. The divider is shown by default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        int imageLeft = typedArray.getResourceId(0, RESOURCE_ID_INVALID);
        int textCenter = typedArray.getResourceId(1, RESOURCE_ID_INVALID);
        int imageRight = typedArray.getResourceId(2, RESOURCE_ID_INVALID);
        int textRight = typedArray.getResourceId(3, RESOURCE_ID_INVALID);
        int backgroundColor = typedArray.getResourceId(4, RESOURCE_ID_INVALID);
        boolean isHasLine = typedArray.getBoolean(5, true);
        // Recycled once all the values have been copied out, as TypedArray requires.
        typedArray.recycle();
        // 添加titleBar
        titleBar = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.include_title_bar, this, false);
        /**
         * bindView
         */
        ViewFinder finder = new ViewFinder(titleBar);
        ImageView ivLeft = (ImageView) finder.find(R.id.ivTitleBarLeft);
        tvCenter = (TextView) finder.find(R.id.tvTitleBarCenter);
        ivRightView = (ImageView) finder.find(R.id.ivTitleBarRight);
        TextView tvRight = (TextView) finder.find(R.id.tvTitleBarRight);
        /**
         * 判断是否设置值
         */
        if (RESOURCE_ID_INVALID != imageLeft) {
            // The left image, right image and right text get click listeners only when their
            // resource is given.
            ivLeft.setImageResource(imageLeft);
            ivLeft.setOnClickListener(this);
        }

        if (RESOURCE_ID_INVALID != textCenter) {
            tvCenter.setText(textCenter);
        }
        // The centre text is clickable even when no text attribute is set.
        tvCenter.setOnClickListener(this);

        if (RESOURCE_ID_INVALID != imageRight) {
            ivRightView.setImageResource(imageRight);
            ivRightView.setOnClickListener(this);
        }

        if (RESOURCE_ID_INVALID != textRight) {
            tvRight.setText(textRight);
            tvRight.setOnClickListener(this);
        }

        if (RESOURCE_ID_INVALID != backgroundColor) {
            titleBar.setBackgroundResource(backgroundColor);
        }

        // The row is added before the divider, so the divider sits below it in this vertical
        // layout. The row was inflated with attachToRoot false, so this is its only addView.
        this.addView(titleBar);
        /**
         * 添加line
         */
        lineView = new View(context);
        lineView.setBackgroundColor(getResources().getColor(R.color.color_divider_line));
        // The divider is full width and 0.5 dp tall, converted to pixels by PixelUtil.dip2px, and
        // uses the divider colour resource.
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PixelUtil.dip2px(0.5f));
        this.addView(lineView, lineLp);
        setLineVisible(isHasLine);
    }

    /**
     * Only VISIBLE, INVISIBLE and GONE are applied; any other value, or a null image view, leaves
     * the image unchanged.
     */
    public void setRightViewVisibility(int visibility) {
        if (null != ivRightView) {
            if (visibility == View.VISIBLE) {
                ivRightView.setVisibility(VISIBLE);
            } else if (visibility == View.INVISIBLE) {
                ivRightView.setVisibility(View.INVISIBLE);
            } else if (visibility == View.GONE) {
                ivRightView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignores the argument and keeps the layout vertical, which the row-above-divider stacking
     * depends on; final, so subclasses cannot override it.
     */
    @Override
    public final  void setOrientation(int orientation) {
        super.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The switch depends on the ids in the inflated title row. Views that got no click listener in
     * init never reach here.
     */
    @Override
    public void onClick(View view) {
        // With no delegate set, clicks are ignored.
        switch (view.getId()) {
        case R.id.tvTitleBarCenter:
            if (null != delegate) {
                delegate.onClickCenterText();
            }
            break;
        case R.id.ivTitleBarLeft:
            if (null != delegate) {
                delegate.onClickLeftImage();
            }
            break;
        case R.id.ivTitleBarRight:
            if (null != delegate) {
                delegate.onClickRightImage();
            }
            break;
        case R.id.tvTitleBarRight:
            if (null != delegate) {
                delegate.onClickRightText();
            }
            break;
        }
    }

    public void setTextCenter(String text) {
        tvCenter.setText(text);
    }

    public ImageView getRightView() {
        return ivRightView;
    }

    public TextView getTvCenter() {
        return tvCenter;
    }

    public void setOnTitleBarClickDelegate(ITitleBarClickDelegate delegate) {
        this.delegate = delegate;
    }
}
