// Stand-in for NiftySlider (com.litao.slider): the slider with a text on its thumb, an int value
// listener and listeners run when a value animation ends (g1).
package com.litao.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public class NiftySlider extends BaseSlider {
    public final List<Function1<NiftySlider, Unit>> g1 = new ArrayList<>();
    private Function3<NiftySlider, Integer, Boolean, Unit> intValueListener;
    private String thumbText;

    public NiftySlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbText(String text) {
        thumbText = text;
        invalidate();
    }

    public void setOnIntValueChangeListener(Function3<NiftySlider, Integer, Boolean, Unit> listener) {
        intValueListener = listener;
    }

    @Override
    protected void onValueChanged(float value, boolean fromUser) {
        if (intValueListener != null) intValueListener.invoke(this, Math.round(value), fromUser);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (thumbText == null) return;
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(thumbRadius * 0.8f);
        canvas.drawText(thumbText, thumbX(), getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
