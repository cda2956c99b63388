/*
 * ButterKnife binding for TopicHeaderView. The constructor fills the five view fields from a
 * source view, and unbind clears them. unbind can succeed once only; a second call throws.
 */
package com.melrimex.en.app.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;

public class TopicHeaderView_ViewBinding implements Unbinder {
  private TopicHeaderView target;

  @UiThread
  public TopicHeaderView_ViewBinding(TopicHeaderView target) {
    // The view is both target and source, so the ids are searched within the view itself, as
    // ButterKnife.bind(this, this) requests.
    this(target, target);
  }

  @UiThread
  public TopicHeaderView_ViewBinding(TopicHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_num_sns = Utils.findRequiredViewAsType(source, R.id.tv_num_sns, "field 'tv_num_sns'", TextView.class);
    target.tv_num_user = Utils.findRequiredViewAsType(source, R.id.tv_num_user, "field 'tv_num_user'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicHeaderView target = this.target;
    // Clearing target before nulling the fields is what makes any later unbind call fail with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_title = null;
    target.tv_num_sns = null;
    target.tv_num_user = null;
    target.tv_follow = null;
  }
}
