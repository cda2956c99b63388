/*
 * Builds the whole personal header by inflating one container layout and giving each section to
 * its own view class, which is bound and then filled from one UserProfileModel2. getView must run
 * before onActivityResult, because it stores the activity, data and uid and creates the sections.
 * Whether uid is the signed-in user decides which sections appear: fan counts show only for other
 * users, and options only for the owner. The gift and topic sections are hidden when their lists
 * are empty.
 */
package com.melrimex.en.app.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.model.UserProfileModel2;

import org.torbevo.core.Lang;

public class PersonalHeaderTotal {
    private Activity activity;
    private View rootView;
    private UserProfileModel2 data;
    private String uid;

    PersonalHeaderView personalHeaderView;
    PersonalAlbumView personalAlbumView;
    PersonalFanView personalFanView;
    PersonalProfileView personalProfileView;
    PersonalOptionView personalOptionView;
    PersonalGiftView personalGiftView;
    PersonalTopicView personalTopicView;

    /**
     * Each call inflates a fresh root and rebuilds every section from the given data.
     */
    public View getView(Activity activity, UserProfileModel2 data, String uid) {
        this.activity = activity;
        this.data = data;
        this.uid = uid;
        init();
        return rootView;
    }

    private void init() {
        boolean isMe = MyUser.isMe(uid);
        // Inflated with no parent, so attaching it to a layout is left to the caller.
        rootView = LayoutInflater.from(activity).inflate(R.layout.v_personal_header_total, null, false);


        View layoutHeader = rootView.findViewById(R.id.layout_personal_header);
        personalHeaderView = PersonalHeaderView.bind(activity, layoutHeader);
        // The header section receives the follow stats as well as the full profile model.
        personalHeaderView.setData(data.getFollow(), data);

        View layoutAlbum = rootView.findViewById(R.id.layout_personal_album);
        personalAlbumView = PersonalAlbumView.bind(activity, layoutAlbum);
        personalAlbumView.setData(data.getPhotos(), uid);


        // On the owner's page the fan section is hidden and personalFanView stays null.
        if(isMe){
            rootView.findViewById(R.id.layout_personal_fan).setVisibility(View.GONE);
        }else{
            View layoutFan = rootView.findViewById(R.id.layout_personal_fan);
            personalFanView = PersonalFanView.bind(activity, layoutFan);
            personalFanView.setData(data.getFollow());
        }


        View layoutProfile = rootView.findViewById(R.id.layout_personal_profile);
        personalProfileView = PersonalProfileView.bind(activity, layoutProfile);
        personalProfileView.setData(data);



        // The option section is built only for the owner. For other users it is hidden and
        // personalOptionView stays null.
        if(isMe){
            View layoutOption = rootView.findViewById(R.id.layout_personal_option);
            personalOptionView = PersonalOptionView.bind(activity, layoutOption);
            personalOptionView.setData();
        }else{
            rootView.findViewById(R.id.layout_personal_option).setVisibility(View.GONE);
        }

        // Visibility follows whether the gift list is empty, but the gift view is bound and filled
        // in both cases.
        if(Lang.isEmpty(data.getGifts())){
            rootView.findViewById(R.id.layout_personal_gift).setVisibility(View.GONE);
        }else{
            rootView.findViewById(R.id.layout_personal_gift).setVisibility(View.VISIBLE);
        }
        View layoutGift = rootView.findViewById(R.id.layout_personal_gift);
        personalGiftView = PersonalGiftView.bind(activity, layoutGift);
        personalGiftView.setData(data.getGifts(), uid);



        // Same pattern as gifts: visibility follows the theme list, and the topic view is always
        // bound and filled.
        if(Lang.isEmpty(data.getThemes())){
            rootView.findViewById(R.id.layout_personal_topic).setVisibility(View.GONE);
        }else{
            rootView.findViewById(R.id.layout_personal_topic).setVisibility(View.VISIBLE);
        }

        View layoutTopic = rootView.findViewById(R.id.layout_personal_topic);
        personalTopicView = PersonalTopicView.bind(activity, layoutTopic);
        personalTopicView.setData(data.getThemes(), uid);


        TextView tv_sns_title = (TextView) rootView.findViewById(R.id.tv_sns_title);
        // The owner gets a "my" form of the feed title, and other users get the plain one.
        tv_sns_title.setText(isMe ? "我的聊聊动态" : "聊聊动态");
    }

    /**
     * Only the header section receives activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        personalHeaderView.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume() {
        // The null check lets onResume be called before getView has created the sections.
        if(personalHeaderView != null){
            personalHeaderView.onResume();
        }

    }
}
