/*
 * Shows the albums of the user id passed in the arguments as a two-column grid, loading pages from
 * AlbumApi through an XRecyclerViewDataWrapper that drives pull-to-refresh and load-more. When
 * that user is the current user, a first-page load puts a placeholder album with id 0 in front;
 * tapping it opens AlbumAddDialog, while tapping a real album opens AlbumItemListUI. For the
 * owner, a long press enters an edit mode kept in EditModeManager. In that mode taps toggle
 * selection, and the title bar's right button deletes the selected albums one request after
 * another. The hosting activity must route back presses to onBackPressed so that edit mode is left
 * before the screen closes.
 */
package com.melrimex.en.app.album;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.AlbumApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.model.AlbumModel;
import com.app.core.XRecyclerViewDataWrapper;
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

public class AlbumListFragment extends MyBaseFragment {
    /**
     * Holds the user id read from the arguments in onCreate2; loadData, item binding and the
     * long-press handler all read it from here.
     */
    private static final class DataHolder {
        String uid;
    }

    DataHolder dataHolder = new DataHolder();
    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;
    TitleBarWrapper titleBar;

    /**
     * The "uid" key must match the one onCreate2 reads back with Lang.rstring.
     */
    public static AlbumListFragment newInstance(String uid){
        Bundle b = new Bundle();
        b.putString("uid", uid);
        AlbumListFragment f = new AlbumListFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        // Must be set before loadData below, because every request and the owner check use this
        // id.
        dataHolder.uid = Lang.rstring(getArguments(), "uid");
        AppUI.handleStatusBar(getActivity2());
        titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "相册");

        // Must run before loadData, since loadData calls listDataWrapper, which is only assigned
        // inside initRecyclerView.
        initRecyclerView();
        loadData(false);
    }

    private void initRecyclerView(){
        AyoItemTemplate albumTemplate = new AlbumTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object itemData) {
                // Edit mode is checked first, so tapping the placeholder while editing goes to
                // toggle, which ignores id 0, instead of opening the create dialog.
                AlbumModel m = (AlbumModel) itemData;
                if(editModeManager.isEditMode){
                    editModeManager.toggle(m, view);
                }else if(m.getId() == 0){ //add
                    AlbumAddDialog.start(getActivity2(), new AlbumAddDialog.OnAlbumCreateOkCallback() {
                        @Override
                        public void onCreateOk() {
                            // Reloads the first page so the new album appears behind the
                            // placeholder.
                            loadData(false);
                        }
                    });
                }else{
                    startActivity(AlbumItemListUI.getStartIntent(getActivity2(), m.getId(), dataHolder.uid, m.getName()));
                }
            }
        });

        XRecyclerView xRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // 15dp is used for the outer left and right margins and for the gap between the two
        // columns; rows are 30dp apart.
        int p_hor_big = Lang.dip2px(15);//两边
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), xRecyclerView)
                .layout(RecyclerViewWrapper.newGridVertical(getActivity(), 2))
                .addItemDecoration(new SimpleGridDivider(getActivity()).dividerLeft(p_hor_big,0).dividerRight(p_hor_big,0).dividerHorizontalLine(Lang.dip2px(30),0).dividerVerticalLine(p_hor_big,0).headerCount(1))
                .adapter(albumTemplate);

       // Connects the pull gestures to loadData: refresh asks for the first page (false),
       // load-more asks for the next page (true).
       listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        }).setPullToRefreshEnable(true).setPullToLoadMoreEnbale(true);
    }

    /**
     * The first onStart is skipped because onCreate2 has already started the first load. Each
     * later start reloads page one so changes made on other screens show up.
     */
    boolean isFirstCome = true;
    @Override
    public void onStart() {
        super.onStart();
        if(isFirstCome){
            isFirstCome = false;
        }else{
            loadData(false);
        }
    }

    /**
     * Tells the wrapper a load has begun, asks it which page to request, and reports success or
     * failure back to it with the same isLoadMore flag.
     */
    private void loadData(final boolean isLoadMore){
        listDataWrapper.onLoad(isLoadMore);
        final String uid = dataHolder.uid;
        AlbumApi.getAlbumList(uid, listDataWrapper.getNextPage(isLoadMore), new BaseHttpCallback<List<AlbumModel>>(){
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, List<AlbumModel> data) {
                if(isSuccess){
                    // The placeholder is added only on first-page loads for the owner, so it stays
                    // at index 0 and is never repeated by load-more. Example: own albums [A, B]
                    // become [add, A, B]; a following page [C] is appended unchanged.
                    if (MyUser.isMe(dataHolder.uid) && !isLoadMore) {
                        AlbumModel add = new AlbumModel(); //加一个相册添加按钮
                        add.setId(0);
                        List<AlbumModel> temp = new ArrayList<>();
                        temp.add(add);
                        // A successful response with null data still yields a list holding just
                        // the placeholder.
                        if(data != null){
                            temp.addAll(data);
                        }
                        listDataWrapper.onLoadOk(temp, isLoadMore);
                    } else {
                        listDataWrapper.onLoadOk(data, isLoadMore);
                    }
                }else{
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });
    }

    /**
     * Returns false when the press was used to leave edit mode and true when the host may handle
     * it; AlbumListUI calls its super only on true.
     */
    public boolean onBackPressed() {
        if(editModeManager.isEditMode){
            editModeManager.enableEditMode(false);
            return false;
        }else{
            return true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_album_list;
    }


    /**
     * Inner class so binding can read dataHolder and editModeManager; binds each AlbumModel into
     * item_album.
     */
    public class AlbumTemplate extends AyoItemTemplate {
        public AlbumTemplate(Activity activity, OnItemClickCallback callback) {
            super(activity, callback);
        }

        @Override
        public boolean isForViewType(Object data, int position) {
            return data instanceof AlbumModel;
        }

        @Override
        public void onBindViewHolder(Object data, int position, AyoViewHolder ViewHolder) {
            final AlbumModel m = (AlbumModel) data;
            View f_selected = ViewHolder.id(R.id.f_selected);
            ImageView iv_selected = (ImageView) ViewHolder.id(R.id.iv_selected);
            // The overlay follows the model's edit-mode flag and the check icon follows its
            // selected flag; enableEditMode sets both flags on every model before rebinding.
            AppUtils.show(f_selected, m.isEnableEditMode());
            AppUtils.show(iv_selected, m.isSelected());
            f_selected.setTag("album_select_"+m.getId());

            ImageView iv_cover = (ImageView) ViewHolder.id(R.id.iv_cover);
            TextView tv_title = (TextView) ViewHolder.id(R.id.tv_title);
            TextView tv_num = (TextView) ViewHolder.id(R.id.tv_num);
            View section_info = ViewHolder.id(R.id.section_info);
            // The info section is shown only for ids above zero, which hides it on the
            // placeholder.
            AppUtils.show(section_info, m.getId() > 0);


            if(m.getId() > 0){
                // The final flag is true only when the viewer is not the owner and the album is
                // marked vague.
                Glides.setImageUri(getActivity(), iv_cover, AppUtils.getImageUrl(m.getPhotoUrl()), !MyUser.isMe(dataHolder.uid) && m.isVague());
                AppUtils.text(tv_title, m.getName());
                AppUtils.text(tv_num, m.getTotal() + "");
            }else{
                iv_cover.setImageResource(R.drawable.iv_album_add);
            }

            // Only the owner can enter edit mode. enableEditMode clears any earlier selection,
            // then toggle marks the pressed album so it starts selected. Returning true consumes
            // the press even for other users. Long-pressing the placeholder enters edit mode but
            // selects nothing.
            ViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(MyUser.isMe(dataHolder.uid)){
                        editModeManager.enableEditMode(true);
                        Lang.i_am_cold(100);
                        editModeManager.toggle(m, v);
                    }
                    return true;
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_album;
        }
    }

    private EditModeManager editModeManager = new EditModeManager();

    /**
     * Keeps the list of selected models in step with each model's selected flag. reallyDeletedSth
     * records whether any delete succeeded during the current edit session.
     */
    private class EditModeManager{
        List<AlbumModel> selected = new ArrayList<>();
        boolean isEditMode = false;
        boolean reallyDeletedSth = false;

        /**
         * Flips the flag and adds or removes the model to match, then updates just the overlay
         * views inside v instead of rebinding the whole list.
         */
        private void toggle(AlbumModel m, View v) {
            if(m.getId() == 0) return;
            m.setSelected(!m.isSelected());
            if(m.isSelected()){
                selected.add(m);
            }else{
                selected.remove(m);
            }

            if(v != null){
                View f_selected = v.findViewById(R.id.f_selected);
                ImageView iv_selected = (ImageView)v.findViewById(R.id.iv_selected);
                AppUtils.show(f_selected, m.isEnableEditMode());
                AppUtils.show(iv_selected, m.isSelected());
            }
        }

        /**
         * Both entering and leaving edit mode clear the selection; pull gestures are off while
         * editing and on again afterwards.
         */
        private void enableEditMode(boolean enable){
            isEditMode = enable;
            selected.clear();

            if(enable){
                titleBar.setRightButtonText("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Lang.isEmpty(selected)){
                            Toaster.toastLong("请选择要删除的相册");
                        }else{
                            submitDelelte(0);
                        }
                    }
                });
                listDataWrapper.setPullToLoadMoreEnbale(false).setPullToRefreshEnable(false);
            }else{
                titleBar.setRightButtonText("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { }
                });
                listDataWrapper.setPullToLoadMoreEnbale(true).setPullToRefreshEnable(true);
            }

            // The raw cast holds because every item, the placeholder included, is an AlbumModel;
            // each one is deselected and given the new edit-mode flag.
            List<Object> list = listDataWrapper.getData();
            for(AlbumModel m: (List<AlbumModel>)(List) list){
                m.setSelected(false);
                m.setEnableEditMode(isEditMode);
            }

            // After a successful delete the first page is fetched again from the server; otherwise
            // only the existing list is redrawn.
            if(reallyDeletedSth){
                reallyDeletedSth = false;
                loadData(false);
            }else{
                listUIWrapper.notifyDataSetChanged(list);
            }

            reallyDeletedSth = false;
        }

        /**
         * Deletes selected.get(position), and on success moves on to the next index; after the
         * last one it closes the dialog and leaves edit mode, which reloads the list. Example:
         * with 3 selected, indices 0, 1 and 2 are deleted in turn. If index 1 fails, the loop
         * stops, the reason is shown and index 2 is not tried, but the reload still runs because
         * index 0 succeeded. The delete button only calls this when the selection is non-empty.
         */
        private void submitDelelte(final int position){
            Prompt.showProgressDialog(getActivity2());
            AlbumApi.deleteAlbum(selected.get(position).getId(), new BaseHttpCallback<String>(){
                @Override
                public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String data) {
                    if(isSuccess){
                        reallyDeletedSth = true;
                        if(position == selected.size() - 1){
                            Prompt.dismissAllDialog(getActivity());
                            enableEditMode(false);
                        }else{
                            submitDelelte(position + 1);
                        }
                    }else{
                        Prompt.dismissAllDialog(getActivity());
                        Toaster.toastLong(failInfo.reason);
                        enableEditMode(false);
                    }
                }
            });
        }
    }
}
