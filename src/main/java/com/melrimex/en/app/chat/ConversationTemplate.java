/*
 * Renders a ConversationModel as one row of a conversation list and gives that row a long-press
 * menu. isForViewType accepts only ConversationModel items, and onBindViewHolder fills the row
 * from two sources. The talker's contact record, looked up in ImDB, supplies the avatar, name and
 * icons. The conversation itself supplies the last message, its time and the unread count. The
 * menu either deletes the conversation locally after a confirmation, or calls FriendApi to
 * blacklist the talker and deletes the conversation only when that request succeeds.
 */
package com.melrimex.en.app.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.FriendApi;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.im.kit.db.ImDB;
import org.torbevo.im.kit.model.ConversationModel;
import org.torbevo.im.kit.model.WxDbContactModel;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class ConversationTemplate extends AyoItemTemplate {

    public ConversationTemplate(Activity activity, OnItemClickCallback callback) {
        super(activity, callback);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Only ConversationModel items select this template, which is what lets onBindViewHolder
        // cast the item without a check.
        return item instanceof ConversationModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_item_conversation;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        final ConversationModel m = (ConversationModel) item;

        ImageView ivAvatar = (ImageView) holder.id(R.id.iv_avatar);
        ImageView ivLover = (ImageView) holder.id(R.id.iv_lover);
        ImageView ivGender = (ImageView) holder.id(R.id.iv_gender);
        TextView tvName = (TextView) holder.id(R.id.tv_name);
        TextView  tvLastMsg = (TextView) holder.id(R.id.tv_last_msg);
        TextView  tvLastTime = (TextView) holder.id(R.id.tv_last_time);
        TextView  tvUnread = (TextView) holder.id(R.id.tv_unread);

        // When no local contact exists for the talker, the contact views are cleared in this bind.
        WxDbContactModel contact = ImDB.getContactByUid(m.getTalkerId());
        if(contact == null){
            // Holders are reused across rows, so without this reset a row would keep the previous
            // talker's avatar, name and icons.
            Glides.setImageUri(getActivity(), ivAvatar, null);
            AppUtils.show(ivLover, false);
            ivGender.setImageDrawable(null);
            tvName.setText("");
        }else{
            Glides.setImageUri(getActivity(),ivAvatar, AppUtils.getImageUrl(contact.getHeadimg()));
            // The lover icon shows only when the contact's type equals 2; any other type hides it,
            // so a reused row never keeps a stale icon.
            AppUtils.show(ivLover,contact.getType() == 2);
            // Gender 0 selects iv_middle_nv, and any other value, including unexpected ones, falls
            // through to iv_middle_nan.
            if(contact.getGender() == 0){
                ivGender.setImageResource(R.drawable.iv_middle_nv);
            }else{
                ivGender.setImageResource(R.drawable.iv_middle_nan);
            }
            AppUtils.text(tvName, contact.getNickname());
        }
        AppUtils.text(tvLastMsg, m.getLastMsg());
        // The stored time is divided by 1000 with integer division before formatting, so a value
        // of 1,700,000,000,999 reaches Lang.toDate as 1,700,000,000.
        AppUtils.text(tvLastTime, Lang.toDate("yyyy-MM-dd HH:mm:ss", m.getLastMsgTime() / 1000));
        // A count of zero hides the badge and any other count shows it; the text is set in both
        // cases, so 3 becomes "3".
        tvUnread.setVisibility(m.getUnread() == 0 ? View.GONE : View.VISIBLE);
        tvUnread.setText("" + m.getUnread());
        // The tag is rebuilt on every bind, for example "unread-42" for talker 42, because a
        // reused badge view may still carry another talker's tag.
        tvUnread.setTag("unread-"+m.getTalkerId());

        // Each bind installs a new listener in place of the old one, so the menu always acts on
        // this row's model m, which the anonymous classes capture as final.
        holder.root().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The order of these entries matters: onSelected maps position 0 to "Delete" and
                // position 1 to "Add to blacklist".
                List<String> list = new ArrayList<>();
                list.add("删除");
                list.add("加入黑名单");

                ListDialog ld = new ListDialog(getActivity(), list,-1);
                ld.setTitle("");
                ld.setCancelButtonEnable(false);
                ld.setOnItemSelectedCallback(new ListDialog.OnItemSelectedCallback() {
                    @Override
                    public void onSelected(String item, int pos) {
                        if (pos == 0) {
                            // Deletion waits for confirmation; the right button removes the
                            // conversation and all its messages by talker id, and the left button
                            // does nothing.
                            Prompt.alert(getActivity(), "删除会话会同时删除所有聊天记录", true, new MyAlertDialog.Callback() {
                                @Override
                                public boolean onRight() {
                                    ImDB.deleteConversationByUid(m.getTalkerId());
                                    return false;
                                }

                                @Override
                                public boolean onLeft() {
                                    return false;
                                }
                            });
                        } else if (pos == 1) {
                            // The progress dialog stays up until the request finishes;
                            // dismissAllDialog then closes it whether the request succeeded or
                            // failed.
                            Prompt.showProgressDialog(getActivity());
                            FriendApi.addToBlack(m.getTalkerId(), new BaseHttpCallback<String>() {
                                @Override
                                public void onFinish(AyoRequest request, boolean ok, FailInfo info, String data) {
                                    Prompt.dismissAllDialog(getActivity());
                                    // The local conversation is removed only after the server
                                    // accepts the blacklist request; on failure the row stays and
                                    // the server's reason is shown.
                                    if (ok) {
                                        ImDB.deleteConversationByUid(m.getTalkerId());
                                    } else {
                                        Toaster.toastLong(info.reason);
                                    }
                                }
                            });
                        }
                    }
                });
                ld.show();
                // Returning true consumes the long press, so it does not also act as a normal
                // click.
                return true;
            }
        });
    }
}
