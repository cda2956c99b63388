/*
 * Fills each NearbyMainViewHolder field with the view carrying the matching id under source, using
 * ButterKnife's Utils. findRequiredView and findRequiredViewAsType fail when a view is missing or,
 * for the typed ones, has the wrong class. unbind clears the binding once and nulls every field so
 * the holder stops referencing the views.
 */
package com.melrimex.en.app.nearby;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public class NearbyMainViewHolder_ViewBinding implements Unbinder {
  private NearbyMainViewHolder target;

  @UiThread
  public NearbyMainViewHolder_ViewBinding(NearbyMainViewHolder target, View source) {
    this.target = target;

    target.iv_avatar_me = Utils.findRequiredViewAsType(source, R.id.iv_avatar_me, "field 'iv_avatar_me'", ImageView.class);
    target.v_person = Utils.findRequiredViewAsType(source, R.id.v_person, "field 'v_person'", NearbyPersonView.class);
    target.btn_entry_1 = Utils.findRequiredView(source, R.id.btn_entry_1, "field 'btn_entry_1'");
    target.btn_entry_2 = Utils.findRequiredView(source, R.id.btn_entry_2, "field 'btn_entry_2'");
    target.section_search = Utils.findRequiredView(source, R.id.section_search, "field 'section_search'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyMainViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar_me = null;
    target.v_person = null;
    target.btn_entry_1 = null;
    target.btn_entry_2 = null;
    target.section_search = null;
  }
}
