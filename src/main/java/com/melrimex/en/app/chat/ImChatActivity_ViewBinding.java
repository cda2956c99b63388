/*
 * Looks up the chat screen's views in a view tree, stores them in the activity's fields, and wires
 * four clickable views to the activity's single onViewClicked handler; unbind later reverses both.
 * The constructor must run first, and unbind may run only once, since it clears the target and
 * throws on a second call. All four click targets share one handler, so the activity must read the
 * clicked view's id to tell the send button from the gift, voice-call and video-call items.
 */
package com.melrimex.en.app.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrimex.en.R;
import com.melrimex.en.app.chat.session.widget.ImRecordButton;

/**
 * Keeps the clickable views here so unbind can detach their listeners; the three item views are
 * not stored on the activity at all.
 */
public class ImChatActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which doubles as the already-unbound flag.
   */
  private ImChatActivity target;

  private View btnSendView;

  private View item_send_gift;

  private View item_send_1on1_audio;

  private View item_send_1on1_video;

  @UiThread
  public ImChatActivity_ViewBinding(ImChatActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImChatActivity_ViewBinding(final ImChatActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or has the wrong type, and the quoted text
    // names the field in that error, so a layout that drops an id fails here at start-up rather
    // than later with a null.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.mRvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'mRvChat'", RecyclerView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    target.mIvAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'mIvAdd'", ImageView.class);
    target.ivEmo = Utils.findRequiredViewAsType(source, R.id.ivEmo, "field 'ivEmo'", ImageView.class);
    // The send button is both a field and a click target, so it is kept as a plain View and stored
    // twice: on the activity and locally for unbind.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
    target.mBtnSend = view;
    btnSendView = view;
    // Butterknife's debouncing listener ignores a click that arrives while another is still being
    // posted, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.ivAudio, "field 'ivAudio'", ImageView.class);
    target.mBtnAudio = Utils.findRequiredViewAsType(source, R.id.btnAudio, "field 'mBtnAudio'", ImRecordButton.class);
    target.rlEmotion = Utils.findRequiredViewAsType(source, R.id.rlEmotion, "field 'rlEmotion'", LinearLayout.class);
    target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'mLlAdd'", LinearLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_chat, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    // Bound only for clicks; the description names just the method because no activity field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.item_send_gift, "method 'onViewClicked'");
    item_send_gift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_send_1on1_audio, "method 'onViewClicked'");
    item_send_1on1_audio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_send_1on1_video, "method 'onViewClicked'");
    item_send_1on1_video = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatActivity target = this.target;
    // Copying to a local and nulling the field first makes a second unbind fail fast instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.mRvChat = null;
    target.mEtContent = null;
    target.bottom_layout = null;
    target.mIvAdd = null;
    target.ivEmo = null;
    target.mBtnSend = null;
    target.ivAudio = null;
    target.mBtnAudio = null;
    target.rlEmotion = null;
    target.mLlAdd = null;
    target.mSwipeRefresh = null;

    // Detaching the listeners drops the anonymous classes that capture the activity, so these
    // views no longer keep it reachable.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    item_send_gift.setOnClickListener(null);
    item_send_gift = null;
    item_send_1on1_audio.setOnClickListener(null);
    item_send_1on1_audio = null;
    item_send_1on1_video.setOnClickListener(null);
    item_send_1on1_video = null;
  }
}
