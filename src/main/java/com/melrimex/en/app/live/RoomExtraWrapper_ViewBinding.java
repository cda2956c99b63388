/*
 * ButterKnife binding for RoomExtraWrapper: the constructor finds each of the fifteen views by id
 * in the source view and stores it into the matching field, and unbind sets all those fields back
 * to null. It can be unbound only once per binding.
 */
package com.melrimex.en.app.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public class RoomExtraWrapper_ViewBinding implements Unbinder {
  private RoomExtraWrapper target;

  /**
   * Each required lookup throws if its id is missing or has the wrong view type, and the quoted
   * field description is used in that error.
   */
  @UiThread
  public RoomExtraWrapper_ViewBinding(RoomExtraWrapper target, View source) {
    this.target = target;

    target.iv_my_avatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'iv_my_avatar'", ImageView.class);
    target.tv_my_name = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tv_my_name'", TextView.class);
    target.tv_my_fan_count = Utils.findRequiredViewAsType(source, R.id.tv_my_fan_count, "field 'tv_my_fan_count'", TextView.class);
    target.tv_count_online = Utils.findRequiredViewAsType(source, R.id.tv_count_online, "field 'tv_count_online'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.list_audience = Utils.findRequiredViewAsType(source, R.id.list_audience, "field 'list_audience'", RecyclerView.class);
    target.list_chat = Utils.findRequiredViewAsType(source, R.id.list_chat, "field 'list_chat'", RecyclerView.class);
    target.option_gift = Utils.findRequiredView(source, R.id.option_gift, "field 'option_gift'");
    target.option_letter = Utils.findRequiredView(source, R.id.option_letter, "field 'option_letter'");
    target.option_close = Utils.findRequiredView(source, R.id.option_close, "field 'option_close'");
    target.option_share = Utils.findRequiredView(source, R.id.option_share, "field 'option_share'");
    target.option_light = Utils.findRequiredView(source, R.id.option_light, "field 'option_light'");
    target.option_chat = Utils.findRequiredView(source, R.id.option_chat, "field 'option_chat'");
    target.section_options = Utils.findRequiredView(source, R.id.section_options, "field 'section_options'");
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomExtraWrapper target = this.target;
    // target is cleared before the fields, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released once the wrapper no longer needs them.
    target.iv_my_avatar = null;
    target.tv_my_name = null;
    target.tv_my_fan_count = null;
    target.tv_count_online = null;
    target.tv_duration = null;
    target.list_audience = null;
    target.list_chat = null;
    target.option_gift = null;
    target.option_letter = null;
    target.option_close = null;
    target.option_share = null;
    target.option_light = null;
    target.option_chat = null;
    target.section_options = null;
    target.tv_follow = null;
  }
}
