/*
 * Base for dialog fragments that inflate a subclass layout into a full-width, wrap-height, dimmed
 * window with no title. onCreateView sets the window defaults, blocks cancelling by back key and
 * outside touch, inflates the layout and only then calls onCreate2, so subclasses can override
 * those defaults there. An isShowing flag is set in show and cleared on dismiss and view
 * destruction. It keeps showDialog from adding the dialog twice.
 */
package com.melrimex.en.app.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class BaseFragmentDialog extends DialogFragment {
  private View rootView;
  private boolean isShowing = false;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Window settings apply only when the dialog has a window; a getAnimations result of zero
    // keeps the default window animation.
    if (getDialog().getWindow() != null) {
      getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
      int anim = getAnimations();
      if (anim != 0) {
        getDialog().getWindow().setWindowAnimations(anim);
      }
    }
    setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(false);
    // By default the back key is consumed and does nothing; setCancelOnKeyBackDown replaces this
    // listener.
    getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          return true;
        }
        return false;
      }
    });

    // Inflated without a parent; id and findViewById search this root and fail while it is still
    // null.
    rootView = inflater.inflate(getLayoutId(), null);
    onCreate2(rootView, savedInstanceState);
    return rootView;
  }

  protected abstract int getAnimations();

  /**
   * Uses getDialog(), so it must be called once the dialog exists, for example inside onCreate2.
   */
  protected void setCanceledOnTouchOutside(boolean v) {
    getDialog().setCanceledOnTouchOutside(v);
  }

  protected void setCancelOnKeyBackDown(final boolean b) {
    getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // With b false the back key is still consumed, just without dismissing.
          if(b){
            dismiss();
          }
          return true;
        }
        return false;
      }
    });
  }

  protected abstract int getLayoutId();

  protected abstract void onCreate2(View rootView, Bundle savedInstaceState);

  public <T extends View> T id(int id) {
    return rootView.findViewById(id);
  }

  public <T extends View> T findViewById(int id) {
    return rootView.findViewById(id);
  }

  protected void onDestroy2() {

  }

  @Override
  public void dismiss() {
    isShowing = false;
    super.dismiss();
  }

  @Override
  public void dismissAllowingStateLoss() {
    super.dismissAllowingStateLoss();
    isShowing = false;
  }

  /**
   * Shows only from a FragmentActivity and only when not already showing; any exception is logged
   * and swallowed, so a failed show gives no other sign.
   */
  public void showDialog(Activity activity) {
    try {
      if (isShowing()) {
        return;
      }
      if (activity instanceof FragmentActivity) {
        if (activity == null || ((FragmentActivity) activity).getSupportFragmentManager() == null) {
          return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Removing this fragment first, in a committed transaction, clears any earlier instance
        // before show adds it again, tagged with the activity's local class name.
        fm.beginTransaction().remove(this).commit();
        show(fm, activity.getLocalClassName());
      }
    } catch (Exception e) {
      Log.e("-------", e.toString());
    }
  }

  @Override
  public void show(FragmentManager manager, String s) {
    isShowing = true;
    super.show(manager, s);
  }

  public boolean isShowing() {
    // True from show() until dismissal, even before the window appears, which blocks a second show
    // during that gap.
    return isShowing || (getDialog() != null && getDialog().isShowing());
  }

  public float initBackgroundAlpha() {
    return 0.6f;
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    if (window != null) {
      // Defaults are dim 0.6, full width, wrap-content height and centred; subclasses change them
      // through initBackgroundAlpha, getWidth and getGravity.
      WindowManager.LayoutParams params = window.getAttributes();
      params.dimAmount = initBackgroundAlpha();  //灰色深度
      params.width = getWidth();
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.gravity = getGravity();
      window.setAttributes(params);
    }
  }

  protected int getGravity() {
    return Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
  }

  protected int getWidth() {
    return WindowManager.LayoutParams.MATCH_PARENT;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the flag here also covers removal without dismiss, so the dialog can be shown again
    // later.
    isShowing = false;
    onDestroy2();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // hide() does nothing on this dialog, so only dismissal takes it off screen.
    final Dialog dialog = new Dialog(requireContext(), getTheme()) {
      @Override
      public void hide() {
      }
    };
    return dialog;
  }
}
