/*
 * An EditText that adds one more input filter after the filters it already has, so characters in
 * the surrogate, symbol and joiner ranges are dropped from typed or pasted input before it reaches
 * the text, with a toast whenever something is dropped. Each constructor runs the same setup once
 * the superclass has set up its own filters.
 */
package com.lannovik.guamu.droid.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.util.toast.Toaster;

/**
 * 不能输入系统emoji表情的EditText，输入的表情被去掉并提示.
 */
public class DisableEmojiEditText extends EditText {

    public DisableEmojiEditText(Context context) {
        super(context);
        init();
    }

    public DisableEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DisableEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        InputFilter[] filters = getFilters();
        // The existing filters are copied and the emoji filter goes last, so filters the
        // superclass set, for example from attributes, keep working.
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new EmojiFilter();
        setFilters(newFilters);
    }

    /**
     * 去掉输入中的emoji字符，其余字符保留.
     */
    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The builder is made only at the first removed char, seeded with the chars before it;
            // with nothing removed it stays null and the input is accepted as is. For example,
            // "a😀b" becomes "ab", since both halves of the surrogate pair are removed.
            StringBuilder sb = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmojiChar(c)) {
                    if (sb == null) {
                        sb = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (sb != null) {
                    sb.append(c);
                }
            }
            if (sb == null) {
                // null表示原样接受
                return null;
            }
            Toaster.showInfo(R.string.disable_Emoji);
            return sb.toString();
        }

        private static boolean isEmojiChar(char c) {
            // Every surrogate char counts, so every character outside the Basic Multilingual Plane
            // is removed, not only emoji.
            return Character.isSurrogate(c)
                    || (c >= 0x2600 && c <= 0x27BF)
                    || (c >= 0x2B00 && c <= 0x2BFF)
                    || c == 0x200D || c == 0xFE0F || c == 0x20E3;
        }
    }
}
