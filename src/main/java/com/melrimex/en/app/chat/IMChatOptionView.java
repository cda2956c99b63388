/*
 * FrameLayout subclass that adds no behaviour of its own. Its four constructors pass straight to
 * the matching FrameLayout ones, so it can be built in code or inflated from XML, with or without
 * a default style attribute or resource.
 */
package com.melrimex.en.app.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IMChatOptionView extends FrameLayout {


    public IMChatOptionView(@NonNull Context context) {
        super(context);
    }

    public IMChatOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IMChatOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IMChatOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
