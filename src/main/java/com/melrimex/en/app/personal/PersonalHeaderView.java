/*
 * Fills the header of a personal profile page from a follow-stats model and a profile model, and
 * wires its buttons. A caller gets an instance from bind, calls setData to fill views and attach
 * click handlers, and must forward its own onActivityResult and onResume calls. setData shows the
 * own-profile section or the other-user section depending on whether the uid belongs to the
 * signed-in user, and only the other-user branch wires video call, chat and follow toggling.
 * Background editing runs through editBg: pick an image, preview it, upload it, then save the
 * uploaded object name to the profile. Remaining time shown in hours is set from the profile in
 * setData and refreshed from the server on each onResume.
 */
package com.melrimex.en.app.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.api.FriendApi;
import com.melrimex.en.api.ProfileApi;
import com.melrimex.en.app.account.InfoEditUI;
import com.melrimex.en.app.account.SettingUI;
import com.melrimex.en.app.agent.AgentIntroUI;
import com.melrimex.en.app.agent.AgentQrcodeUI;
import com.melrimex.en.app.agent.BroadcastListUI;
import com.melrimex.en.app.chat.ImChatActivity;
import com.melrimex.en.app.common.QrcodeHelper;
import com.melrimex.en.app.live.AvChatHelper;
import com.melrimex.en.app.live.BuyTimeUI;
import com.melrimex.en.app.vip.VipHomeUI;
import com.melrimex.en.config.Config;
import com.melrimex.en.model.FollowStatModel;
import com.melrimex.en.model.UserProfileModel2;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.model.AuthTokenModel;
import com.app.core.model.UserInfoModel;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.io.File;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.model.ThumbModel;

public class PersonalHeaderView {
    /**
     * Created anew by each editBg call and kept so onActivityResult can hand gallery and camera
     * results back to it; stays null until the user first edits the background.
     */
    ImagePicker imagePicker;

    private Activity activity;
    private View root;

    /**
     * Both models are stored by setData; the click handlers read from the captured user reference,
     * so a later setData call rebinds them to the new values.
     */
    private FollowStatModel follow;
    private UserProfileModel2 user;

    /**
     * Stores the activity and root view before init runs, since every lookup and startActivity
     * call depends on them.
     */
    public static PersonalHeaderView bind(Activity action, View root) {
        PersonalHeaderView viewHolder = new PersonalHeaderView();
        viewHolder.activity = action;
        viewHolder.root = root;
        viewHolder.init();
        return viewHolder;
    }

    private void init() {

    }

    /**
     * Each call looks views up again and reattaches every click handler, so calling it more than
     * once only replaces the earlier listeners. isMe is computed once here and captured by the
     * handlers below.
     */
    public void setData(FollowStatModel follow, UserProfileModel2 user) {
        this.follow = follow;
        this.user = user;

        boolean isMe = MyUser.isMe(user.getUid());

        ImageView iv_vip = (ImageView) root.findViewById(R.id.iv_vip2222);
        ImageView iv_avatar = (ImageView) root.findViewById(R.id.iv_avatar);
        ImageView iv_bg = (ImageView) root.findViewById(R.id.iv_bg);
        ImageView iv_edit = (ImageView) root.findViewById(R.id.iv_edit);
        TextView tv_name = (TextView) root.findViewById(R.id.tv_name);
        TextView tv_online = (TextView) root.findViewById(R.id.tv_online);

        AppUtils.setOnClick(root.findViewById(R.id.btn_back), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        AppUtils.setOnClick(root.findViewById(R.id.ll_more), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Menu positions are fixed: 0 opens the agent area, 1 opens settings, 2 starts the
                // QR scanner. The scan result comes back through onActivityResult.
                Prompt.showPersonalMenuExtra(activity, v, null, new Prompt.OnItemClickCallback() {
                    @Override
                    public void onClick(int pos, Prompt.PopMenuItem item) {
                        if(pos == 0){
                            // Fetches the signed-in user's info first so routing uses fresh flags
                            // rather than the cached token. On failure nothing happens and no
                            // screen opens.
                            ProfileApi.getUserInfoForMyself(new BaseHttpCallback<UserInfoModel>(){
                                @Override
                                public void onFinish(AyoRequest request, boolean success, FailInfo info, UserInfoModel res) {
                                    if(success){
                                        // Writes the fresh info into the stored token so the
                                        // checks below, and the rest of the app, see the updated
                                        // flags.
                                        AuthTokenModel token = MyUser.user();
                                        token.setUserInfo(res);
                                        MyUser.refreshUser(token);

                                        // Union is checked before agent, so a user flagged as both
                                        // lands on the broadcast list; a user flagged as neither
                                        // gets the agent intro.
                                        if("true".equals(MyUser.user().getUserInfo().getIsUnion())){
                                            activity.startActivity(BroadcastListUI.getStartIntent(activity));
                                        }else if("true".equals(MyUser.user().getUserInfo().getIsAgent())){
                                            activity.startActivity(AgentQrcodeUI.getStartIntent(activity));
                                        }else {
                                            activity.startActivity(AgentIntroUI.getStartIntent(activity));
                                        }

                                    }
                                }
                            });
                        }else if(pos == 1){
                            activity.startActivity(SettingUI.getStartIntent(activity));
                        }
                        else if(pos == 2){
                            QrcodeHelper.startCamera(activity);
                        }
                    }
                });
            }
        });
        AppUtils.setOnClick(root.findViewById(R.id.iv_edit), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(InfoEditUI.getStartIntent(activity));
            }
        });
        AppUtils.setOnClick(root.findViewById(R.id.item_zan), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {

            }
        });
        AppUtils.setOnClick(root.findViewById(R.id.item_follow), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(ContactUI.getStartIntent(activity, 0));
            }
        });
        AppUtils.setOnClick(root.findViewById(R.id.item_fan), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(ContactUI.getStartIntent(activity, 1));
            }
        });
        AppUtils.setOnClick(root.findViewById(R.id.iv_vip2222), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(VipHomeUI.getStartIntent(activity));
            }
        });

        // The time-purchase item only gets a click handler when live features are enabled;
        // otherwise tapping it does nothing.
        if(Config.isLiveEnable){
            AppUtils.setOnClick(root.findViewById(R.id.item_time), new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    // Passes the duration held in the profile model at click time, not the value
                    // that loadRemainTime later writes into the label.
                    activity.startActivity(BuyTimeUI.getStartIntent(activity, user.getDuration()));
                }
            });
        }

        AppUtils.setOnClick(iv_bg, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Only the owner may change the background; taps on someone else's page are
                // ignored before any dialog opens.
                if(!isMe) return;

                Prompt.alert(activity, "确定要修改个人主页背景吗？", true, new MyAlertDialog.Callback() {
                    @Override
                    public boolean onRight() {
                        editBg(iv_bg);
                        return false;
                    }

                    @Override
                    public boolean onLeft() {
                        return false;
                    }
                });
            }
        });


        // Flags are string values, so only the exact text "true" counts as set; null or "TRUE"
        // falls to the other branch.
        if("true".equals(user.getIsVip())){
            iv_vip.setImageResource(R.drawable.iv_personal_hghuang);
        }else {
            iv_vip.setImageResource(R.drawable.iv_personal_hgh);
        }

        if(user != null){
            Glides.setImageUri(activity, iv_avatar, AppUtils.getImageUrl(user.getAvatar()));
            // The background URL goes through Lang.snull with the avatar as its second argument,
            // so the avatar acts as the backup image source.
            String url = Lang.snull(user.getBackgroundImage(), user.getAvatar());
            Glides.setImageUri(activity, iv_bg, AppUtils.getImageUrl(url));
            AppUtils.text(tv_name, user.getNickName());
            AppUtils.text(tv_online, "true".equals(user.getOnline())?"在线":"离线");

            // The edit icon is hidden whenever the profile is present, whether the page is one's
            // own or another user's.
            AppUtils.show(iv_edit, false);
            // Duration is in milliseconds, converted to hours with one decimal. The float cast
            // comes before the division so fractions survive: 5,400,000 ms gives 1.5h.
            AppUtils.text((TextView)root.findViewById(R.id.tv_num_time), String.format("%.1f", ((float)user.getDuration()/(1000*3600)))+"h");
        }

        TextView tv_num_zan = (TextView) root.findViewById(R.id.tv_num_zan);
        TextView tv_num_follow = (TextView) root.findViewById(R.id.tv_num_follow);
        TextView tv_num_fan = (TextView) root.findViewById(R.id.tv_num_fan);

        // Without follow stats the three counters keep whatever text the layout already holds.
        if(follow != null){
            AppUtils.text(tv_num_zan, ""+ follow.getLikeTotal());
            AppUtils.text(tv_num_follow, ""+ follow.getFollowTotal());
            AppUtils.text(tv_num_fan, ""+ follow.getFanTotal());
        }

        // The two sections are mutually exclusive: exactly one is visible for a given uid.
        AppUtils.show(root.findViewById(R.id.section_my_info), isMe);
        AppUtils.show(root.findViewById(R.id.section_her_info), !isMe);

        if(!isMe){
            AppUtils.setOnClick(root.findViewById(R.id.btn_option_video), new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    // A new room id is created on every tap, so each call starts a separate room.
                    AvChatHelper.startChat1On1(activity, true, user.getUid(), true, AvChatHelper.createRoomId(), "个人主页点击");
                }
            });
            AppUtils.setOnClick(root.findViewById(R.id.btn_option_chat), new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    ImChatActivity.start(activity, user.getUid());
                }
            });
            Button btn_option_follow = (Button)root.findViewById(R.id.btn_option_follow);
            // The label is set from the follow flag when the page loads. Each successful toggle
            // updates both the flag and the label, so the next tap makes the opposite request.
            AppUtils.text(btn_option_follow, "true".equals(user.getIsFollow())?"取消关注":"关注");
            AppUtils.setOnClick(btn_option_follow, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    // Reads the flag at tap time, not at bind time, so it picks up changes made by
                    // earlier successful toggles.
                    if("true".equals(user.getIsFollow())){
                        FriendApi.unfollow(user.getUid(), new BaseHttpCallback<String>() {
                            @Override
                            public void onFinish(AyoRequest request, boolean success, FailInfo info, String result) {
                                if(success){
                                    Toaster.toastLong("已取消关注");
                                    // The model is only changed after the server confirms. On
                                    // failure the flag and label stay as they were and the
                                    // server's reason is shown.
                                    user.setIsFollow("false");
                                    AppUtils.text(btn_option_follow, "关注");
                                }else {
                                    Toaster.toastLong(info.reason);
                                }
                            }
                        });
                    }else {
                        FriendApi.follow(user.getUid(), new BaseHttpCallback<String>() {
                            @Override
                            public void onFinish(AyoRequest request, boolean success, FailInfo info, String result) {
                                if(success){
                                    Toaster.toastLong("关注成功");
                                    user.setIsFollow("true");
                                    AppUtils.text(btn_option_follow, "取消关注");
                                }else {
                                    Toaster.toastLong(info.reason);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The picker is created before the chooser dialog opens, so it exists by the time the gallery
     * or camera result reaches onActivityResult.
     */
    private void editBg(ImageView iv_bg) {
        imagePicker = ImagePicker.create(false, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onFinish(List<ThumbModel> thumbs) {
                // Only the first picked image is used. An empty or null result does nothing.
                if(Lang.isNotEmpty(thumbs)){
                    // Shows the local file right away as a preview. If the upload fails, this
                    // preview stays on screen even though nothing was saved.
                    Glides.setImageUri(activity,  iv_bg, AppUtils.getImageUrl(thumbs.get(0).path));
                    CommonApi.upload(new File(thumbs.get(0).path), new BaseHttpCallback<String>(){
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo fail, String objectName) {
                            if(success){
                                // The upload returns an object name, which replaces the preview
                                // and is the value stored in the profile by updateUserBg.
                                Glides.setImageUri(activity,  iv_bg, AppUtils.getImageUrl(objectName));

                                ProfileApi.updateUserBg(objectName, new BaseHttpCallback<String>(){
                                    @Override
                                    public void onFinish(AyoRequest request, boolean success, FailInfo info, String result) {
                                        if(success){
                                            Toaster.toastLong("设置成功");
                                        }else {
                                            Toaster.toastLong(info.reason);
                                        }
                                    }
                                });
                            }else {
                                Toaster.toastLong(fail.reason);
                            }
                        }
                    });
                }
            }
        });
        ImagePicker.showImageChooseDialog(activity, new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String item, int position) {
                // Position 0 is the gallery, limited to one image; any other position opens the
                // camera.
                if(position == 0)
                    imagePicker.openGallery(activity, 1);
                else
                    imagePicker.openCamera(activity);
            }
        });
    }

    /**
     * The host activity must call this for background picking and QR scanning to finish. Each
     * result goes to the picker, if one exists, and then to QrcodeHelper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imagePicker != null)
            imagePicker.onActivityResult(activity, requestCode, resultCode, data);

        String s = QrcodeHelper.parseIntent(activity, requestCode, resultCode, data);
        QrcodeHelper.process(activity, s);
    }

    public void onResume() {
        loadRemainTime();
    }

    /**
     * Overwrites the hours label that setData filled in. The server returns milliseconds as a
     * string, which goes through Lang.toLong before the same hours conversion; on failure the old
     * text stays.
     */
    private void loadRemainTime() {

        ProfileApi.getRemainTime(new BaseHttpCallback<String>(){
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, String result) {
                if(success){
                    AppUtils.text((TextView)root.findViewById(R.id.tv_num_time), String.format("%.1f", ((float)Lang.toLong(result)/(1000*3600)))+"h");
                }
            }
        });

    }
}
