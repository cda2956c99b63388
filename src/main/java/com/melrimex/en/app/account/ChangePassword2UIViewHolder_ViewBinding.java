/*
 * Connects a ChangePassword2UIViewHolder to the views under a given root. The constructor looks up
 * each of the seven views by id and assigns it to the holder, and unbind later nulls them all.
 * Binding is meant for the UI thread, and unbind may run only once.
 */
package com.melrimex.en.app.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public class ChangePassword2UIViewHolder_ViewBinding implements Unbinder {
  private ChangePassword2UIViewHolder target;

  @UiThread
  public ChangePassword2UIViewHolder_ViewBinding(ChangePassword2UIViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent from the layout or the view
    // has another type, so a layout change shows up here rather than later.
    target.tv_option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tv_option'", TextView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.iv_eye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    // btn_login is looked up only as a plain View, with no type check.
    target.btn_login = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassword2UIViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_option = null;
    target.et_account = null;
    target.et_code = null;
    target.et_pwd = null;
    target.iv_eye = null;
    target.tv_get_code = null;
    target.btn_login = null;
  }
}
