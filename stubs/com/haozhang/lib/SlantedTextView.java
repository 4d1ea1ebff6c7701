// Stands in for SlantedTextView (com.haozhang.libary:android-slanted-textview), which the package registry does not serve:
// a slanted band across the view's top-right corner, filled with a colour and carrying a short text.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SlantedTextView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float slantedLength;
    private String text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the View's own attributes are taken from attrs; the library also reads its slanted
        // text, colour, size, length and mode from XML.
        slantedLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        backgroundPaint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        postInvalidate();
        return this;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        postInvalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float d = slantedLength;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(d, 0);
        path.lineTo(w, h - d);
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, backgroundPaint);
        float cx = (d / 2 + w) / 2;
        float cy = (h - d / 2) / 2;
        canvas.save();
        canvas.rotate(45, cx, cy);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
        canvas.restore();
    }
}
