/*
 * Builds the viewer in code as a full-screen Dialog holding a ViewPager over a private copy of the
 * URL list, with an index label at the top and a delete label when deletable. Deleting removes the
 * current entry from that copy, posts the event and rebuilds the pages. The dialog closes on a tap
 * on a picture or when the last picture is deleted.
 */
package com.melrimex.en.app.photo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.torbevo.image.ImageDeleteEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer: swipe between pictures, tap to close. When deletable, "删除" removes
 * the shown picture and posts an ImageDeleteEvent with its index in the picture list.
 */
public class PhotoGallery {

    /**
     * @param urls        picture URLs or file URIs
     * @param clickedView the view tapped to open the gallery
     */
    public static void start(Activity activity, List<String> urls, int position, View clickedView, boolean deletable) {
        // Null, finishing or empty input shows nothing.
        if (activity == null || activity.isFinishing() || urls == null || urls.isEmpty()) return;
        // A copy, so deleting never changes the caller's list.
        final List<String> list = new ArrayList<>(urls);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        final TextView tvIndex = new TextView(activity);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setPadding(30, 60, 30, 30);
        root.addView(tvIndex, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        final PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's object is its own ImageView.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(v -> dialog.dismiss());
                Glide.with(iv).load(list.get(i)).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so pages
                // after a deleted one show their new pictures.
                return POSITION_NONE;
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                tvIndex.setText((i + 1) + "/" + list.size());
            }
        });
        // Clamps position into the list: 5 with 3 pictures starts at index 2, and -1 starts at
        // index 0.
        int start = Math.max(0, Math.min(position, list.size() - 1));
        pager.setCurrentItem(start, false);
        // Set here as well, since starting on page 0 is no page change and onPageSelected doesn't
        // run.
        tvIndex.setText((start + 1) + "/" + list.size());

        if (deletable) {
            TextView tvDelete = new TextView(activity);
            tvDelete.setText("删除");
            tvDelete.setTextColor(Color.WHITE);
            tvDelete.setPadding(40, 60, 40, 30);
            root.addView(tvDelete, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            tvDelete.setOnClickListener(v -> {
                // The index is in the current, already shrunk list: after deleting index 1 of [a,
                // b, c], deleting index 1 again removes c, which began at index 2.
                int i = pager.getCurrentItem();
                list.remove(i);
                EventBus.getDefault().post(new ImageDeleteEvent(i, false));
                // Deleting the last picture closes the viewer instead of leaving an empty pager.
                if (list.isEmpty()) {
                    dialog.dismiss();
                    return;
                }
                adapter.notifyDataSetChanged();
                // Read after the refresh, because the current item may have moved, e.g. after
                // deleting the last page.
                tvIndex.setText((pager.getCurrentItem() + 1) + "/" + list.size());
            });
        }
        dialog.setContentView(root);
        dialog.show();
    }
}
