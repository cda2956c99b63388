/*
 * Wires a chat input bar inside the given view: a text field whose typed emoticon codes are
 * replaced by MoonUtil, a send button, an emoji picker, a voice panel with a press-and-hold record
 * button, and image, camera and video buttons that close the other panels and show a toast. Panels
 * are kept apart by hiding the others before one is shown. Delayed show and hide steps are posted
 * as Runnables on one shared uiHandler, and each hide removes the matching pending show so a
 * queued show cannot reopen a panel just closed. Hosts forward activity results and lifecycle
 * calls through the public methods.
 */
package com.melrimex.en.app.chat3.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrimex.en.R;
import com.melrimex.en.app.chat3.common.Container;
import com.melrimex.en.app.chat3.emoji.EmoticonPickerView;
import com.melrimex.en.app.chat3.emoji.IEmoticonSelectedListener;
import com.melrimex.en.app.chat3.emoji.MoonUtil;
import com.melrimex.en.app.chat3.ui.SessionCustomization;
import com.app.core.prompt.Toaster;
import com.orhanobut.logger.Logger;

public class InputPanelNew implements View.OnClickListener, IEmoticonSelectedListener {

    public static final String JPG = ".jpg";
    public static final String MIME_JPEG = "image/jpeg";
    // modules
    protected View view;
    /**
     * Supplies the activity used for system services and window flags, and the proxy told when the
     * panel expands, so it must be non-null before any of those paths run.
     */
    protected Container container;
    /**
     * Created in the constructor with no arguments, so it binds to the constructing thread's
     * Looper and the panel must be built on a thread that has one, normally the UI thread.
     */
    protected Handler uiHandler;
    private static final int PORTRAIT_IMAGE_WIDTH = 720;

    private LinearLayout mRlChatPannel;
    private EditText mEtInputText;
    private RelativeLayout mLlVoice;
    private View audioAnimLayout;
    private TextView timerTip;
    private LinearLayout timerTipContainer;
    private Chronometer time;
    private EmoticonPickerView emoticonPickerView;
    /**
     * Gates cancelAudioRecord: tip updates happen only while this is true, and onEndAudioRecord
     * resets it to false.
     */
    private boolean started = false; // 录音动画启动标记
    private TextWatcher aitTextWatcher;

    private static final int PICK_IMAGE_COUNT = 9;

    /**
     * init runs at once, so every id looked up in initView and initAudioRecordButton must already
     * exist in the passed view.
     */
    public InputPanelNew(Container container, View view) {
        this.container = container;
        this.view = view;
        this.uiHandler = new Handler();
        init();
    }

    private void init() {
        initView();
        initAudioRecordButton();
        initGift();
    }

    private void initView() {
        mRlChatPannel = view.findViewById(R.id.rlChatPannel);
        mEtInputText = view.findViewById(R.id.etInputText);
        mLlVoice = view.findViewById(R.id.rlVoice);
        audioAnimLayout = view.findViewById(R.id.layoutPlayAudio);
        view.findViewById(R.id.tvSend).setOnClickListener(this);
        view.findViewById(R.id.ivChatImage).setOnClickListener(this);
        view.findViewById(R.id.ivChatVoice).setOnClickListener(this);
        view.findViewById(R.id.ivChatCamera).setOnClickListener(this);
        view.findViewById(R.id.ivChatSticker).setOnClickListener(this);
        view.findViewById(R.id.ivChatAv).setOnClickListener(this);
        view.findViewById(R.id.ivCHatGift).setOnClickListener(this);
        emoticonPickerView = (EmoticonPickerView) view.findViewById(R.id.emoticon_picker_view);

        mEtInputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Runs on both gaining and losing focus, so any focus change clears the hint and closes
        // the voice and emoji panels.
        mEtInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mEtInputText.setHint("");
                mLlVoice.setVisibility(View.GONE);
                hideEmojiLayout();
            }
        });
        mEtInputText.addTextChangedListener(new TextWatcher() {
            // afterTextChanged only receives the Editable, so the changed range is cached here
            // from onTextChanged; typing 3 characters at index 5 stores start 5 and count 3, and
            // only that span is passed to emoticon replacement.
            private int start;
            private int count;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(container.activity, s, start, count);
            }
        });
        time = view.findViewById(R.id.timer);
        timerTip = view.findViewById(R.id.timer_tip);
        timerTipContainer = view.findViewById(R.id.timer_tip_container);
    }

    /**
     * Starts true; hideInputMethod sets it false, so the next showInputMethod moves the cursor to
     * the end once before reopening the keyboard.
     */
    private boolean isKeyboardShowed = true;

    /**
     * Focus is requested before showSoftInput because the input method only opens for a view that
     * can take input, and the proxy is notified afterwards so the host can react to the expanded
     * panel.
     */
    private void showInputMethod(EditText editTextMsg) {
        editTextMsg.requestFocus();
        if (!isKeyboardShowed) {
            Editable editable = editTextMsg.getText();
            Selection.setSelection(editable, editable.length());
            isKeyboardShowed = true;
        }
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextMsg, 0);
        container.proxy.onInputPanelExpand();
    }

    /**
     * Built lazily on first use and then reused, so every post and removal refers to the same
     * instance.
     */
    private Runnable hideAllInputLayoutRunnable = null;

    private void hideAllInputLayout(boolean immediately) {

        if (hideAllInputLayoutRunnable == null) {
            hideAllInputLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    hideInputMethod();
                    hideGiftLayout();
                }

            };
        }

        // 非立即隐藏时延迟一个双击间隔
        long delay = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
        // With immediately false the hide waits one platform double-tap timeout, so a second quick
        // tap can still land before the keyboard closes.
        uiHandler.postDelayed(hideAllInputLayoutRunnable, delay);
    }

    /**
     * Removing showTextRunnable first keeps a show that is already queued from reopening the
     * keyboard after this hide.
     */
    private void hideInputMethod() {
        isKeyboardShowed = false;
        uiHandler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtInputText.getWindowToken(), 0);
        mEtInputText.clearFocus();
    }

    private Runnable showGiftRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    private void hideGiftLayout() {
        uiHandler.removeCallbacks(showGiftRunnable);
    }

    /**
     * Posted work that reopens the keyboard; hideInputMethod cancels it if it has not run yet.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(mEtInputText);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivChatSticker:
                toggleEmojiLayout();
                break;
            case R.id.ivChatImage:
                pickImage();
                break;
            case R.id.ivChatCamera:
                takeCameraImage();
                break;
            case R.id.tvSend:
                onTextMessageSendButtonPressed();
                break;
            // The keyboard and emoji picker are closed first, then the voice panel is toggled so
            // only the voice panel can show.
            case R.id.ivChatVoice:
                hideInputMethod();
                hideEmojiLayout();
                toggleVoice();
                break;
            case R.id.ivChatAv:
                Toaster.toastLong("1on1--视频");
                break;
        }
    }

    /**
     * A GONE or INVISIBLE panel becomes VISIBLE; only a VISIBLE one is hidden.
     */
    private void toggleVoice() {
        if (mLlVoice.getVisibility() == View.VISIBLE) {
            mLlVoice.setVisibility(View.GONE);
        } else {
            mLlVoice.setVisibility(View.VISIBLE);
        }
    }

    private void toggleEmojiLayout() {
        // Any state other than GONE, including INVISIBLE, counts as shown, so a tap hides the
        // picker instead of showing it again.
        if (emoticonPickerView != null && emoticonPickerView.getVisibility() != View.GONE) {
            hideEmojiLayout();
        } else {
            showEmojiLayout();
        }
    }

    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The other panels are closed first so only the picker stays open. The picker is made visible
     * at once and again 200 ms later by showEmojiRunnable; hideEmojiLayout removes that Runnable
     * so a quick hide is not undone by the delayed step.
     */
    private void showEmojiLayout() {
        hideInputMethod();
        hideVoiceLayout();
        hideGiftLayout();
        uiHandler.postDelayed(showEmojiRunnable, 200);
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonPickerView.show(this);
        container.proxy.onInputPanelExpand();
    }

    private void hideEmojiLayout() {
        uiHandler.removeCallbacks(showEmojiRunnable);
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.GONE);
        }
    }

    /**
     * Also cancels a pending showEmojiRunnable, so calling it during the 200 ms window stops the
     * picker from being shown again.
     */
    private void hideVoiceLayout() {
        uiHandler.removeCallbacks(showEmojiRunnable);
        if (mLlVoice != null) {
            mLlVoice.setVisibility(View.GONE);
        }
    }

    /**
     * Closes every panel and the keyboard before the toast, so nothing stays expanded over the
     * chat.
     */
    private void pickImage() {
        hideInputMethod();
        hideEmojiLayout();
        hideGiftLayout();
        hideVoiceLayout();
        Toaster.toastLong("选择图片");
    }

    private void takeCameraImage() {
        hideInputMethod();
        hideEmojiLayout();
        hideGiftLayout();
        hideVoiceLayout();
        Toaster.toastLong("拍照图片");
    }

    /**
     * TextUtils.isEmpty only rejects null or zero length, so text of spaces alone still passes;
     * after the toast the field is cleared through restoreText(true).
     */
    private void onTextMessageSendButtonPressed() {
        String text = mEtInputText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toaster.toastLong("发消息-" + text);

        restoreText(true);
    }

    /**
     * With clear false the typed text is left in place.
     */
    private void restoreText(boolean clear) {
        if (clear) {
            mEtInputText.setText("");
        }
    }

    private void initAudioRecord() {

    }

    /**
     * Holds the last cancel state shown in the timer tip; onStartAudioRecord resets it to false
     * for each new press.
     */
    private boolean cancelled = false;
    private boolean touched = false; // 是否按着

    private void initAudioRecordButton() {
        view.findViewById(R.id.ivStartVoice).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Logger.d("initAudioRecordButton on touch");
                // Returning true on ACTION_DOWN claims the gesture so the view keeps getting MOVE,
                // UP and CANCEL events; the other branches return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touched = true;
                    initAudioRecord();
                    InputPanelNew.this.onStartAudioRecord();
                    return true;
                } else if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {
                    touched = false;
                    // The release position decides whether the recording counts as cancelled,
                    // using the same bounds test as the move branch.
                    InputPanelNew.this.onEndAudioRecord(isCancelled(v, event));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touched = true;
                    InputPanelNew.this.cancelAudioRecord(isCancelled(v, event));
                }
                return false;
            }
        });
    }

    /**
     * Uses raw screen coordinates against the view's on-screen position. With the view at x 100,
     * width 200 and top y 500, a finger at raw x 350 is past 300 and cancels, and raw y 450 is
     * above 460 and cancels. Below the view there is no limit, so dragging down never cancels.
     */
    private static boolean isCancelled(View view, MotionEvent event) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth() || event.getRawY() < location[1] - 40;
    }

    // 开始录音，保持屏幕常亮
    private void onStartAudioRecord() {
        // Keeps the display awake for the whole press; onEndAudioRecord clears the flag again.
        container.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cancelled = false;
    }

    // 结束录音
    private void onEndAudioRecord(boolean cancel) {
        started = false;
        // Passing 0 as the value with FLAG_KEEP_SCREEN_ON as the mask clears only that bit and
        // leaves the other window flags as they were.
        container.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopAudioRecordAnim();
    }

    private void playAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.VISIBLE);
        // Setting the base to the current elapsed time makes the chronometer count up from zero.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
    }

    private void stopAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.GONE);
        time.stop();
        // The base is reset after stopping so a stopped chronometer reads zero until the next
        // start.
        time.setBase(SystemClock.elapsedRealtime());
    }

    // 手指在录音按钮上移动时的处理
    private void cancelAudioRecord(boolean cancelled) {
        // The parameter shadows the field, so this.cancelled is the stored state. It returns early
        // unless recording has started and the state has flipped, so repeated MOVE events on the
        // same side only reach updateTimerTip once.
        if (!started) {
            return;
        }
        if (this.cancelled == cancelled) {
            return;
        }
        this.cancelled = cancelled;
        updateTimerTip(cancelled);
    }

    private void updateTimerTip(boolean cancelled) {
        // A cancelled state shows the cancel tip on a red background; otherwise the normal tip is
        // shown and resource 0 removes the background.
        if (cancelled) {
            timerTip.setText(R.string.recording_cancel_tip);
            timerTipContainer.setBackgroundResource(R.drawable.nim_cancel_record_red_bg);
        } else {
            timerTip.setText(R.string.recording_cancel);
            timerTipContainer.setBackgroundResource(0);
        }
    }

    private void initGift() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are logged; cancelled or failed results return at once.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Logger.d("onActivityResult " + requestCode);
    }

    /**
     * ***************************************** 辅助 ****************************************
     */

    protected int makeRequestCode(int releativeCode, int orginalRequestCode) {
        // The caller's code must fit in the low 8 bits, and negative values also fail this mask.
        // The offset is shifted into the upper bits: relative 2 with original 5 gives (3 << 8) + 5
        // = 773. Adding 1 keeps relative 0 above 255, so it yields 256 + 5 = 261 instead of a
        // plain 5.
        if ((orginalRequestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return ((releativeCode + 1) << 8) + (orginalRequestCode & 0x000000ff);
    }

    public boolean collapse(boolean immediately) {
        return false;
    }

    /**
     * ********************************** life cycle ************************************
     */
    public void onPause() {

    }

    public void onDestroy() {

    }

    public void reload(Container container, SessionCustomization customization) {

    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = mEtInputText.getText();
        // The delete key from the picker is sent as a backspace key-down to the field instead of
        // being inserted as text.
        if (key.equals("/DEL")) {
            mEtInputText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        int i = mEtInputText.getSelectionStart(); // 得到光标的位置
        int j = mEtInputText.getSelectionEnd();
        // The selection returns -1 when the field has no cursor, so start and end are clamped to 0.
        if (i < 0) {
            i = 0;
        }
        if (j < 0) {
            j = 0;
        }
        // When the cursor has no selection, i equals j and the emoji text is inserted there;
        // otherwise it replaces the selected range.
        mEditable.replace(i, j, key);
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }
}
