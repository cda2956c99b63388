/*
 * Binds one CommentModel per list row into the item_comment layout. The avatar value is turned
 * into an image URL and loaded into the row's image view, and the nickname and content fill their
 * text views. The info line gets an empty text, and its visibility comes from a fixed expression,
 * so nothing in it depends on the comment.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.model.CommentModel;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class CommentTemplate extends AyoItemTemplate {

    public CommentTemplate(Activity activity, OnItemClickCallback listener) {
        super(activity, listener);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The adapter uses this template only for CommentModel items, and onBindViewHolder relies
        // on that when it casts without a check.
        return item instanceof CommentModel;
    }

    @Override
    public void onBindViewHolder(Object model, int position, AyoViewHolder vh) {
        CommentModel comment = (CommentModel) model;
        ImageView iv_avatar = vh.id(R.id.iv_avatar);
        TextView tv_name = vh.id(R.id.tv_name);
        TextView tv_info = vh.id(R.id.tv_info);
        TextView tv_content = vh.id(R.id.tv_content);

        AppUtils.show(tv_info, Lang.isNotEmpty(""));

        // The avatar value goes through AppUtils.getImageUrl first, and Glides then loads the
        // resulting address into the row's image view.
        Glides.setImageUri(getActivity(), iv_avatar, AppUtils.getImageUrl(comment.getAvatar()));
        AppUtils.text(tv_name, comment.getNickName());
        AppUtils.text(tv_info, "");
        AppUtils.text(tv_content, comment.getContent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_comment;
    }





}
