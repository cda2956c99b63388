/*
 * Connects `FragmentContainerActivity.ViewHolder.tv` to the `R.id.tv` TextView under a source
 * view, and clears it again on unbind.
 */
package com.melrimex.en.app.template;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class FragmentContainerActivity$ViewHolder_ViewBinding implements Unbinder {
  private FragmentContainerActivity.ViewHolder target;

  @UiThread
  public FragmentContainerActivity$ViewHolder_ViewBinding(FragmentContainerActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the source view has no `R.id.tv`, or if that view is not a TextView.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentContainerActivity.ViewHolder target = this.target;
    // Calling `unbind` twice throws, since the first call nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
