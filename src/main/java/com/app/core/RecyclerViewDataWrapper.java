/*
 * Drives a RecyclerViewWrapper through a paged load cycle. Callers call onLoad before a request,
 * then onLoadOk or onLoadError with the result, and use getNextPage to choose the page to ask for.
 * It keeps the loaded items in list and the index of the last loaded page in pageNow. It overlays
 * loading, empty and server error views on the recycler view through a StatusUIManager. As a
 * UIWrapper, it registers for lifecycle callbacks when its activity is a BaseActivity.
 */
package com.app.core;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.view.StatusProvider;
import org.torbevo.view.StatusUIManager;

public class RecyclerViewDataWrapper extends UIWrapper{
    private RecyclerViewWrapper wrapper;
    private RecyclerView recyclerView;
    private StatusUIManager statusUIManager;
    private List<Object> list;
    /**
     * Index of the last page that added items; it starts at 0 and a refresh sets it back to 0.
     */
    private int pageNow = 0;

    public RecyclerViewDataWrapper(Activity activity, RecyclerViewWrapper wrapper){
        super(activity, wrapper.getRecyclerView());
        this.recyclerView = wrapper.getRecyclerView();
        this.wrapper = wrapper;
        // Called here so statusUIManager exists as soon as the constructor returns.
        onPageCreate();
    }

    public static RecyclerViewDataWrapper from(BaseActivity activity, RecyclerViewWrapper wrapper){
        return new RecyclerViewDataWrapper(activity, wrapper);
    }

    public List<Object> getData(){
        return list;
    }

    @Override
    public void onPageCreate() {
        super.onPageCreate();
        // 状态码：4 加载中，1 空数据，3 本地错误，2 服务端错误
        statusUIManager = StatusUIManager.statusWith(recyclerView)
                .addStatus(4, new StatusProvider(R.layout.status_view_loading, new StatusProvider.OnStatusViewChangedCallback() {
                    @Override
                    public void onCreate(int statusCode, View content) {
                        // Starts the loading image only when it holds an AnimationDrawable. Any
                        // exception, such as a missing image view, is printed and ignored.
                        ImageView imageView = (ImageView) content.findViewById(R.id.refreshing_drawable_img);
                        try {
                            Drawable drawable = imageView.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHide(int statusCode, View content) {

                    }
                }))
                .addStatus(1, new StatusProvider(R.layout.layout_emtpy_common_center, null))
                .addStatus(3, new StatusProvider(R.layout.status_view_error_local, null))
                .addStatus(2, new StatusProvider(R.layout.status_view_error_server, null));
    }

    public StatusUIManager getStatusUIManager(){
        return statusUIManager;
    }

    public void onLoad(boolean isLoadMore){
        if(!isLoadMore){
            // The loading view appears only on a refresh with nothing shown yet, so a refresh
            // keeps existing items visible.
            if(Lang.isEmpty(list)){
                statusUIManager.show(4);
            }
        }
    }
    public void onLoadOk(List<? extends Object> dataList, boolean isLoadMore){
        // Any status view is cleared first, so a later empty check can show the empty view fresh.
        statusUIManager.clearStatus();
        if(list == null){
            list = new ArrayList<>();
        }

        if(isLoadMore){
            list = Lang.combineIgnoreType(list, dataList);
            // An empty page leaves pageNow unchanged. After page 0, a load-more of 10 items sets
            // pageNow to 1 and getNextPage(true) returns 2. If that load-more comes back empty
            // instead, pageNow stays 0 and page 1 is asked for again.
            if(Lang.isNotEmpty(dataList)){
                pageNow++;
            }
        }else{
            // A refresh drops all earlier items before the new ones are added.
            list.clear();
            list = Lang.combineIgnoreType(list, dataList);
            pageNow = 0;
        }

        wrapper.notifyDataSetChanged(list);
        // An empty list after either kind of load shows status 1.
        if(Lang.isEmpty(list)){
            statusUIManager.show(1);
        }else{
            if(isLoadMore){
                if(Lang.isEmpty(dataList)){
                    //没有更多数据了
                }
            }
        }
    }
    public void onLoadError(boolean isLoadMore, String message){
        statusUIManager.clearStatus();
        // A failed load-more, or a failed refresh while items are shown, only toasts the message
        // and keeps the list. A failed refresh with no items shows status 2.
        if(isLoadMore){
            Toaster.toastLong(message);
        }else{
            if(Lang.isNotEmpty(list)){
                Toaster.toastLong(message);
            }else {
                statusUIManager.show(2);
            }
        }
    }

    public int getNextPage(boolean isLoadMore){
        // A refresh always asks for page 0.
        return isLoadMore ? pageNow+1 : 0;
    }

    public interface OnDataLoadTriggerd{
        void onRefreshTriggerd();
        void onLoadMoreTriggerd();
    }
}
