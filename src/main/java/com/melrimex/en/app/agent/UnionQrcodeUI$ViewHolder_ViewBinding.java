/*
 * Connects UnionQrcodeUI.ViewHolder's four fields to views found by id under the source view, and
 * nulls them again on unbind.
 */
package com.melrimex.en.app.agent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class UnionQrcodeUI$ViewHolder_ViewBinding implements Unbinder {
  private UnionQrcodeUI.ViewHolder target;

  @UiThread
  public UnionQrcodeUI$ViewHolder_ViewBinding(UnionQrcodeUI.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view is not of the
    // given class.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_u_name = Utils.findRequiredViewAsType(source, R.id.tv_u_name, "field 'tv_u_name'", TextView.class);
    target.iv_qr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    UnionQrcodeUI.ViewHolder target = this.target;
    // Clearing works once; a repeated unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_u_name = null;
    target.iv_qr = null;
    target.iv_avatar = null;
  }
}
