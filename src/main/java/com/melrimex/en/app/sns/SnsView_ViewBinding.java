/*
 * Fills the view fields of an SnsView from a source view, looking each one up by its R.id and
 * casting it to the field's type, and clears them all again on unbind. The lookups use
 * ButterKnife's required variants, so a missing id fails at bind time rather than leaving a null
 * field.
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

import org.torbevo.view.MyRecyclerView;

public class SnsView_ViewBinding implements Unbinder {
  private SnsView target;

  @UiThread
  public SnsView_ViewBinding(SnsView target) {
    // With no separate source, the SnsView itself is searched for the ids, which works because
    // init has already added the inflated layout as its child.
    this(target, target);
  }

  /**
   * Every field is assigned before the constructor returns, so the target's code can use any of
   * them directly after binding.
   */
  @UiThread
  public SnsView_ViewBinding(SnsView target, View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_gender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'iv_gender'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_info2 = Utils.findRequiredViewAsType(source, R.id.tv_info2, "field 'tv_info2'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_topic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
    target.list_photo = Utils.findRequiredViewAsType(source, R.id.list_photo, "field 'list_photo'", MyRecyclerView.class);
    // The four action items only need plain View access, so no cast is requested for them.
    target.item_zan = Utils.findRequiredView(source, R.id.item_zan, "field 'item_zan'");
    target.item_comment = Utils.findRequiredView(source, R.id.item_comment, "field 'item_comment'");
    target.item_gift = Utils.findRequiredView(source, R.id.item_gift, "field 'item_gift'");
    target.item_more = Utils.findRequiredView(source, R.id.item_more, "field 'item_more'");
    target.tv_num_zan = Utils.findRequiredViewAsType(source, R.id.tv_num_zan, "field 'tv_num_zan'", TextView.class);
    target.tv_num_comment = Utils.findRequiredViewAsType(source, R.id.tv_num_comment, "field 'tv_num_comment'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
  }

  /**
   * Single use: the target reference is nulled first, so a second call finds null and throws
   * IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    SnsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference held by the target, matching the fields assigned in the
    // constructor one for one.
    target.iv_avatar = null;
    target.iv_gender = null;
    target.tv_name = null;
    target.tv_info = null;
    target.tv_info2 = null;
    target.tv_content = null;
    target.tv_topic = null;
    target.list_photo = null;
    target.item_zan = null;
    target.item_comment = null;
    target.item_gift = null;
    target.item_more = null;
    target.tv_num_zan = null;
    target.tv_num_comment = null;
    target.tv_follow = null;
  }
}
