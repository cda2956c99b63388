/*
 * Shows the photo posts of one shared space as a vertical, pull-to-refresh list. On a fresh load
 * the first row is a tappable entry that opens the post-creation screen for that space. The space
 * id comes from the fragment arguments and is copied into dataHolder; the server request and the
 * create entry both use it. loadData fetches one page through LoverApi and hands the rows to
 * listDataWrapper, which drives the list. The list refreshes after a PhotoCreateEvent, after a
 * successful delete, and on pull-to-refresh. Each post row builds its own three-column image grid,
 * and tapping an image opens the gallery at that index.
 */
package com.melrimex.en.app.lover;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.LoverApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.lover.support.PhotoCreateEvent;
import com.melrimex.en.app.photo.PhotoGallery;
import com.melrimex.en.app.sns.SnsCreate2UI;
import com.melrimex.en.model.LoverPhotoSetModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;
import com.app.core.view.TitleBarWrapper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.view.MyRecyclerView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoverPhotoFragment extends MyBaseFragment {

    DataHolder dataHolder = new DataHolder();
    TitleBarWrapper titleBar;
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    /**
     * Puts the space id under the "spaceId" argument key, which onCreate2 reads back. Because the
     * id travels in the arguments, it is still there when the framework recreates the fragment.
     */
    public static LoverPhotoFragment newInstance(String spaceId){
        Bundle b = new Bundle();
        b.putString("spaceId", spaceId);
        LoverPhotoFragment fg = new LoverPhotoFragment();
        fg.setArguments(b);
        return fg;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fg_lover_photo_list;
    }


    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        // This must run before loadData below, because the request and the create-row click both
        // read dataHolder.spaceId.
        dataHolder.spaceId = Lang.rstring(getArguments(), "spaceId");
        // initRecyclerView has to come before loadData: loadData calls listDataWrapper.onLoad, and
        // listDataWrapper stays null until initRecyclerView assigns it.
        initRecyclerView();
        loadData(false);
        // From here until onDestroy2 unregisters it, this fragment receives posted events through
        // its @Subscribe method.
        AppUtils.eventRegister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the list can be touched directly.
     * Every event does a full refresh (isLoadMore false), so the list is rebuilt from the first
     * page rather than appended to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoCreateEvent event) {
        loadData(false);
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        AppUtils.eventUnregister(this);
    }

    private void initRecyclerView() {
        // Each item picks its row type through isForViewType: LoverPhotoSetModel items bind to
        // this template, and String items bind to CreateTemplate.
        LoverPhotoSetTemplate itemTemplate = new LoverPhotoSetTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object bean) {
                LoverPhotoSetModel m = (LoverPhotoSetModel) bean;
            }
        });

        // Tapping the create row starts the creation screen with the kind "space" and this
        // fragment's space id.
        CreateTemplate createTemplate = new CreateTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object bean) {
                startActivity(SnsCreate2UI.getStartIntent(getActivity2(), "space", dataHolder.spaceId));
            }
        });


        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // headerCountToIgnore(1) makes the divider skip one leading item, and
        // drawFirstItemTop(false) leaves no line above the first row.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 25, 0).drawFirstItemTop(false).headerCountToIgnore(1))
                .adapter(itemTemplate, createTemplate);

        // Pull-to-refresh reloads from the first page. Load-more is switched off, so
        // onLoadMoreTriggerd is wired up but is not reached through pulling while that flag stays
        // false.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        }).setPullToRefreshEnable(true).setPullToLoadMoreEnbale(false);
    }

    /**
     * onLoad marks a load as started, and getNextPage derives the page number from isLoadMore. The
     * callback reports success or failure back to listDataWrapper with the same isLoadMore flag,
     * so the wrapper knows whether to replace the rows or append to them.
     */
    private void loadData(boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);
        int page = listDataWrapper.getNextPage(isLoadMore);
        LoverApi.getPhotoList(dataHolder.spaceId, page, new BaseHttpCallback<List<LoverPhotoSetModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuc, FailInfo failInfo, List<LoverPhotoSetModel> list) {
                if (isSuc) {
                    List<Object> newList = new ArrayList<>();
                    // the empty string is the "create" header row on the first page
                    if(!isLoadMore){
                        newList.add("");
                    }
                    // A null list is treated as empty. For example, a fresh load that returns null
                    // still yields [""], so the list shows only the create row.
                    if (list != null) newList.addAll(list);
                    listDataWrapper.onLoadOk(newList, isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });
    }

    /**
     * Holds the space id for the fragment's lifetime once onCreate2 has read it.
     */
    private static final class DataHolder {
        String spaceId;
    }

    /**
     * This template matches any String item. Only loadData inserts a String, the empty string at
     * index 0 of a fresh load. The row has a fixed layout, so binding has nothing to fill in.
     */
    private class CreateTemplate extends AyoItemTemplate{
        public CreateTemplate(Activity context, OnItemClickCallback onItemClickCallback) {
            super(context, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof String;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_annuversary_create2;
        }

        @Override
        public void onBindViewHolder(Object bean, int position, AyoViewHolder h) {

        }
    }

    /**
     * Binds one photo post: its text, place, date, a delete button and a nested grid of the post's
     * images.
     */
    private class LoverPhotoSetTemplate extends AyoItemTemplate{

        public LoverPhotoSetTemplate(Activity context, OnItemClickCallback onItemClickCallback) {
            super(context, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof LoverPhotoSetModel;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_lover_photo_set;
        }

        @Override
        public void onBindViewHolder(Object bean, int position, AyoViewHolder h) {
            LoverPhotoSetModel m = (LoverPhotoSetModel) bean;
            View content = h.id(R.id.section_body);
            View r1 = h.id(R.id.tv_add);
            TextView tv_content = h.id(R.id.tv_content);
            TextView tv_time = h.id(R.id.tv_time);
            TextView tv_addr = h.id(R.id.tv_addr);
            ImageView iv_flag = h.id(R.id.iv_flag);
            ImageView iv_delete = h.id(R.id.iv_delete);

            iv_flag.setImageResource(R.drawable.ic_lover_flag);

            MyRecyclerView list_photo = h.id(R.id.list_photo);

            AppUtils.text(tv_content, m.getContent());
            AppUtils.text(tv_addr, m.getLocation());
            // The model's creation time is divided by 1000 before formatting. For example,
            // 1500000000000 becomes 1500000000, which is then formatted as yyyy-MM-dd.
            AppUtils.text(tv_time, Lang.toDate("yyyy-MM-dd", m.getCreationTime() / 1000));

            AppUtils.setOnClick(iv_delete, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    // The left button does nothing. Only the right button goes on to the author
                    // check and the delete.
                    Prompt.alert(getActivity2(), "确定删除吗？", true, new MyAlertDialog.Callback() {
                        @Override
                        public boolean onLeft() {
                            return false;
                        }

                        @Override
                        public boolean onRight() {
                            // Only the post's author can delete it. For anyone else a toast is
                            // shown and no request is sent. After a successful delete the whole
                            // list reloads from the first page, and a failed delete shows the
                            // server's reason.
                            if(MyUser.isMe(m.getUid())){
                                // Appending "" turns the numeric id into the String that deleteSns
                                // takes.
                                LoverApi.deleteSns(m.getId() + "", new BaseHttpCallback<String>() {
                                    @Override
                                    public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String s) {
                                        if(isSuccess) {
                                            loadData(false);
                                        }else{
                                            Toaster.toastLong(failInfo.reason);
                                        }
                                    }
                                });
                            }else{
                                Toaster.toastLong("无法删除对方创建的照片");
                            }
                            return false;
                        }
                    });
                }
            });

            // imgsUrl is a comma-separated list, and each piece is resolved through getImageUrl.
            // For example, "a.jpg,b.jpg" yields two URLs and a two-cell grid.
            List<String> list = Lang.splitToList(m.getImgsUrl(), ",");
            List<String> urls = new ArrayList<>();
            for(String imgEl : list){
                urls.add(AppUtils.getImageUrl(imgEl));
            }
            // The grid is hidden when the post has no images.
            AppUtils.show(list_photo, Lang.isNotEmpty(urls));
            // Rows are recycled, so this nested list can be bound again for a different post.
            // clearItemDecorations runs before addItemDecoration so that each bind does not stack
            // another divider on top of the last one.
            RecyclerViewWrapper.from(getActivity(), list_photo)
                    .clearItemDecorations()
                    .layout(RecyclerViewWrapper.newGridVertical(getActivity(), 3, true, 0))
                    .addItemDecoration(new SimpleGridDivider(getActivity())
                            .dividerLeft(0, 0)
                            .dividerRight(0, 0)
                            .dividerVerticalLine(Lang.dip2px(7), 0)
                            .dividerHorizontalLine(Lang.dip2px(7), 0))
                    .adapter(new PhotoItemTemplate(getActivity(), new OnItemClickCallback() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int position, Object bean) {
                            String imgUrl = (String) bean;
                            // The gallery gets the whole URL list and the tapped index, so it
                            // opens on that image and can page through the rest of the post's
                            // images.
                            PhotoGallery.start(getActivity(), urls, position, view, false);
                        }
                    }))
                    .notifyDataSetChanged(urls);

        }
    }

    /**
     * Static, and holds no fragment state. Each String item is one image cell in a post's grid.
     */
    private static class PhotoItemTemplate extends AyoItemTemplate{

        public PhotoItemTemplate(Activity context, OnItemClickCallback onItemClickCallback) {
            super(context, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof String;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_album_item3;
        }

        @Override
        public void onBindViewHolder(Object bean, int position, AyoViewHolder h) {
            String url = (String) bean;
            ImageView iv_icon = (ImageView) h.findViewById(R.id.iv_icon);

            int h2 = Lang.dip2px(78);

            // A width of -1 (match parent) lets each cell fill its grid column. The height is
            // fixed at 78dp, converted to pixels for the current screen density.
            GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(-1, h2);
            h.root().setLayoutParams(params);

            Glides.setImageUri(getActivity(), iv_icon, AppUtils.getImageUrl(url));
        }
    }
}
