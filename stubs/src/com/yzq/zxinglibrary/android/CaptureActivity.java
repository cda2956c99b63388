// Stand-in for the zxing QR scanner screen (not served): there is no camera, so it closes at once
// with no result (RESULT_CANCELED, no "codedContent").
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
