/*
 * Binds the six view fields of VipExchangeUI.ViewHolder to views looked up by id under a source
 * view, and clears them again on unbind; the binding keeps a reference to the holder until then.
 */
package com.melrimex.en.app.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class VipExchangeUI$ViewHolder_ViewBinding implements Unbinder {
  private VipExchangeUI.ViewHolder target;

  @UiThread
  public VipExchangeUI$ViewHolder_ViewBinding(VipExchangeUI.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent; the quoted field name is used only in that
    // error message.
    target.section_fee = Utils.findRequiredView(source, R.id.section_fee, "field 'section_fee'");
    target.section_exchange = Utils.findRequiredView(source, R.id.section_exchange, "field 'section_exchange'");
    target.item1 = Utils.findRequiredView(source, R.id.item1, "field 'item1'");
    target.item2 = Utils.findRequiredView(source, R.id.item2, "field 'item2'");
    // The AsType variant also casts the found view to the given class, here TextView and later
    // EditText.
    target.tv_duihuan_what = Utils.findRequiredViewAsType(source, R.id.tv_duihuan_what, "field 'tv_duihuan_what'", TextView.class);
    target.et_huafei_phone = Utils.findRequiredViewAsType(source, R.id.et_huafei_phone, "field 'et_huafei_phone'", EditText.class);
  }

  @Override
  public void unbind() {
    VipExchangeUI.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.section_fee = null;
    target.section_exchange = null;
    target.item1 = null;
    target.item2 = null;
    target.tv_duihuan_what = null;
    target.et_huafei_phone = null;
  }
}
