/*
 * Fills the five view fields of RoomCreateUI.ViewHolder from a source view and clears them on
 * unbind. Each lookup is required, so the activity layout must hold every id with a compatible
 * type or construction throws.
 */
package com.melrimex.en.app.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class RoomCreateUI$ViewHolder_ViewBinding implements Unbinder {
  private RoomCreateUI.ViewHolder target;

  @UiThread
  public RoomCreateUI$ViewHolder_ViewBinding(RoomCreateUI.ViewHolder target, View source) {
    this.target = target;

    target.tv_loc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tv_loc'", TextView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    // et_title is looked up as a TextView to match the holder field type, so an EditText at that
    // id still qualifies.
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomCreateUI.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_loc = null;
    target.iv_cover = null;
    target.et_title = null;
    target.btn_submit = null;
    target.tv_info = null;
  }
}
