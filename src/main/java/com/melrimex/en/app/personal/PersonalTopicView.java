/*
 * Shows a horizontal list of the topics a user follows, with a title that depends on whether the
 * uid is the signed-in user. Each row shows the topic image and name, and tapping it opens that
 * topic's post list.
 */
package com.melrimex.en.app.personal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.app.sns.SnsListUI;
import com.melrimex.en.model.TopicModel;
import com.melrimex.en.view.support.MyOnClickCallback;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.view.MyRecyclerView;

public class PersonalTopicView {
    private Activity activity;
    private View root;
    private List<TopicModel> topics;

    public static PersonalTopicView bind(Activity action, View root) {
        PersonalTopicView viewHolder = new PersonalTopicView();
        viewHolder.activity = action;
        viewHolder.root = root;
        viewHolder.init();
        return viewHolder;
    }

    private void init() {

    }

    /**
     * Builds the whole list again on every call: layout, divider, a new adapter, then the data.
     * The uid only picks the title text.
     */
    public void setData(List<TopicModel> topics, String uid) {
        ((TextView)root.findViewById(R.id.tv_topic_title)).setText(MyUser.isMe(uid)?"我关注的话题":"TA关注的话题");
        MyRecyclerView recyclerView = (MyRecyclerView) root.findViewById(R.id.recyclerView);
        // Items are laid out horizontally with a 15dp gap between them, converted to pixels by
        // Lang.dip2px.
        RecyclerViewWrapper.from(activity, recyclerView)
                .layout(RecyclerViewWrapper.newLinearHorizontal(activity))
                .dividerVertical(Lang.dip2px(15))
                .adapter(new Topic2Template(activity))
                .notifyDataSetChanged(topics);
    }

    /**
     * Item template for the topic list; the list only has one template, and it handles any item
     * that is a TopicModel.
     */
    private static class Topic2Template extends AyoItemTemplate{
        public Topic2Template(Activity context) {
            super(context, null);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Items that are not TopicModel are rejected here, so the cast in onBindViewHolder
            // only ever sees topics.
            return item instanceof TopicModel;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_topic2;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder helper) {
            final TopicModel topic = (TopicModel) item;
            ImageView iv_avatar = (ImageView)helper.id(R.id.iv_avatar);
            TextView tv_name = (TextView)helper.id(R.id.tv_name);

            Glides.setImageUri(getActivity(), iv_avatar, AppUtils.getImageUrl(topic.getUrl()));
            AppUtils.text(tv_name, topic.getName());

            // A new listener is attached on each bind, so a recycled row always opens the topic it
            // currently shows.
            AppUtils.setOnClick(helper.itemView, new MyOnClickCallback (){
                @Override
                protected void onClick2(View view) {
                    // Passes both id and name, so the post list can show the title without another
                    // lookup.
                    getActivity().startActivity(SnsListUI.getStartIntent(getActivity(), topic.getId(), topic.getName()));
                }
            });
        }
    }
}
