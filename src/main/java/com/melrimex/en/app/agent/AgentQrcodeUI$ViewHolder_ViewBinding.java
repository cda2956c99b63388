/*
 * Binds the four AgentQrcodeUI.ViewHolder views under a root by id, and throws with the field name
 * if a view is missing or has the wrong type. unbind nulls the fields again and works only once.
 * The target is cleared on the first call, so a second call throws IllegalStateException.
 */
package com.melrimex.en.app.agent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class AgentQrcodeUI$ViewHolder_ViewBinding implements Unbinder {
  private AgentQrcodeUI.ViewHolder target;

  @UiThread
  public AgentQrcodeUI$ViewHolder_ViewBinding(AgentQrcodeUI.ViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_u_name = Utils.findRequiredViewAsType(source, R.id.tv_u_name, "field 'tv_u_name'", TextView.class);
    target.iv_qr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    AgentQrcodeUI.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_u_name = null;
    target.iv_qr = null;
    target.iv_avatar = null;
  }
}
