/*
 * Generated ButterKnife binding for SnsCreate2UI.ViewHolder: the constructor looks up three
 * required TextViews in the source view and stores them in the holder's fields, and unbind sets
 * those fields back to null.
 */
package com.melrimex.en.app.sns;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class SnsCreate2UI$ViewHolder_ViewBinding implements Unbinder {
  private SnsCreate2UI.ViewHolder target;

  @UiThread
  public SnsCreate2UI$ViewHolder_ViewBinding(SnsCreate2UI.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not a TextView, and the
    // quoted field name goes into that error.
    target.tv_loc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tv_loc'", TextView.class);
    target.tv_visible = Utils.findRequiredViewAsType(source, R.id.tv_visible, "field 'tv_visible'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", TextView.class);
  }

  @Override
  public void unbind() {
    SnsCreate2UI.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the clearing below happens only
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_loc = null;
    target.tv_visible = null;
    target.et_content = null;
  }
}
