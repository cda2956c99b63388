/*
 * Renders each stored chat record as a RecyclerView row, picking a sent or received layout per
 * message kind and filling it with an avatar, text, image, video thumbnail, voice clip, gift or a
 * bracketed notice. The type delegate maps a record to a type id and each id to a layout; convert
 * then fills the content before the sending-status indicators. Long presses open a copy, retract
 * and delete menu whose choices act on the local database, on the hosting activity's list and
 * adapter, and, for retract, on the chat service. The hosting activity is the shared state: it
 * starts screens and owns the list that deletions edit.
 */
package com.melrimex.en.app.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.App;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.app.chat.bean.GiftMsgBody;
import com.melrimex.en.app.chat.bean.MsgSendStatus;
import com.melrimex.en.app.chat.bean.MsgType;
import com.melrimex.en.app.chat3.emoji.MoonUtil;
import com.melrimex.en.app.personal.PersonalUI;
import com.melrimex.en.app.photo.PhotoGallery;
import com.melrimex.en.app.video.VideoPlayActivity;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.Toaster;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.im.kit.ChatCenter;
import org.torbevo.im.kit.ChatSendCallback;
import org.torbevo.im.kit.db.ImDB;
import org.torbevo.im.kit.model.AudioMsgBody;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.VideoMsgBody;
import org.torbevo.im.kit.model.WxDbChatModel;
import org.torbevo.im.kit.model.WxDbContactModel;

/**
 * 即时通讯会话列表的adapter
 */
public class ImChatAdapter extends BaseQuickAdapter<WxDbChatModel, BaseViewHolder> {

    /**
     * Row type ids; each send and receive pair is registered against a layout below, so two
     * records of the same kind differ only by direction.
     */
    private static final int TYPE_SEND_TEXT            = 1;
    private static final int TYPE_RECEIVE_TEXT         = 2;
    private static final int TYPE_SEND_IMAGE           = 3;
    private static final int TYPE_RECEIVE_IMAGE        = 4;
    private static final int TYPE_SEND_VIDEO           = 5;
    private static final int TYPE_RECEIVE_VIDEO        = 6;
    private static final int TYPE_SEND_AUDIO           = 9;
    private static final int TYPE_RECEIVE_AUDIO        = 10;
    private static final int TYPE_SEND_GIFT            = 11;
    private static final int TYPE_RECEIVE_GIFT         = 12;
    private static final int TYPE_SEND_1ON1_VIDEO      = 13;
    private static final int TYPE_RECEIVE_1ON1_VIDEO   = 14;
    private static final int TYPE_SEND_BIG_EMOJI       = 15;
    private static final int TYPE_RECEIVE_BIG_EMOJI    = 16;


    /**
     * Layout resources per row type; big emoji rows reuse the image layouts, so both of those must
     * carry the bivPic view.
     */
    private static final int SEND_TEXT         = R.layout.im_item_msg_text_send;
    private static final int RECEIVE_TEXT      = R.layout.im_item_msg_text_receive;
    private static final int SEND_IMAGE        = R.layout.im_item_msg_image_send;
    private static final int RECEIVE_IMAGE     = R.layout.im_item_msg_image_receive;
    private static final int SEND_AUDIO        = R.layout.im_item_msg_audio_send;
    private static final int RECEIVE_AUDIO     = R.layout.im_item_msg_audio_receive;
    private static final int SEND_BIG_EMOJI    = R.layout.im_item_msg_image_send;
    private static final int RECEIVE_BIG_EMOJI = R.layout.im_item_msg_image_receive;
    private static final int SEND_VIDEO        = R.layout.im_item_msg_video_send;
    private static final int RECEIVE_VIDEO     = R.layout.im_item_msg_video_receive;
    private static final int SEND_GIFT         = R.layout.im_item_msg_gift_send;
    private static final int RECEIVE_GIFT      = R.layout.im_item_msg_gift_receive;

    /**
     * Used to start screens, show dialogs and reach the list and adapter when a message is
     * removed.
     */
    ImChatActivity activity;

    public ImChatAdapter(ImChatActivity activity, List<WxDbChatModel> msgs) {
        super(msgs);
        this.activity = activity;
        setMultiTypeDelegate(new MultiTypeDelegate<WxDbChatModel>(){

            @Override
            protected int getItemType(WxDbChatModel t) {
                // A value of 1 marks a message this user sent; any other value is treated as
                // received.
                boolean isSend = t.getIsSend() == 1;

                //文本消息
                if(t.getType() == MsgType.TEXT){
                    return isSend ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
                }

                //语音消息
                if(MsgType.AUDIO == t.getType()){
                    return isSend ? TYPE_SEND_AUDIO : TYPE_RECEIVE_AUDIO;
                }

                //图片消息
                else if(MsgType.IMAGE == t.getType()){
                    return isSend ? TYPE_SEND_IMAGE : TYPE_RECEIVE_IMAGE;
                }

                //视频消息
                else if(MsgType.VIDEO == t.getType()){
                    return isSend ? TYPE_SEND_VIDEO : TYPE_RECEIVE_VIDEO;
                }

                //礼物
                else if(MsgType.GIFT == t.getType()){
                    return isSend ? TYPE_SEND_GIFT : TYPE_RECEIVE_GIFT;
                }
                //大表情
                else if(MsgType.BIG_EMOJI == t.getType()){
                    return isSend ? TYPE_SEND_BIG_EMOJI : TYPE_RECEIVE_BIG_EMOJI;
                }
                //普通文本类型
                else{
                    // Every other type, such as call notices and retracted messages, falls back to
                    // a text layout, which is why setContent's last branch can write into
                    // chat_item_content_text.
                    return isSend ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
                }
            }
        });

        // Every id getItemType can return is paired with a layout here; order does not matter
        // because pairing is by id.
        getMultiTypeDelegate()
                .registerItemType(TYPE_SEND_TEXT, SEND_TEXT)
                .registerItemType(TYPE_RECEIVE_TEXT, RECEIVE_TEXT)
                .registerItemType(TYPE_SEND_IMAGE, SEND_IMAGE)
                .registerItemType(TYPE_RECEIVE_IMAGE, RECEIVE_IMAGE)
                .registerItemType(TYPE_SEND_VIDEO, SEND_VIDEO)
                .registerItemType(TYPE_RECEIVE_VIDEO, RECEIVE_VIDEO)
                .registerItemType(TYPE_SEND_AUDIO, SEND_AUDIO)
                .registerItemType(TYPE_RECEIVE_AUDIO, RECEIVE_AUDIO)
                .registerItemType(TYPE_SEND_GIFT, SEND_GIFT)
                .registerItemType(TYPE_RECEIVE_GIFT, RECEIVE_GIFT)
                .registerItemType(TYPE_RECEIVE_BIG_EMOJI, RECEIVE_BIG_EMOJI)
                .registerItemType(TYPE_SEND_BIG_EMOJI, SEND_BIG_EMOJI)
        ;

    }

    @Override protected void convert(BaseViewHolder helper, WxDbChatModel item) {
        // Content first, then status, because status only toggles indicator visibility on the
        // already-filled row.
        setContent(helper, item);
        setStatus(helper, item);
    }

    /**
     * Shows a spinner or a failure mark only for messages this user sent; received rows and the
     * notice types fall through untouched.
     */
    private void setStatus(BaseViewHolder helper, WxDbChatModel item) {
        if(item.getType() == MsgType.TEXT //文本
                || item.getType() == MsgType.BIG_EMOJI //大表情
                || item.getType() == MsgType.GIFT //礼物
                || item.getType() == MsgType.AUDIO //语音
                || item.getType() == MsgType.VIDEO //视频
        ){
            int status = item.getStatus();
            boolean isSend = item.getIsSend() == 1;
            if(!isSend)return;
            if(status == MsgSendStatus.SENDING){
                helper.setVisible(R.id.chat_item_progress, true).setVisible(R.id.chat_item_fail, false);
            }else if(status == MsgSendStatus.FAILED){
                helper.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, true);
            }else if(status == MsgSendStatus.SENT){
                helper.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, false);

            }
            return;
        }else if(item.getType() == MsgType.IMAGE){ //图片
            int status = item.getStatus();
            boolean isSend = item.getIsSend() == 1;
            if(!isSend)return;
            if(status == MsgSendStatus.SENDING){
                // Image rows show neither indicator while sending, unlike the other kinds, and
                // show only the failure mark once sending has failed.
                helper.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, false);
            }else if(status == MsgSendStatus.FAILED){
                helper.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, true);
            }else if(status == MsgSendStatus.SENT){
                helper.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, false);

            }
            return;
        }

    }

    private void setContent(BaseViewHolder helper, WxDbChatModel item) {
        boolean isSend = item.getIsSend()==1;
        // The avatar shows whoever wrote the message: the current user's uid when sending, the
        // conversation partner's when receiving.
        final String senderUid = isSend? MyUser.getUid() : item.getTalkerId();

        //设置头像
        ImageView ivHeader = (ImageView)helper.itemView.findViewById(R.id.chat_item_header);
        AppUtils.setOnClick(ivHeader, new MyOnClickCallback() {
            @Override public void onClick(View v) {
                activity.startActivity(PersonalUI.getStartIntent(activity, senderUid));
            }
        });

        // The avatar loads only when the contact is already in the local database and the layout
        // has a header view; otherwise the image view is left as it was.
        WxDbContactModel contact = ImDB.getContactByUid(senderUid);
        if(null != ivHeader && null != contact)
            Glides.setImageUri(activity, ivHeader, AppUtils.getImageUrl(contact.getHeadimg()));

        //判断消息类型
        if(item.getType() == MsgType.TEXT){
            TextView textView = (TextView) helper.itemView.findViewById(R.id.chat_item_content_text);

            //文本消息支持表情包
            MoonUtil.identifyFaceExpression(App.app, textView, item.getContent(), 0);
            setupLongClick(isSend, item.getTalkerId(), textView, item, true);
        }else if(item.getType() == MsgType.IMAGE){
            String path = item.getImgPath();
            final String imageUrl = AppUtils.getImageUrl(path);

            ImageView bivPic = helper.getView(R.id.bivPic);
            Glides.setImageUri(mContext, bivPic, AppUtils.getImageUrl(imageUrl));
            setupLongClick(isSend, item.getTalkerId(), bivPic, item, true);
            AppUtils.setOnClick(bivPic, new MyOnClickCallback() {
                @Override public void onClick(View v) {
                    PhotoGallery.start(activity, Lang.newArrayList(new String[]{AppUtils.getImageUrl(imageUrl)}), 0, bivPic, false);
                }
            });
        }else if(item.getType() == MsgType.VIDEO){
            // Video content is a JSON body; a parse that yields null leaves the thumbnail unloaded
            // and passes a null thumb to the player.
            final VideoMsgBody body = JsonUtils.parse(item.getContent(), VideoMsgBody.class);
            ImageView bivPic = helper.getView(R.id.bivPic);
            setupLongClick(isSend, item.getTalkerId(), bivPic, item, true);

            if(null != body)
            Glides.setImageUri(mContext, bivPic, AppUtils.getImageUrl(body.getThumb()));

            AppUtils.setOnClick(bivPic, new MyOnClickCallback() {
                @Override public void onClick(View v) {
                    // The video source comes from the record's image path, while the body supplies
                    // only the thumbnail.
                    activity.startActivity(VideoPlayActivity.getStartIntent(activity, AppUtils.getImageUrl(item.getImgPath()), null != body ? AppUtils.getImageUrl(body.getThumb()) : null, null));
                }
            });
        }else if(item.getType() == MsgType.AUDIO){
            final AudioMsgBody body = JsonUtils.parse(item.getContent(), AudioMsgBody.class);
            TextView tvDuration = (TextView)helper.itemView.findViewById(R.id.tvDuration);
            // A duration of 12 shows as 12" with a trailing double quote; the label is empty when
            // the body did not parse.
            helper.setText(R.id.tvDuration, null != body ? body.getDuration() + "\"" : "");

            setupLongClick(isSend, item.getTalkerId(), tvDuration, item, true);
            final ImageView ivAudio = (ImageView)helper.itemView.findViewById(R.id.ivAudio);

            // The whole row, not just the speaker icon, starts playback.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放音频，并按播放状态切换背景动画
                    String audioUrl = AppUtils.getImageUrl(item.getImgPath());
                    AudioPlayer.release();
                    // The same url is passed as both of play's first two arguments; the callbacks
                    // switch the icon between an animation list and a static frame, mirrored for
                    // the sent and received sides.
                    AudioPlayer.play(audioUrl, audioUrl, new AudioPlayer.Callback(){

                        @Override
                        public void onPrepared() {
                            if(isSend){
                                ivAudio.setBackgroundResource(R.drawable.im_audio_animation_right_list);
                            }else{
                                ivAudio.setBackgroundResource(R.drawable.im_audio_animation_left_list);
                            }
                            // The background was just set to an animation list, so this cast holds
                            // and start runs the speaker animation.
                            AnimationDrawable d = (AnimationDrawable)ivAudio.getBackground();
                            d.start();
                        }

                        @Override
                        public void onPlayFinish() {
                            if(isSend){
                                ivAudio.setBackgroundResource(R.mipmap.audio_animation_list_right_3);
                            }else{
                                ivAudio.setBackgroundResource(R.mipmap.audio_animation_list_left_3);
                            }
                        }

                        // Error and pause both reset to the static icon and resume restarts the
                        // animation, so the icon has only these two visual states.
                        @Override public void onError() {
                            onPlayFinish();
                        }

                        @Override public void onPause() {
                            onPlayFinish();
                        }

                        @Override public void onResume() {
                            onPrepared();
                        }
                    });
                }
            });
        }else if(item.getType() == MsgType.GIFT){
            GiftMsgBody body = JsonUtils.parse(item.getContent(), GiftMsgBody.class);
            // A missing body or a body without a gift stops here, before any gift view is filled.
            if(null == body || null == body.getGift()) return;
            String imageUrl = AppUtils.getImageUrl(body.getGift().getUrl());
            ImageView bivPic = helper.getView(R.id.bivPic);
            Glides.setImageUri(mContext, bivPic, imageUrl);
            // Gift images get the menu-less long press, so a gift cannot be copied, retracted or
            // deleted from here.
            setupLongClick(isSend, item.getTalkerId(), bivPic, item, false);

            TextView tvGiftStatus = helper.getView(R.id.tv_gift_status);
            TextView tvGiftName = helper.getView(R.id.tv_gift_name);
            TextView tvPrice = helper.getView(R.id.tv_price);

            // The status label is chosen by direction: one wording for gifts sent, another for
            // gifts received.
            if(item.getIsSend() == 1)
                tvGiftStatus.setText("送出礼物");
            else
                tvGiftStatus.setText("收到礼物");

            AppUtils.text(tvGiftName, body.getGift().getName());

            // The price passes through Lang.fen2yuan and is prefixed with the yuan sign.
            AppUtils.text(tvPrice, "￥" + Lang.fen2yuan(body.getGift().getPrice()));

        }else if(item.getType() == MsgType.BIG_EMOJI){
            // Tapping a big emoji opens it full screen in the gallery, the same way a picture
            // message is opened.
            final String imageUrl = AppUtils.getImageUrl(item.getImgPath());

            ImageView bivPic = helper.getView(R.id.bivPic);
            setupLongClick(isSend, item.getTalkerId(), bivPic, item, true);
            Glides.setImageUri(mContext, bivPic, AppUtils.getImageUrl(imageUrl));

            AppUtils.setOnClick(bivPic, new MyOnClickCallback() {
                @Override public void onClick(View v) {
                    PhotoGallery.start(activity, Lang.newArrayList(new String[]{AppUtils.getImageUrl(imageUrl)}), 0, bivPic, false);
                }
            });
        }else{
            // A notice starts with "me" or "the other party" by direction, then appends a phrase
            // for the call or retract type; an unknown type shows its number, so type 40 ends in
            // "未知消息类型：40".
            String reason = item.getIsSend()==1? "我" : "对方";
            if(item.getType() == MsgType.AUDIO_1on1) reason += "发起语音请求";
            else if(item.getType() == MsgType.VIDEO_1on1) reason += "发起视频请求";
            else if(item.getType() == 23) reason += "拒绝接听";
            else if(item.getType() == 24) reason += "正忙";
            else if(item.getType() == 25) reason += "已退出";
            else if(item.getType() == 26) reason += "已接听";
            else if(item.getType() == MsgType.RETRIEVE) {
                reason += "撤回一条消息";
            }
            else reason += "未知消息类型：" + item.getType();

            TextView textView = (TextView) helper.itemView.findViewById(R.id.chat_item_content_text);
            setupLongClick(isSend, item.getTalkerId(), textView, item, false);
            // The notice text is wrapped in square brackets, and its long press shows no menu.
            helper.setText(R.id.chat_item_content_text, "["+reason+"]");
        }
    }


    /**
     * 为消息设置长按
     *
     * @param meSend 是否是我发的
     * @param uid
     * @param view
     * @param item
     * @param isText true=长按弹出操作菜单    false=不弹出
     */
    private void setupLongClick(final boolean meSend,
                                final String uid,
                                View view,
                                final WxDbChatModel item,
                                boolean isText) {
        // Without a menu the handler returns false, so the press is not consumed and normal click
        // handling can still follow.
        if(!isText){
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Lang.i_am_cold(100);
                    return false;
                }
            });
            return;
        }

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Lang.i_am_cold(100);
                //1. 撤回类型的消息不显示
                if (item.getType() == MsgType.RETRIEVE) {
                    return true;
                }

                List<String> options = new ArrayList<>();
                //2. 只有文本类型的消息，才可以复制
                if(item.getType() == MsgType.TEXT){
                    options.add("复制");
                }

                //3. 若是我发的，且非礼物类型，且在2分钟之内，则出现“撤回”
                if(meSend && item.getType() != MsgType.GIFT && System.currentTimeMillis() - item.getCreateTime() < 2 * 60 * 1000){
                    options.add("撤回");
                }

                // Delete is always offered, so the menu has one to three entries.
                options.add("删除");
                int type = item.getType();
                ListDialog dialog = new ListDialog(activity, options, -1);
                dialog.setTitle("");
                dialog.setCancelButtonEnable(false);
                dialog.setOnItemSelectedCallback(new ListDialog.OnItemSelectedCallback() {
                    @Override
                    public void onSelected(String text, int which) {
                        // which indexes into options, the same list the dialog shows; choices are
                        // matched by label because the set of entries varies per message.
                        if(options.get(which).equals("复制")){
                            Lang.copyToClipboard(item.getContent());
                            Toaster.toastLong("已复制到粘贴板");
                        }else if(options.get(which).equals("删除")){
                            // The database row goes first; the list removal uses indexOf, so it
                            // relies on equals matching the bound item, and an item no longer in
                            // the list is skipped.
                            ImDB.deleteMsg(item.getMsgId());
                            try {
                                List<WxDbChatModel> list = activity.getChatList();
                                int idx = list.indexOf(item);
                                if(idx >= 0){
                                    list.remove(idx);
                                    // notifyItemRemoved with the same index keeps the RecyclerView
                                    // in step with the list without a full rebind.
                                    activity.getAdapter().notifyItemRemoved(idx);
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }else if(options.get(which).equals("撤回")){
                            // Retract removes the message locally exactly as delete does, then
                            // asks ChatCenter to send a retract message for the same id to the
                            // conversation partner.
                            ImDB.deleteMsg(item.getMsgId());
                            try {
                                List<WxDbChatModel> list = activity.getChatList();
                                int idx = list.indexOf(item);
                                if(idx >= 0){
                                    list.remove(idx);
                                    activity.getAdapter().notifyItemRemoved(idx);
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            ChatCenter.getDefault()
                                    .sendRetrieveMsg(MyUser.getUid(), item.getTalkerId(), item.getMsgId(), new ChatSendCallback() {
                                        // The callback does nothing with the result; the local
                                        // removal above has already happened whatever the outcome.
                                        @Override
                                        public void onSendFinish(boolean success, ImMsg msg, WxDbChatModel dbMsg, String reason) {

                                        }
                                    });
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });
    }

}
