/*
 * Shows an auto-scrolling image banner. setData builds one clickable image view per gallery item,
 * hands the views to BarPageAdapter and starts a handler loop. The loop advances one page every
 * 4000 ms and wraps to the first page after the last. The isRun flag and the queued message 0
 * together hold the loop state. start posts only while isRun is false, so repeated calls don't
 * stack ticks. Hiding or detaching the view stops the loop, becoming visible starts it, and clicks
 * go to an optional callback with the item behind the page.
 */
package com.app.core.loopbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.app.core.R;
import com.app.core.model.GalleryItemModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LoopBarView extends ViewPager {

    private BarPageAdapter mAdapter;
    private List<SimpleDraweeView> pageList = new ArrayList<>();
    /**
     * The value starts at -1 so the first tick raises it to 0; with three pages the ticks then
     * show 0, 1, 2, 0.
     */
    private int currentPage = -1;
    private boolean isRun = false;

    public void setOnClickCallback(OnItemClickCallback callback) {
        this.mCallback = callback;
    }

    public LoopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mAdapter = new BarPageAdapter();
        setAdapter(mAdapter);
    }

    public void setRun(boolean v){
        if(v){
            start();
        }else{
            // Clearing the flag and removing any queued tick stops the loop, so no later tick
            // moves the page.
            this.isRun = v;
            mHandler.removeMessages(0);
        }
    }


    public void setData(List<? extends GalleryItemModel> list){
        if(list == null){
            return ;
        }
        pageList.clear();
        for(int i=0; i< list.size(); i++){
            GalleryItemModel bean = list.get(i);

            // The root of the inflated layout must be a SimpleDraweeView for this cast to succeed.
            SimpleDraweeView img = (SimpleDraweeView) View.inflate(getContext(), R.layout.item_gallery_img, null);

            // BarPageAdapter loads the image from this URI when it instantiates the page.
            img.setTag(bean.getBannerImageUrl());
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallback != null){
                        mCallback.onItemClick(v, bean);
                    }
                }
            });

            pageList.add(img);
        }
        mAdapter.setData(pageList);
        mAdapter.notifyDataSetChanged();

        start();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.VISIBLE){
            start();
        }else {
            isRun = false;
            mHandler.removeMessages(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tick chain holds this view; attaching again restarts it through onVisibilityChanged.
        setRun(false);
    }

    public void start(){
        if(isRun) return;
        isRun = true;
        mHandler.sendEmptyMessageDelayed(0, 4000);
    }

    private OnItemClickCallback mCallback;

    public interface OnItemClickCallback{
        void onItemClick(View view, GalleryItemModel obj);
    }

    // 每4秒切换到下一页，到末尾后回到第一页
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if(!isRun) return true;
            currentPage++;
            // With an empty list the index still resets to 0, and setCurrentItem(0) is called.
            if(currentPage >= pageList.size()){
                currentPage = 0;
            }
            setCurrentItem(currentPage);

            // Each tick queues the next tick, which keeps the loop running until a stop removes
            // message 0.
            mHandler.sendEmptyMessageDelayed(0, 4000);
            return true;
        }
    });
}
