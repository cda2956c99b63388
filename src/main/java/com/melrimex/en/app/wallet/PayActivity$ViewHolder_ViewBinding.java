/*
 * Binds the two TextView fields of PayActivity.ViewHolder to views found under a source view, and
 * clears them again on unbind. findRequiredViewAsType throws if either id is missing or is not a
 * TextView.
 */
package com.melrimex.en.app.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class PayActivity$ViewHolder_ViewBinding implements Unbinder {
  private PayActivity.ViewHolder target;

  @UiThread
  public PayActivity$ViewHolder_ViewBinding(PayActivity.ViewHolder target, View source) {
    this.target = target;

    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_remain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'tv_remain'", TextView.class);
  }

  @Override
  public void unbind() {
    PayActivity.ViewHolder target = this.target;
    // The binding can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_total_price = null;
    target.tv_remain = null;
  }
}
