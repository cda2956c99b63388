/*
 * Measures normally, then lowers the text size one pixel at a time from the layout-given size
 * until the whole text fits the width inside compound padding, and measures again at that size.
 * Each pass starts from maxTextSize, so text that gets shorter grows back toward that size.
 */
package org.torbevo.view.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView whose text size shrinks, when the text is wider than the view, until it
 * fits; it never grows past the size it was given.
 */
@SuppressLint("AppCompatCustomView")
public class FlexTextView extends TextView {

    private final float maxTextSize;

    public FlexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, in pixels, after the layout attributes apply; the later setTextSize calls in
        // onMeasure do not change this cap.
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Compound padding includes drawables, so only the width left for the text itself counts.
        int available = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (available <= 0 || text == null || text.length() == 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Stops at 1 px even when the text still does not fit.
        while (size > 1 && paint.measureText(text, 0, text.length()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Only resizes and re-measures on a change, so the measured size reflects the new text
        // size in this same pass.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
