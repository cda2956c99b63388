package com.melrimex.en.app.chat.session.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The send button of the chat input; its look follows its state drawable (pressed, disabled).
 */
public class ImStateButton extends AppCompatButton {
    public ImStateButton(Context context) {
        super(context);
    }

    public ImStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
