/*
 * Binds the views of the anniversary-creation screen's ViewHolder. The constructor looks up each
 * required view in the given root by id and stores it in the holder's matching field. unbind()
 * clears every field again, so the holder stops referencing the views.
 */
package com.melrimex.en.app.lover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class LoverAnnuveseryCreateUI$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind(); that null is how a second unbind() call is detected and rejected.
     */
    private LoverAnnuveseryCreateUI.ViewHolder target;

    @UiThread
    public LoverAnnuveseryCreateUI$ViewHolder_ViewBinding(LoverAnnuveseryCreateUI.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if source lacks the id or the view has the wrong type, so a layout
        // missing these ids fails here at bind time.
        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.et_location = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'et_location'", TextView.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", TextView.class);
        target.item_submit = Utils.findRequiredView(source, R.id.item_submit, "field 'item_submit'");
        target.btn_back = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    }

    @Override
    public void unbind() {
        LoverAnnuveseryCreateUI.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.et_title = null;
            target.tv_date = null;
            target.et_location = null;
            target.et_content = null;
            target.item_submit = null;
            target.btn_back = null;
        }
    }
}
