/*
 * Writes plain text to, and reads text from, the system clipboard through the application from
 * AppCore; reads return an empty string when there is no clip, no item or no text.
 */
package com.app.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.torbevo.AppCore;

public class ClipboardUtils {
    public static void putString(String string) {
        ClipboardManager clipboardManager = (ClipboardManager) AppCore.app()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

        // A null label leaves the clip unlabeled, so only the text is stored.
        ClipData clipData = ClipData.newPlainText(null, string);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static String getString(){
        ClipboardManager clipboardManager = (ClipboardManager) AppCore.app()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

        if (!clipboardManager.hasPrimaryClip()) {
            return "";
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return "";
        }

        android.content.ClipDescription clipDataDescription = clipData.getDescription();
        // the label may be null, e.g. for clips created by putString
        CharSequence description = clipDataDescription.getLabel();
        // Only the first item is read; when it holds no text, getText yields null and an empty
        // string is returned.
        CharSequence text = clipData.getItemAt(0).getText();
        if (text == null) {
            return "";
        } else {
            return text.toString();
        }
    }
}
