/*
 * Stand-in for simonvt's NumberPicker backport: the app calls setFocusColor, which the served 1.0.0
 * lacks. A small replacement that hands on to android.widget.NumberPicker, with only what the app
 * calls: the range and value (inherited), a value listener of its own type, and setFocusColor, which
 * tints the text of the selected value.
 */
package net.simonvt.numberpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class NumberPicker extends android.widget.NumberPicker {

    /** Called when the selected value changes. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * Colours the selected value: the platform picker shows it in its input field, the wheel draws
     * the others. As the backport draws it, the value stands on the picker's background, not in a
     * light field.
     */
    public void setFocusColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
