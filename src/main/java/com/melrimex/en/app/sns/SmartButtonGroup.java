/*
 * Horizontal strip of selectable SmartButtons, one per topic, plus a more view that opens
 * TopicListUI. setTopics rebuilds the strip from scratch: two fixed entries with ids -1 and -2
 * come first, then the given topics, and btns stays index-aligned with topics. A click moves the
 * selected state from the old button to the new one and reports the topic to the callback.
 * getCurrentSelected reads topics, so setTopics must run before it.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.topic.TopicListUI;
import com.melrimex.en.model.TopicModel;
import com.melrimex.en.view.support.MyOnClickCallback;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

public class SmartButtonGroup extends FrameLayout{

    private Activity activity;

    @BindView(R.id.container_btns) LinearLayout container_btns;
    @BindView(R.id.iv_topic_more) View iv_topic_more;

    List<SmartButton> btns;
    List<TopicModel> topics;
    onSelectedCallback callback;

    /**
     * Index into both topics and btns. setTopics keeps it while it is still in range, so the same
     * position stays selected after a reload.
     */
    int currentSelected = 0;

    public SmartButtonGroup(@NonNull Context context) {
        super(context);
        init();
    }

    public SmartButtonGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartButtonGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SmartButtonGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // An Activity context is required, both for this cast and for starting TopicListUI from
        // the more view.
        activity = (Activity) getContext();

        addView(LayoutInflater.from(getContext()).inflate(R.layout.v_sns_home_indicator, this, false));
        ButterKnife.bind(this, this);

        AppUtils.setOnClick(iv_topic_more, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(TopicListUI.getStartIntent(activity));
            }
        });
    }

    public void setTopics(List<TopicModel> topics1){
        // Clearing the container and building new lists keeps btns and topics the same length and
        // order. The click handler relies on this when it indexes btns with currentSelected.
        container_btns.removeAllViews();

        topics = new ArrayList<>();
        btns = new ArrayList<>();

        // The two fixed topics carry only an id. createBtn recognises -1 and -2 and gives them
        // icons, so their names are never read.
        TopicModel qinmi = new TopicModel();
        qinmi.setId(-1);//-1是亲密圈
        topics.add(qinmi);

        TopicModel favourates = new TopicModel();
        favourates.setId(-2);//-2是标为想去的
        topics.add(favourates);

        if(Lang.isNotEmpty(topics1)) {
            topics.addAll(topics1);
        }

        // topics always holds at least the two fixed entries, so resetting to 0 is always valid.
        // For example, with 5 selected and a reload of two topics, the size is 4, so the selection
        // returns to 0.
        if(currentSelected >= topics.size()){
            currentSelected = 0;
        }

        for(int i=0;i<Lang.count(topics);i++) {
            final TopicModel t = topics.get(i);
            SmartButton btn = createBtn(t);
            // pos is copied into a final local so each click handler keeps its own index.
            final int pos = i;
            MarginLayoutParams lp = Lang.layoutParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each button gets a 12-dip right margin, the last one included.
            lp.rightMargin = Lang.dip2px(12);
            container_btns.addView(btn, lp);
            btns.add(btn);
            // New buttons start unselected, so after a rebuild only the button at currentSelected
            // needs marking.
            if(currentSelected == i){
                btn.setSelected(true);
            }

            AppUtils.setOnClick(btn, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    // Clicking the already selected button does nothing. The callback fires only
                    // on a real change, never for the selection that setTopics applies.
                    if (currentSelected == pos) {
                        return;
                    }

                    btns.get(currentSelected).setSelected(false);

                    currentSelected = pos;

                    btns.get(currentSelected).setSelected(true);

                    if(callback!=null){
                        callback.onSelected(t);
                    }
                }
            });
        }
    }

    private SmartButton createBtn(TopicModel t){
        SmartButton btn = new SmartButton(getContext());
        // Ids -1 and -2 get icon-only buttons. Every other topic gets a text-only button with its
        // name, because an icon resource of 0 hides the icon.
        if(t.getId()==-1){
            btn.setData(R.drawable.ll_selector_right_qinmi, null);
        }else if(t.getId()==-2){
            btn.setData(R.drawable.ll_selector_right_collect, null);
        }else {
            btn.setData(0, t.getName());
        }
        return btn;
    }


    public void setCallback(onSelectedCallback callback) {
        this.callback = callback;
    }

    /**
     * Throws a NullPointerException if setTopics has not run yet, since topics is still null.
     */
    public TopicModel getCurrentSelected() {
        return topics.get(currentSelected);
    }

    public static interface onSelectedCallback{
        void onSelected(TopicModel selected);
    }
}
