/*
 * Replacement span that measures and draws its text at its own fixed size rather than the line's
 * size, so the bubble's width follows the span's size. getSize reserves the text width plus
 * padding on both sides. draw then fills a rounded rectangle, strokes its border and paints the
 * text on top. Both methods work on the Paint the layout passes in: getSize puts back the text
 * size, and draw puts back the text size, colour and style before returning.
 */
package com.belvarex.slybroadcast.components;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text at the given size inside a rounded, filled and bordered bubble.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int borderColor;
    private final float textSize;
    private final float padding;
    private final float radius;
    private final float borderWidth;

    public RoundedBackgroundSpan(Activity activity, int backgroundColor, int borderColor, float textSize) {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.textSize = textSize;
        float density = activity.getResources().getDisplayMetrics().density;
        // All sizes scale with screen density: at density 2 the padding is 16 px, the corner
        // radius 24 px and the border 2 px wide.
        padding = 8 * density;
        radius = 12 * density;
        borderWidth = density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float size = paint.getTextSize();
        paint.setTextSize(textSize);
        float width = paint.measureText(text, start, end);
        paint.setTextSize(size);
        // For example, text 100 px wide at density 2 gives 100 + 2 * 16 = 132. fm is left
        // untouched, so the line height still comes from the surrounding text.
        return Math.round(width + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        float size = paint.getTextSize();
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The bubble runs from the baseline y up by the ascent, which is negative, and down by the
        // descent, each side widened by half the padding. Its width is the same as the one getSize
        // reserved, except that it is not rounded.
        RectF bubble = new RectF(x, y + metrics.ascent - padding / 2,
                x + paint.measureText(text, start, end) + 2 * padding, y + metrics.descent + padding / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(bubble, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawRoundRect(bubble, radius, radius, paint);
        // The text is drawn filled, in the colour the paint had on entry, and inset from the left
        // edge by the padding.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setStyle(style);
        paint.setTextSize(size);
    }
}
