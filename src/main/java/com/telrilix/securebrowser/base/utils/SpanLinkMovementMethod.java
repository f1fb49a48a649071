/*
 * Touch handling for TextView text holding AgreementLinkSpan links. A press on a span marks it
 * selected and highlights its range, and dragging off it drops the press. Lifting, or any other
 * action, clears the mark and hands the event to LinkMovementMethod only if a span is still
 * pressed. pressedSpan carries the pressed span between events.
 */
package com.telrilix.securebrowser.base.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import app.startup.AgreementLinkSpan;

public final class SpanLinkMovementMethod extends LinkMovementMethod {

    public AgreementLinkSpan pressedSpan = null;

    /**
     * Returns the first AgreementLinkSpan covering the character under the touch, or null when
     * none does.
     */
    public static AgreementLinkSpan getClickedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        //把坐标转为文本中的坐标——注意剪去padding值
        int x = (int)event.getX();
        int y = (int)event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        // Adding scroll maps the touch into layout coordinates: y 40 with top padding 10 and
        // scrollY 200 becomes 230.
        x += widget.getScrollX();
        y += widget.getScrollY();

        // 获取点击所在行文
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        //获取该处的span
        AgreementLinkSpan[] link = buffer.getSpans(off, off, AgreementLinkSpan.class);
        AgreementLinkSpan clickedSpan = null;
        if (link.length > 0) {
            clickedSpan = link[0];
        }
        return clickedSpan;
    }

    @Override
	public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = getClickedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.selected = true;
                //选中后，显示选中背景颜色
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            AgreementLinkSpan touchSpan = getClickedSpan(widget, buffer, event);
            // Moving within the same span keeps it pressed; reaching another span or plain text
            // drops the press, so the later up reaches no click handling.
            if (pressedSpan != null && touchSpan != pressedSpan) {
                pressedSpan.selected = false;
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // super runs only when the press survived from ACTION_DOWN, so taps outside spans
            // never reach LinkMovementMethod.
            if (pressedSpan != null) {
                pressedSpan.selected = false;
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every event is reported as handled, whether or not it hit a span.
        return true;
    }
}
