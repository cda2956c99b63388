/*
 * Binds the six views of CreateAgentUI.ViewHolder to their layout ids and clears them again. The
 * constructor finds each id under the given root view and stores it in the matching holder field,
 * failing with ButterKnife's field message if a view is absent or of the wrong type. unbind nulls
 * those fields and works only once.
 */
package com.melrimex.en.app.agent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class CreateAgentUI$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder; setting it to null is how a second unbind is detected.
   */
  private CreateAgentUI.ViewHolder target;

  @UiThread
  public CreateAgentUI$ViewHolder_ViewBinding(CreateAgentUI.ViewHolder target, View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.item_area = Utils.findRequiredView(source, R.id.item_area, "field 'item_area'");
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateAgentUI.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the exception above instead of touching
    // the holder again.
    this.target = null;

    target.iv_avatar = null;
    target.tv_name = null;
    target.et_content = null;
    target.item_area = null;
    target.tv_area = null;
    target.btn_login = null;
  }
}
