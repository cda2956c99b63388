package com.melrimex.en.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A clickable span whose click and look come from an OnClick.
 */
public class WBClickableSpan extends ClickableSpan {

    public interface OnClick {
        void onClick();

        void setStyle(TextPaint ds);
    }

    private final OnClick onClick;

    public WBClickableSpan(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (onClick != null) onClick.onClick();
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        if (onClick != null) onClick.setStyle(ds);
    }

    /**
     * Makes every match of p in ss clickable (the first with span, later ones with copies of it),
     * then shows ss in tv with link movement.
     */
    public static void setClickableSubstring(TextView tv, SpannableString ss, Pattern p, WBClickableSpan span) {
        Matcher m = p.matcher(ss);
        WBClickableSpan s = span;
        while (m.find()) {
            ss.setSpan(s, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s = new WBClickableSpan(span.onClick);
        }
        tv.setText(ss);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
