/*
 * Fills every LoginUIViewHolder field from the layout it is given and nulls them all in unbind().
 * LoginUI's ButterKnife.bind(viewHolder, rootView) depends on this binding. Each lookup is
 * required, so a missing or mistyped ID fails at bind time with the field name in the message. The
 * only state is target, which also records whether unbind() has already run.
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

public class LoginUIViewHolder_ViewBinding implements Unbinder {
  private LoginUIViewHolder target;

  @UiThread
  public LoginUIViewHolder_ViewBinding(LoginUIViewHolder target, View source) {
    this.target = target;

    target.tv_mode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tv_mode'", TextView.class);
    // The three row containers and btn_login are bound as plain View without a type cast.
    target.item_account = Utils.findRequiredView(source, R.id.item_account, "field 'item_account'");
    target.item_code = Utils.findRequiredView(source, R.id.item_code, "field 'item_code'");
    target.item_pwd = Utils.findRequiredView(source, R.id.item_pwd, "field 'item_pwd'");
    target.tv_option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tv_option'", TextView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.iv_eye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.btn_login = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginUIViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of repeating the work.
    this.target = null;

    target.tv_mode = null;
    target.item_account = null;
    target.item_code = null;
    target.item_pwd = null;
    target.tv_option = null;
    target.et_account = null;
    target.et_code = null;
    target.et_pwd = null;
    target.iv_eye = null;
    target.tv_get_code = null;
    target.btn_login = null;
  }
}
