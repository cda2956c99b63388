/*
 * Chat screen for a single talker, opened through start, which first makes sure contact data can
 * be had. onCreate reads the talker id, loads the contact and a first page of messages from ImDB
 * into ImChatAdapter, and then registers with ChatCenter. From then on, incoming messages for this
 * talker and the sending, sent and failed states of outgoing ones update the list. Older pages
 * load on pull-to-refresh, with currentMinId as the bound. Text, image, video, audio, big-emoji,
 * gift and call actions are wired through ChatUiHelper, ButterKnife clicks and ImagePicker, and
 * messages go out through ChatCenter.
 */
package com.melrimex.en.app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.app.chat.bean.MsgSendStatus;
import com.melrimex.en.app.chat.bean.MsgType;
import com.melrimex.en.app.chat.session.emoji.BigEmojiSupport;
import com.melrimex.en.app.chat.session.util.LogUtil;
import com.melrimex.en.app.chat.session.widget.ImRecordButton;
import com.melrimex.en.app.gift.GiftSendUI;
import com.melrimex.en.app.live.AvChatHelper;
import com.melrimex.en.app.sns.support.NineGridWrapper;
import com.melrimex.en.model.EmojiModel;
import com.melrimex.en.utils.MediaProcessHelper;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Toaster;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.im.kit.BaseChatCallback;
import org.torbevo.im.kit.ChatCenter;
import org.torbevo.im.kit.ChatSendCallback;
import org.torbevo.im.kit.db.ImDB;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.VideoMsgBody;
import org.torbevo.im.kit.model.WxDbChatModel;
import org.torbevo.im.kit.model.WxDbContactModel;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.model.ThumbModel;

public class ImChatActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * When the contact is already stored locally, the chat opens at once. Otherwise UserRefresher
     * fetches it first, and the chat opens only if a contact comes back, because onCreate reads
     * the contact from ImDB and calls getNickname on it.
     */
    public static void start(final Activity activity, final String talkerId) {
        if (ImDB.hasContactInLocal(talkerId)) {
            activity.startActivity(getStartIntent(activity, talkerId));
        } else {
            UserRefresher.getDefault().tryToRefreshUserInfo(talkerId, new UserRefresher.Callback() {
                @Override
                public void onFinish(WxDbContactModel contactModel) {
                    if (contactModel == null) {
                        Toaster.toastLong("获取用户信息失败");
                    } else {
                        activity.startActivity(getStartIntent(activity, talkerId));
                    }
                }
            });
        }
    }

    /**
     * The talker id travels as the talkerId extra, which onCreate reads back with Lang.rstring.
     */
    private static Intent getStartIntent(Context context, String uid) {
        Intent intent = new Intent(context, ImChatActivity.class);
        intent.putExtra("talkerId", uid);
        return intent;
    }

    private String uid;
    /**
     * Paging bound, starting at Integer.MAX_VALUE for the first query. After each non-empty page
     * it becomes that page's first element id, and onRefresh passes it to the next query.
     */
    private long currentMinId = Integer.MAX_VALUE;
    /**
     * Holds the first page read in initContent, or a new empty list when ImDB returns none. It is
     * handed to ImChatAdapter and returned by getChatList.
     */
    List<WxDbChatModel> chatList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = Lang.rstring(getIntent(), "talkerId");

        // The contact must be loaded before handleTitleBar, which uses its nickname as the title.
        talker = ImDB.getContactByUid(uid);
        setContentView(R.layout.im_fg_chat);

        ImageView ivBg = (ImageView) findViewById(R.id.iv_bg);
        String imgChat = MyUser.user().getUserInfo().getChatImg();
        // The background is loaded only when the user's chatImg is non-empty; otherwise iv_bg
        // keeps what the layout gives it.
        if(Lang.isNotEmpty(imgChat)){
            Glides.setImageUri(this,ivBg,AppUtils.getImageUrl(imgChat));
        }
        AppUI.handleStatusBar(this);
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), talker.getNickname());
        // initContent runs before ChatCenter registration, so mAdapter already exists when any
        // callback calls addData or notifyItemChanged.
        initContent();

        ChatCenter.getDefault().register(this, new BaseChatCallback() {
            @Override public void onChatReceived(ImMsg imMsg, WxDbChatModel chatModel) {
                super.onChatReceived(imMsg, chatModel);
                // Messages for other talkers are dropped here. Those for this talker are marked
                // read at once, since they are shown on screen as they arrive.
                if (!chatModel.getTalkerId().equals(uid)) return;
                ImDB.setAllReadByTalkerId(uid);
                // Every received type is appended, as the list shows them from ImDB on reopening.
                mAdapter.addData(chatModel);
                scrollToBottom();
            }


            // An outgoing message is added to the list immediately with SENDING status; onSend or
            // onSendFail later update the same entry in place.
            @Override public void onSendBefore(ImMsg imMsg, WxDbChatModel chatModel) {
                super.onSendBefore(imMsg, chatModel);
                chatModel.setStatus(MsgSendStatus.SENDING);
                mAdapter.addData(chatModel);
                scrollToBottom();
            }

            @Override public void onSend(ImMsg imMsg, WxDbChatModel chatModel) {
                super.onSend(imMsg, chatModel);
                chatModel.setStatus(MsgSendStatus.SENT);
                // The new status is written to ImDB as well as to the in-memory model, so the
                // message keeps its status when the list is read back from ImDB.
                ImDB.updateMsgStatus(chatModel.getId(), chatModel.getStatus());
                // The row to redraw is located by comparing msgId with each adapter entry; a match
                // at index 5, for example, redraws row 5.
                int idx = 0;
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    WxDbChatModel chat = mAdapter.getData().get(i);
                    if (chatModel.getMsgId().equals(chat.getMsgId())) {
                        idx = i;
                    }
                }
                mAdapter.notifyItemChanged(idx);
            }

            @Override public void onSendFail(ImMsg imMsg, WxDbChatModel chatModel, String reason) {
                super.onSendFail(imMsg, chatModel, reason);
                // The reason is appended to the toast text, and status FAILED is then saved and
                // redrawn the same way onSend does it.
                Toaster.toastLong("发送失败--" + reason);
                chatModel.setStatus(MsgSendStatus.FAILED);
                ImDB.updateMsgStatus(chatModel.getId(), chatModel.getStatus());
                int idx = 0;
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    WxDbChatModel chat = mAdapter.getData().get(i);
                    if (chatModel.getMsgId().equals(chat.getMsgId())) {
                        idx = i;
                    }
                }
                mAdapter.notifyItemChanged(idx);
            }

        });


        BigEmojiSupport.getDefault().refresh(new BigEmojiSupport.RefreshCallback() {
            @Override public void onFinish(boolean success) {

            }
        });

        // Marking every message from this talker as read comes after registration; from this point
        // on, new arrivals are marked by onChatReceived.
        ImDB.setAllReadByTalkerId(uid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops ChatCenter callbacks, which touch mAdapter, once the screen is
        // destroyed.
        ChatCenter.getDefault().unregister(this);
        AudioPlayer.release();
    }

    /**
     * These fields are filled by ButterKnife.bind in initContent and are null until it runs.
     */
    @BindView(R.id.rlEmotion) LinearLayout rlEmotion;
    @BindView(R.id.llContent) LinearLayout llContent;
    @BindView(R.id.rv_chat_list) RecyclerView mRvChat;
    @BindView(R.id.btn_send) View mBtnSend;
    @BindView(R.id.swipe_chat) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.ivAdd) ImageView mIvAdd;
    @BindView(R.id.et_content) EditText mEtContent;
    @BindView(R.id.llAdd) LinearLayout mLlAdd;
    @BindView(R.id.bottom_layout) RelativeLayout bottom_layout;
    @BindView(R.id.ivAudio) ImageView ivAudio;
    @BindView(R.id.ivEmo) ImageView ivEmo;
    @BindView(R.id.btnAudio) ImRecordButton mBtnAudio;


    private ImChatAdapter mAdapter;
    private ImagePicker imagePicker;
    private WxDbContactModel talker;

    public static final int REQUEST_CODE_IMAGE = 0;
    public static final int REQUEST_CODE_VEDIO = 1111;
    public static final int REQUEST_CODE_FILE = 2222;

    public ImChatAdapter getAdapter() {
        return mAdapter;
    }

    public List<WxDbChatModel> getChatList() {
        return chatList;
    }

    protected void initContent() {
        // Views are bound here rather than at the start of onCreate, so any code in onCreate that
        // touches a @BindView field must come after initContent.
        ButterKnife.bind(this);
        // The first query runs with currentMinId still at Integer.MAX_VALUE. When the result is
        // empty, a new ArrayList stands in and currentMinId keeps its starting value.
        chatList = ImDB.getMsgListReverseById(uid, currentMinId);
        if (Lang.isEmpty(chatList)) {
            chatList = new ArrayList<>();
        } else {
            currentMinId = Lang.firstElement(chatList).getId();
        }
        mAdapter = new ImChatAdapter(this, chatList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvChat.setLayoutManager(layoutManager);
        mRvChat.setAdapter(mAdapter);
        mSwipeRefresh.setOnRefreshListener(this);

        initChatUi();

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        scrollToBottom();
    }


    @Override public void onRefresh() {
        // Each pull asks ImDB for a page bounded by currentMinId and inserts it at index 0, above
        // the messages already shown. For example, if currentMinId is 120 and the page starts with
        // id 100, the next pull queries with 100.
        List<WxDbChatModel> extraList = ImDB.getMsgListReverseById(uid, currentMinId);

        if (Lang.isNotEmpty(extraList)) {
            mAdapter.addData(0, extraList);
            mSwipeRefresh.setRefreshing(false);
            currentMinId = Lang.firstElement(extraList).getId();

        } else {
            // An empty result only stops the spinner; currentMinId is unchanged, so a later pull
            // repeats the same query.
            mSwipeRefresh.setRefreshing(false);
        }
    }

    private void initChatUi() {
        // mUiHelper is final because the list's touch listener below uses it to collapse the
        // panels and the keyboard.
        final ChatUiHelper mUiHelper = ChatUiHelper.with(this);
        mUiHelper.bindContentLayout(llContent)
                .bindttToSendButton(mBtnSend)
                .bindEditText(mEtContent)
                .bindBottomLayout(bottom_layout)
                .bindEmojiLayout(rlEmotion)
                .bindAddLayout(mLlAdd)
                .bindToAddButton(mIvAdd)
                .bindToEmojiButton(ivEmo, findViewById(R.id.ivMedia))
                .bindAudioBtn(mBtnAudio)
                .bindAudioIv((ivAudio))
                .bindEmojiData();

        mRvChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 列表高度变小（如弹出键盘）时滚动到最后一条
                if (bottom < oldBottom) {
                    // Posting defers the scroll until after this layout pass, and the count check
                    // avoids asking for position -1 on an empty list.
                    mRvChat.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter.getItemCount() > 0) {
                                mRvChat.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });

        mRvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the bottom panel and the soft keyboard, clears
                // input focus and resets the emoji button icon. Returning false lets the
                // RecyclerView still handle the touch for scrolling.
                mUiHelper.hideBottomLayout(false);
                mUiHelper.hideSoftInput();
                mEtContent.clearFocus();
                ivEmo.setImageResource(R.drawable.ic_im_emoji1);
                return false;
            }
        });

        mBtnAudio.setOnFinishedRecordListener(new ImRecordButton.OnFinishedRecordListener() {
            @Override public void onFinishedRecord(String audioPath, int time) {
                LogUtil.d("录音结束回调");
                File file = new File(audioPath);
                // Audio is sent only if a file exists at the reported path; sendAudioMessage
                // uploads it before any message goes out.
                if (file.exists()) {
                    sendAudioMessage(audioPath, time);
                }
            }
        });

    }


    @OnClick({R.id.btn_send, R.id.item_send_gift, R.id.item_send_1on1_video, R.id.item_send_1on1_audio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // The input is cleared right after the text is handed to sendTextMsg, without
                // waiting for a send result; an empty input is passed on unchanged.
                sendTextMsg(mEtContent.getText().toString());
                mEtContent.setText("");

                break;

            case R.id.item_send_gift:
                startActivity(GiftSendUI.getStartIntentFromChat(getActivity(), uid));
                break;

            case R.id.item_send_1on1_video: {
                // Both call buttons start a one-on-one chat with a freshly created room id; the
                // fourth argument is true for video and false for audio.
                AvChatHelper.startChat1On1(this, true, uid, true, AvChatHelper.createRoomId(), "聊天页点击视频");
            }
                break;

            case R.id.item_send_1on1_audio: {
                AvChatHelper.startChat1On1(this, true, uid, false, AvChatHelper.createRoomId(), "聊天页点击音频");
            }
                break;
        }
    }

    public void showImagePicker() {
        // A new picker is created each time and kept in imagePicker, so that onActivityResult can
        // pass the returned result to it.
        imagePicker = ImagePicker.create(false, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onFinish(List<ThumbModel> thumbImages) {
                if (Lang.isNotEmpty(thumbImages)) {
                    sendImageMessage(thumbImages);
                }
            }
        });
        ImagePicker.showMediaChooseDialog(getActivity(), new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String item, int position) {
                // Position 0 opens the gallery with argument 6, position 1 the video picker and
                // position 2 the camera; any other position opens the video recorder.
                if (position == 0) {
                    imagePicker.openGallery(getActivity(), 6);
                } else if (position == 1) {
                    imagePicker.openVideoPicker(getActivity());
                } else if (position == 2) {
                    imagePicker.openCamera(getActivity());
                } else {
                    imagePicker.openVideoRecorder(getActivity());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker handles the result and is then cleared, so each picker gets at most one
        // result and later results are ignored until showImagePicker runs again.
        if (imagePicker != null) {
            imagePicker.onActivityResult(ImChatActivity.this, requestCode, resultCode, data);
            imagePicker = null;
        }
    }

    private void sendTextMsg(String text) {
        ChatCenter.getDefault().sendTextMsg(MyUser.getUid(), ImChatActivity.this.uid, text, new ChatSendCallback() {
            @Override
            public void onSendFinish(boolean success, ImMsg imMsg, WxDbChatModel chatModel, String error) {

            }
        });
    }

    private void sendImageMessage(List<ThumbModel> models) {
        final MyLoadingDialog loadingDialog = new MyLoadingDialog(this);
        loadingDialog.show();
        // The loading dialog is dismissed first in both outcomes. On success each returned thumb
        // is sent separately: as a video when AppUtils.isVideoUrl matches its path, and as an
        // image otherwise.
        MediaProcessHelper.compressAndUpload(this, models, loadingDialog, new NineGridWrapper.OnProcessCallback() {
            @Override
            public void onFinish(boolean ok, List<ThumbModel> thumbs, String errorMsg) {
                loadingDialog.dismiss();
                if (ok) {
                    for (final ThumbModel tm : thumbs) {
                        if (AppUtils.isVideoUrl(tm.path)) {
                            // Video messages carry the thumb's duration, thumbnail, width and
                            // height in a VideoMsgBody alongside the path.
                            VideoMsgBody body = new VideoMsgBody();
                            body.setDuration(tm.duration);
                            body.setThumb(tm.thumb);
                            body.setWidth(tm.width);
                            body.setHeight(tm.height);
                            ChatCenter.getDefault().sendVideoMsg(MyUser.getUid(), uid, tm.path, body, new ChatSendCallback() {
                                @Override
                                public void onSendFinish(boolean success, ImMsg imMsg, WxDbChatModel chatModel, String error) {

                                }
                            });

                        } else {
                            ChatCenter.getDefault().sendImageMsg(MyUser.getUid(), ImChatActivity.this.uid, tm.path, new ChatSendCallback() {
                                @Override
                                public void onSendFinish(boolean success, ImMsg imMsg, WxDbChatModel chatModel, String error) {

                                }
                            });
                        }
                    }
                } else {
                    Toaster.toastLong(errorMsg);
                }
            }
        });


    }


    public void sendBigEmojiMessage(EmojiModel emoji) {
        ImMsg msg = new ImMsg();
        // The message id is a random UUID with its four dashes removed, which leaves 32 hex
        // characters.
        msg.setId(UUID.randomUUID().toString().replace("-", ""));
        msg.setToUid(uid);
        msg.setUid(MyUser.getUid());
        // The whole emoji model is serialized to JSON as the content, and its image URL also goes
        // into mediaUrl.
        msg.setContent(JsonUtils.toJson(emoji));
        msg.setMediaUrl(emoji.getImgUrl());
        msg.setType(MsgType.BIG_EMOJI);
        ChatCenter.getDefault().sendMsg(msg, new ChatSendCallback() {
            @Override
            public void onSendFinish(boolean success, ImMsg imMsg, WxDbChatModel chatModel, String error) {

            }
        });
    }

    private void sendAudioMessage(String file, final int duration) {
        // The recording is uploaded first. Only on success is the returned data string passed to
        // sendAudioMessage along with the duration; otherwise the upload's failure reason is
        // toasted.
        CommonApi.upload(new File(file), new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo info, String data) {
                if (ok) {
                    ChatCenter.getDefault().sendAudioMsg(MyUser.getUid(), uid, data, duration, new ChatSendCallback() {
                        @Override
                        public void onSendFinish(boolean success, ImMsg imMsg, WxDbChatModel chatModel, String error) {

                        }
                    });
                } else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }

    private void scrollToBottom() {
        // Jumps to the last item without animation; it runs after the first load and after each
        // message is appended.
        mRvChat.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * Returns this, so anonymous inner classes can refer to the activity without writing
     * ImChatActivity.this.
     */
    private Activity getActivity() {
        return this;
    }
}
