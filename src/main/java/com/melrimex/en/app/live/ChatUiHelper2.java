/*
 * Drives a chat input bar: a text field that swaps with a voice-record button, a send button, and
 * a bottom panel holding either an emoji pager or an options layout, sized to take the soft
 * keyboard's place. setup binds the views under the given root, registers a keyboard listener and
 * runs the bind chain that wires each button. The emoji, add, audio and touch handlers then decide
 * case by case whether to show the keyboard, the bottom panel, or neither. Each change in the
 * space taken below the bar goes to the callback, with 0 when nothing is open. Keyboard height is
 * measured from the window's visible frame and cached in shared preferences, so the panel can
 * match it while the keyboard is closed.
 */
package com.melrimex.en.app.live;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.R;
import com.melrimex.en.app.chat.session.emoji.EmojiAdapter;
import com.melrimex.en.app.chat.session.emoji.EmojiItem;
import com.melrimex.en.app.chat.session.emoji.EmojiVpAdapter;
import com.melrimex.en.app.chat.session.emoji.SmallEmojiSupport;
import com.melrimex.en.app.chat.session.keyboard.monitor.KeyboardHelper;
import com.melrimex.en.app.chat.session.keyboard.monitor.OnKeyboardListener;
import com.melrimex.en.app.chat.session.util.LogUtil;
import com.melrimex.en.app.chat.session.widget.ImIndicatorView;
import com.melrimex.en.app.chat.session.widget.ImRecordButton;
import com.melrimex.en.app.chat.session.widget.ImStateButton;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 聊天界面管理类辅助类，可以管理底部输入框等组件
 */
public class ChatUiHelper2 {
    //每页表情个数
    public static final int EVERY_PAGE_SIZE = 3 * 7;
    /**
     * Name of the private preferences file that keeps the last measured keyboard height.
     */
    private static final String SHARE_PREFERENCE_NAME = "com.chat.ui";

    /**
     * Key under which getSupportSoftInputHeight stores each positive height; showBottomLayout
     * reads it when no keyboard is up.
     */
    private static final String SHARE_PREFERENCE_TAG = "soft_input_height";
    /**
     * Set true by the emoji and add handlers when they open the panel, and false when the panel is
     * closed or voice mode is chosen; callers read it through the getter.
     */
    private boolean willShowBottomLayout=false;
    public  boolean willShowBottomLayout(){return willShowBottomLayout;}

    /**
     * The root passed to setup; ButterKnife binds the annotated views beneath it, and show and
     * hideKeyboard toggle its visibility.
     */
    View root;
    /**
     * Placeholder that the keyboard listener sizes to the keyboard height and shows only while the
     * keyboard is up.
     */
    @BindView(R.id.keyboard_layout)
    View keyboard_layout;
    /**
     * Set by bindBottomLayout to the same view as bottomLayoutView; all panel visibility checks
     * and height changes go through this field.
     */
    private View bottom_layout;
    private InputMethodManager mInputManager;
    @BindView(R.id.bottom_layout)
    View bottomLayoutView;
    @BindView(R.id.et_input_content)
    EditText et_input_content;
    @BindView(R.id.btn_send)
    ImStateButton btn_send;

    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.ivEmo)
    ImageView ivEmo;
    @BindView(R.id.btnAudio) ImRecordButton mBtnAudio;
    @BindView(R.id.ivAudio) ImageView mIvAudio;
    @BindView(R.id.llAdd)
    LinearLayout mLlAdd;
    @BindView(R.id.rlEmotion)
    LinearLayout mLlEmotion;

    private SharedPreferences mSp;
    private Activity mActivity;
    private LinearLayout mAddLayout;//更多布局
    private LinearLayout mEmojiLayout;//表情布局
    private EditText mEditText;//输入框
    private Button mAudioButton;//语音按钮
    private ImageView mAudioIv;//语音图标
    private LinearLayout mContentLayout;//内容布局，即除了输入栏外的布局
    private List<EmojiItem> mListEmoji;//表情数据源

    /**
     * Receives height changes of the space under the input bar and the text of each send.
     */
    OnInputBoxHeightChangedCallback callback;

    /**
     * Fills the fields that every handler and helper relies on, so it runs before the other
     * methods; enableEmoji and enableOption are read here, so they must already be set to affect
     * the emoji and add buttons.
     */
    public void setup(Activity activity,LinearLayout root, OnInputBoxHeightChangedCallback callback){
        this.root=root;
        ButterKnife.bind(this, root);
        mActivity=activity;
        this.callback=callback;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mSp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The listener reads bottom_layout, which bindBottomLayout assigns in the chain below.
        KeyboardHelper.registerKeyboardListener(activity, new OnKeyboardListener() {
            @Override
            public void onKeyBoardEvent( boolean isShow,int height) {
                com.app.core.Logs.logCommon("keyboard: "+isShow +", 高度："+height);
                // While the keyboard is up, its height is forwarded and the placeholder is
                // stretched to match.
                if(isShow){
                    callback.onInputBoxHeightChanged(height);
                    keyboard_layout.getLayoutParams().height=height;
                    keyboard_layout.setVisibility(View.VISIBLE);
                }else{
                    // If the keyboard closed because the bottom panel took its place, the panel
                    // still fills the space, so 0 is reported only when the panel is not shown.
                    if(!bottom_layout.isShown()){
                        callback.onInputBoxHeightChanged(0);
                    }
                    keyboard_layout.setVisibility(View.GONE);
                }
            }
        });
                // bindEmojiData looks up its pager and indicator through the activity, so those
                // views must be in the activity's layout rather than only under root.
                bindContentLayout(root).bindttToSendButton().bindEditText(et_input_content)
                .bindBottomLayout(bottomLayoutView).bindEmojiLayout(mLlEmotion).bindAddLayout(mLlAdd)
                .bindToAddButton().bindToEmojiButton().bindAudioBtn(mBtnAudio).bindAudioIv(mIvAudio)
                .bindEmojiData();

        // The add button shows only with options enabled and the emoji button only with emoji
        // enabled; the text watcher hides the add button again while there is text.
        ivAdd.setVisibility(enableOption?View.VISIBLE:View.GONE);
        ivEmo.setVisibility(enableEmoji?View.VISIBLE:View.GONE);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes out untrimmed; clearing the field then fires the text watcher,
                // which hides the send button, and panels and keyboard close while the bar itself
                // stays.
                callback.onSendClick(et_input_content.getText().toString());
                et_input_content.setText("");
                hideKeyboard(false);
            }
        });
    }
    public View getRoot() { return root;}
    /**
     * Makes the root visible when needed, then focuses the field and raises the keyboard.
     */
    public void show(){
        if(root.getVisibility()!=View.VISIBLE){
            root.setVisibility(View.VISIBLE);
        }
        showSoftInput();
    }
    public void hideKeyboard(boolean hideRoot){
        // Passing false makes hideBottomLayout report height 0 instead of reopening the keyboard.
        hideBottomLayout(false);
        hideSoftInput();
        // Focus is cleared and the emoji button gets its emoji icon back, since no panel remains
        // open.
        et_input_content.clearFocus();
        ivEmo.setImageResource(R.drawable.ic_im_emoji1);
        // With hideRoot false, as the send button passes, the bar stays on screen.
        if(hideRoot)root.setVisibility(View.GONE);
    }
    /**
     * 绑定内容布局

     */
    public ChatUiHelper2 bindContentLayout(LinearLayout contentLayout) {
        this.mContentLayout = contentLayout;
        return this;
    }
    /**
     * 绑定编辑框

     */
    public ChatUiHelper2 bindEditText(EditText editText) {
        mEditText = editText;
        // Focus is requested as soon as the field is bound.
        mEditText.requestFocus();
        //输入框点击事件
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                com.app.core.Logs.logCommon("小键盘：EditText点击。。。");
                // Only the finger-up event is handled, and only while the bottom panel is open:
                // the panel closes and the keyboard is shown in its place.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    if(bottom_layout.isShown()) {
                        com.app.core.Logs.logCommon("小键盘：EditText点击-隐藏底部栏，显示小键盘");
                        lockContentHeight();
                        //隐藏底部栏
                        hideBottomLayout(true);
                        ivEmo.setImageResource(R.drawable.ic_im_emoji1);

                        // The unlock step is posted 200 ms after the lock; lockContentHeight and
                        // unlockContentHeightDelayed both have empty bodies, so the pair does not
                        // change layout.
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockContentHeightDelayed();
                            }
                        }, 200);
                    }
                }
                // Returning false lets the EditText still process the touch itself, so focus and
                // cursor placement work as usual.
                return false;
            }
        });

        //编辑框内容改变监听
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only text counts as empty: for "  " the trimmed length is 0, so send
                // hides and add returns only if options are enabled.
                if(mEditText.getText().toString().trim().length()>0){
                    btn_send.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.GONE);
                }else{
                    btn_send.setVisibility(View.GONE);
                    if(enableOption)ivAdd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return this;
    }

    /**
     * Only stores the panel view; no listener is attached here.
     */
    public ChatUiHelper2 bindBottomLayout(View layout) {
        bottom_layout = layout;

        return this;
    }

    /**
     * 绑定表情布局

     */
    public ChatUiHelper2 bindEmojiLayout(LinearLayout emojiContent) {
        mEmojiLayout = emojiContent;
        return this;
    }
    /**
     * 绑定添加布局

     */
    public ChatUiHelper2 bindAddLayout(LinearLayout addContent) {
        mAddLayout = addContent;
        return this;
    }
    /**
     * 绑定音频按钮

     */
    public ChatUiHelper2 bindAudioBtn(ImRecordButton audioBtn) {
        mAudioButton = audioBtn;
        return this;
    }
    /**
     * 绑定音频图标

     */
    public ChatUiHelper2 bindAudioIv(ImageView audioIv) {
        mAudioIv = audioIv;
        mAudioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.app.core.Logs.logCommon("小键盘：录音按钮点击。。。");
                // isShown is true only when the view and all its ancestors are visible, so this
                // branch means the record button is on screen, and the tap switches back to typing
                // with the keyboard.
                if (mAudioButton.isShown()) {//如果语音布局显示
                    com.app.core.Logs.logCommon("小键盘：录音按钮点击--隐藏录音布局，显示小键盘");
                    hideAudioButton();
                    mEditText.requestFocus();
                    showSoftInput();
                } else {//如果语音布局隐藏
                    com.app.core.Logs.logCommon("小键盘：录音按钮点击--显示录音布局，关闭小键盘，表情框，option框");
                    // Switching to voice closes everything: the flag is reset, focus leaves the
                    // field, and the emoji and add layouts are hidden after showAudioButton has
                    // closed the panel or the keyboard.
                    willShowBottomLayout=false;
                    //EditText失去焦点
                    mEditText.clearFocus();
                    //显示语音按钮,隐藏输入框
                    showAudioButton();
                    //隐藏表情布局
                    hideEmotionLayout();
                    //隐藏添加底部布局
                    hideAddLayout();
                }
            }
        });
        return this;
    }

    /**
     * 隐藏语音按钮
     */
    private void hideAudioButton() {
        mAudioButton.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mAudioIv.setImageResource(R.mipmap.im_ic_audio);
    }
    /**
     * 显示语音布局
     */
    private void showAudioButton() {
        // The record button takes the text field's place and the icon becomes a keyboard, which
        // the next tap uses to switch back.
        mAudioButton.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mAudioIv.setImageResource(R.drawable.ic_im_keyboard);
        willShowBottomLayout=false;
        // Whichever of the panel and the keyboard is open gets closed; hiding the panel with false
        // also reports height 0.
        if (bottom_layout.isShown()) {
            hideBottomLayout(false);
        } else {
            hideSoftInput();
        }
    }
    /**
     * 绑定表情按钮

     */
    public ChatUiHelper2 bindToEmojiButton() {
        //添加表情点击事件
        ivEmo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.app.core.Logs.logCommon("小键盘：表情按钮点击。。。");
                //EditText失去焦点
                mEditText.clearFocus();
                // Opens emoji when its layout is not on screen; isShown is also false whenever an
                // ancestor is hidden.
                if (!mEmojiLayout.isShown()) {//如果表情布局没有显示

                    willShowBottomLayout=true;
                    // Here only the inner layouts are swapped; the bottom panel's visibility and
                    // height are left as they are.
                    if (mAddLayout.isShown()) {//如果添加底部布局显示
                        com.app.core.Logs.logCommon("小键盘：表情按钮点击---显示表情框，隐藏option框和语音框");

                        showEmotionLayout();
                        hideAddLayout();
                        hideAudioButton();

                    } else {//如果添加底部布局没有显示
                        com.app.core.Logs.logCommon("小键盘：表情按钮点击---显示表情框");
                        //显示表情布局，隐藏添加底部布局
                        showEmotionLayout();
                        hideAddLayout();
                        hideAudioButton();
                        // If the panel is already open in this branch, it is closed and the
                        // keyboard raised in its place.
                        if(bottom_layout.isShown()) {
                            com.app.core.Logs.logCommon("小键盘：表情按钮点击---显示表情框--底部栏本身就开的");
                            lockContentHeight();
                            hideBottomLayout(true);
                            unlockContentHeightDelayed();
                        }else{
                            com.app.core.Logs.logCommon("小键盘：表情按钮点击---显示表情框--底部栏需要开启，考虑小键盘当前是否显示");
                            //否者就要考虑小键盘的事
                            if (isSoftInputShown()) {
                                // With the keyboard up, showBottomLayout measures it before hiding
                                // it, so the panel opens at that exact height.
                                lockContentHeight();
                                showBottomLayout();
                                unlockContentHeightDelayed();
                            } else {//否则直接显示底部栏就行
                                // With neither open, showBottomLayout falls back to the cached
                                // height or 270 dp.
                                showBottomLayout();
                            }
                        }
                    }
                } else if (mEmojiLayout.isShown() && !mAddLayout.isShown()) {//如果表情布局已经显示，和添加布局没有显示
                    // Reached when the emoji layout is shown and the add layout is not; when both
                    // are shown, a tap changes nothing.
                    com.app.core.Logs.logCommon("小键盘：表情按钮点击---表情框开的，option框没开");
                    willShowBottomLayout=false;
                    //恢复表情按钮图标
                    ivEmo.setImageResource(R.drawable.ic_im_emoji1);
                    // An open panel closes with the keyboard shown in its place; otherwise the
                    // panel opens, matched to the keyboard's height if the keyboard is up.
                    if (bottom_layout.isShown()) {
                        com.app.core.Logs.logCommon("小键盘：表情按钮点击---表情框开的，option框没开--底部栏也是开启的--都隐藏掉");
                        lockContentHeight();
                        hideBottomLayout(true);
                        unlockContentHeightDelayed();
                    } else {
                        if (isSoftInputShown()) {
                            com.app.core.Logs.logCommon("小键盘：表情按钮点击---表情框开的，option框没开--小键盘也是开启的--显示底部栏就行");
                            lockContentHeight();
                            showBottomLayout();
                            unlockContentHeightDelayed();
                        } else {
                            com.app.core.Logs.logCommon("小键盘：表情按钮点击---表情框开的，option框没开--但底部栏和小键盘都没开，就直接显示底部栏就行");
                            //直接显示底部栏就行
                            showBottomLayout();
                        }
                    }
                }
            }
        });
        return this;
    }

    /**
     * 绑定添加Add按钮

     */
    public ChatUiHelper2 bindToAddButton() {
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.app.core.Logs.logCommon("小键盘：option按钮点击。。。");
                com.app.core.Logs.logCommon("小键盘：option按钮点击--隐藏小键盘和录音框");
                // Each tap leaves voice mode and drops focus before the panel logic runs.
                mEditText.clearFocus();
                hideAudioButton();
                //如果底部布局已经显示
                if (bottom_layout.isShown()) {//如果底部布局显示
                    // Tapping add while the options are open closes the panel and brings the
                    // keyboard back.
                    if (mAddLayout.isShown()) {//如果添加底部布局显示
                        com.app.core.Logs.logCommon("小键盘：option按钮点击--底部栏本来就开的--option框也开的，隐藏底部栏");
                        willShowBottomLayout=false;
                        lockContentHeight();
                        hideBottomLayout(true);//隐藏底部布局。
                        unlockContentHeightDelayed();
                    } else {//如果添加底部布局没有显示
                        com.app.core.Logs.logCommon("小键盘：option按钮点击--底部栏本来就开的--打开option框，隐藏表情框");
                        willShowBottomLayout=true;
                        showMoreLayout();//显示添加底部布局。
                        hideEmotionLayout();//隐藏表情布局。
                    }
                } else {
                    // The flag is set before either path, so callers see the panel as about to
                    // open.
                    willShowBottomLayout=true;
                    // The keyboard is measured inside showBottomLayout before it is hidden, so the
                    // options panel opens at the keyboard's height.
                    if (isSoftInputShown()) {
                        com.app.core.Logs.logCommon("小键盘：option按钮点击--小键盘开的，隐藏表情框，打开option框，打开底部栏");
                        hideEmotionLayout();//隐藏表情布局。
                        showMoreLayout();//显示添加底部布局。
                        lockContentHeight();
                        showBottomLayout();//显示底部布局。
                        unlockContentHeightDelayed();
                    } else {
                        com.app.core.Logs.logCommon("小键盘：option按钮点击--小键盘关的，隐藏表情框，打开option框，打开底部栏");
                        showMoreLayout();//显示添加底部布局。
                        hideEmotionLayout();//隐藏表情布局。
                        showBottomLayout();//显示底部布局。
                    }
                }
            }
        });
        return this;
    }

    private void hideAddLayout() {
        mAddLayout.setVisibility(View.GONE);
    }
    private void showMoreLayout() {
        mAddLayout.setVisibility(View.VISIBLE);
    }



    /**
     * Does nothing unless the panel is on screen. With showKeyboard true, reporting the new height
     * is left to the keyboard listener once the keyboard appears; with false, 0 is reported
     * directly.
     */
    public void hideBottomLayout(boolean showKeyboard) {
        if (bottom_layout.isShown()) {
            bottom_layout.setVisibility(View.GONE);
            if(showKeyboard){
                showSoftInput();//显示小键盘
            }else{
                callback.onInputBoxHeightChanged(0);
            }
        }
    }

    private void showBottomLayout() {
        // Measuring comes before hideSoftInput below, because it reads the visible frame while the
        // keyboard still covers it.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            // Example: with nothing stored and a density of 3.0, the default is 270 × 3.0 + 0.5 =
            // 810.5, truncated to 810 px.
            softInputHeight = mSp.getInt(SHARE_PREFERENCE_TAG, dip2Px(270));
        }
        hideSoftInput();
        // The panel takes the keyboard's height, so the input bar keeps its position when one
        // replaces the other.
        bottom_layout.getLayoutParams().height = softInputHeight;
        com.app.core.Logs.logCommon("小键盘：显示底部栏-- 高度="+softInputHeight);
        bottom_layout.setVisibility(View.VISIBLE);
        // The reported height equals the panel height just set.
        callback.onInputBoxHeightChanged(softInputHeight);
    }

    /**
     * 显示表情布局

     */
    private void showEmotionLayout() {
        mEmojiLayout.setVisibility(View.VISIBLE);
        ivEmo.setImageResource(R.drawable.ic_im_keyboard);
    }

    /**
     * 隐藏表情布局

     */
    private void hideEmotionLayout() {
        mEmojiLayout.setVisibility(View.GONE);
        ivEmo.setImageResource(R.drawable.ic_im_emoji1);
    }
    /**
     *  锁定内容高度（当前为空实现）

     */
    private void lockContentHeight() {
    }



    /**
     * 转换dip为px

     */
    public int dip2Px(int dip) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 =
        // 28 px.
        return   (int) (dip * mActivity.getApplicationContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 隐藏软件盘

     */
    public void hideSoftInput() {
        // The window token comes from the edit text, so the request targets the window holding the
        // input field.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 获取导航栏高度
     */
    public   int getNavigationHeight(Context context) {
        // Returns 0 for a null context or when the system defines no navigation_bar_height
        // dimension; the value does not show whether a bar is displayed, so its caller checks
        // isNavigationBarExist first.
        if (context == null) return 0;
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * 获取软件盘的高度

     */
    private int getSupportSoftInputHeight() {
        // The visible frame's bottom edge rises when the keyboard covers the window, so the gap
        // between the root view's height and that edge is the keyboard plus any navigation bar.
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        //获取软件盘的高度
        int softInputHeight = screenHeight - r.bottom;

        // Example: root height 2340, frame bottom 1500 and a 130 px bar give 2340 − 1500 − 130 =
        // 710; with no keyboard the frame bottom is 2210 and the result is 0.
        if (isNavigationBarExist(mActivity)) {
            int navigationHeight=getNavigationHeight(mActivity);
            softInputHeight-=navigationHeight;
        }
        // Only positive heights are stored, so a closed keyboard never overwrites the cache;
        // isSoftInputShown calls this too and so also refreshes it.
        if (softInputHeight > 0) {
            mSp.edit().putInt(SHARE_PREFERENCE_TAG, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * Entry name matched against the decor view's children to detect a navigation bar background
     * view.
     */
    private static final String NAVIGATION = "navigationBarBackground";
    /**
     * 检查是否存在虚拟导航栏

     */
    public boolean isNavigationBarExist(@NonNull Activity activity) {
        // Scans only the decor view's direct children; a child whose id is -1 (View.NO_ID) is
        // skipped before its entry name is looked up.
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != -1 && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示软件盘

     */
    public void showSoftInput() {
        // Focus is requested now and showSoftInput is posted to the view's message queue, so it
        // runs after the current pass.
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    /**
     * 是否显示软件盘

     */
    public boolean isSoftInputShown() {
        // Any nonzero measured height counts as the keyboard being up.
        return getSupportSoftInputHeight() != 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        //这个方法获取可能不是真实屏幕的高度
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics gives the usable height while getRealMetrics gives the full display; their
        // difference is the space taken by on-screen buttons, or 0 when the real height is not
        // larger.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }
    /**
     * Like lockContentHeight, this has an empty body, so the lock and unlock calls in the handlers
     * leave layout unchanged.
     */
    public void unlockContentHeightDelayed() {}
    /**
     * Returns this without wiring anything; setup sets the send button's listener itself.
     */
    public ChatUiHelper2 bindttToSendButton() {return this;}

    /**
     * 绑定表情布局数据源
     */
    public ChatUiHelper2 bindEmojiData() {
        // The list returned here is then modified by inserting delete entries, so the pages built
        // from it contain both.
        mListEmoji = SmallEmojiSupport.getDefault().getByType();
        // The pager and indicator are looked up in the activity, not under root.
        ViewPager mVpEmoji = (ViewPager) mActivity.findViewById(R.id.vp_emoji);
        final ImIndicatorView indEmoji = (ImIndicatorView) mActivity.findViewById(R.id.ind_emoji);
        LayoutInflater mInflater = LayoutInflater.from(mActivity);

        // One shared item stands for every delete key; the click handler recognises it by its null
        // id.
        final EmojiItem delEmojiItem = new EmojiItem();
        delEmojiItem.setID(null);//设置这个为null，其余的都会带ID
        delEmojiItem.setTag("000");//标签目前定义的是000

        //维护一个最后一个是删除按钮的数据源，每个页数的最后一个为删除按钮
        int PageCount = (int) Math.ceil(mListEmoji.size() / (EVERY_PAGE_SIZE + 0.0));
        // Example with 50 emojis: ceil(50 / 21) = 3, so the loop inserts at index 20 (size 51), at
        // index 41 (size 52), then appends at the end (size 53).
        LogUtil.d(PageCount + "");
        //添加删除按钮
        for (int i = 1; i < PageCount + 1; i++) {
            // Inserting at i × 21 − 1 puts the delete key in the last cell of page i and pushes
            // the following emojis forward by one.
            if (i == PageCount) {
                //对于最后一项，直接添加在末尾
                mListEmoji.add(mListEmoji.size(), delEmojiItem);
            } else {
                //在每页的第EVERY_PAGE_SIZE位上添加删除按钮
                mListEmoji.add(i * EVERY_PAGE_SIZE - 1, delEmojiItem);
            }
            //添加次数
            LogUtil.d("添加次数" + i);
        }
        //计算总的页数
        int pageCount = (int) Math.ceil(mListEmoji.size() / (EVERY_PAGE_SIZE + 0.0));
        // Recomputed after the insertions; for 53 items this is again 3, with pages 0–20, 21–41
        // and 42–52, each ending in the delete key.
        LogUtil.d("总共的页数:" + pageCount);

        //初始化循环集合
        List<View> listEmojiView = new ArrayList<>();
        //循环pageCount次，为每个ViewPager添加视图
        for (int i = 0; i < pageCount; i++) {
            //初始化视图
            RecyclerView rvEmoji = (RecyclerView) mInflater.inflate(R.layout.im_item_emoji_vprecy, mVpEmoji, false);
            //设置7列
            rvEmoji.setLayoutManager(new GridLayoutManager(mActivity, 7));
            //当显示最后一页的时候
            EmojiAdapter emojiAdapter;
            // Only the last page can hold fewer than 21 items, so its range runs to the list's
            // end.
            if (i == pageCount - 1) {
                List<EmojiItem> listEmojiTemp;
                // subList returns views over mListEmoji rather than copies.
                listEmojiTemp = mListEmoji.subList(i * EVERY_PAGE_SIZE, mListEmoji.size());
                emojiAdapter = new EmojiAdapter(mActivity, listEmojiTemp, i, EVERY_PAGE_SIZE);
            } else {
                emojiAdapter = new EmojiAdapter(mActivity, mListEmoji.subList(i * EVERY_PAGE_SIZE, EVERY_PAGE_SIZE * (i + 1)), i, EVERY_PAGE_SIZE);
            }
            // The handler reads the adapter's own page data, so position counts from the start of
            // that page.
            emojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //对于删除按键单独处理，发送删除键事件
                    if (((EmojiItem) (adapter.getData().get(position))).getID() == null) {
                        // A delete tap sends only a key-down event for KEYCODE_DEL to the edit
                        // text, which removes the character before the cursor.
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

                    } else {
                        // Other taps append the emoji's tag to the end of the text, not at the
                        // cursor.
                        mEditText.append(((EmojiItem) (adapter.getData().get(position))).getTag());
                    }
                }
            });
            rvEmoji.setAdapter(emojiAdapter);

            listEmojiView.add(rvEmoji);
        }
        //设置ViewPager适配器显示
        mVpEmoji.setAdapter(new EmojiVpAdapter(listEmojiView));
        //设置指示器
        indEmoji.setIndicatorCount(mVpEmoji.getAdapter().getCount());
        // The indicator gets the page count and current page here, and the listener keeps it in
        // step as pages change.
        indEmoji.setCurrentIndicator(mVpEmoji.getCurrentItem());
        mVpEmoji.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indEmoji.setCurrentIndicator(position);

            }
        });

        return this;
    }

    /**
     * Both default to false and are read by setup and the text watcher; they must be set before
     * setup to show the emoji or add buttons.
     */
    boolean enableEmoji=false,enableOption=false;

}
