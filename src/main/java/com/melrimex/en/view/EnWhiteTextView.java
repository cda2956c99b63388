/*
 * Text view that applies a font loaded from a different asset file. The Typeface is created once
 * and kept in a static field, so every later instance reuses it.
 */
package com.melrimex.en.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class EnWhiteTextView extends AppCompatTextView {
    public EnWhiteTextView(Context context) {
        super(context);
        init(context);
    }

    public EnWhiteTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnWhiteTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private static Typeface typeFace;
    private void init(Context context){
        // Only the first construction reads the asset; later ones skip straight to setTypeface
        // with the cached instance.
        if(typeFace == null){
            typeFace = Typeface.createFromAsset(context.getAssets(), "font/VAGRounded-Light.otf");
        }
        setTypeface(typeFace);
    }
}
