/*
 * Abstract dialog template: onCreate inflates the subclass's getLayoutId layout through the stored
 * Activity, sets it as the content, hands the root view to onCreate2 and then sizes the window
 * width through resetWidth. The constructor casts the Context to Activity, so passing any other
 * Context throws ClassCastException.
 */
package com.app.core.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.app.core.R;

public abstract class BaseDialog2 extends Dialog {
    Activity activity;

    public BaseDialog2(Context context) {
        super(context, R.style.AppDialogStyle);
        activity = (Activity) context;
    }

    protected abstract int getLayoutId();

    protected abstract void onCreate2(View root, Bundle savedInstanceState);

    protected Activity getActivity(){
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(activity).inflate(getLayoutId(),null,false);
        setContentView(content);
        onCreate2(content,savedInstanceState);
        resetWidth();
    }

    @Override
    public void show() {
        super.show();

    }

    public void resetWidth(){
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width is the screen width times the ratio, truncated; for example 1080px *
        // 0.7777777777777778 gives 840px.
        attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * getWidthRation());
        getWindow().setAttributes(attributes);
    }

    /**
     * Subclasses override this to change the width fraction; the default is 7/9 of the screen.
     */
    protected double getWidthRation(){
        return 0.7777777777777778d;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    public <T extends View> T id(int id){
        return (T)findViewById(id);
    }
}
