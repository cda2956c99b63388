/*
 * A RelativeLayout that always measures square: its height is forced to the width it was given,
 * and its children are laid out inside that exact square.
 */
package org.torbevo.imagepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FitHeightItem extends RelativeLayout {

    public FitHeightItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so
        // an unconstrained width measures 0 and makes the square 0 by 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The width spec is reused as the height spec, so a 300px-wide item is also 300px tall,
        // whatever height the parent offered.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
