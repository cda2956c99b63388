package com.app.core.prompt;

import android.content.Context;

/**
 * The loading dialog that Prompt.showProgressDialog shows and tracks for an activity.
 */
public class ProgressDialog extends MyLoadingDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
