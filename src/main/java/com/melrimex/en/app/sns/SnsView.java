/*
 * Renders one post from a SnsDetailModel (avatar, name, time, distance, text, topic, photo strip,
 * like and comment counts, follow button) and wires its taps to other screens and to the FriendApi
 * and ZanApi calls. Callers create the view, may call enableFollow, then call setData, which
 * stores the model in data before calling handleOptions and refreshLike; those two read the data
 * field rather than a parameter, so they rely on that order. Request callbacks change the model's
 * follow and like flags and counts in place and repaint the matching widgets, so the next tap
 * sends the opposite request.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.FriendApi;
import com.melrimex.en.api.ZanApi;
import com.melrimex.en.app.gift.GiftSendUI;
import com.melrimex.en.app.nearby.NearbyLocManager;
import com.melrimex.en.app.personal.PersonalUI;
import com.melrimex.en.app.sns.support.OptionPopupWindow;
import com.melrimex.en.app.sns.support.SueDialog;
import com.melrimex.en.model.SnsDetailModel;
import com.melrimex.en.utils.MediaProcessHelper;
import com.melrimex.en.utils.TimeAgoUtils;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.view.MyRecyclerView;

public class SnsView extends FrameLayout {
    /**
     * Filled by ButterKnife.bind in init from the inflated layout, so they are non-null only after
     * construction has finished.
     */
    @BindView(R.id.iv_avatar) ImageView iv_avatar;
    @BindView(R.id.iv_gender) ImageView iv_gender;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.tv_info) TextView tv_info;
    @BindView(R.id.tv_info2) TextView tv_info2;
    @BindView(R.id.tv_content) TextView tv_content;
    @BindView(R.id.tv_topic) TextView tv_topic;
    @BindView(R.id.list_photo) MyRecyclerView list_photo;
    @BindView(R.id.item_zan) View item_zan;
    @BindView(R.id.item_comment) View item_comment;
    @BindView(R.id.item_gift) View item_gift;
    @BindView(R.id.item_more) View item_more;
    @BindView(R.id.tv_num_zan) TextView tv_num_zan;
    @BindView(R.id.tv_num_comment) TextView tv_num_comment;
    @BindView(R.id.tv_follow) TextView tv_follow;


    /**
     * Taken from getContext(), so the view must be built with an Activity context or the cast in
     * init throws ClassCastException.
     */
    private Activity activity;
    /**
     * Gates only the taps that open the detail screen (whole view, photo strip, comment item);
     * avatar, topic, gift, more, like and follow taps ignore it.
     */
    private boolean canClick = true;
    /**
     * Kept so that setData can re-apply the caller's choice after the bound model changes.
     */
    private boolean enableFollow = true;
    /**
     * The model last passed to setData, or null before the first call; handleOptions, refreshLike
     * and showSue read it.
     */
    private SnsDetailModel data;

    public SnsView(@NonNull Context context) {
        super(context);
        init();
    }

    public SnsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SnsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout with attachToRoot false and adds it by hand, then binds the fields;
     * binding has to come after addView so the ids can be found under this view.
     */
    private void init() {
        activity = (Activity) getContext();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.v_sns, this, false));
        ButterKnife.bind(this, this);
    }

    /**
     * Even when enabled, the button is hidden if the bound post's uid is the current user; with no
     * data yet, enabling simply shows it.
     */
    public void enableFollow(boolean enable){
        enableFollow = enable;
        tv_follow.setVisibility(enableFollow ? VISIBLE : GONE);
        if(enableFollow){
            if(data != null && MyUser.isMe(data.getUid()))
                tv_follow.setVisibility(GONE);
            else
                tv_follow.setVisibility(VISIBLE);
        }
    }

    public void setData(final SnsDetailModel model){
        setData(model, true);
    }

    /**
     * The model must be non-null, since its getters are called at once. A sex of 0 picks one
     * gender drawable and every other value picks the other.
     */
    public void setData(final SnsDetailModel model, boolean canClick){
        data  = model;
        this.canClick = canClick;

        Glides.setImageUri(activity, iv_avatar, AppUtils.getImageUrl(model.getAvatar()));
        AppUtils.text(tv_name, model.getNickName());
        if(model.getSex() == 0){
            iv_gender.setImageResource(R.drawable.iv_middle_nv);
        }else{
            iv_gender.setImageResource(R.drawable.iv_middle_nan);
        }
        AppUtils.text(tv_info, TimeAgoUtils.getTimeFormatText(new Date(model.getCreationTime())));
        AppUtils.text(tv_info2, AppUtils.getDistance(NearbyLocManager.getDefault().getLocation(), model.getLat(), model.getLon()));
        AppUtils.text(tv_content, model.getContent());
        AppUtils.text(tv_topic, model.getTheme());

        // Built from the comma-separated imgsUrl: "a,b" gives two URLs, each passed through
        // AppUtils.getImageUrl. String.split drops trailing empty pieces, so "a,b," also gives
        // two, while "a,,b" keeps an empty middle entry. The list is final because the photo click
        // callback indexes into it by position.
        final List<String> medias = new ArrayList<>();
        if(Lang.isNotEmpty(model.getImgsUrl())){
            String[] array = model.getImgsUrl().split(",");
            for (String s : array) {
                medias.add(AppUtils.getImageUrl(s));
            }
        }
        AppUtils.show(list_photo, Lang.isNotEmpty(medias));
        // Item decorations are cleared before the vertical divider is added, so each call to
        // setData starts from an empty set of decorations on this list.
        RecyclerViewWrapper.from(activity, list_photo)
                .clearItemDecorations()
                .layout(RecyclerViewWrapper.newLinearHorizontal(activity))
                .dividerVertical(Lang.dip2px(6))
                .adapter(new Photo2Template(activity, new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup parent, View v, int pos, Object data) {
                        MediaProcessHelper.openMedia(activity, medias, pos, v);
                    }
                }))
                .notifyDataSetChanged(medias);


        // Runs after data has been assigned above, because handleOptions and refreshLike
        // dereference the field.
        handleOptions();
        AppUtils.setOnClick(this, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                if(!canClick)
                    return;
                // Passes both the id and the whole model to the detail screen.
                activity.startActivity(SnsDetailUI.getStartIntent(activity, model.getId(), model));
            }
        });
        AppUtils.setOnClick(iv_avatar, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(PersonalUI.getStartIntent(activity, model.getUid()));
            }
        });
        AppUtils.setOnClick(tv_topic, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(SnsListUI.getStartIntent(activity, model.getThemeId(), model.getTheme()));
            }
        });
        AppUtils.setOnClick(list_photo, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                if(!canClick)
                    return;
                activity.startActivity(SnsDetailUI.getStartIntent(activity, model.getId(), model));
            }
        });

        //关注
        enableFollow(enableFollow);
        // Only the exact string "false" counts as not followed; null or any other value shows the
        // followed label and makes a tap unfollow.
        if("false".equals(model.getIsFollow())){
            tv_follow.setText("关注TA");
        }else{
            tv_follow.setText("已关注");
        }
        AppUtils.setOnClick(tv_follow, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Branches on the flag's current value, which the callbacks below flip on success,
                // so repeated taps alternate between follow and unfollow.
                if("false".equals(model.getIsFollow())){
                    FriendApi.follow(model.getUid(), new BaseHttpCallback<String>(){
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String rsp) {
                            if(success){
                                tv_follow.setText("已关注");
                                // The model is updated as well as the label, so a later setData
                                // with the same model shows the new state.
                                model.setIsFollow("true");
                                Toaster.toastLong("关注成功");
                            } else {
                                // On failure neither the label nor the model changes; only the
                                // server's reason is shown.
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }else{
                    FriendApi.unfollow(model.getUid(), new BaseHttpCallback<String>(){
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String rsp) {
                            if(success){
                                tv_follow.setText("关注TA");
                                model.setIsFollow("false");
                                Toaster.toastLong("取消关注成功");
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }

            }
        });
    }

    private void handleOptions() {
        refreshLike();
        // The comment count is turned into text by string concatenation, for example 12 becomes
        // "12".
        AppUtils.text(tv_num_comment, data.getComments()+"");

        AppUtils.setOnClick(item_comment, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                if(!canClick)
                    return;
                activity.startActivity(SnsDetailUI.getStartIntent(activity, data.getId(), data));
            }
        });
        AppUtils.setOnClick(item_gift, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(GiftSendUI.getStartIntent(activity, data.getUid()));
            }
        });
        // The popup reports the chosen row as an index: 0 calls addToBlack for the author, 1 opens
        // the report dialog, and any other index does nothing.
        AppUtils.setOnClick(item_more, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                OptionPopupWindow.show(activity, v, new OptionPopupWindow.Callback() {
                    @Override
                    public void onItemClick(int which) {
                        if(which == 0){
                            FriendApi.addToBlack(data.getUid(), new BaseHttpCallback<String>(){
                                @Override
                                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String rsp) {
                                    if(success){
                                        Toaster.toastLong("已成功将该用户添加到黑名单");
                                    } else {
                                        Toaster.toastLong(failInfo.reason);
                                    }
                                }
                            });
                        }else if(which == 1){
                            showSue();
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes the author's nickname and uid and the post id converted to a string.
     */
    private void showSue() {
        new SueDialog(activity, data.getNickName(), data.getUid(), data.getId()+"").show();
    }

    /**
     * Repaints the count and icon from data and registers the click handler again; it is called
     * from setData and again after each successful like or unlike.
     */
    private void refreshLike() {
        // Looked up by id under this view; tv_num_zan here is a local that hides the bound field
        // of the same name.
        ImageView iv_zan = findViewById(R.id.iv_zan);
        TextView tv_num_zan = findViewById(R.id.tv_num_zan);
        AppUtils.text(tv_num_zan, data.getLikes() + "");
        // Only the exact string "true" counts as liked; getIsLike must not be null here.
        if(data.getIsLike().equals("true")){
            iv_zan.setImageResource(R.drawable.ic_sns_zan_yes);
        }else{
            iv_zan.setImageResource(R.drawable.iv_right_zan);
        }

        AppUtils.setOnClick(item_zan, new MyOnClickCallback(500) {
            @Override
            public void onClick2(View v2) {
                // Snapshots the model at tap time so the callback adjusts the post that was tapped
                // even if setData binds a different one meanwhile.
                final SnsDetailModel model = data;
                if(model.getIsLike().equals("true")){
                    ZanApi.unzanSns(model.getId(), new BaseHttpCallback<String>(){
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String rsp) {
                            if(success){
                                model.setLikes(model.getLikes()-1);
                                model.setIsLike("false");
                                // Repaints only if the view still shows the same model; otherwise
                                // the model is updated but the widgets, which now show another
                                // post, are left alone.
                                if(data == model)
                                    refreshLike();
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }else{
                    ZanApi.zanSns(model.getId(), new BaseHttpCallback<String>(){
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String rsp) {
                            if(success){
                                model.setIsLike("true");
                                // Example: likes 7 with isLike "false" gives isLike "true" and
                                // likes 8 on success, and refreshLike then shows 8 with the liked
                                // icon.
                                model.setLikes(model.getLikes()+1);
                                if(data == model)
                                    refreshLike();
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }
            }
        });

    }
}
