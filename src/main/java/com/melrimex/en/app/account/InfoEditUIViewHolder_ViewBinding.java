/*
 * Copies views from an inflated layout into the fields of an InfoEditUIViewHolder and clears them
 * again, following the Butter Knife Unbinder pattern. The constructor resolves each ID against the
 * given source view and assigns the result to the holder. unbind() sets the same fields back to
 * null. The stored target is the only state: once it is nulled, a second unbind() throws, so each
 * instance is unbound once.
 */
package com.melrimex.en.app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public class InfoEditUIViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind() sets it to null, which is how a repeated unbind
   * is detected.
   */
  private InfoEditUIViewHolder target;

  @UiThread
  public InfoEditUIViewHolder_ViewBinding(InfoEditUIViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. Butter Knife's Utils fails with an exception naming the field if
    // the ID is absent from source or the view is not the requested type, so a layout change shows
    // up at bind time.
    target.et_edit_name = Utils.findRequiredViewAsType(source, R.id.et_edit_name, "field 'et_edit_name'", TextView.class);
    target.et_edit_height = Utils.findRequiredViewAsType(source, R.id.et_edit_height, "field 'et_edit_height'", TextView.class);
    target.et_edit_declare = Utils.findRequiredViewAsType(source, R.id.et_edit_declare, "field 'et_edit_declare'", TextView.class);
    target.tv_edit_birthday = Utils.findRequiredViewAsType(source, R.id.tv_edit_birthday, "field 'tv_edit_birthday'", TextView.class);
    target.tv_edit_gender = Utils.findRequiredViewAsType(source, R.id.tv_edit_gender, "field 'tv_edit_gender'", TextView.class);
    target.tv_edit_job = Utils.findRequiredViewAsType(source, R.id.tv_edit_job, "field 'tv_edit_job'", TextView.class);
    target.tv_edit_marry = Utils.findRequiredViewAsType(source, R.id.tv_edit_marry, "field 'tv_edit_marry'", TextView.class);
    target.tv_edit_address = Utils.findRequiredViewAsType(source, R.id.tv_edit_address, "field 'tv_edit_address'", TextView.class);
    target.tv_edit_education = Utils.findRequiredViewAsType(source, R.id.tv_edit_education, "field 'tv_edit_education'", TextView.class);
    // ll_edit_head and tv_save_info are fetched as plain View with no cast, so any view type under
    // these IDs is accepted.
    target.ll_edit_head = Utils.findRequiredView(source, R.id.ll_edit_head, "field 'll_edit_head'");
    target.iv_edit_head = Utils.findRequiredViewAsType(source, R.id.iv_edit_head, "field 'iv_edit_head'", ImageView.class);
    target.tv_save_info = Utils.findRequiredView(source, R.id.tv_save_info, "field 'tv_save_info'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoEditUIViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second call stop at the check above
    // instead of running again.
    this.target = null;

    target.et_edit_name = null;
    target.et_edit_height = null;
    target.et_edit_declare = null;
    target.tv_edit_birthday = null;
    target.tv_edit_gender = null;
    target.tv_edit_job = null;
    target.tv_edit_marry = null;
    target.tv_edit_address = null;
    target.tv_edit_education = null;
    target.ll_edit_head = null;
    target.iv_edit_head = null;
    target.tv_save_info = null;
  }
}
