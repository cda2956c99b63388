/*
 * Uses ButterKnife to bind ChatUiHelper2's view fields to views found by id inside the given
 * source view, and clears them again on unbind. Every lookup is required, so a missing id fails
 * when this object is constructed. unbind nulls the stored target before clearing the fields, so a
 * second call throws IllegalStateException.
 */
package com.melrimex.en.app.live;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrimex.en.R;
import com.melrimex.en.app.chat.session.widget.ImRecordButton;
import com.melrimex.en.app.chat.session.widget.ImStateButton;

public class ChatUiHelper2_ViewBinding implements Unbinder {
  private ChatUiHelper2 target;

  @UiThread
  public ChatUiHelper2_ViewBinding(ChatUiHelper2 target, View source) {
    this.target = target;

    target.et_input_content = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'et_input_content'", EditText.class);
    // The quoted description only labels the error raised if this view is missing; the lookup
    // itself uses bottom_layout.
    target.bottomLayoutView = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout2222'");
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.ivEmo = Utils.findRequiredViewAsType(source, R.id.ivEmo, "field 'ivEmo'", ImageView.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", ImStateButton.class);
    target.mIvAudio = Utils.findRequiredViewAsType(source, R.id.ivAudio, "field 'mIvAudio'", ImageView.class);
    target.mBtnAudio = Utils.findRequiredViewAsType(source, R.id.btnAudio, "field 'mBtnAudio'", ImRecordButton.class);
    target.mLlEmotion = Utils.findRequiredViewAsType(source, R.id.rlEmotion, "field 'mLlEmotion'", LinearLayout.class);
    target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'mLlAdd'", LinearLayout.class);
    // Looked up without a type, so the field holds a plain View.
    target.keyboard_layout = Utils.findRequiredView(source, R.id.keyboard_layout, "field 'keyboard_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatUiHelper2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind reaches the exception above instead of clearing
    // fields again.
    this.target = null;

    target.et_input_content = null;
    target.bottomLayoutView = null;
    target.ivAdd = null;
    target.ivEmo = null;
    target.btn_send = null;
    target.mIvAudio = null;
    target.mBtnAudio = null;
    target.mLlEmotion = null;
    target.mLlAdd = null;
    target.keyboard_layout = null;
  }
}
