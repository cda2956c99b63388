/*
 * Shows a full-page card for one nearby user, with a large media view, a thumbnail strip, and
 * chat, close, profile and live buttons. setData fills the profile fields, wires the buttons to
 * the OnNearbyPersonAction callback and shows the avatar as the large photo. setPhotoList then
 * splits the album into videos and images, builds the thumbnail strip and shows the image set
 * first when there is one. refreshPhoto and changePhoto share listImage, listVideo, wrapper and
 * currentPosition, and refreshPhoto needs the wrapper that only setPhotoList creates.
 */
package com.melrimex.en.app.nearby;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.live.RoomUI;
import com.melrimex.en.app.manual.FloatPageManager;
import com.melrimex.en.app.manual.NextPageEvent;
import com.melrimex.en.app.nearby.model.NearbyUserModel;
import com.melrimex.en.app.nearby.support.OnNearbyPersonAction;
import com.melrimex.en.app.personal.PersonalUI;
import com.melrimex.en.config.Config;
import com.melrimex.en.model.AlbumItemModel;
import com.melrimex.en.utils.MediaProcessHelper;
import com.melrimex.en.view.support.MyOnClickCallback;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.view.MyRecyclerView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyPersonView extends FrameLayout {
    private Activity activity;
    /**
     * Created with the view. ButterKnife fills its fields in init, and they stay bound for the
     * life of the view.
     */
    private NearbyPersonViewHolder holder = new NearbyPersonViewHolder();
    private NearbyUserModel data;
    /**
     * Set through setCallback. The chat and close clicks call it directly, so it has to be set
     * before those buttons are tapped.
     */
    private OnNearbyPersonAction callback;

    public NearbyPersonView(Context context) {
        super(context);
        init(context);
    }

    public NearbyPersonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NearbyPersonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NearbyPersonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Because of this cast, the view must be created with an Activity context; any other
        // Context fails here with a ClassCastException.
        this.activity = (Activity) context;
        View view = inflate(context, R.layout.v_nearby_person, null);
        // The -1, -1 sizes are match_parent, so the inflated layout fills this frame.
        addView(view, Lang.newLayoutParams(view, -1, -1));
        // Binding against this frame rather than the inflated view works because the inflated
        // layout is already a child at this point.
        ButterKnife.bind(holder, this);
        // Registration happens only here, at construction, and onDetachedFromWindow undoes it. A
        // view that is detached and attached again therefore no longer receives NextPageEvent.
        AppUtils.eventRegister(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppUtils.eventUnregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NextPageEvent e) {
        // Hands the chat and close buttons to FloatPageManager when a NextPageEvent is delivered
        // on the main thread.
        FloatPageManager.openHome2(activity, holder.btn_chat_enter, holder.btn_close);
    }

    public void setCallback(OnNearbyPersonAction callback) {
        this.callback = callback;
    }

    public void setData(NearbyUserModel user) {
        this.data = user;
        Glides.setImageUri(activity, holder.iv_avatar, AppUtils.getImageUrl(user.getAvatar()));
        AppUtils.text(holder.tv_name, user.getNickName());
        AppUtils.text(holder.tv_name, user.getNickName());

        // Sex 0 selects the nv image, and any other value selects nan.
        holder.iv_gender.setImageResource(user.getSex() == 0 ? R.drawable.iv_middle_nv : R.drawable.iv_middle_nan);
        // Shows age and city joined by " · ". For example, an age of 25 gives "25 · " followed by
        // the city.
        AppUtils.text(holder.tv_addr, AppUtils.getAge(user.getBirthday()) + " · " + user.getCity());

        AppUtils.text(holder.tv_job, user.getIndustry());
        AppUtils.setOnClick(holder.btn_chat_enter, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Chat and close pass the user given to this call, which the listener captured.
                callback.onEnterChat(user);
            }
        });

        AppUtils.setOnClick(holder.btn_close, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                callback.onClose(user);
            }
        });

        AppUtils.setOnClick(holder.iv_avatar, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Reads the data field at click time, so after a later setData the avatar opens
                // the newest user's profile.
                activity.startActivity(PersonalUI.getStartIntent(activity, data.getUid()));
            }
        });

        // Only the exact string "true" marks the user as live and makes the icon clickable.
        // Otherwise the listener is removed, so a reused view does not keep the live click from a
        // previous user.
        if ("true".equals(user.getIsLive())) {
            holder.iv_live.setImageResource(R.drawable.iv_middle_zhibo);
            AppUtils.setOnClick(holder.iv_live, new MyOnClickCallback() {
                @Override
                protected void onClick2(View view) {
                    activity.startActivity(RoomUI.getStarterIntent(activity, "", false));
                }
            });
        } else {
            holder.iv_live.setImageResource(R.drawable.iv_middle_zhibo_no);
            holder.iv_live.setOnClickListener(null);
        }
        // When live is disabled in Config, the icon is hidden but keeps its space, because
        // INVISIBLE is used rather than GONE.
        if (!Config.isLiveEnable) {
            holder.iv_live.setVisibility(View.INVISIBLE);
        }

        // Until setPhotoList runs, the large view shows the avatar through a one-item album with
        // both ids set to 0, and the switch group stays hidden.
        AlbumItemModel singlePhoto = new AlbumItemModel();
        singlePhoto.setAlbumId(0L);
        singlePhoto.setId(0L);
        singlePhoto.setUrl(user.getAvatar());
        changePhoto(singlePhoto);
        holder.rg_middel_qiehuan.setVisibility(View.GONE);
        // Passes the large photo view to FloatPageManager once the card is filled.
        FloatPageManager.openHome1(activity, holder.iv_photo);
    }

    /**
     * Holds the images from the latest setPhotoList call, and listVideo below holds the videos.
     * Both are cleared at the start of each call, so a new album replaces the old one.
     */
    List<AlbumItemModel> listImage = new ArrayList<>();

    List<AlbumItemModel> listVideo = new ArrayList<>();

    public void setPhotoList(List<AlbumItemModel> list) {
        listImage.clear();
        listVideo.clear();
        // Each item goes to exactly one list, decided by isVideoUrl on its url. For example, two
        // photos and one clip give listImage size 2 and listVideo size 1.
        for (int i = 0; i < Lang.count(list); i++) {
            if (AppUtils.isVideoUrl(list.get(i).getUrl())) {
                listVideo.add(list.get(i));
            } else {
                listImage.add(list.get(i));
            }
        }

        // The switch appears only when both kinds are present, since with one kind there is
        // nothing to switch to.
        if (!Lang.isEmpty(listImage) && !Lang.isEmpty(listVideo)) {
            holder.rg_middel_qiehuan.setVisibility(View.VISIBLE);
        } else {
            holder.rg_middel_qiehuan.setVisibility(View.GONE);
        }
        // rb1 selects the videos (type 0), and any other checked id selects the images (type 1).
        holder.rg_middel_qiehuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb1) {
                    refreshPhoto(0);
                } else {
                    refreshPhoto(1);
                }
            }
        });

        // Each call builds a new wrapper and keeps it in the field for refreshPhoto. Tapping a
        // thumbnail records its index in currentPosition and shows that item in the large view.
        wrapper = RecyclerViewWrapper.from(activity, holder.list_photo);
        wrapper.clearItemDecorations().layout(RecyclerViewWrapper.newLinearHorizontal(activity)).dividerVertical(Lang.dip2px(10))
                .adapter(new NearbyPersonPhotoemplate(activity, new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup adapter, View view, int position, Object data) {
                        currentPosition = position;
                        changePhoto((AlbumItemModel) data);
                    }
                }));

        // Images take priority: when both kinds exist, rb2 is checked and the images are shown. If
        // the check state changes, the group listener also calls refreshPhoto with the same type.
        // With an empty album neither branch runs, and the avatar stays in the large view.
        if (Lang.isNotEmpty(listImage)) {
            holder.rb2.setChecked(true);
            refreshPhoto(1);
        } else if (Lang.isNotEmpty(listVideo)) {
            holder.rb1.setChecked(true);
            refreshPhoto(0);
        }
    }

    /**
     * Set by setPhotoList and null before it, so refreshPhoto can only run after that call.
     */
    RecyclerViewWrapper wrapper;

    /**
     * Index into whichever list is shown. Each refreshPhoto resets it to 0, thumbnail taps update
     * it, and tapping the large view uses it as the start index.
     */
    int currentPosition = 0;

    // type 0 shows the videos, any other value the images
    private void refreshPhoto(int type) {
        // The selected button gets the highlight background and the other loses it, so only one is
        // marked at a time.
        if(type == 0){
            holder.rb1.setBackgroundResource(R.drawable.iv_middle_select);
            holder.rb2.setBackground(null);
        }else {
            holder.rb2.setBackgroundResource(R.drawable.iv_middle_select);
            holder.rb1.setBackground(null);
        }

        // photo refers to the field's list itself, so the click listener below sees that list as
        // it stands at click time.
        List<AlbumItemModel> photo = type == 0 ? listVideo : listImage;
        wrapper.notifyDataSetChanged(photo);
        currentPosition = 0;
        // The listener is replaced on each refresh. For example, while images are shown, tapping
        // the third thumbnail sets currentPosition to 2, and tapping the large view then opens the
        // image list at index 2.
        AppUtils.setOnClick(holder.iv_photo, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                if (photo != null && !Lang.isEmpty(photo)) {
                    MediaProcessHelper.openMedia(activity, photo, currentPosition, v);
                }
            }
        });
        // Showing the first item matches currentPosition 0. With an empty list, the previous
        // picture stays in place.
        if (Lang.isNotEmpty(photo))
            changePhoto(photo.get(0));


    }

    private void changePhoto(AlbumItemModel photo) {
        // The play button follows AppUtils.isVideo on the same url. This is a different helper
        // from the isVideoUrl used to split the album.
        Glides.setImageUri(activity, holder.iv_photo, AppUtils.getImageUrl(photo.getUrl()));
        AppUtils.show(holder.btn_play, AppUtils.isVideo(photo.getUrl()));
    }

    /**
     * The fields are package-private so the binding class can assign them. ButterKnife.bind in
     * init fills all fourteen, and only unbind nulls them.
     */
    public class NearbyPersonViewHolder {
        @BindView(R.id.btn_chat_enter)
        View btn_chat_enter;
        @BindView(R.id.iv_photo)
        ImageView iv_photo;
        @BindView(R.id.btn_play)
        ImageView btn_play;
        @BindView(R.id.list_photo)
        MyRecyclerView list_photo;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_gender)
        ImageView iv_gender;
        @BindView(R.id.tv_addr)
        TextView tv_addr;
        @BindView(R.id.iv_live)
        ImageView iv_live;
        @BindView(R.id.tv_job)
        TextView tv_job;
        @BindView(R.id.btn_close)
        View btn_close;
        @BindView(R.id.rg_middel_qiehuan)
        RadioGroup rg_middel_qiehuan;
        @BindView(R.id.rb1)
        RadioButton rb1;
        @BindView(R.id.rb2)
        RadioButton rb2;

    }
}
