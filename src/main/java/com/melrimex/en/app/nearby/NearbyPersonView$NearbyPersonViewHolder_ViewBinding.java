/*
 * Connects a NearbyPersonView.NearbyPersonViewHolder to the views of an inflated layout, and later
 * disconnects it. The constructor looks up each of the fourteen ids under source and stores the
 * view in the matching holder field. unbind nulls the same fields, so the holder no longer
 * references the layout. Each call is meant to run once, in that order.
 */
package com.melrimex.en.app.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

import org.torbevo.view.MyRecyclerView;

public class NearbyPersonView$NearbyPersonViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind and is null afterwards, which marks the binding as
     * already cleared.
     */
    private NearbyPersonView.NearbyPersonViewHolder target;

    @UiThread
    public NearbyPersonView$NearbyPersonViewHolder_ViewBinding(NearbyPersonView.NearbyPersonViewHolder target, View source) {
        this.target = target;

        // Each lookup is required. A missing id, or a view of another class, makes ButterKnife
        // throw with the quoted field name instead of leaving a null field.
        target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
        target.btn_play = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btn_play'", ImageView.class);
        target.list_photo = Utils.findRequiredViewAsType(source, R.id.list_photo, "field 'list_photo'", MyRecyclerView.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.iv_gender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'iv_gender'", ImageView.class);
        target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
        target.iv_live = Utils.findRequiredViewAsType(source, R.id.iv_live, "field 'iv_live'", ImageView.class);
        target.tv_job = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tv_job'", TextView.class);
        // These two fields are plain View, so no type check is done and the found view is stored
        // as it is.
        target.btn_chat_enter = Utils.findRequiredView(source, R.id.btn_chat_enter, "field 'btn_chat_enter'");
        target.btn_close = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close'");
        target.rg_middel_qiehuan = Utils.findRequiredViewAsType(source, R.id.rg_middel_qiehuan, "field 'rg_middel_qiehuan'", RadioGroup.class);
        target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
        target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NearbyPersonView.NearbyPersonViewHolder target = this.target;
        // A second unbind finds target null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first marks the binding as released. The local copy is then used
        // to null each field.
        this.target = null;

        target.iv_photo = null;
        target.btn_play = null;
        target.list_photo = null;
        target.iv_avatar = null;
        target.tv_name = null;
        target.iv_gender = null;
        target.tv_addr = null;
        target.iv_live = null;
        target.tv_job = null;
        target.btn_chat_enter = null;
        target.btn_close = null;
        target.rg_middel_qiehuan = null;
        target.rb1 = null;
        target.rb2 = null;
    }
}
