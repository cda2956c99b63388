/*
 * Fills the five view fields of a RoomHomeHeaderWrapper.ViewHolder from a view tree, looking each
 * one up by id, and clears them again on unbind. The constructor does the binding in one pass.
 * unbind works once per binding.
 */
package com.melrimex.en.app.live;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public final class RoomHomeHeaderWrapper$ViewHolder_ViewBinding implements Unbinder {
  private RoomHomeHeaderWrapper.ViewHolder target;

  /**
   * Each lookup fails at once if the id is missing from source, instead of leaving the field null.
   * The typed variants also check the view's class.
   */
  @UiThread
  public RoomHomeHeaderWrapper$ViewHolder_ViewBinding(RoomHomeHeaderWrapper.ViewHolder target, View source) {
    this.target = target;

    target.section_follow = Utils.findRequiredView(source, R.id.section_follow, "field 'section_follow'");
    target.section_nearby = Utils.findRequiredView(source, R.id.section_nearby, "field 'section_nearby'");
    target.et_search_topic = Utils.findRequiredViewAsType(source, R.id.et_search_topic, "field 'et_search_topic'", EditText.class);
    target.list_follow = Utils.findRequiredViewAsType(source, R.id.list_follow, "field 'list_follow'", RecyclerView.class);
    target.list_nearby = Utils.findRequiredViewAsType(source, R.id.list_nearby, "field 'list_nearby'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoomHomeHeaderWrapper.ViewHolder target = this.target;
    // A second unbind on the same object throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later unbind hits the guard above.
    this.target = null;

    target.section_follow = null;
    target.section_nearby = null;
    target.et_search_topic = null;
    target.list_follow = null;
    target.list_nearby = null;
  }
}
