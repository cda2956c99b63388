/*
 * Shows up to three album thumbnails from a photo list as equal squares across the screen width,
 * and opens the album list when the section is tapped. bind stores the activity and root view;
 * setData must come after it because it looks up the image views under root. With no photos, the
 * first slot becomes an add button.
 */
package com.melrimex.en.app.personal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.album.AlbumListUI;
import com.melrimex.en.model.AlbumItemModel;
import com.melrimex.en.view.support.MyOnClickCallback;

import java.util.List;

import org.torbevo.Kit;
import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;

public class PersonalAlbumView {
    private Activity activity;
    private View root;
    private List<AlbumItemModel> photos;
    private String uid;

    public static PersonalAlbumView bind(Activity activity, View root) {
        PersonalAlbumView v = new PersonalAlbumView();
        v.activity = activity;
        v.root = root;
        v.init();
        return v;
    }

    /**
     * Slot i is shown and loaded only when the list has more than i entries. For example, with two
     * photos iv1 and iv2 get images and iv3 stays hidden.
     */
    public void setData(List<AlbumItemModel> photos, String uid) {
        this.photos = photos;
        ImageView iv1 = (ImageView) root.findViewById(R.id.iv1);
        ImageView iv2 = (ImageView) root.findViewById(R.id.iv2);
        ImageView iv3 = (ImageView) root.findViewById(R.id.iv3);

        AppUtils.showWithVisible(iv1, Lang.count(photos) >= 1);
        AppUtils.showWithVisible(iv2, Lang.count(photos) >= 2);
        AppUtils.showWithVisible(iv3, Lang.count(photos) >= 3);

        if (Lang.count(photos) >= 1) {
            Glides.setImageUri(activity, iv1, AppUtils.getImageUrl(Lang.elementAt(photos, 0).getUrl()));
        }
        if (Lang.count(photos) >= 2) {
            Glides.setImageUri(activity, iv2, AppUtils.getImageUrl(Lang.elementAt(photos, 1).getUrl()));
        }

        if (Lang.count(photos) >= 3) {
            Glides.setImageUri(activity, iv3, AppUtils.getImageUrl(Lang.elementAt(photos, 2).getUrl()));
        }

        // The click goes on the whole section rather than on a single image, and it opens the
        // album list for the uid passed to setData.
        AppUtils.setOnClick(root, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(AlbumListUI.getStartIntent(activity, uid));
            }
        });

        // Three squares share the screen width minus 6. With a width of 1080, each side is (1080 -
        // 6) / 3 = 358 after integer division.
        int wd = (Lang.screenWidth() - 6) / 3;
        Kit.setWidthAndHeight(iv1, wd, wd);
        Kit.setWidthAndHeight(iv2, wd, wd);
        Kit.setWidthAndHeight(iv3, wd, wd);

        // with no photos, the first slot shows the add button
        if(Lang.count(photos) == 0){
            iv1.setVisibility(View.VISIBLE);
            iv1.setImageResource(R.drawable.iv_album_add);
        }
    }

    private void init() {

    }
}
