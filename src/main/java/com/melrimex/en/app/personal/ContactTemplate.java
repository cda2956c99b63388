/*
 * Binds a UserInfoModel to a contact row, showing the avatar, nickname, a gender icon, and either
 * a follow toggle or a creation-time label depending on isFan. The follow button reads the model's
 * isFollow string when clicked, not when bound. It then calls FriendApi.follow or unfollow behind
 * a progress dialog. On success it flips both the model flag and the label, so the next click
 * calls the other endpoint. isForViewType accepts only UserInfoModel items, which lets
 * onBindViewHolder cast without checking.
 */
package com.melrimex.en.app.personal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.FriendApi;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.model.UserInfoModel;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class ContactTemplate extends AyoItemTemplate {

    /**
     * Chooses the row mode: true shows tv_follow and hides tv_time, false does the reverse.
     */
    boolean isFan = false;
    public ContactTemplate(Activity activity, boolean isFan, OnItemClickCallback listener) {
        super(activity, listener);
        this.isFan = isFan;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof UserInfoModel;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        UserInfoModel m = (UserInfoModel) item;

        ImageView ivAvatar = holder.id(R.id.iv_avatar);
        ImageView ivGender = holder.id(R.id.iv_gender);
        TextView tvName = holder.id(R.id.tv_name);
        TextView tv_time = holder.id(R.id.tv_time);
        TextView tv_follow = holder.id(R.id.tv_follow);

        Glides.setImageUri(getActivity(), ivAvatar, AppUtils.getImageUrl(m.getAvatar()));
        AppUtils.text(tvName, m.getNickName());
        // This placeholder is replaced at the end of binding by the formatted creation time.
        AppUtils.text(tv_time, "0");

        // Only the exact string "false" gets the 关注 (follow) label; any other value gets 取消关注
        // (unfollow).
        if(m.getIsFollow().equals("false")){
            tv_follow.setText("关注");
        }else{
            tv_follow.setText("取消关注");
        }

        // The listener captures this row's model and button, so a click acts on the isFollow value
        // at click time, including changes made by earlier clicks.
        AppUtils.setOnClick(tv_follow, new MyOnClickCallback(){

            @Override
            public void onClick(View v) {
                // The progress dialog opens before either request and is dismissed first thing in
                // both callbacks, whether the call succeeds or fails.
                Prompt.showProgressDialog(getActivity());
                if (m.getIsFollow().equals("false")){
                    FriendApi.follow(m.getUid(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String res) {
                            Prompt.dismissAllDialog(getActivity());
                            if (isSuccess){
                                // The flag and the label change only after the server confirms. A
                                // failure leaves both unchanged and shows the reason, so a retry
                                // calls the same endpoint again.
                                m.setIsFollow("true");
                                tv_follow.setText("取消关注");
                            }else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }else {
                    FriendApi.unfollow(m.getUid(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String res) {
                            Prompt.dismissAllDialog(getActivity());
                            if (isSuccess){
                                // Setting isFollow back to "false" makes the next click take the
                                // follow branch.
                                m.setIsFollow("false");
                                tv_follow.setText("关注");
                            }else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }
            }
        });

        // A sex value of 0 gets the ic_gender_nv1 icon, and any other value gets ic_gender_nan1.
        if(m.getSex() == 0){
            ivGender.setImageResource(R.drawable.ic_gender_nv1);
        }else{
            ivGender.setImageResource(R.drawable.ic_gender_nan1);
        }
        // These two calls set visibility on every bind, so a recycled view never keeps the other
        // mode's state.
        AppUtils.show(tv_follow, isFan);
        AppUtils.show(tv_time, !isFan);
        AppUtils.text(tv_time, AppUtils.getTimeStr(m.getCreationTime()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_contact;
    }
}
