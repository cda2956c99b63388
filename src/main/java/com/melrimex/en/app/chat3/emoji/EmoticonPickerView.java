/*
 * Fills a seven-column grid with the small emoji from SmallEmojiSupport plus one delete key, built
 * on the first show call. Each cell is an ImageView that Glide loads from the emoji's file URI.
 * Taps go to whichever listener the latest show call set, so the grid can serve a new listener
 * without being rebuilt.
 */
package com.melrimex.en.app.chat3.emoji;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrimex.en.R;
import com.melrimex.en.app.chat.session.emoji.EmojiItem;
import com.melrimex.en.app.chat.session.emoji.SmallEmojiSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the small emoji, seven a row, with a delete key last. A tap hands the emoji's tag (or
 * "/DEL") to the listener given to show.
 */
public class EmoticonPickerView extends RecyclerView {
    /**
     * Read when a cell is tapped, not when it is bound, so replacing it in show also affects cells
     * already bound.
     */
    private IEmoticonSelectedListener listener;
    /**
     * Emoji in the order getByType returns them, then the delete key last.
     */
    private final List<EmojiItem> items = new ArrayList<>();

    public EmoticonPickerView(Context context) {
        super(context);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        // An existing adapter means the grid is already built, so later calls only swap the
        // listener and items never gets the emoji or the delete key twice.
        if (getAdapter() != null) return;
        List<EmojiItem> all = SmallEmojiSupport.getDefault().getByType();
        // A null list leaves only the delete key in the grid.
        if (all != null) items.addAll(all);
        items.add(new EmojiItem()); // the delete key: no ID
        setLayoutManager(new GridLayoutManager(getContext(), 7));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView iv = new ImageView(parent.getContext());
                // Rows are 40 dp tall, e.g. 120 px at density 3; the width comes from the grid's
                // column.
                int size = (int) (40 * getResources().getDisplayMetrics().density);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                return new ViewHolder(iv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                final EmojiItem item = items.get(position);
                ImageView iv = (ImageView) holder.itemView;
                // A null ID marks the delete key added in show.
                if (item.getID() == null) {
                    iv.setImageResource(R.mipmap.im_rc_icon_emoji_delete);
                } else {
                    Glide.with(iv).load(Uri.parse(item.getFile())).into(iv);
                }
                iv.setOnClickListener(v -> {
                    if (EmoticonPickerView.this.listener != null) {
                        EmoticonPickerView.this.listener.onEmojiSelected(item.getID() == null ? "/DEL" : item.getTag());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }
}
