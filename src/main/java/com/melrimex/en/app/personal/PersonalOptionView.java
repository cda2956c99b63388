/*
 * Wires a personal page's option list: one item opens room creation and another opens profile
 * editing. The room-creation item is hidden when live features are disabled. Callers get an
 * instance from bind and then call setData.
 */
package com.melrimex.en.app.personal;

import android.app.Activity;
import android.view.View;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.account.InfoEditUI;
import com.melrimex.en.app.live.RoomCreateUI;
import com.melrimex.en.config.Config;
import com.melrimex.en.view.support.MyOnClickCallback;

public class PersonalOptionView {
    private Activity activity;
    private View root;

    public static PersonalOptionView bind(Activity action, View root) {
        PersonalOptionView viewHolder = new PersonalOptionView();
        viewHolder.activity = action;
        viewHolder.root = root;
        viewHolder.init();
        return viewHolder;
    }

    private void init() {

    }

    public void setData() {

        // item1 gets its click handler even when live features are off; hiding it below is what
        // keeps it from being tapped.
        AppUtils.setOnClick(root.findViewById(R.id.item1), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(RoomCreateUI.getStartIntent(activity));
            }
        });
        AppUtils.setOnClick(root.findViewById(R.id.item4), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(InfoEditUI.getStartIntent(activity));
            }
        });


        // Runs after the handlers are attached; GONE also removes the item from the layout, so the
        // space it held closes up.
        if(!Config.isLiveEnable){
            root.findViewById(R.id.item1).setVisibility(View.GONE);
        }
    }
}
