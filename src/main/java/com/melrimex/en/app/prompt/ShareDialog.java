/*
 * Shows a share sheet pinned to the bottom of the screen, with four share targets and a cancel
 * button. onCreate inflates the layout, wires the clicks in init, then sizes and places the window
 * in setLocation. A tap on a target passes a fixed integer code to the OnItemClickCallback given
 * to the constructor and then closes the dialog. Cancel only closes it.
 */
package com.melrimex.en.app.prompt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.melrimex.en.R;
import com.app.core.UI;
import com.app.core.UICallback;
import com.app.core.prompt.BaseDialog;

public class ShareDialog extends BaseDialog {
    private Activity activity;
    OnItemClickCallback callback;

    public ShareDialog(Activity activity, OnItemClickCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_share);
        init();
        setLocation();
    }

    private void init() {
        View item_wx_session = findViewById(R.id.item_wx_session);
        View item_wx_timeline = findViewById(R.id.item_wx_timeline);
        View item_qq_session = findViewById(R.id.item_qq_session);
        View item_qq_zone = findViewById(R.id.item_qq_zone);
        UI.onclick(findViewById(R.id.btn_cancel), new UICallback(){
        	public void onClick(View v) {
               dismiss();
            }
        });

        // platform codes handed to the callback
        UI.onclick(item_wx_session, new ClickCallback(4));
        UI.onclick(item_wx_timeline, new ClickCallback(5));
        UI.onclick(item_qq_session, new ClickCallback(2));
        UI.onclick(item_qq_zone, new ClickCallback(3));
    }

    @Override
    public void show() {
        super.show();
    }

    public void setLocation(){
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Multiplying by 9 and then dividing by 9 keeps the full display width: 1080 becomes 9720
        // and then 1080 again.
        wl.width = getContext().getResources().getDisplayMetrics().widthPixels*9/9;
        this.getWindow().setAttributes(wl);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnimButtomToTop);
    }

    /**
     * Each instance holds one code from init. onItemClick runs before dismiss, so the caller gets
     * the code in the same tap that closes the dialog.
     */
    private class ClickCallback extends UICallback {
        private int platform;
        public ClickCallback(int platform) {
            this.platform = platform;
        }
        @Override
        public void onClick(View v) {
            callback.onItemClick(platform);
            dismiss();
        }
    }

    public interface OnItemClickCallback {
        /**
         * pos receives the platform code from ClickCallback (2 to 5), not a list position.
         */
        void onItemClick(int pos);
    }
}
