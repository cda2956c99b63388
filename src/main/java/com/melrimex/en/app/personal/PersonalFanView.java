/*
 * Writes the like, follow and fan totals from a follow-stats model into three number labels inside
 * the bound root view. bind stores the activity and root, and setData then fills the labels.
 */
package com.melrimex.en.app.personal;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.model.FollowStatModel;

public class PersonalFanView {
    private Activity activity;
    private View root;
    private FollowStatModel follow;

    public static PersonalFanView bind(Activity activity,View root){
        PersonalFanView v = new PersonalFanView() ;
        v.activity = activity;
        v.root = root;
        v.init();
        return v;
    }

    public void setData(FollowStatModel follow){
        TextView tvZan = (TextView) root.findViewById(R.id.tv_num_zan);
        TextView tvFollow = (TextView) root.findViewById(R.id.tv_num_follow);
        TextView tvFan = (TextView) root.findViewById(R.id.tv_num_fan);

        // A null model leaves the three labels untouched, so they keep whatever text they already
        // had.
        if(follow != null){
            AppUtils.text(tvZan,"" + follow.getLikeTotal());//点赞数
            AppUtils.text(tvFollow ,"" + follow.getFollowTotal());//关注数
            AppUtils.text(tvFan ,"" + follow.getFanTotal());//粉丝数
        }


    }

    private void init(){

    }
}
