/*
 * Runs the overlay of a live room screen: the host's profile, the elapsed live time, the audience
 * strip, the chat feed and the option buttons, with room messages carried over an IM topic named
 * after roomNo. The constructor binds the views, wires the buttons, the input box and the beauty
 * slider, and builds both lists. It then starts the room info and audience requests, subscribes to
 * the room topic, registers a chat callback and sends an enter message. Each incoming raw message
 * is parsed, appended to msgs and shown in the chat list, and a light message also plays a heart
 * animation. Room info starts a one-second duration refresh and the audience list is polled every
 * five seconds; onDestroy must be called to stop both loops and leave the topic.
 */
package com.melrimex.en.app.live;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.FriendApi;
import com.melrimex.en.api.LiveApi;
import com.melrimex.en.app.chat.ImChatActivity;
import com.melrimex.en.app.gift.GiftSendUI;
import com.melrimex.en.app.personal.PersonalUI;
import com.melrimex.en.model.RoomAudienceModel;
import com.melrimex.en.model.RoomImMsg;
import com.melrimex.en.model.RoomImUser;
import com.melrimex.en.model.RoomModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.Logs;
import com.app.core.model.UserInfoModel;
import com.app.core.prompt.Toaster;

import io.agora.rtc.video.BeautyOptions;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.im.ImCenter;
import org.torbevo.im.ImSendCallback;
import org.torbevo.im.kit.BaseChatCallback;
import org.torbevo.im.kit.ChatCenter;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.live.AgoraLiveCenter;

//房间页面：离开、计时器、观众数
public class RoomExtraWrapper
{
    /**
     * Filled by ButterKnife.bind in the constructor through the generated binding class, which
     * assigns these fields directly, so they are not private.
     */
    @BindView(R.id.iv_my_avatar) ImageView iv_my_avatar;
    @BindView(R.id.tv_my_name)TextView tv_my_name;
    @BindView(R.id.tv_my_fan_count)TextView tv_my_fan_count;
    @BindView(R.id.tv_count_online)TextView tv_count_online;
    @BindView(R.id.tv_duration)TextView tv_duration;
    @BindView(R.id.list_audience)RecyclerView list_audience;
    @BindView(R.id.list_chat)RecyclerView list_chat;
    @BindView(R.id.option_gift)View option_gift;
    @BindView(R.id.option_letter)View option_letter;
    @BindView(R.id.option_close)View option_close;
    @BindView(R.id.option_share)View option_share;
    @BindView(R.id.option_light)View option_light;
    @BindView(R.id.option_chat)View option_chat;
    @BindView(R.id.section_options)View section_options;

    @BindView(R.id.tv_follow)TextView tv_follow;//关注管理

    /**
     * The text input row; its height callback swaps it with section_options, so only one of the
     * two is visible at a time.
     */
    ChatUiHelper2 inputBox;
    private Activity activity;
    /**
     * Chat messages in arrival order, handed to the chat list as its data; this class only ever
     * appends to it.
     */
    private List<RoomImMsg> msgs = new ArrayList<>();
    private View rootView;
    private String roomNo ;
    private  boolean isBroadcaster ;

    RecyclerViewWrapper listAudienceWrapper;
    RecyclerViewWrapper listChatWrapper;

    public RoomExtraWrapper(Activity activity, View rootView, String roomNo, boolean isBroadcaster)
    {
        this.activity = activity;

        this.rootView = rootView;
        this.roomNo = roomNo;
        this.isBroadcaster = isBroadcaster;

        // Must run before any bound field is touched; tv_follow is used right below.
        ButterKnife.bind(this, rootView);

        // The broadcaster gets neither the option section nor a follow button for their own room.
        if(isBroadcaster){
            rootView.findViewById(R.id.section_option).setVisibility(View.GONE);
            tv_follow.setVisibility(View.GONE);
        }

        inputBox = new ChatUiHelper2();
        inputBox.setup(activity, (LinearLayout) rootView.findViewById(R.id.inputBox), new OnInputBoxHeightChangedCallback() {
            @Override
            public void onSendClick(String content) {
                sendIMTextMsg(content);
            }

            @Override
            public void onInputBoxHeightChanged(int h)
            {
                Logs.logCommon("小键盘--输入框高度变化--"+h);
                // A height of 0 means the keyboard has closed, so the input row is hidden and the
                // option row returns.
                if(h==0){
                    inputBox.getRoot().setVisibility(View.GONE);
                    section_options.setVisibility(View.VISIBLE);
                }else{
                    inputBox.getRoot().setVisibility(View.VISIBLE);
                    section_options.setVisibility(View.GONE);
                }
            }
        });
        // A tap anywhere on the root hides the keyboard, which in turn hides the input row through
        // the height callback.
        AppUtils.setOnClick(rootView, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                inputBox.hideKeyboard(false);
            }
        });
        AppUtils.setOnClick(option_gift, new MyOnClickCallback() {
            @Override
            public void onClick(View v)
            {
                // room stays null until loadRoomData succeeds, so taps made before that are
                // ignored.
                if(room == null ) return;
                activity.startActivity(GiftSendUI.getStartIntentFromRoom(activity, room.getUid(), roomNo));
            }
        });
        AppUtils.setOnClick(option_letter, new MyOnClickCallback() {
            @Override
            public void onClick(View v)
            {
                if(room == null ) return;
                ImChatActivity.start(activity,room.getUid());
            }
        });
        AppUtils.setOnClick(option_chat, new MyOnClickCallback() {
            @Override
            public void onClick(View v)
            {
                // The row is made visible first because the height callback may have set it to
                // GONE.
                inputBox.getRoot().setVisibility(View.VISIBLE);
                inputBox.show();
            }
        });
        AppUtils.setOnClick(option_close, new MyOnClickCallback() {
            @Override
            public void onClick(View v)
            {
                closeRoom();
            }
        });
        AppUtils.setOnClick(option_share, new MyOnClickCallback() {
            @Override
            public void onClick(View v)
            {
                Toaster.toastLong("暂不可分享");
            }
        });
        AppUtils.setOnClick(option_light, new MyOnClickCallback() {
            @Override
            public void onClick(View v)
            {
                sendIMLightMsg();
            }
        });
        AppUtils.setOnClick(tv_follow, new MyOnClickCallback() {
            @Override
            public void onClick(View v)
            {
                if(room == null ) return;
                // On success the follow button is hidden and a follow message (type 1041) goes to
                // the room so that others see it.
                FriendApi.follow(room.getUid(), new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest req, boolean success, FailInfo failInfo, String ignore)
                    {
                        if(success){
                            Toaster.toastLong("已关注");
                            tv_follow.setVisibility(View.GONE);
                            sendIMFollowHerMsg();
                        }else{
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
            }
        });


        // The slider runs from 0 to 100 and starts in the middle, so the effect starts at level
        // 0.5.
        SeekBar seekBar = rootView.findViewById(R.id.seekbar);
        seekBar.setMax(100);
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps linearly onto 0 to 1 (progress 30 gives 0.3), and that one value
                // is used for all three float levels; a non-negative engine return is logged as
                // success.
                float p = progress / 100f;
                int a = AgoraLiveCenter.getDefault().rtcEngine().setBeautyEffectOptions(true, new BeautyOptions(2, p, p, p));
                Log.w("RoomUI","美颜设置："+p+"--"+(a>=0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        LinearLayoutManager manager = RecyclerViewWrapper.newLinearHorizontal(activity);
        // Reverse layout on a horizontal list puts the first audience item at the far end.
        manager.setReverseLayout(true);
        // Starts with no data; loadRoomAudienceData fills it later.
        listAudienceWrapper = RecyclerViewWrapper.from(activity, list_audience)
                                                 .layout(manager)
                                                 .dividerVertical(Lang.dip2px(10))
                                                 .adapter(new AudienceTemplate(activity, null))
                                                 .notifyDataSetChanged(null);
        // Bound to msgs, so each append followed by notifyDataSetChanged shows the new row.
        listChatWrapper = RecyclerViewWrapper.from(activity, list_chat)
                                             .layout(RecyclerViewWrapper.newLinearVertical(activity))
                                             .dividerHorizontal(Lang.dip2px(11))
                                             .adapter(new ChatTemplate(activity, null))
                                             .notifyDataSetChanged(msgs);

        loadRoomData();
        loadRoomAudienceData();
        // Subscribing and registering are both needed to receive room traffic; onDestroy undoes
        // both.
        ImCenter.getDefault().subscribe("/topic/"+roomNo);

        ChatCenter.getDefault().register(this, new BaseChatCallback()
        {
            @Override
            public void onRawMsgReceived(String rawMsg)
            {
                super.onRawMsgReceived(rawMsg);
                RoomImMsg imMsg = JsonUtils.parse(rawMsg, RoomImMsg.class);
                // 1001 文本, 1002 进入, 1031 礼物, 1041 关注, 1051 点亮
                if(imMsg.getType()==1001 || imMsg.getType()==1002 || imMsg.getType()==1041
                 || imMsg.getType()==1031){

                }else if(imMsg.getType()==1051){
                    // Only type 1051 plays the heart animation, but every parsed type, including
                    // unlisted ones, is still appended below.
                    light();
                }
                msgs.add(imMsg);
                listChatWrapper.notifyDataSetChanged(msgs);
                // The guard keeps scrollToPosition from receiving -1 when the list is empty.
                if(Lang.count(msgs)>0){
                    listChatWrapper.getRecyclerView().scrollToPosition(Lang.count(msgs)-1);
                }
            }
        });

        // sendIMEnterMsg returns at once for the broadcaster.
        sendIMEnterMsg();
    }

    /**
     * True while the heart animation runs; the handler is on the main looper so the reset touches
     * views on the UI thread.
     */
    boolean isLighting = false;
    Handler lightHandler = new Handler(Looper.getMainLooper());
    /**
     * Adds ten hearts and hides the layout 3000 ms later; calls made within that window return
     * early, so a burst of light messages plays one animation.
     */
    private void light(){

        if (isLighting ) return;

        FlutteringLayout layout=(FlutteringLayout) rootView.findViewById(R.id.flutteringLayout);
        layout.setVisibility(View.VISIBLE);

        isLighting = true;
        for( int i =0 ;i<10 ;i++)
        {//模拟点赞,数字与点赞个数相对应
            layout.addHeart();
        }

        lightHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.GONE);
                isLighting = false;
            }
        }, 3000);
    }

    /**
     * Builds a type 1001 message with the current user's uid, nickname and avatar, serializes it
     * to JSON and sends it to the live endpoint; the send result is ignored and msgs is not
     * changed here.
     */
    private void sendIMTextMsg(String content){
        RoomImMsg imMsg = new RoomImMsg();
        imMsg.setRoom(roomNo);
        imMsg.setContent(content);
        imMsg.setType(1001);
        imMsg.setUser(new RoomImUser(MyUser.getUid(), MyUser.user().getUserInfo().getNickName(), MyUser.user().getUserInfo().getAvatar()));
        String rawMsg = JsonUtils.toJson(imMsg);
        ImCenter.getDefault().sendMsg("/im/send2Live", rawMsg, new ImSendCallback() {
            @Override
            public void onSendFinish(boolean success, String code, String reason)
            {
            }
        });
    }

    /**
     * The enter message (1002) carries empty content, and the broadcaster never sends one.
     */
    private void sendIMEnterMsg(){
        if(isBroadcaster) return;
        RoomImMsg imMsg = new RoomImMsg();
        imMsg.setRoom(roomNo);
        imMsg.setContent("");
        imMsg.setType(1002);
        imMsg.setUser(new RoomImUser(MyUser.getUid(), MyUser.user().getUserInfo().getNickName(), MyUser.user().getUserInfo().getAvatar()));
        String rawMsg = JsonUtils.toJson(imMsg);
        ImCenter.getDefault().sendMsg("/im/send2Live", rawMsg, new ImSendCallback() {
            @Override
            public void onSendFinish(boolean success, String code, String reason)
            {
            }
        });
    }

    /**
     * Same shape as the text message, with type 1041 and empty content; called only after the
     * follow request succeeds.
     */
    private void sendIMFollowHerMsg(){
        RoomImMsg imMsg = new RoomImMsg();
        imMsg.setRoom(roomNo);
        imMsg.setContent("");
        imMsg.setType(1041);
        imMsg.setUser(new RoomImUser(MyUser.getUid(), MyUser.user().getUserInfo().getNickName(), MyUser.user().getUserInfo().getAvatar()));
        String rawMsg = JsonUtils.toJson(imMsg);
        ImCenter.getDefault().sendMsg("/im/send2Live", rawMsg, new ImSendCallback() {
            @Override
            public void onSendFinish(boolean success, String code, String reason)
            {
            }
        });
    }

    /**
     * Same shape with type 1051; the animation plays when a 1051 message arrives on the topic, not
     * when this is sent.
     */
    private void sendIMLightMsg(){
        RoomImMsg imMsg = new RoomImMsg();
        imMsg.setRoom(roomNo);
        imMsg.setContent("");
        imMsg.setType(1051);
        imMsg.setUser(new RoomImUser(MyUser.getUid(), MyUser.user().getUserInfo().getNickName(), MyUser.user().getUserInfo().getAvatar()));
        String rawMsg = JsonUtils.toJson(imMsg);
        ImCenter.getDefault().sendMsg("/im/send2Live", rawMsg, new ImSendCallback() {
            @Override
            public void onSendFinish(boolean success, String code, String reason)
            {
            }
        });
    }

    /**
     * Leaves the room through the activity's own back handling.
     */
    private void closeRoom(){
        activity.onBackPressed();
    }

    /**
     * Set only by a successful load of an open room; the click handlers check it for null.
     */
    RoomModel room;
    public void loadRoomData()
    {
        LiveApi.getRoomInfo(roomNo, new BaseHttpCallback<RoomModel>() {
            @Override
            public void onFinish(AyoRequest req, boolean success, FailInfo failInfo, RoomModel room)
            {
                // Stops a late response from touching views after onDestroy.
                if(destroyed) return;
                if(success)
                {
                    // A null room, or a sealEndTime later than the current time, is treated as a
                    // closed room: the user is told and the screen is left.
                    if(room == null || room.getSealEndTime() > System.currentTimeMillis()){
                        Toaster.toastLong("直播间已关闭");
                        activity.onBackPressed();
                    }else {
                        RoomExtraWrapper.this.room = room;
                        Glides.setImageUri(activity, iv_my_avatar, AppUtils.getImageUrl(room.getAvatar()));
                        tv_my_name.setText(room.getNickName());
                        tv_my_fan_count.setText("粉丝："+room.getFans());
                        // Start point for the duration shown by refreshTime.
                        openTime = room.getOpenTime();

                        // The follow button is hidden only when getIsFollow is exactly the string
                        // "true"; any other value keeps it shown.
                        if(!isBroadcaster && "true".equals(RoomExtraWrapper.this.room.getIsFollow()))
                        {
                            tv_follow.setVisibility(View.GONE);
                        }

                        refreshTime();
                    }
                }else{
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    /**
     * Stays 0 until the room loads.
     */
    private long openTime = 0l;
    private Handler timeRefreshHandler = new Handler(Looper.getMainLooper());
    private Handler audienceRefreshHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by onDestroy and checked by the HTTP callbacks so that they stop updating and
     * rescheduling.
     */
    private boolean destroyed = false;
    /**
     * Redraws the time elapsed since openTime every 1000 ms, until onDestroy clears the handler.
     */
    private void refreshTime()
    {
        tv_duration.setText("直播时长："+formatTimeLength(System.currentTimeMillis() - openTime));
        // Each run posts the next one, so the chain lasts until onDestroy removes the pending
        // post.
        timeRefreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTime();
            }
        },1000);
    }

    /**
     * Example: 3,725,000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 s, shown as "01:02:05";
     * under an hour the hour part is left out, so 65,000 ms shows as "01:05".
     */
    private String formatTimeLength(long l)
    {
        long seconds = l/1000;
        int hour =(int) (seconds/3600);
        seconds -=hour*3600;
        long minute = seconds/60;
        seconds -=minute*60;
        return (hour > 0 ? ((hour<10?"0":"")+hour+"")+":"  :"") + ((minute<10? "0":"")+ minute+"")+":" + ((seconds<10? "0":"")+ seconds+"")+"";
    }

    /**
     * Polls the audience list and online count; the next poll is posted 5000 ms after each
     * response, whether it succeeded or failed, so requests do not overlap.
     */
    public void loadRoomAudienceData(){
        LiveApi.getRoomAudienceInfo(roomNo, new BaseHttpCallback<RoomAudienceModel>() {
            @Override
            public void onFinish(AyoRequest req, boolean success, FailInfo failInfo, RoomAudienceModel audienceModel)
            {
                if(success){
                    audienceModel.getUserinfos();
                    listAudienceWrapper.notifyDataSetChanged(audienceModel.getUserinfos());
                    tv_count_online.setText("在线观看："+audienceModel.getTotal());
                }else {
                    Toaster.toastLong(failInfo.reason);
                }

                // After onDestroy no further poll is posted.
                if(destroyed) return;
                audienceRefreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRoomAudienceData();
                    }
                },5000);
            }
        });
    }

    /**
     * destroyed is set alongside clearing the handlers so that a request still in flight neither
     * updates nor reposts; then chat delivery and the topic subscription are dropped.
     */
    public void onDestroy()
    {
        timeRefreshHandler.removeCallbacksAndMessages(null);
        destroyed = true;
        audienceRefreshHandler.removeCallbacksAndMessages(null);
        ChatCenter.getDefault().unregister(this);
        ImCenter.getDefault().unsubscribe("/topic/"+roomNo);
    }


    /**
     * Shows each UserInfoModel as an avatar; a tap opens that user's personal page.
     */
    public class AudienceTemplate extends AyoItemTemplate
    {
        public AudienceTemplate(Activity context, OnItemClickCallback onItemClickCallback)
        {
            super(context, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(Object item, int position)
        {
            // Items of any other type are not matched by this template.
            return item!=null && item instanceof UserInfoModel;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder holder)
        {
            UserInfoModel m = (UserInfoModel) item;
            ImageView iv_cover = holder.id(R.id.iv_cover);
            Glides.setImageUri(getActivity(), iv_cover, AppUtils.getImageUrl(m.getAvatar()));
            AppUtils.setOnClick(holder.itemView, new MyOnClickCallback() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(PersonalUI.getStartIntent(getActivity(), m.getUid()));
                }
            });
        }

        @Override
        protected int getLayoutId()
        {
            return R.layout.item_audience1;
        }
    }

    /**
     * Shows chat messages with the sender's avatar, which opens their personal page, and a line of
     * text chosen by type.
     */
    public class ChatTemplate extends AyoItemTemplate
    {
        public ChatTemplate(Activity context, OnItemClickCallback onItemClickCallback)
        {
            super(context, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(Object item, int position)
        {
            RoomImMsg msg = (RoomImMsg)item;
            int type = msg.getType();
            // Matches messages whose type lies between 1000 and 2000, inclusive at both ends.
            return item!=null && item instanceof RoomImMsg && type >= 1000 && type <= 2000;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder holder)
        {
            RoomImMsg m = (RoomImMsg)item;
            ImageView iv_cover = holder.id(R.id.iv_cover);
            TextView tv_content = holder.id(R.id.tv_content);
            Glides.setImageUri(getActivity(), iv_cover, AppUtils.getImageUrl(m.getUser().getAvatar()));
            AppUtils.setOnClick(iv_cover, new MyOnClickCallback() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(PersonalUI.getStartIntent(getActivity(), m.getUser().getUid()));
                }
            });
            // 1001 shows the raw content; 1002, 1031, 1041 and 1051 show the sender's nickname
            // plus a phrase, with 1031 adding the gift name; any other type shows type-content, so
            // type 1099 with "hi" reads "1099-hi".
            tv_content.setText(
                    m.getType() ==1001 ? m.getContent():
                            (m.getType() ==1002 ? m.getUser().getNickName()+"进入了直播间":
                                    (m.getType() ==1031 ? m.getUser().getNickName()+"赠送了礼物："+m.getGift().getName() :
                                            (m.getType() ==1041 ? m.getUser().getNickName()+"关注了主播" :
                                                    (m.getType() ==1051 ? m.getUser().getNickName()+"点亮了直播间" :
                                                    m.getType()+"-"+m.getContent())))));
        }

        @Override
        protected int getLayoutId()
        {
            return R.layout.item_live_chat;
        }
    }
}
