/*
 * Header view for one topic, built in code from the v_topic_header layout. setData stores the
 * model and loads a blurred background image, the title and the post and participant counts, and
 * it wires the follow button. A click reads the stored model's follow flag and calls follow or
 * unfollow. On success, the network callback flips that same flag and refreshLabel-style
 * refreshFollow redraws the button text, so the model field is the only follow state the view
 * keeps.
 */
package com.melrimex.en.app.topic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.TopicApi;
import com.melrimex.en.model.TopicHomeModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.Toaster;

import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.blur.Blurry;

public class TopicHeaderView extends FrameLayout {
    private Activity activity;
    private TopicHomeModel data;
    @BindView(R.id.iv_avatar)      ImageView iv_avatar;
    @BindView(R.id.tv_title)       TextView tv_title;
    @BindView(R.id.tv_num_sns)     TextView tv_num_sns;
    @BindView(R.id.tv_num_user)    TextView tv_num_user;
    @BindView(R.id.tv_follow)      TextView tv_follow;

    public TopicHeaderView(@NonNull Context context) {
        super(context);
        init();
    }

    public TopicHeaderView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TopicHeaderView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public TopicHeaderView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i, int j) {
        super(context, attributeSet, i, j);
        init();
    }

    private void init() {
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException here.
        activity = (Activity) getContext();
        // Inflating with attachToRoot false and then calling addView gives the child layout params
        // from this FrameLayout.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.v_topic_header, this, false);
        addView(v);
        // Binding must come after addView, because the view lookups search this view's own
        // children for the ids.
        ButterKnife.bind(this, this);
    }

    public void setData(TopicHomeModel data) {
        this.data = data;
        // When the image loads, the success callback replaces it with a blurred copy. Radius is 25
        // and sampling 1 means no downscaling. The tint is white at alpha 66 of 255. The work runs
        // asynchronously into the same ImageView. Failure does nothing.
        Glides.setImageUri(activity, iv_avatar, AppUtils.getImageUrl(data.getUrl()), new Glides.ImageLoadCallback() {
            @Override
            public void onSuccess(String url, ImageView imageView, Bitmap bitmap) {
                Blurry.with(activity).radius(25).sampling(1).color(Color.argb(66, 255, 255, 255)).async().from(bitmap).into(iv_avatar);
            }

            @Override
            public void onFail(@Nullable Throwable throwable) {

            }
        });
        // The string concatenation turns the name into a String, so a null name shows as the text
        // null.
        AppUtils.text(tv_title, ""+data.getName());
        AppUtils.text(tv_num_sns, "话题聊聊总数"+data.getPostTotal());
        // The %d format needs getUserTotal to return an integral type; for example, 12 yields the
        // sentence with 12 in it.
        AppUtils.text(tv_num_user, String.format("共有%d人参与", data.getUserTotal()));

        refreshFollow();
        // A new listener is installed on each setData call. isFollow is read at click time, so
        // repeated clicks alternate as each request succeeds.
        AppUtils.setOnClick(tv_follow, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                if(isFollow()){
                    unfollow();
                }else{
                    follow();
                }
            }
        });
    }

    private void follow(){
        TopicApi.follow(data.getId(), new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo error, String data) {
                if (success) {
                    // TopicHeaderView.this is required because the callback parameter named data
                    // hides the field. The server's returned string is not used.
                    TopicHeaderView.this.data.setIsFollow("true");
                    refreshFollow();
                    Toaster.toastLong("关注成功");
                } else {
                    // On failure, only a toast is shown and the flag is left unchanged.
                    Toaster.toastLong(error.reason);
                }
            }
        });
    }

    private void unfollow(){
        TopicApi.unfollow(data.getId(), new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo error, String data) {
                if (success) {
                    TopicHeaderView.this.data.setIsFollow("false");
                    refreshFollow();
                    Toaster.toastLong("取消关注成功");
                } else {
                    Toaster.toastLong(error.reason);
                }
            }
        });
    }

    private void refreshFollow(){
        AppUtils.text(tv_follow, isFollow() ? "已关注该话题" : "关注");
    }

    private boolean isFollow(){
        // Only the exact string true counts as followed; null or any other text means not
        // followed. Calling equals on the literal avoids a NullPointerException when the flag is
        // null.
        return "true".equals(data.getIsFollow());
    }

}
