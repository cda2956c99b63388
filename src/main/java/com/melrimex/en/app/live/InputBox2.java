/*
 * Wraps an inflated chat input layout in a FrameLayout and passes its behaviour to a
 * ChatUiHelper2. Each constructor inflates the layout and adds it as the only child. The child
 * views reach the fields only when setup runs ButterKnife, so setup must come before show,
 * hideKeyboard or willShowBottomLayout. After binding, setup hands the text field, panels and
 * buttons to the helper, which does the keyboard, emoji, add and audio switching. This class
 * itself only toggles its own visibility and resets the emoji icon.
 */
package com.melrimex.en.app.live;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.R;
import com.melrimex.en.app.chat.session.widget.ImRecordButton;
import com.melrimex.en.app.chat.session.widget.ImStateButton;

public class InputBox2 extends FrameLayout {

    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.bottom_layout)
    View bottom_layout;
    @BindView(R.id.ivAdd)
    ImageView mIvAdd;
    @BindView(R.id.ivEmo)
    ImageView mIvEmo;
    @BindView(R.id.btn_send)
    ImStateButton mBtnSend;

    @BindView(R.id.ivAudio)
    ImageView mIvAudio;

    @BindView(R.id.btnAudio)
    ImRecordButton mBtnAudio;

    @BindView(R.id.rlEmotion)
    LinearLayout mLlEmotion;

    @BindView(R.id.llAdd)
    LinearLayout mLlAdd;

    ChatUiHelper2 mUiHelper;

    public InputBox2(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InputBox2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputBox2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public InputBox2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public boolean willShowBottomLayout(){
        return mUiHelper.willShowBottomLayout();
    }

    private void init(final Context context){
        // Inflated with no parent, so the layout's own root params are ignored and the full-width,
        // wrap-height params below apply when the view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.im_v_input, null);
        MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
    }

    public void setup(Activity activity, LinearLayout contentLayout){
        // Binding with this view as the source searches the tree added by init, so a missing id
        // fails here rather than at first use.
        ButterKnife.bind(this, this);

        mUiHelper.bindContentLayout(contentLayout)
                .bindttToSendButton()
                .bindEditText(mEtContent)
                .bindBottomLayout(bottom_layout)
                .bindEmojiLayout(mLlEmotion)
                .bindAddLayout(mLlAdd)
                .bindToAddButton()
                .bindToEmojiButton()
                .bindAudioBtn(mBtnAudio)
                .bindAudioIv(mIvAudio)
                .bindEmojiData();
    }

    public void show(){
        // Visibility changes only when needed, but the helper is asked to raise the soft keyboard
        // on every call.
        if(getVisibility() != VISIBLE){
            setVisibility(VISIBLE);
        }

        mUiHelper.showSoftInput();
    }

    /**
     * Closes the bottom panel and keyboard, drops focus and puts the emoji icon back to its
     * default image; with hide true the whole box also becomes GONE and takes no layout space.
     */
    public void hideKeyboard(boolean hide){
        mUiHelper.hideBottomLayout(false);
        mUiHelper.hideSoftInput();
        mEtContent.clearFocus();
        mIvEmo.setImageResource(R.drawable.ic_im_emoji1);

        if(hide){
            setVisibility(GONE);
        }
    }
}
