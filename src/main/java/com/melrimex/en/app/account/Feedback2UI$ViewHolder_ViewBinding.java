/*
 * Binds the two view fields of Feedback2UI.ViewHolder from a root view and later releases them:
 * the constructor looks up each required view by id and casts it to its declared type, and unbind
 * nulls the fields so the holder no longer refers to the views.
 */
package com.melrimex.en.app.account;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;
import com.melrimex.en.view.MultiLineRadioGroup;

public final class Feedback2UI$ViewHolder_ViewBinding implements Unbinder {
  private Feedback2UI.ViewHolder target;

  @UiThread
  public Feedback2UI$ViewHolder_ViewBinding(Feedback2UI.ViewHolder target, View source) {
    this.target = target;

    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.rg_fsf_kuaijie = Utils.findRequiredViewAsType(source, R.id.rg_fsf_kuaijie, "field 'rg_fsf_kuaijie'", MultiLineRadioGroup.class);
  }

  @Override
  public void unbind() {
    Feedback2UI.ViewHolder target = this.target;
    // A second unbind call throws here because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.rg_fsf_kuaijie = null;
  }
}
