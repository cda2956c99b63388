/*
 * Binds the fields of AgentIntroUI.ViewHolder to views under a root, and releases them again. The
 * constructor looks up each view by id. If one is missing or has the wrong type, it fails with a
 * message naming the field. unbind sets every field to null.
 */
package com.melrimex.en.app.agent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class AgentIntroUI$ViewHolder_ViewBinding implements Unbinder {
  private AgentIntroUI.ViewHolder target;

  @UiThread
  public AgentIntroUI$ViewHolder_ViewBinding(AgentIntroUI.ViewHolder target, View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.item1 = Utils.findRequiredView(source, R.id.item1, "field 'item1'");
    target.iv_item1 = Utils.findRequiredViewAsType(source, R.id.iv_item1, "field 'iv_item1'", ImageView.class);
    target.item2 = Utils.findRequiredView(source, R.id.item2, "field 'item2'");
    target.iv_item2 = Utils.findRequiredViewAsType(source, R.id.iv_item2, "field 'iv_item2'", ImageView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
  }

  @Override
  public void unbind() {
    AgentIntroUI.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second unbind reaches the
    // IllegalStateException above.
    this.target = null;

    target.iv_avatar = null;
    target.item1 = null;
    target.iv_item1 = null;
    target.item2 = null;
    target.iv_item2 = null;
    target.btn_login = null;
  }
}
