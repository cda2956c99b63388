/*
 * One-shot receiver of an activity result forwarded by ActivityResultCenter.
 */
package org.torbevo.result;

import android.content.Intent;

public interface OnActivityResultCallback {
    // 一旦调用这个监听器，则这个监听器就会被销毁
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
