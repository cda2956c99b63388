/*
 * Connects CreateUnionUI.ViewHolder's fields to views of an inflated layout, then clears them. The
 * constructor fills every field from the source view by id; unbind nulls the same fields and
 * detaches the holder, so one instance serves a single bind/unbind cycle.
 */
package com.melrimex.en.app.agent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class CreateUnionUI$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private CreateUnionUI.ViewHolder target;

  @UiThread
  public CreateUnionUI$ViewHolder_ViewBinding(CreateUnionUI.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing under source or the view
    // is not of the given class; tv_name is bound as an EditText.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.item_ration = Utils.findRequiredView(source, R.id.item_ration, "field 'item_ration'");
    target.tv_ration = Utils.findRequiredViewAsType(source, R.id.tv_ration, "field 'tv_ration'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateUnionUI.ViewHolder target = this.target;
    // A second unbind fails here rather than clearing an already-cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_name = null;
    target.et_content = null;
    target.item_ration = null;
    target.tv_ration = null;
    target.btn_login = null;
  }
}
