package com.melrimex.en.app;

import android.content.Intent;

/**
 * Result of a page opened for a result.
 */
public interface OnIntentResultCallback {
    void onIntentResult(int resultCode, Intent data);
}
