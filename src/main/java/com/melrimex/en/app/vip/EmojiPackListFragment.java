/*
 * Lists emoji packs in a vertical list. Each row shows a cover, a name and a label for how the
 * pack is obtained. onCreate2 sets up the status and title bars, builds the list and its data
 * wrapper, and then loads the first page. Pull-to-refresh repeats that first-page load through the
 * same loadData. Tapping a row opens EmojiListUI for that pack, passing both its id and the whole
 * model.
 */
package com.melrimex.en.app.vip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.EmojiApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.model.EmojiPackModel;
import com.app.core.XRecyclerViewDataWrapper;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;

public class EmojiPackListFragment extends MyBaseFragment {

    /**
     * Creates the fragment with an empty Bundle, so getArguments is non-null when onCreate2 reads
     * from it.
     */
    public static EmojiPackListFragment newInstance(){
        Bundle bundle = new Bundle();
        EmojiPackListFragment frag = new EmojiPackListFragment();
        frag.setArguments(bundle);
        return frag;
    }

    DataHolder dataHolder = new DataHolder();

    @Override
    protected void onCreate2(View $, @Nullable Bundle savedInstanceState) {
        super.onCreate2($, savedInstanceState);
        dataHolder.uid = Lang.rstring(getArguments(), "uid");

        AppUI.handleStatusBar(getActivity2());
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "表情商城");

        // The list must exist before loadData runs, because loadData uses listDataWrapper, which
        // initRecyclerView creates.
        initRecyclerView();
        loadData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_emoji_pack;
    }

    /*----------------------------------- 1.RecyclerView begin ---------------------------------------------------------------------- */

    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    /**
     * Binds EmojiPackModel items only, filling the cover, title and the obtain label from the
     * model.
     */
    public class EmojiPackTemplate extends AyoItemTemplate {

        public EmojiPackTemplate(Activity activity, OnItemClickCallback clickCallback) {
            super(activity, clickCallback);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof EmojiPackModel;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder $) {
            EmojiPackModel model = (EmojiPackModel) item;
            ImageView imageHead = $.id(R.id.iv_head);
            TextView tvTitle = $.id(R.id.tv_title);
            TextView tvAddr = $.id(R.id.tv_addr);

            Glides.setImageUri(getActivity(), imageHead, AppUtils.getImageUrl(model.getImgUrl()));
            AppUtils.text(tvTitle, model.getName());
            // Same obtain mapping as the header in EmojiListUI: 0 gives the free label, 1 gives
            // the VIP-free label, and any other code shows "积分：" plus the price.
            AppUtils.text(tvAddr, model.getObtain() == 0 ? "免费领取" : (model.getObtain() == 1 ? "VIP可免费领取" : "积分：" + model.getPrice()));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_emoji_pack;
        }
    }

    private void initRecyclerView() {
        // A row tap casts the item back to EmojiPackModel and starts EmojiListUI. That screen
        // receives getId as packId and a JSON copy of the model for its header.
        EmojiPackTemplate newsItemTemplate = new EmojiPackTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                EmojiPackModel model = (EmojiPackModel) item;
                startActivity(EmojiListUI.getStartIntent(getActivity2(), model.getId(), model));
            }
        });

        XRecyclerView recyclerView = findViewById(R.id.recyclerView);
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#cccccc")).drawFirstItemTop(true).headerCountToIgnore(1))
                .adapter(newsItemTemplate);

        // The refresh trigger maps to loadData(false) and the load-more trigger maps to
        // loadData(true). Pull-to-load-more is switched off here.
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
     * onLoad is called before the request so that getNextPage is asked for a page in the right
     * mode. The callback reports back with the same captured isLoadMore.
     */
    private void loadData(final boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);
        EmojiApi.getEmojiPackList(listDataWrapper.getNextPage(isLoadMore), "", new BaseHttpCallback<List<EmojiPackModel>>() {
            @Override
            public void onFinish(AyoRequest req, boolean success, FailInfo failInfo, List<EmojiPackModel> result) {
                // On success the result list goes to the wrapper. On failure the wrapper gets
                // failInfo.reason.
                if(success){
                    listDataWrapper.onLoadOk(result, isLoadMore);
                    return;
                }
                listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
            }
        });
    }

    /*------------------------------------ RecyclerView end-------------------------------------------------------------------- */

    private static final class DataHolder {
        String uid;
    }

}
