/*
 * Shows the photos and videos of one album in a two-column grid with pull-to-refresh and
 * load-more, and lets the album's owner add items or delete several at once. onCreate2 reads
 * albumId, uid and albumName from the arguments, sets up the title bar and list, loads the first
 * page and registers for events. A tap opens the media viewer, or, in edit mode, toggles
 * selection; a long press by the owner enters edit mode through EditModeManager, whose delete
 * button removes the selected items one request at a time and then leaves edit mode. onBackPressed
 * lets the hosting activity leave edit mode instead of closing.
 */
package com.melrimex.en.app.album;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.AlbumApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.video.AlbumItemChangeEvent;
import com.melrimex.en.model.AlbumItemModel;
import com.melrimex.en.utils.MediaProcessHelper;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.ListDialog;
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
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumItemListFragment extends MyBaseFragment {

    /**
     * The argument keys must match the ones read in onCreate2, which is the only place the
     * fragment learns which album and owner to show.
     */
    public static AlbumItemListFragment newInstance(long albumId, String uid, String albumName) {
        Bundle bundle = new Bundle();
        bundle.putLong("albumId", albumId);
        bundle.putString("uid", uid);
        bundle.putString("albumName", albumName);

        AlbumItemListFragment fragment = new AlbumItemListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copy of the arguments, filled in onCreate2 and read by the title bar, the upload picker, the
     * cover binding and the delete flow.
     */
    DataHolder dataHolder = new DataHolder();
    TitleBarWrapper titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_album_item_list;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        dataHolder.albumId = Lang.rlong(getArguments(), "albumId");
        dataHolder.uid = Lang.rstring(getArguments(), "uid");
        dataHolder.albumName = Lang.rstring(getArguments(), "albumName");

        AppUI.handleStatusBar(getActivity2());
        titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), Lang.snull(dataHolder.albumName, "相册"));
        // Only the owner, whose uid matches the current user, gets the add button; other viewers
        // get no right-button action at this point.
        if (MyUser.isMe(dataHolder.uid)) {
            titleBar.setRightButtonText("添加", new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    pickUploadType();
                }
            });
        }

        // initRecyclerView must run before loadData, because loadData uses listDataWrapper, which
        // is created there.
        initRecyclerView();
        loadData(false);
        // Paired with eventUnregister in onDestroy2, so the two event handlers below fire only
        // while the view exists.
        AppUtils.eventRegister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoCountChangeEvent event) {
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlbumItemChangeEvent event) {
        loadData(false);
    }

    @Override
    protected void onDestroy2() {
        AppUtils.eventUnregister(this);
        super.onDestroy2();
    }

    /**
     * Lets the owner choose between uploading a photo or a video: position 0 opens
     * PhotoEditActivity and position 1 opens VideoEditActivity, both for this album.
     */
    private void pickUploadType() {
        List<String> list = new ArrayList<>();
        list.add("上传照片");
        list.add("上传视频");
        ListDialog dialog = new ListDialog(getActivity2(), list, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String itemText, int position) {
                if (position == 0) {
                    startActivity(PhotoEditActivity.getStartIntent(getActivity2(), dataHolder.albumId));
                } else if (position == 1) {
                    startActivity(VideoEditActivity.getStartIntent(getActivity2(), dataHolder.albumId));
                }
            }
        });
        dialog.show();
    }

    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;
    /**
     * Shared by the item tap handler, the long-press handler and onBackPressed, which all read or
     * change its edit-mode state.
     */
    private EditModeManager editModeManager = new EditModeManager();

    private void initRecyclerView() {
        AlbumItemTemplate itemTemplate = new AlbumItemTemplate(getActivity2(), new OnItemClickCallback<AlbumItemModel>() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, AlbumItemModel data) {
                // In edit mode a tap only toggles selection; otherwise the whole loaded list and
                // the tapped position go to the media viewer.
                if (editModeManager.isEditMode) {
                    editModeManager.toggle(data, itemView);
                } else {
                    MediaProcessHelper.openMedia(getActivity(), (List) listDataWrapper.getData(), position, itemView);
                }
            }
        });
        XRecyclerView mListView = findViewById(R.id.recyclerView);
        int space = Lang.dip2px(15);
        // Gaps of 15 dp on the outer edges and between cells; headerCount(1) makes the divider
        // treat one leading position as a header.
        SimpleGridDivider divider = new SimpleGridDivider(getActivity()).dividerLeft(space, 0).dividerRight(space, 0).dividerHorizontalLine(space, 0).dividerVerticalLine(space, 0).headerCount(1);
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), mListView)
                .layout(RecyclerViewWrapper.newGridVertical(getActivity(), 2))
                .addItemDecoration(divider)
                .adapter(itemTemplate);
        // Routes both gestures into loadData: pull-to-refresh asks for the first page and
        // pull-to-load-more asks for the next one.
        listDataWrapper = new XRecyclerViewDataWrapper(
                getActivity2(),
                listUIWrapper,
                new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
                    @Override
                    public void onRefreshTriggerd() {
                        loadData(false);
                    }

                    @Override
                    public void onLoadMoreTriggerd() {
                        loadData(true);
                    }
                })
                .setPullToRefreshEnable(true)
                .setPullToLoadMoreEnbale(true);
    }

    /**
     * isLoadMore chooses between reloading the first page and fetching the next; the wrapper
     * computes the page number, and both the result and the failure reason go back to it with the
     * same flag so it can match them to the kind of load.
     */
    private void loadData(final boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);
        AlbumApi.getPhotoListByAlbum(dataHolder.albumId, listDataWrapper.getNextPage(isLoadMore), new BaseHttpCallback<List<AlbumItemModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<AlbumItemModel> result) {
                if (success) {
                    listDataWrapper.onLoadOk(result, isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });
    }

    /**
     * Plain holder for the three fragment arguments.
     */
    private static final class DataHolder {
        String uid;
        long albumId;
        String albumName;
    }

    /**
     * Binds one grid cell: the cover image, a play icon for video URLs, and the selection overlay
     * driven by the model's edit-mode and selected flags.
     */
    public class AlbumItemTemplate extends AyoItemTemplate<AlbumItemModel> {
        public AlbumItemTemplate(Activity activity, OnItemClickCallback<AlbumItemModel> mClick) {
            super(activity, mClick);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof AlbumItemModel;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_photo3;
        }

        @Override
        public void onBindViewHolder(final AlbumItemModel model, int position, AyoViewHolder holder) {
            ImageView iv_play = holder.id(R.id.iv_play);
            ImageView iv_cover = holder.id(R.id.iv_cover);
            View f_selected = holder.id(R.id.f_selected);
            ImageView iv_selected = holder.id(R.id.iv_selected);

            AppUtils.show(f_selected, model.isEnableEditMode());
            AppUtils.show(iv_selected, model.isSelected());
            // Tags the overlay with the item id, so an item with id 42 gets the tag
            // album_select_42.
            f_selected.setTag("album_select_" + model.getId());

            // The last argument is true only when the viewer is not the owner and the item is
            // marked vague.
            Glides.setImageUri(getActivity(), iv_cover, AppUtils.getImageUrl(model.getUrl()), !MyUser.isMe(dataHolder.uid) && model.isVague());
            if (AppUtils.isVideoUrl(model.getUrl())) {
                iv_play.setVisibility(View.VISIBLE);
            } else {
                iv_play.setVisibility(View.GONE);
            }

            // The listener returns true for every viewer, so a long press by a non-owner is
            // consumed with no effect.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (MyUser.isMe(dataHolder.uid)) {
                        // enableEditMode clears every selection before toggle runs, so the pressed
                        // item becomes the only selected one, even if edit mode was already on.
                        editModeManager.enableEditMode(true);
                        editModeManager.toggle(model, v);
                        Lang.i_am_cold(100);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Tracks whether the grid is in multi-select mode and which items are selected; the selected
     * list is kept in step with each model's selected flag.
     */
    private class EditModeManager {
        boolean isEditMode = false;
        List<AlbumItemModel> selected = new ArrayList<>();
        /**
         * Set by each successful delete, so leaving edit mode reloads the list from the server
         * instead of only redrawing it.
         */
        boolean reallyDeletedSth = false;

        /**
         * Flips the model's flag and adds it to or removes it from selected to match. The tapped
         * cell's overlay is redrawn directly rather than through the adapter, and a null itemView
         * updates only the data.
         */
        private void toggle(AlbumItemModel model, View itemView) {
            model.setSelected(!model.isSelected());
            if (model.isSelected()) {
                selected.add(model);
            } else {
                selected.remove(model);
            }
            if (itemView != null) {
                View f_selected = itemView.findViewById(R.id.f_selected);
                ImageView iv_selected = itemView.findViewById(R.id.iv_selected);
                AppUtils.show(f_selected, model.isEnableEditMode());
                AppUtils.show(iv_selected, model.isSelected());
            }
        }

        /**
         * Entering or leaving edit mode always empties the selection and swaps the title-bar right
         * button: delete while editing, and on exit the add button for the owner or an empty
         * button for anyone else.
         */
        private void enableEditMode(boolean enable) {
            isEditMode = enable;
            selected.clear();
            if (enable) {
                titleBar.setRightButtonText("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Lang.isEmpty(selected)) {
                            Toaster.toastLong("请选择要删除的条目");
                        } else {
                            // Deletion starts at index 0 and chains through the rest of selected.
                            submitDelelte(0);
                        }
                    }
                });
                //编辑状态禁用拖动和拉开
                listDataWrapper.setPullToLoadMoreEnbale(false).setPullToRefreshEnable(false);
            } else {
                if (MyUser.isMe(dataHolder.uid)) {
                    titleBar.setRightButtonText("添加", new MyOnClickCallback() {
                        @Override
                        public void onClick(View v) {
                            pickUploadType();
                        }
                    });
                } else {
                    titleBar.setRightButtonText("", new MyOnClickCallback() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                //取消编辑状态后，启用拖动和拉起(还原管理)
                listDataWrapper.setPullToLoadMoreEnbale(true).setPullToRefreshEnable(true);
            }
            // Every loaded item has its selection cleared and its edit-mode flag set to the new
            // state. After a deletion the list reloads from the server so removed items disappear;
            // otherwise the adapter is only redrawn with the new flags.
            List<Object> datas = listDataWrapper.getData();
            for (AlbumItemModel model : (List<AlbumItemModel>) (List) datas) {
                model.setSelected(false);
                model.setEnableEditMode(isEditMode);
            }
            if (reallyDeletedSth) {
                reallyDeletedSth = false;
                loadData(false);
            } else {
                listUIWrapper.notifyDataSetChanged(datas);
            }
            reallyDeletedSth = false;
        }

        /**
         * Deletes the selected items in sequence: each success calls this method again with the
         * next index until the last one, then hides the progress prompt and leaves edit mode. With
         * three items it runs for 0, 1 and 2, and edit mode ends after 2 finishes. A failure stops
         * the chain, toasts the reason and leaves edit mode, and items already deleted still cause
         * a reload because reallyDeletedSth was set. selected must not be empty when it is called.
         */
        private void submitDelelte(int position) {
            Prompt.showProgressDialog(getActivity2());
            AlbumApi.deletePhoto(selected.get(position).getId(), new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String result) {
                    if (success) {
                        reallyDeletedSth = true;
                        if (position == selected.size() - 1) {
                            Prompt.dismissAllDialog(getActivity());
                            enableEditMode(false);
                        } else {
                            submitDelelte(position + 1);
                        }
                    } else {
                        Prompt.dismissAllDialog(getActivity());
                        Toaster.toastLong(failInfo.reason);
                        enableEditMode(false);
                    }
                }
            });
        }
    }

    /**
     * Returns false when it handled the back press by leaving edit mode, and true when the host
     * may close.
     */
    public boolean onBackPressed() {
        if (editModeManager.isEditMode) {
            editModeManager.enableEditMode(false);
            return false;
        }
        return true;
    }

}
