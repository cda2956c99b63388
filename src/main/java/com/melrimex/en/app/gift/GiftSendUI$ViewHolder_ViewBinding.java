/*
 * Binds the TextView with id R.id.tv into a GiftSendUI.ViewHolder and clears it again on unbind.
 * The constructor looks the view up in source and requires it to exist with that type. unbind
 * works once; a second call throws IllegalStateException because target has already been cleared.
 */
package com.melrimex.en.app.gift;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class GiftSendUI$ViewHolder_ViewBinding implements Unbinder {
  private GiftSendUI.ViewHolder target;

  @UiThread
  public GiftSendUI$ViewHolder_ViewBinding(GiftSendUI.ViewHolder target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftSendUI.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
