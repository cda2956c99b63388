/*
 * Binds one nearby-user row in a recycler list. The template claims any NearbyUserModel item and
 * fills the item_nearby_person layout from it. Each bind sets every view it touches, so a recycled
 * row keeps nothing from its previous user, and the nested photo strip is rebuilt for each user
 * who has photos.
 */
package com.melrimex.en.app.nearby;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.nearby.model.NearbyUserModel;
import com.melrimex.en.utils.MediaProcessHelper;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.view.MyRecyclerView;

public class NearbyPersonTemplate extends AyoItemTemplate {

    public NearbyPersonTemplate(Activity context, OnItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isForViewType(Object data, int viewType) {
        // Selection is by type alone, so viewType is ignored and every NearbyUserModel in the list
        // uses this layout.
        return data instanceof NearbyUserModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_nearby_person;
    }

    @Override
    public void onBindViewHolder(Object data, int position, AyoViewHolder holder) {
        NearbyUserModel m = (NearbyUserModel) data;
        ImageView iv_avatar = holder.id(R.id.iv_avatar);
        TextView tv_name = holder.id(R.id.tv_name);
        ImageView iv_crown = holder.id(R.id.iv_crown);
        ImageView iv_gender = holder.id(R.id.iv_gender);
        TextView tv_age = holder.id(R.id.tv_age);
        TextView tv_job = holder.id(R.id.tv_job);
        TextView tv_info = holder.id(R.id.tv_info);
        TextView tv_signature = holder.id(R.id.tv_signature);

        Glides.setImageUri(getActivity(), iv_avatar, AppUtils.getImageUrl(m.getAvatar()));
        AppUtils.text(tv_name, m.getNickName());

        // Only the exact string "true" shows the crown. Any other value hides it, so the icon set
        // in the else branch is never seen.
        if(m.getIsVip().equals("true")){
            iv_crown.setVisibility(View.VISIBLE);
            iv_crown.setImageResource(R.drawable.ic_crown);
        }else{
            iv_crown.setVisibility(View.GONE);
            iv_crown.setImageResource(R.drawable.ic_crown2);
        }

        // Sex 0 picks the nv icon, and every other value, including unknown codes, falls to the
        // nan icon.
        if(m.getSex() == 0){
            iv_gender.setImageResource(R.drawable.ic_gender3_nv);
        }else {
            iv_gender.setImageResource(R.drawable.ic_gender3_nan);
        }
        AppUtils.text(tv_age, AppUtils.getAge(m.getBirthday()) + "");
        AppUtils.text(tv_job, m.getIndustry());

        // Joins two parts with a space: first the distance from the location held by
        // NearbyLocManager's default instance to the user's lat/lon, then the time string for the
        // user's nearby time.
        AppUtils.text(tv_info, AppUtils.getDistance(NearbyLocManager.getDefault().getLocation(), m.getLat(), m.getLon()) + " " + AppUtils.getTimeStr(m.getNearbyTime()));
        AppUtils.text(tv_signature, m.getSignature());

        MyRecyclerView list_photo = holder.id(R.id.list_photo);
        // An empty photo list hides the strip. Because rows are recycled, the else branch has to
        // show it again explicitly.
        if(Lang.isEmpty(m.getPhotos())){
            AppUtils.show(list_photo, false);
        }else {
            AppUtils.show(list_photo, true);
            // Item decorations are cleared before the 11.5dp divider is set, so binding the same
            // recycled row again does not pile up dividers. The adapter then receives this user's
            // photo list.
            RecyclerViewWrapper.from(getActivity(), list_photo).clearItemDecorations().layout(RecyclerViewWrapper.newLinearHorizontal(getActivity())).dividerVertical(Lang.dip2px(11.5f)).adapter(new Photo1Template(getActivity(), new OnItemClickCallback() {
                @Override
                public void onItemClick(ViewGroup adapter, View view, int position, Object data) {
                    // Opens the whole photo list at the tapped index and passes the tapped view
                    // along. For example, tapping the second thumbnail opens position 1.
                    MediaProcessHelper.openMedia(getActivity(), m.getPhotos(), position, view);
                }
            })).notifyDataSetChanged(m.getPhotos());
        }
    }

}
