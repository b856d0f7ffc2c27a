/*
 * Html.ImageGetter for text prefixed with an img whose source is "index", as built by
 * EmoticonUtils.buildSpannedWithIndexTag. That source becomes TagResourceHelper's tag icon for the
 * stored index, with bounds of PixelUtil.dip2px(16) on each side. Any other source is loaded as an
 * emoticon bitmap from assets and bounded by PixelUtil.dip2px(14), so the tag icon is drawn larger
 * than the emoticons.
 */
package com.lannovik.guamu.droid.component.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.lannovik.guamu.droid.goal.tag.TagResourceHelper;
import com.lannovik.guamu.droid.util.PixelUtil;

/**
 * 支持标签索引的URI提取
 *
 */
final class TagDrawableImageGetter implements Html.ImageGetter{
    final Context context;

    final int index;

    TagDrawableImageGetter(Context context, int index){
        this.context = context;
        this.index = index;
    }

    @Override
    public Drawable getDrawable(String emoticon) {
        Drawable drawable = null;
        if (emoticon.equals("index")) {
            drawable = TagResourceHelper.getTagIcon(context, index);
            drawable.setBounds(0, 0, PixelUtil.dip2px(16), PixelUtil.dip2px(16));
        } else {
            Bitmap bitmap = null;
            bitmap = EmoticonUtils.loadEmoticonBitmap(context, emoticon);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, PixelUtil.dip2px(14), PixelUtil.dip2px(14));
        }
        return drawable;
    }
}
