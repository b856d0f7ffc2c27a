/*
 * Static helpers that turn HTML-like text with img tags into Spanned text whose images are
 * emoticon bitmaps read from assets under "animation/". Every buildSpanned variant goes through
 * Html.fromHtml with a different ImageGetter. One scales each image to a fixed size, and the tag
 * variants prepend an img whose source is "index" so their getter draws a tag icon first. The
 * class also strips markup, decodes numeric entities and maps a zero-based face index to its asset
 * file name.
 */
package com.lannovik.guamu.droid.component.face;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;

import com.lannovik.guamu.droid.libs.common.CloseableUtils;
import com.lannovik.guamu.droid.util.PixelUtil;

import java.io.IOException;
import java.io.InputStream;

public class EmoticonUtils {

    /**
     * Wrapping a file name in IMG_PREFIX and IMG_SUFFIX gives an img tag whose src is that name,
     * which the image getters then load from assets.
     */
    public static final String IMG_PREFIX = "<img src ='";
    public static final String IMG_SUFFIX = "'/>";

    public static final int FACE_COUNT = 117;

    /**
     * Turns decimal entities into characters: "a&#65;b" becomes "aAb". Text after "&#" must be
     * digits, or parseInt throws. Semicolons are consumed by the split and never appear in the
     * output.
     */
    public static String decodeEntities(String s) {
        String[] st = s.split(";");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < st.length; i++) {
            int pos = st[i].indexOf("&#");
            String tmp = st[i];
            if (pos > -1) {
                if (pos > 0) {
                    sb.append(tmp.substring(0, pos));
                    tmp = tmp.substring(pos);
                }
                sb.append((char) Integer.parseInt(tmp.replace("&#", "")));
            } else {
                sb.append(st[i]);
            }
        }
        return sb.toString();
    }

    public static String stripTags(String string) {
        // The lookahead keeps br and img tags so that line breaks and emoticon images survive for
        // later Html.fromHtml parsing. All other tags are removed before trimming and entity
        // decoding.
        return decodeEntities(string.replaceAll("<(?!br|img)[^>]+>", "").trim());
    }

    public static Spanned buildSpanned(Context context, String content) throws IOException {
        return buildSpannedWithSize(context, content, PixelUtil.dip2px(14));
    }

    public static Spanned buildSpannedWithSize(Context context, String content, float size) throws IOException {
        return Html.fromHtml(content, new SizedImageGetter(context, size), null);
    }


    public static Spanned buildSpannedWithTags(Context context, String content, int colorId) throws IOException {
        TagImageGetter getter = new TagImageGetter(context, colorId);
        return Html.fromHtml("<img src=\"index\">" + content, getter, null);
    }

    /**
     * 标签索引
     */
    public static Spanned buildSpannedWithIndexTag(Context context, String content, int index) throws IOException {
        TagDrawableImageGetter getter = new TagDrawableImageGetter(context, index);
        return Html.fromHtml("<img src=\"index\">" + content, getter, null);
    }

    public static Bitmap loadEmoticonBitmap(Context context, String emoticon) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        InputStream input = null;
        try {
            // A missing asset or read error is printed and null is returned, and the stream is
            // closed in the finally block either way.
            input = assetManager.open("animation/" + emoticon);
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            CloseableUtils.close(input);
        }
        return bitmap;
    }

    public static String emoticonFileName(int index) {
        index++;
        // Shifts to one-based and zero-pads to three digits: index 0 gives emoji_001.png, 9 gives
        // emoji_010.png, and 116 gives emoji_117.png.
        return index < 10 ? "emoji_00" + index + ".png" : index < 100 ? "emoji_0" + index + ".png" : "emoji_" + index + ".png";
    }

}
