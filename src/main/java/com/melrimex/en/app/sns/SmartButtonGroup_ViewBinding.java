/*
 * Looks up container_btns and iv_topic_more in a source view, assigns them to a SmartButtonGroup,
 * and clears them again on unbind. Utils.findRequiredView fails when an id is missing, so both ids
 * must exist in the inflated layout.
 */
package com.melrimex.en.app.sns;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public class SmartButtonGroup_ViewBinding implements Unbinder {
  private SmartButtonGroup target;

  @UiThread
  public SmartButtonGroup_ViewBinding(SmartButtonGroup target) {
    // The one-argument form searches the group's own view tree.
    this(target, target);
  }

  @UiThread
  public SmartButtonGroup_ViewBinding(SmartButtonGroup target, View source) {
    this.target = target;

    target.container_btns = Utils.findRequiredViewAsType(source, R.id.container_btns, "field 'container_btns'", LinearLayout.class);
    target.iv_topic_more = Utils.findRequiredView(source, R.id.iv_topic_more, "field 'iv_topic_more'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartButtonGroup target = this.target;
    // unbind can run only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_btns = null;
    target.iv_topic_more = null;
  }
}
