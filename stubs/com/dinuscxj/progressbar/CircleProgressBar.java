// Stand-in for CircleProgressBar (com.dinuscxj.progressbar): a ring that fills with the progress, over a
// round background, with the progress as centred text unless the formatter is set to null.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ProgressFormatter formatter = (progress, max) -> progress * 100 / Math.max(1, max) + "%";
    private int backgroundColor = Color.TRANSPARENT;
    private int max = 100;
    private int progress;

    /**
     * The attributes are passed only to View; the library reads its own XML attributes (colours,
     * stroke width, text size, style) from them, while this stub always draws a white ring 4 dp
     * wide.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 4 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawCircle(cx, cy, r, paint);
        oval.set(cx - r + stroke, cy - r + stroke, cx + r - stroke, cy + r - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90f, 360f * progress / Math.max(1, max), false, paint);
        if (formatter == null) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 2);
        canvas.drawText(formatter.format(progress, max).toString(), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
