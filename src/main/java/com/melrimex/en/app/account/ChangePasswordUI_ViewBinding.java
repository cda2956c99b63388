/*
 * Connects a ChangePasswordUI's three EditText fields to its views. One constructor searches the
 * activity's whole window and the other searches a given root. unbind nulls the fields and may run
 * only once.
 */
package com.melrimex.en.app.account;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public class ChangePasswordUI_ViewBinding implements Unbinder {
  private ChangePasswordUI target;

  @UiThread
  public ChangePasswordUI_ViewBinding(ChangePasswordUI target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordUI_ViewBinding(ChangePasswordUI target, View source) {
    this.target = target;

    target.et_pwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'et_pwd1'", EditText.class);
    target.et_pwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'et_pwd2'", EditText.class);
    target.et_pwd3 = Utils.findRequiredViewAsType(source, R.id.et_pwd3, "field 'et_pwd3'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordUI target = this.target;
    // target is cleared on the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_pwd1 = null;
    target.et_pwd2 = null;
    target.et_pwd3 = null;
  }
}
