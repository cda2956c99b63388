/*
 * Turns emoji tags in text into ImageSpans whose pictures are loaded from the app's assets. Both
 * public entry points go through replace, which scans the text once per emoji item and spans each
 * occurrence that starts inside the given range.
 */
package com.melrimex.en.app.chat3.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.melrimex.en.app.chat.session.emoji.EmojiItem;
import com.melrimex.en.app.chat.session.emoji.SmallEmojiSupport;

import java.io.InputStream;
import java.util.List;

/**
 * Shows small-emoji tags in text as their pictures (from the emoji assets).
 */
public class MoonUtil {
    private static final String ASSET = "file:///android_asset/";

    /** Sets content on tv with every emoji tag drawn as its picture; align is an ImageSpan alignment. */
    public static void identifyFaceExpression(Context ctx, TextView tv, String content, int align) {
        SpannableString ss = new SpannableString(content == null ? "" : content);
        // Pictures take the view's text size in pixels, so emoji line up with the letters.
        replace(ctx, ss, 0, ss.length(), (int) tv.getTextSize(), align);
        tv.setText(ss);
    }

    /** Draws the emoji tags within the just-edited range [start, start + count) of s. */
    public static void replaceEmoticons(Context ctx, Editable s, int start, int count) {
        // Nothing is done for an empty edit or for a range running past the end of s.
        if (count <= 0 || start + count > s.length()) return;
        replace(ctx, s, start, start + count, (int) (18 * ctx.getResources().getDisplayMetrics().density), ImageSpan.ALIGN_BOTTOM);
    }

    private static void replace(Context ctx, Spannable s, int from, int to, int size, int align) {
        List<EmojiItem> items = SmallEmojiSupport.getDefault().getByType();
        if (items == null) return;
        String text = s.toString();
        for (EmojiItem item : items) {
            String tag = item.getTag();
            if (item.getID() == null || tag == null || tag.isEmpty()) continue;
            // Starting tag.length() - 1 before from catches a tag that begins just before the edit
            // and ends inside it, e.g. a 4-char tag with from 10 starts the search at 7.
            int i = text.indexOf(tag, Math.max(0, from - tag.length() + 1));
            while (i >= 0 && i < to) {
                Drawable d = drawable(ctx, item.getFile());
                // If the picture can't be loaded, the remaining occurrences of this tag stay as
                // plain text.
                if (d == null) break;
                d.setBounds(0, 0, size, size);
                s.setSpan(new ImageSpan(d, align), i, i + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts past the whole tag, so spans never overlap.
                i = text.indexOf(tag, i + tag.length());
            }
        }
    }

    private static Drawable drawable(Context ctx, String file) {
        // Only asset URIs are read: the prefix is stripped to get the asset path, and any read or
        // decode error yields null.
        if (file == null || !file.startsWith(ASSET)) return null;
        try (InputStream in = ctx.getAssets().open(file.substring(ASSET.length()))) {
            return Drawable.createFromStream(in, null);
        } catch (Exception e) {
            return null;
        }
    }
}
