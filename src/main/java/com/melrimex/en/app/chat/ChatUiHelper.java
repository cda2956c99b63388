/*
 * Runs the bottom input area of a chat screen: it switches among the soft keyboard, an emoji
 * panel, an "add" panel and a voice record button, and fills the emoji pager. A helper is made
 * with with(activity), and the bind methods store views and attach listeners. Those listeners read
 * each other's fields, so every bound view must be in place before the user touches anything, and
 * bindEmojiData needs bottom_layout bound first. Panels open at the keyboard's measured height,
 * which is kept in SharedPreferences. The content area's height is locked while the keyboard and a
 * panel swap, then released after a delay.
 */
package com.melrimex.en.app.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.chat.session.emoji.BigEmojiSupport;
import com.melrimex.en.app.chat.session.emoji.EmojiAdapter;
import com.melrimex.en.app.chat.session.emoji.EmojiItem;
import com.melrimex.en.app.chat.session.emoji.EmojiVpAdapter;
import com.melrimex.en.app.chat.session.emoji.SmallEmojiSupport;
import com.melrimex.en.app.chat.session.util.LogUtil;
import com.melrimex.en.app.chat.session.widget.ImIndicatorView;
import com.melrimex.en.app.chat.session.widget.ImRecordButton;
import com.melrimex.en.app.vip.EmojiPackListUI;
import com.melrimex.en.model.EmojiModel;
import com.melrimex.en.model.EmojiPackModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.view.indicator.MagicIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.CommonNavigator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import org.torbevo.view.indicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Holds the views passed in through the bind methods and the listeners that move visibility
 * between them. The click and text handlers reach other fields directly, so a listener fires
 * safely only after every view it touches has been bound.
 */
public class ChatUiHelper {

    //每个表情页的总数量
    public static final int EVERY_PAGE_SIZE = 21;

    /**
     * Name of the private preferences file that keeps the last measured keyboard height in pixels.
     */
    private static final String SHARE_PREFERENCE_NAME = "com.chat.ui";
    /**
     * Key for the stored keyboard height. showBottomLayout falls back to it when the keyboard is
     * not open at that moment.
     */
    private static final String SHARE_PREFERENCE_TAG = "soft_input_height";
    /**
     * Resource entry name that isNavigationBarExist looks for among the decor view's direct
     * children.
     */
    private static final String NAVIGATION = "navigationBarBackground";

    private ImageView mIvEmoji;
    /**
     * Set to true by the emoji and add handlers when a panel is opening, and to false when they
     * close it or switch to voice. The flag is set around the visibility changes, and the activity
     * can query it through willShowBottomLayout().
     */
    private boolean                  willShowBottomLayout     = false;
    private SharedPreferences        mSp;
    private ImChatActivity            mActivity;
    private InputMethodManager       mInputManager;//软键盘管理类
    private View                     mSendBtn;
    private View                     mAddButton;
    private LinearLayout             mAddLayout;
    private Button                   mAudioButton;
    private ImageView                ivAudio;
    private EditText                 mEditText;
    private LinearLayout             rlEmotion;
    private RelativeLayout           bottom_layout;
    private LinearLayout             mContentLayout;
    /**
     * bindEmojiData changes this list in place by adding delete items to it, and in paged mode the
     * page adapters hold subList views over it.
     */
    private List<EmojiItem>          mListEmoji; //表情列表集合

    /**
     * When false, showAudioButton returns at once and every hideAudioButton call hides the voice
     * toggle icon.
     */
    private boolean enableAudio = true;
    /**
     * Chooses the bindEmojiData branch. True gives one scrolling small-emoji page plus one page
     * per big-emoji pack; false splits the small emoji into fixed pages of EVERY_PAGE_SIZE.
     */
    private boolean onePageMode = true;

    /**
     * Lets the activity ask whether a bottom panel is open or about to open, for example when it
     * decides how to react to a back press or a resize.
     */
    public boolean willShowBottomLayout(){
        return willShowBottomLayout;
    }


    /**
     * Factory: keeps the activity for view lookups, starting screens and sending big emoji. It
     * also fetches the input method service and opens the private preferences once, so later
     * keyboard calls reuse them.
     */
    public static ChatUiHelper with(ImChatActivity activity) {
        ChatUiHelper chatUiHelper = new ChatUiHelper();
        chatUiHelper.mActivity = activity;
        chatUiHelper.mInputManager = ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE));
        chatUiHelper.mSp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return chatUiHelper;
    }

    /**
     * Builds the emoji pager pages and their indicators. Small-emoji clicks edit mEditText, and
     * big-emoji clicks send a message through the activity. The method looks up views inside
     * bottom_layout, so bindBottomLayout must run before it, and mEditText must be bound before
     * any emoji is tapped. Calling it twice adds the delete items to mListEmoji again.
     */
    public ChatUiHelper bindEmojiData() {
        mListEmoji = SmallEmojiSupport.getDefault().getByType();
        final ViewPager viewPager = (ViewPager) mActivity.findViewById(R.id.vp_emoji);
        final ImIndicatorView indEmoji = (ImIndicatorView) mActivity.findViewById(R.id.ind_emoji);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(mActivity);

        //最后一个删除按钮
        EmojiItem emojiItem = new EmojiItem();
        // A null ID marks the delete cell. Both click handlers and SmallEmojiTemplte check getID()
        // == null to delete text or draw the delete icon instead of inserting the tag.
        emojiItem.setID(null);
        emojiItem.setTag("000");

        // These two icons sit in bottom_layout outside the pager, so they stay visible on every
        // page.
        ImageView iv_emoji_delete = bottom_layout.findViewById(R.id.iv_emoji_delete);
        ImageView iv_emoji_add = bottom_layout.findViewById(R.id.iv_emoji_add);
        AppUtils.setOnClick(iv_emoji_delete, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // A KEYCODE_DEL down event sent to the EditText acts like one backspace key press,
                // so it deletes in the same way the keyboard's delete key would.
                mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        AppUtils.setOnClick(iv_emoji_add, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // Opens the emoji pack list screen. Packs added there only appear after
                // bindEmojiData runs again, because the pages are built once here.
                mActivity.startActivity(EmojiPackListUI.getStartIntent(mActivity));
            }
        });


        List<View> listViews = null;
        // Single-page mode. Page 0 holds every small emoji in a seven-column grid that scrolls
        // vertically, and each big-emoji pack gets its own page after it.
        if(onePageMode){
            int pageCount = 1;

            LogUtil.d(pageCount+"");

            // Only one delete item is needed here, appended after the last emoji, because
            // everything sits on one page.
            mListEmoji.add(emojiItem);
            LogUtil.d("总共的页数:"+pageCount);

            listViews = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.im_item_emoji_vprecy, viewPager, false);

                //高度撑满父容器
                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                // The page height is made to match its parent so the grid fills the pager page and
                // scrolls inside it, instead of wrapping its content.
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

                RecyclerViewWrapper.from(mActivity, recyclerView)
                        .layout(RecyclerViewWrapper.newGridVertical(mActivity, 7))
                        .addItemDecoration(new SimpleGridDivider(mActivity).headerCount(0).footerCount(0).dividerVerticalLine(1, 0).dividerHorizontalLine(1, 0))
                        .adapter(new SmallEmojiTemplte(mActivity, new OnItemClickCallback() {
                            @Override
                            public void onItemClick(ViewGroup p, View clickedView, int position, Object m) {
                                EmojiItem o = (EmojiItem) m;

                                // A delete cell dispatches a backspace. Any other cell appends its
                                // tag text, and append always adds at the end of the text, not at
                                // the cursor.
                                if(o.getID() == null){
                                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                }else{
                                    mEditText.append(o.getTag());
                                }

                            }
                        }))
                        .notifyDataSetChanged(mListEmoji);

                listViews.add(recyclerView);
            }

            Lang.file_put_content("/storage/emulated/0/http3/表情-本地的大表情.json", JsonUtils.toJsonPretty(BigEmojiSupport.getDefault().getPacks()));

            // One page per pack in a five-column grid, with 15 dp dividers on the outer edges and
            // between cells. Tapping a cell sends the big emoji as its own message at once instead
            // of inserting text.
            if(Lang.isNotEmpty(BigEmojiSupport.getDefault().getPacks())){
                for(EmojiPackModel pack : BigEmojiSupport.getDefault().getPacks()){
                    RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.im_item_emoji_vprecy, viewPager, false);

                    //高度撑满父容器
                    ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

                    RecyclerViewWrapper.from(mActivity, recyclerView)
                            .layout(RecyclerViewWrapper.newGridVertical(mActivity, 5))
                            .addItemDecoration(new SimpleGridDivider(mActivity).headerCount(0).footerCount(0).dividerLeft(
                                    Lang.dip2px(15), 0
                            ).dividerRight(
                                    Lang.dip2px(15), 0
                            ).dividerVerticalLine(Lang.dip2px(15), 0).dividerHorizontalLine(Lang.dip2px(15), 0))

                            .adapter(new BigEmojiTemplte(mActivity, new OnItemClickCallback() {
                                @Override
                                public void onItemClick(ViewGroup p, View clickedView, int position, Object m) {
                                    EmojiModel o = (EmojiModel) m;

                                    mActivity.sendBigEmojiMessage(o);

                                }
                            }))
                            .notifyDataSetChanged(pack.getList());

                    listViews.add(recyclerView);
                }
            }


            // Page order is the small-emoji page first, then the packs in getPacks() order. The
            // titles list below is built in the same order, so tab index and page index match.
            viewPager.setAdapter(new EmojiVpAdapter(listViews));

            indEmoji.setIndicatorCount(1);
            indEmoji.setCurrentIndicator(viewPager.getCurrentItem());
            // Keeps the dot indicator in step with the page the user swipes to.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageSelected(int i) {
                    indEmoji.setCurrentIndicator(i);
                }
            });
            MagicIndicator magicIndicator = bottom_layout.findViewById(R.id.magic_indicator_emoji);
            List<String> titles = new ArrayList<>();
            // Title 0 is a fixed icon address for the small-emoji page; each pack's own icon URL
            // follows, one per pager page.
            titles.add("http://emoji-cdn.example/cdn/emoji_00.png");
            for(int i=0;i<Lang.count(BigEmojiSupport.getDefault().getPacks());i++){
                EmojiPackModel pack = BigEmojiSupport.getDefault().getPacks().get(i);
                titles.add(pack.getImgUrl());
            }
            // Passing false leaves adjust mode off, so each tab keeps its own width.
            setupIndicator(mActivity, viewPager, magicIndicator, titles, false);



        }else {
            // Paged mode. The page count comes before any delete items are added: with 50 emoji,
            // ceil(50 / 21.0) = 3.
            int pageCount = (int) Math.ceil(mListEmoji.size() * 1.0 / EVERY_PAGE_SIZE);

            LogUtil.d(pageCount+"");

            // Puts a delete item at the end of each page. For page i it goes at index 21 * i - 1:
            // with 50 emoji that is index 20 (size 51), then index 41 (size 52), then an append
            // for the last page (size 53). Each insert already counts the delete items placed on
            // earlier pages, so every full page holds exactly 20 emoji plus one delete item.
            for (int i = 1; i < pageCount + 1; i++) {
                if (i == pageCount) {
                    mListEmoji.add(mListEmoji.size(), emojiItem);
                } else {
                    mListEmoji.add(EVERY_PAGE_SIZE * i - 1, emojiItem);
                }
                LogUtil.d("添加次数" + i);
            }
            // The count is worked out again because the inserts grew the list. In the example,
            // ceil(53 / 21.0) is still 3.
            pageCount = (int) Math.ceil(mListEmoji.size() * 1.0 / EVERY_PAGE_SIZE);
            LogUtil.d("总共的页数:"+pageCount);

            listViews = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.im_item_emoji_vprecy, viewPager, false);
                recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 7));

                EmojiAdapter adapter;
                if (i == pageCount - 1) {
                    // The last page takes the remainder, 42 to 53 in the example; the other pages
                    // take exact 21-item slices. subList returns views over mListEmoji, so
                    // changing that list's size after this point breaks them.
                    adapter = new EmojiAdapter(mActivity, mListEmoji.subList(i * EVERY_PAGE_SIZE, mListEmoji.size()), i, EVERY_PAGE_SIZE);
                } else {
                    adapter = new EmojiAdapter(mActivity, mListEmoji.subList(i * EVERY_PAGE_SIZE, (i + 1) * EVERY_PAGE_SIZE), i, EVERY_PAGE_SIZE);
                }

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is read from the clicked page's own adapter data, because
                        // position counts from the start of that page, not from the start of
                        // mListEmoji.
                        if (((EmojiItem) adapter.getData().get(position)).getID() == null) {
                            mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        } else {
                            mEditText.append(((EmojiItem) adapter.getData().get(position)).getTag());
                        }
                    }
                });
                recyclerView.setAdapter(adapter);

                listViews.add(recyclerView);
            }

            viewPager.setAdapter(new EmojiVpAdapter(listViews));

            // In paged mode the dot count equals the number of pages the adapter reports.
            indEmoji.setIndicatorCount(viewPager.getAdapter().getCount());
            indEmoji.setCurrentIndicator(viewPager.getCurrentItem());
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageSelected(int i) {
                    indEmoji.setCurrentIndicator(i);
                }
            });
        }

        return this;
    }

    /**
     * The content area must sit in a LinearLayout, because lockContentHeight and
     * unlockContentHeightDelayed cast its params to LinearLayout.LayoutParams and change its
     * weight.
     */
    public ChatUiHelper bindContentLayout(LinearLayout layout) {
        this.mContentLayout = layout;
        return this;
    }

    /**
     * Focuses the field and installs two listeners. The touch listener returns the user from an
     * open panel to the keyboard. The text watcher swaps the send and add buttons, so
     * bindttToSendButton and bindToAddButton must run before any text changes.
     */
    public ChatUiHelper bindEditText(EditText editText) {
        this.mEditText = editText;
        this.mEditText.requestFocus();
        this.mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts and a panel is open. It locks the content
                // height, closes the panel, asks for the keyboard and restores the emoji icon.
                // Returning false lets the EditText still handle the touch, for example to place
                // the cursor.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(bottom_layout.isShown()){
                        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                        hideBottomLayout(true);//隐藏表情布局，显示软件盘
                        mIvEmoji.setImageResource(R.drawable.ic_im_emoji1);//隐藏表情布局成功，改变表情按钮图标
                        //软件盘显示后，释放内容高度
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // unlockContentHeightDelayed waits another 200 ms itself, so the
                                // height is released about 400 ms after the touch.
                                unlockContentHeightDelayed();
                            }
                        }, 200L);
                    }
                }
                return false;
            }
        });
        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input made only of spaces still shows the add button
                // instead of send.
                if (mEditText.getText().toString().trim().length() > 0) {
                    mSendBtn.setVisibility(View.VISIBLE);
                    mAddButton.setVisibility(View.GONE);
                } else {
                    mSendBtn.setVisibility(View.GONE);
                    mAddButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return this;
    }

    public ChatUiHelper bindBottomLayout(RelativeLayout bottom_layout) {
        // The container for both the emoji and add panels. showBottomLayout sets its height and
        // hideBottomLayout hides it.
        this.bottom_layout = bottom_layout;
        return this;
    }

    public ChatUiHelper bindEmojiLayout(LinearLayout layout) {
        this.rlEmotion = layout;
        return this;
    }

    public ChatUiHelper bindAddLayout(LinearLayout layout) {
        this.mAddLayout = layout;
        return this;
    }

    /**
     * The send button is shown only while the trimmed text is non-empty, and it swaps places with
     * the add button.
     */
    public ChatUiHelper bindttToSendButton(View sendBtn) {
        this.mSendBtn = sendBtn;
        return this;
    }

    /**
     * The record button is kept as a Button. Only its visibility is changed here, by
     * showAudioButton and hideAudioButton.
     */
    public ChatUiHelper bindAudioBtn(ImRecordButton audioBtn) {
        this.mAudioButton = audioBtn;
        return this;
    }

    /**
     * The icon toggles between voice and text input. If the record button is visible, it returns
     * to typing and raises the keyboard. Otherwise it clears the panel flag, drops focus, shows
     * the record button and hides both inner panels.
     */
    public ChatUiHelper bindAudioIv(ImageView audioIv) {
        this.ivAudio = audioIv;
        audioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAudioButton.isShown()) {
                    hideAudioButton();
                    mEditText.requestFocus();
                    showSoftInput();
                } else {
                    willShowBottomLayout = false;
                    mEditText.clearFocus();
                    showAudioButton();
                    hideEmotionLayout();
                    hideAddLayout();
                }
            }
        });
        return this;
    }

    /**
     * Brings back the text field and the voice icon. The emoji and add handlers also call it, so
     * opening any panel leaves voice mode first.
     */
    private void hideAudioButton() {
        mAudioButton.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        ivAudio.setImageResource(R.drawable.ic_im_audio2);


        if(enableAudio == false){
            ivAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to voice input. An open panel is closed without asking for the keyboard; otherwise
     * the keyboard is hidden, so the record button ends up alone at the bottom.
     */
    private void showAudioButton() {
        if(enableAudio == false){
            return;
        }
        mAudioButton.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        ivAudio.setImageResource(R.drawable.ic_im_keyboard);
        willShowBottomLayout = false;
        //若底部布局显示，则隐藏底部布局，否则隐藏键盘
        if (bottom_layout.isShown()) {
            hideBottomLayout(false);//隐藏底部布局
        } else {
            hideSoftInput();//隐藏键盘
        }
    }

    /**
     * The emoji icon toggles the emoji panel. plusIv, despite its role as a second button, opens
     * the activity's image picker rather than the add panel.
     */
    public ChatUiHelper bindToEmojiButton(final ImageView emotionIv, final View plusIv) {
        this.mIvEmoji = emotionIv;
        mIvEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.clearFocus();
                // Emoji panel hidden: it is shown and the add panel and voice mode are cleared. If
                // the add panel was open, bottom_layout is already visible at keyboard height, so
                // only its inner content swaps.
                if (!rlEmotion.isShown()) {
                    willShowBottomLayout = true;
                    if (mAddLayout.isShown()) {
                        showEmotionLayout();
                        hideAddLayout();
                        hideAudioButton();
                    } else {
                        showEmotionLayout();
                        hideAddLayout();
                        hideAudioButton();
                        if (bottom_layout.isShown()) {
                            lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                            hideBottomLayout(true);//隐藏表情布局，显示软件盘
                            unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                        } else {
                            // With the keyboard open, the content height is locked before the
                            // same-height panel replaces the keyboard, so the message area does
                            // not jump.
                            if (isSoftInputShown()) {//同上
                                lockContentHeight();
                                showBottomLayout();//恢复显示表情布局
                                unlockContentHeightDelayed();//同上
                            } else {
                                showBottomLayout();//两者都没显示，直接显示表情布局

                            }
                        }
                    }
                } else {
                    // Emoji panel already visible: the flag is cleared and the icon reset before
                    // the layout is switched.
                    if (rlEmotion.isShown() && !mAddLayout.isShown()) {
                        willShowBottomLayout = false;
                        mIvEmoji.setImageResource(R.drawable.ic_im_emoji1);
                        if (bottom_layout.isShown()) {
                            lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                            hideBottomLayout(true);//隐藏表情布局，显示软件盘
                            unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                        } else {
                            if (isSoftInputShown()) {//同上
                                lockContentHeight();
                                showBottomLayout();//恢复显示表情布局
                                unlockContentHeightDelayed();//同上

                            } else {
                                showBottomLayout();//两者都没显示，直接显示表情布局
                            }
                        }

                    }
                }
            }
        });
        AppUtils.setOnClick(plusIv, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                mActivity.showImagePicker();
            }
        });
        return this;
    }

    /**
     * The add button, which swaps places with the send button as text is typed. Its click decides
     * between the keyboard and the add panel from what is visible now.
     */
    public ChatUiHelper bindToAddButton(View addBtn) {
        this.mAddButton = addBtn;
        this.mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.clearFocus();
                hideAudioButton();
                // Three cases. The add panel is open: go back to the keyboard. The emoji panel is
                // open: swap to the add panel inside the same bottom_layout with no resize. No
                // panel is open: open one at keyboard height.
                if (bottom_layout.isShown()) {
                    if (mAddLayout.isShown()) {//更多布局已显示，隐藏底部布局并显示软键盘
                        willShowBottomLayout = false;
                        lockContentHeight();
                        hideBottomLayout(true);
                        unlockContentHeightDelayed();//同上

                    } else {
                        willShowBottomLayout = true;
                        showMoreLayout();
                        hideEmotionLayout();
                    }
                } else {
                    willShowBottomLayout = true;
                    if (isSoftInputShown()) {//同上
                        hideEmotionLayout();
                        showMoreLayout();
                        lockContentHeight();
                        showBottomLayout();
                        unlockContentHeightDelayed();
                    } else {
                        showMoreLayout();
                        hideEmotionLayout();
                        showBottomLayout();//两者都没显示，直接显示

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
     * Does nothing when the panel is not showing, so the keyboard is requested only when a panel
     * was actually closed. It is public so the activity can close the panel itself.
     */
    public void hideBottomLayout(boolean showSoftInput) {
        if (bottom_layout.isShown()) {
            bottom_layout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * The height is measured before hideSoftInput, because once the keyboard is gone the measured
     * height drops to 0. If it is already 0, the stored height is used, or 270 dp if none was
     * stored: 810 px at density 3.0.
     */
    private void showBottomLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = mSp.getInt(SHARE_PREFERENCE_TAG, dip2Px(270));
        }
        hideSoftInput();
        //设置底部高度等于软键盘弹出的高度
        bottom_layout.getLayoutParams().height = softInputHeight;
        // bottom_layout takes the keyboard's height, so swapping keyboard and panel keeps the
        // content area the same size.
        bottom_layout.setVisibility(View.VISIBLE);

    }

    private void showEmotionLayout() {
        rlEmotion.setVisibility(View.VISIBLE);
        // While the emoji panel is shown, the icon becomes a keyboard so a tap reads as "return to
        // typing".
        mIvEmoji.setImageResource(R.drawable.ic_im_keyboard);
    }

    private void hideEmotionLayout() {
        rlEmotion.setVisibility(View.GONE);
        mIvEmoji.setImageResource(R.drawable.ic_im_emoji1);
    }

    /**
     * Any non-zero measured height counts as shown, including a negative result after the
     * navigation bar height is subtracted.
     */
    public boolean isSoftInputShown() {
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * Rounds to the nearest pixel: 270 dp at density 2.75 gives 742.5 + 0.5 = 743 px.
     */
    public int dip2Px(int dip) {
        Context context = mActivity.getApplicationContext();
        // 获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f); // 四舍五入取整
    }

    public void hideSoftInput() {
        // Uses the edit text's window token. The InputMethodManager ignores the request if that
        // view is not attached to a window.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 获取软件盘的高度
     *
     * @return
     */
    private int getSupportSoftInputHeight() {
        // The keyboard height is the root view's height minus the bottom of the visible frame. For
        // example, 2340 - 1500 = 840, less a 126 px navigation bar = 714. Only positive results
        // are saved, so the last real keyboard height is kept across launches.
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        //计算软件盘的高度
        int softInputHeight = screenHeight - r.bottom;
        if (isNavigationBarExist(mActivity)) {
            softInputHeight = softInputHeight - getNavigationHeight(mActivity);
        }

        // Measuring with the keyboard closed gives 0 or less, which would overwrite a good stored
        // value, so only positive heights are saved.
        if (softInputHeight > 0) {//存一份到本地
            mSp.edit().putInt(SHARE_PREFERENCE_TAG, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 弹出软件盘
     */
    public void showSoftInput() {
        // Focus is requested at once, but the show call is posted to the view's queue, so it runs
        // after the visibility changes made in the current click or touch handler.
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        // Pins the content area at its current pixel height and removes its weight, so it keeps
        // its size while the keyboard or panel changes. Any exception, such as params that are not
        // LinearLayout.LayoutParams, is printed and the lock is skipped.
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
            params.height = mContentLayout.getHeight();
            params.weight = 0.0F;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 释放被锁定的内容高度
     */
    public void unlockContentHeightDelayed() {

        // After 200 ms, enough for the keyboard or panel to settle, the weight goes back to 1 so
        // the content area shares the leftover space again. It is posted through mEditText so it
        // runs on the UI thread.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((LinearLayout.LayoutParams) mContentLayout.getLayoutParams()).weight = 1.0F;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 200L);
    }


    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        //获取当前屏幕的真实高度
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }



    /**
     * Walks the decor view's direct children and returns true when a child's ID has the resource
     * entry name held in NAVIGATION. Children without an ID are skipped before the name lookup.
     */
    public boolean isNavigationBarExist(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != View.NO_ID && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the platform's navigation_bar_height dimension in pixels. It returns 0 for a null
     * context or when the resource is not found. This is the configured size and says nothing
     * about whether the bar is visible, which is why the caller checks isNavigationBarExist first.
     */
    public int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Builds an icon tab strip with one tab per list entry, linked both ways with the pager.
     * Tapping a tab selects its page, and the pager's scroll, selection and state events are
     * passed on to the indicator. list must follow the pager's page order.
     */
    private static void setupIndicator(final Activity activity, final ViewPager viewPager, final MagicIndicator magicIndicator, final List<String> list, boolean fixedWidthMode) {
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero tabs instead of an exception.
                return list == null ? 0 : list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(activity);
                commonPagerTitleView.setContentView(R.layout.v_emoji_indicator_type);
                ImageView iv_icon = commonPagerTitleView.findViewById(R.id.iv_icon);
                CardView emoji_container = commonPagerTitleView.findViewById(R.id.emoji_container);
                // Each tab loads its icon from the list entry after AppUtils.getImageUrl converts
                // it.
                Glides.setImageUri(activity, iv_icon, AppUtils.getImageUrl(list.get(index)));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected tab gets a grey card behind its icon and the others go back
                        // to white, so the current page stands out.
                        iv_icon.setSelected(true);
                        emoji_container.setCardBackgroundColor(Lang.rcolor("#cccccc"));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        iv_icon.setSelected(false);
                        emoji_container.setCardBackgroundColor(Lang.rcolor("#ffffff"));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the tab's position, which matches the page index because titles
                        // and pages are built in the same order.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returns null, so no pager indicator view is supplied and only the tab cards mark
                // the selection.
                return null;
            }
        });
        // fixedWidthMode becomes the navigator's adjust mode; bindEmojiData passes false.
        commonNavigator.setAdjustMode(fixedWidthMode);
        magicIndicator.setNavigator(commonNavigator);

        //navigator和ViewPager双向绑定
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }



    /**
     * Grid cell for one pack's big emoji. It is matched to EmojiModel items and loads each image
     * from its URL.
     */
    private static final class BigEmojiTemplte extends AyoItemTemplate {

        public BigEmojiTemplte(Activity activity, OnItemClickCallback onItemClickListener) {
            super(activity, onItemClickListener);
        }

        @Override
        public boolean isForViewType(Object o, int position) {
            // RecyclerViewWrapper's adapter uses this check to route each item to this template.
            return o instanceof EmojiModel;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.im_item_big_emoji;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder h) {
            EmojiModel m = (EmojiModel) item;

            //大表情
            ImageView et_emoji = (ImageView) h.id(R.id.et_emoji);
            // The image address goes through AppUtils.getImageUrl before loading, the same way as
            // the tab icons.
            Glides.setImageUri(getActivity(), et_emoji, AppUtils.getImageUrl(m.getImgUrl()));
        }
    }

    /**
     * Grid cell for the small emoji page. It is matched to EmojiItem items and shows either the
     * emoji image or the delete icon.
     */
    private static final class SmallEmojiTemplte extends AyoItemTemplate {

        public SmallEmojiTemplte(Activity activity, OnItemClickCallback onItemClickListener) {
            super(activity, onItemClickListener);
        }

        @Override
        public boolean isForViewType(Object o, int position) {
            return o instanceof EmojiItem;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.im_item_small_emoji;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder h) {
            EmojiItem m = (EmojiItem) item;


            ImageView et_emoji = (ImageView) h.id(R.id.et_emoji);
            // The null-ID delete item has no file to load, so the bundled delete icon is shown
            // instead.
            if(m.getID() == null){
                et_emoji.setImageResource(R.mipmap.im_rc_icon_emoji_delete);
            }else {
                Glides.setImageUri(getActivity(), et_emoji, m.getFile());
            }
        }
    }

}
