/*
 * Binds InputBox2's annotated fields to views by id and clears them again. The one-argument
 * constructor uses the box itself as the search root. Each lookup is required, so a missing id or
 * a view of the wrong type fails during construction instead of leaving a null field. unbind nulls
 * every field it set and clears its own target, so a second call throws.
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

public class InputBox2_ViewBinding implements Unbinder {
  private InputBox2 target;

  @UiThread
  public InputBox2_ViewBinding(InputBox2 target) {
    // A custom view is both the object that holds the fields and the root whose children are
    // searched.
    this(target, target);
  }

  @UiThread
  public InputBox2_ViewBinding(InputBox2 target, View source) {
    this.target = target;

    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    // bottom_layout is typed as a plain View, so no type check is made for it.
    target.bottom_layout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.mIvAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'mIvAdd'", ImageView.class);
    target.mIvEmo = Utils.findRequiredViewAsType(source, R.id.ivEmo, "field 'mIvEmo'", ImageView.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", ImStateButton.class);
    target.mIvAudio = Utils.findRequiredViewAsType(source, R.id.ivAudio, "field 'mIvAudio'", ImageView.class);
    target.mBtnAudio = Utils.findRequiredViewAsType(source, R.id.btnAudio, "field 'mBtnAudio'", ImRecordButton.class);
    target.mLlEmotion = Utils.findRequiredViewAsType(source, R.id.rlEmotion, "field 'mLlEmotion'", LinearLayout.class);
    target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'mLlAdd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputBox2 target = this.target;
    // A null target marks an unbind that already ran, and the exception stops a second clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.bottom_layout = null;
    target.mIvAdd = null;
    target.mIvEmo = null;
    target.mBtnSend = null;
    target.mIvAudio = null;
    target.mBtnAudio = null;
    target.mLlEmotion = null;
    target.mLlAdd = null;
  }
}
