/*
 * Binds the views of the alarm-creation screen into a LoverAlarmCreateUI.ViewHolder and clears
 * them again. The constructor finds each view by id under the source view and stores it in the
 * holder's fields. unbind sets those fields to null and drops the holder, and it may run only
 * once.
 */
package com.melrimex.en.app.lover;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class LoverAlarmCreateUI$ViewHolder_ViewBinding implements Unbinder {
  private LoverAlarmCreateUI.ViewHolder target;

  @UiThread
  public LoverAlarmCreateUI$ViewHolder_ViewBinding(LoverAlarmCreateUI.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, so the
    // layout must contain all six views.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_ring = Utils.findRequiredViewAsType(source, R.id.tv_ring, "field 'tv_ring'", TextView.class);
    target.tv_before = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tv_before'", TextView.class);
    target.rb_later = Utils.findRequiredViewAsType(source, R.id.rb_later, "field 'rb_later'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoverAlarmCreateUI.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.et_content = null;
    target.tv_time = null;
    target.tv_ring = null;
    target.tv_before = null;
    target.rb_later = null;
  }
}
