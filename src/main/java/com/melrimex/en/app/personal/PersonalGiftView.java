/*
 * Shows a user's received gifts as a horizontal list and routes taps either to sending a gift or
 * to viewing gift history. The choice depends on whether uid belongs to the signed-in user. bind
 * stores the activity and root first, and setData then sets the button label, fills the list
 * through GiftTemplate, and attaches two click handlers: one on the button and one on the whole
 * section.
 */
package com.melrimex.en.app.personal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.app.gift.GiftHistoryUI;
import com.melrimex.en.app.gift.GiftSendUI;
import com.melrimex.en.model.Gift2Model;
import com.melrimex.en.view.support.MyOnClickCallback;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.view.MyRecyclerView;

public class PersonalGiftView {
    private Activity activity ;
    private View root ;

    public static PersonalGiftView bind(Activity activity,View root){
        PersonalGiftView v = new PersonalGiftView() ;
        v.activity = activity;
        v.root = root;
        v.init();
        return v;
    }

    public void setData(List<Gift2Model> giftList, String uid){
        TextView tvSendGift = (TextView) root.findViewById(R.id.tv_send_gift);
        // The owner sees the return-gift label, and other users see the send-gift label.
        tvSendGift.setText(MyUser.isMe(uid) ? "给好友回礼" : "送礼物给他");
        MyRecyclerView rv = (MyRecyclerView) root.findViewById(R.id.rv_personal_gifts);
        // Horizontal list with a 15 dp gap turned into pixels. Each call to setData pushes
        // giftList into a new GiftTemplate adapter.
        RecyclerViewWrapper.from(activity, rv)
                .layout(RecyclerViewWrapper.newLinearHorizontal(activity))
                .dividerVertical(Lang.dip2px(15))
                .adapter(new GiftTemplate(activity))
                .notifyDataSetChanged(giftList);

        AppUtils.setOnClick(tvSendGift, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // On the owner's page the button does nothing; only on another user's page does it
                // open the send screen.
                if(MyUser.isMe(uid) == false){
                    activity.startActivity(GiftSendUI.getStartIntent(activity, uid));
                }
            }
        });

        AppUtils.setOnClick(root, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Tapping the section opens the gift history, with 0 as its argument, on the
                // owner's page, and opens the send screen for uid on any other page.
                if(MyUser.isMe(uid)){
                    activity.startActivity(GiftHistoryUI.getStartIntent(activity,0));
                }else{
                    activity.startActivity(GiftSendUI.getStartIntent(activity, uid));
                }
            }
        });

    }

    private void init(){

    }


    /**
     * Row template that accepts only Gift2Model items and binds each one to item_gift2 by loading
     * the gift's product image into the avatar view.
     */
    private static class GiftTemplate extends AyoItemTemplate {

        public GiftTemplate(Activity activity) {
            super(activity, null);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_gift2;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Gift2Model;
        }

        @Override
        public void onBindViewHolder(Object entry, int position, AyoViewHolder holder) {
            Gift2Model m = (Gift2Model) entry;

            ImageView iv_avatar = (ImageView) holder.id(R.id.iv_avatar);
            Glides.setImageUri(getActivity(), iv_avatar, AppUtils.getImageUrl(m.getProductUrl()));
        }
    }

}
