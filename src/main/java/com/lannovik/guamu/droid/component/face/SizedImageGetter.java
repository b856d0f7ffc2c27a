/*
 * Html.ImageGetter that loads each img source as an emoticon bitmap from assets and bounds it to a
 * square of the given size, truncated to int. For example, a text size of 42.5 gives a 42 by 42
 * image.
 */
package com.lannovik.guamu.droid.component.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * 定制大小图片的Getter
 *
 */
final class SizedImageGetter implements Html.ImageGetter{

    final Context context;

    final float size;

    SizedImageGetter(Context context, float size){
        this.context = context;
        this.size = size;
    }

    @Override
    public Drawable getDrawable(String emoticon) {
        Bitmap bitmap = null;
        bitmap = EmoticonUtils.loadEmoticonBitmap(context, emoticon);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, (int) size, (int) size);
        return drawable;
    }
}
