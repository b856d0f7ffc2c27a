/*
 * Stands in for the Baidu map SDK's TextOptions. A plain stand-in, not the vendor's SDK: a text
 * drawn centred on a point.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Only the point, text, font size and font colour are kept and drawn here, unlike the SDK's
 * TextOptions, which also offers background colour, alignment, rotation and typeface.
 */
public final class TextOptions extends OverlayOptions {

    private LatLng position;
    private String text;
    private int fontSize = 12;
    private int fontColor = Color.BLACK;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        if (position == null || text == null) {
            return;
        }
        Point p = projection.toScreenLocation(position);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fontColor);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, p.x, p.y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
