/*
 * Html.ImageGetter used by EmoticonUtils.buildSpannedWithTags, which passes its colorId argument
 * in as the index. The leading img with source "index" becomes TagResourceHelper's tag icon for
 * that value, bounded by PixelUtil.dip2px(16) on each side. Every other source is an emoticon
 * asset bitmap bounded by dip2px(14). Its lookup and sizing match TagDrawableImageGetter exactly;
 * only the caller and the meaning of the passed value differ.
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
 * 图片Getter
 *
 */
 final class TagImageGetter implements Html.ImageGetter{

    final Context context;

    final int index;

    TagImageGetter(Context context, int index){
        this.context = context;
        this.index = index;
    }

    @Override
    public Drawable getDrawable(String emoticon) {
        Drawable drawable = null;
        if (emoticon.equals("index")) {
            drawable = TagResourceHelper.getTagIcon(context, index);
            drawable.setBounds(0, 0, PixelUtil.dip2px(16),
                    PixelUtil.dip2px(16));
        } else {
            Bitmap bitmap = null;
            bitmap = EmoticonUtils.loadEmoticonBitmap(context, emoticon);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, PixelUtil.dip2px(14),
                    PixelUtil.dip2px(14));
        }
        return drawable;
    }
}
