/*
 * Shows an intro screen with two selectable items, and each item leads to a different creation
 * screen. onCreate2 binds the view holder and builds a two-item SimpleButtonGroup with the first
 * item preselected. The login button then routes by the current selection. The screen also shows
 * the user's avatar and registers with AgentCenter. It closes itself when either agent flag is
 * reported true, and the listener is unregistered in onDestroy2.
 */
package com.melrimex.en.app.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.support.AgentCenter;
import com.melrimex.en.utils.SimpleButtonGroup;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.glide.Glides;

public class AgentIntroUI extends MyBaseActivity {

    public static Intent getStartIntent(Context context){
        return new Intent(context, AgentIntroUI.class);
    }

    /**
     * Filled by ButterKnife.bind in onCreate2; its fields stay null until then.
     */
    private ViewHolder viewHolder = new ViewHolder();

    SimpleButtonGroup buttonGroup;

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        // Draws content under the status bar, with dark status-bar icons.
        ImmersionBar.with(this).reset().fitsSystemWindows(false).statusBarDarkFont(true).init();
        ButterKnife.bind(viewHolder, root);

        List<View> items = new ArrayList<>();
        // The order sets the positions: 0 is item1 and 1 is item2, which matches the check in the
        // login click handler.
        items.add(findViewById(R.id.item1)); items.add(findViewById(R.id.item2));
        buttonGroup = new SimpleButtonGroup(getActivity(), items, new SimpleButtonGroup.OnSelectedCallback() {
            @Override
            public void onSelected(int position) {
                // On every selection, clears the background of both items.
                for(View v : items){
                    v.setBackground(null);
                }
            }
        });

        // Preselects item1, so the login button opens CreateAgentUI unless the user picks the
        // other item.
        buttonGroup.setSelect(0);

        AppUtils.setOnClick(viewHolder.btn_login, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Index 0 opens CreateAgentUI; any other index, in practice item2, opens
                // CreateUnionUI.
                if(buttonGroup.getCurrentSelected() == 0){
                    startActivity(CreateAgentUI.getStartIntent(getActivity2()));
                }else{
                    startActivity(CreateUnionUI.getStartIntent(getActivity2()));
                }
            }
        });

        AppUtils.setOnClick(id(R.id.btn_back), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Requires MyUser.user() and its user info to be non-null when this screen is created.
        Glides.setImageUri(this, viewHolder.iv_avatar, AppUtils.getImageUrl(MyUser.user().getUserInfo().getAvatar()));

        AgentCenter.getDefault().register(this, new AgentCenter.Callback() {
            @Override
            public void onAgentStatusChange(boolean userIsAgent, boolean homeIsAgent) {
                // If either flag is true, the screen closes through onBackPressed.
                if(userIsAgent || homeIsAgent){
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Matches the register call in onCreate2, so AgentCenter drops its callback for this
        // activity.
        AgentCenter.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_agent_intro;
    }

    static final class ViewHolder {
        @BindView(R.id.iv_avatar) ImageView iv_avatar;
        @BindView(R.id.item1) View item1;
        @BindView(R.id.iv_item1) ImageView iv_item1;
        @BindView(R.id.item2) View item2;
        @BindView(R.id.iv_item2) ImageView iv_item2;
        @BindView(R.id.btn_login) TextView btn_login;
    }
}
