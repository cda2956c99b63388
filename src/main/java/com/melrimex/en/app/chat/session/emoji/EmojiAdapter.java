/*
 * RecyclerView adapter, built on BaseQuickAdapter, that binds each EmojiItem to an
 * im_item_small_emoji cell. An item with a null ID shows the delete icon; any other item has its
 * File URI loaded through Glides using the activity given to the constructor.
 */
package com.melrimex.en.app.chat.session.emoji;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrimex.en.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.torbevo.glide.Glides;

public class EmojiAdapter extends BaseQuickAdapter<EmojiItem, BaseViewHolder> {
    private Activity activity;

    public EmojiAdapter(Activity activity, @Nullable List<EmojiItem> data, int eNum, int margins) {
        super(R.layout.im_item_small_emoji, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiItem item) {
        ImageView imageView = helper.itemView.findViewById(R.id.et_emoji);
        // A null ID marks the delete key, so an item built for deletion needs no File.
        if (item.getID() == null) {
            imageView.setImageResource(R.mipmap.im_rc_icon_emoji_delete);
        } else {
            Glides.setImageUri(activity, imageView, item.getFile());
        }
    }
}
