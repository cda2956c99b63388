/*
 * Looks up tv, iv and gap in a source view, assigns them to a SmartButton, and sets them back to
 * null on unbind. Any id missing from the inflated layout makes the required lookup fail during
 * binding.
 */
package com.melrimex.en.app.sns;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public class SmartButton_ViewBinding implements Unbinder {
  private SmartButton target;

  @UiThread
  public SmartButton_ViewBinding(SmartButton target) {
    // The one-argument form uses the button itself as the view to search.
    this(target, target);
  }

  @UiThread
  public SmartButton_ViewBinding(SmartButton target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.gap = Utils.findRequiredView(source, R.id.gap, "field 'gap'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartButton target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.iv = null;
    target.gap = null;
  }
}
