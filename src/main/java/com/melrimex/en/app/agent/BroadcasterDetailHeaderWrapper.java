/*
 * Fills a broadcaster-detail header inside a given root view from a UserInfoModel and a creation
 * time. bind creates the wrapper and keeps the activity and root. setData then looks up the header
 * views and sets the VIP badge, avatar, background, name, status text and date.
 */
package com.melrimex.en.app.agent;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.app.core.model.UserInfoModel;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;

public class BroadcasterDetailHeaderWrapper {

    private Activity activity;
    private View root;
    private UserInfoModel user;

    public static BroadcasterDetailHeaderWrapper bind(Activity activity, View root){
        BroadcasterDetailHeaderWrapper holder = new BroadcasterDetailHeaderWrapper();
        holder.activity = activity;
        holder.root = root;
        holder.init();
        return holder;
    }

    /**
     * With a null userInfo, the non-VIP badge is still set, but all other views are left as they
     * were.
     */
    public void setData(UserInfoModel userInfo, long createTime){
        this.user = userInfo;

        ImageView ivvip2222 = root.findViewById(R.id.iv_vip2222);

        ImageView iv_avatar = root.findViewById(R.id.iv_avatar);
        ImageView iv_bg = root.findViewById(R.id.iv_bg);
        TextView iv_name = root.findViewById(R.id.tv_name);
        TextView tv_online = root.findViewById(R.id.tv_online);
        TextView tv_date = root.findViewById(R.id.tv_date);

        // Only the exact string "true" counts as VIP; null or any other value shows the plain
        // badge.
        if (userInfo != null && "true".equals(userInfo.getIsVip())){
            ivvip2222.setImageResource(R.drawable.iv_personal_hghuang);
        }else {
            ivvip2222.setImageResource(R.drawable.iv_personal_hgh);
        }

        if(userInfo != null){
            Glides.setImageUri(activity, iv_avatar, AppUtils.getImageUrl(userInfo.getAvatar()));
            String bg = Lang.snull(userInfo.getBackgroundImage(), userInfo.getAvatar());
            Glides.setImageUri(activity, iv_bg, AppUtils.getImageUrl(bg));
            AppUtils.text(iv_name, userInfo.getNickName());
            // The status text is fixed and is not taken from userInfo.
            AppUtils.text(tv_online, "在播");
            // createTime is divided by 1000 with integer division before Lang.toDate formats it
            // with the yyyy-MM-dd HH:mm:ss pattern; for example, 1500999 becomes 1500.
            AppUtils.text(tv_date, Lang.toDate("yyyy-MM-dd HH:mm:ss", createTime/1000));
        }


    }

    private void init(){
    }
}
