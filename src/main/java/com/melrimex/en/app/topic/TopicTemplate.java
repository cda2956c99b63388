/*
 * Grid cell template for TopicModel items. It binds the topic image, name, remarks and post total
 * into the item_topic layout. It then sizes the image as a square and gives the cell that same
 * width, so two cells plus the list's 36 dp of margins and gap fill one row.
 */
package com.melrimex.en.app.topic;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.model.TopicModel;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class TopicTemplate extends AyoItemTemplate {

    public TopicTemplate(Activity activity, OnItemClickCallback onItemClickCallback) {
        super(activity, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        return data instanceof TopicModel;
    }

    @Override
    public void onBindViewHolder(Object o, int position, AyoViewHolder holder) {
        TopicModel data = (TopicModel) o;
        ImageView iv_icon = (ImageView) holder.id(R.id.iv_avatar);
        TextView tv_name = (TextView) holder.id(R.id.tv_name);
        TextView tv_remark = (TextView) holder.id(R.id.tv_remark);
        TextView tv_num = (TextView) holder.id(R.id.tv_num);

        Glides.setImageUri(getActivity(), iv_icon, AppUtils.getImageUrl(data.getUrl()));

        AppUtils.text(tv_name, data.getName());
        AppUtils.text(tv_remark, data.getRemarks());
        AppUtils.text(tv_num, data.getPostTotal());

        //设置宽高，正方形
        int width = (Lang.screenWidth() - Lang.dip2px(36)) / 2;
        // The width is (screen width minus 36 dp) divided by 2. For example, a 1080 px screen at
        // density 3 gives (1080 - 108) / 2 = 486 px for both sides of the image. The existing
        // params are edited in place, so the inflated image must already have layout params.
        ViewGroup.LayoutParams layoutParams = iv_icon.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        iv_icon.setLayoutParams(layoutParams);

        // New grid params replace the cell root's params on every bind. The width matches the
        // image, and the height wraps its content, so the cell height follows the square image
        // plus its text.
        GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.root().setLayoutParams(lp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_topic;
    }
}
