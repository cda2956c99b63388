/*
 * Shows the emojis of one pack in a four-column grid, with a pack header on top and a button to
 * claim or buy the pack. The pack id and a JSON copy of the pack arrive in the launching Intent
 * and are kept in dataHolder. onCreate2 builds the grid and its data wrapper, starts the first
 * page load, and then fills the header from the stored pack. Pull-to-refresh reloads from the
 * first page. The header button picks a free claim or a points purchase from the pack's obtain
 * code.
 */
package com.melrimex.en.app.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.EmojiApi;
import com.melrimex.en.api.VipApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.EmojiModel;
import com.melrimex.en.model.EmojiPackModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;
import com.app.core.view.TitleBarWrapper;

import java.util.List;

import org.torbevo.JsonUtils;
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

public class EmojiListUI extends MyBaseActivity {

    /**
     * The pack goes into the Intent as a JSON string, and onCreate2 parses it back with JsonUtils.
     * packId is stored as its own extra, and the emoji request uses that extra, not the id inside
     * the pack.
     */
    public static Intent getStartIntent(Context ctx, String packId, EmojiPackModel pack) {
        Intent intent = new Intent(ctx, EmojiListUI.class);
        intent.putExtra("packId", packId);
        intent.putExtra("pack", JsonUtils.toJson(pack));
        return intent;
    }

    /**
     * Holds what onCreate2 reads from the Intent: packId for the emoji request, and the pack for
     * the header and the buy button.
     */
    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();
    TitleBarWrapper titleBar;

    @Override
    protected void onCreate2(View $, Bundle savedInstanceState) {
        super.onCreate2($, savedInstanceState);
        dataHolder.packId = Lang.rstring(getIntent(), "packId");
        // The parsed pack may be null. setupHeader checks for null before it uses it.
        dataHolder.pack = JsonUtils.parse(Lang.rstring(getIntent(), "pack"), EmojiPackModel.class);
        ButterKnife.bind(viewHolder, this);
        AppUI.handleStatusBar(getActivity2());
        titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "表情列表");

        // initRecyclerView must run before loadData, because loadData calls listDataWrapper, which
        // initRecyclerView creates. In the reverse order that field would still be null.
        initRecyclerView();
        loadData(false);
        setupHeader();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_emoji_list;
    }

    /*----------------------------------- 1.RecyclerView begin ---------------------------------------------------------------------- */

    private RecyclerViewWrapper listUIWrapper;
    /**
     * Tracks the paging state shared by the pull triggers and loadData. Each request starts with
     * onLoad and ends with onLoadOk or onLoadError for the same isLoadMore flag.
     */
    private XRecyclerViewDataWrapper listDataWrapper;

    /**
     * Binds EmojiModel items only. isForViewType rejects any other item, so this adapter cannot
     * render another type.
     */
    public class EmojiTemplate extends AyoItemTemplate {

        public EmojiTemplate(Activity activity, OnItemClickCallback clickCallback) {
            super(activity, clickCallback);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof EmojiModel;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder $) {
            EmojiModel model = (EmojiModel) item;
            ImageView imageView = $.id(R.id.iv_cover);

            // The stored image path goes through AppUtils.getImageUrl before Glide loads it into
            // the cell.
            Glides.setImageUri(getActivity(), imageView, AppUtils.getImageUrl(model.getImgUrl()));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_emoji;
        }
    }

    private void initRecyclerView() {
        EmojiTemplate newsItemTemplate = new EmojiTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                EmojiModel newsModel = (EmojiModel) item;
            }
        });

        XRecyclerView recyclerView = findViewById(R.id.recyclerView);
        // One 15dp value, converted to pixels, is used for the outer left and right margins and
        // for both the horizontal and vertical gaps between cells.
        int marginLeft = Lang.dip2px(15);
        GridLayoutManager gridLayoutManager = RecyclerViewWrapper.newGridVertical(getActivity(), 4);
        // Position 0 takes all 4 spans and every other position takes 1. The first row is
        // therefore full width, and it matches headerCount(1) on the divider. With 8 emojis,
        // positions 1 to 4 and 5 to 8 fill two rows of four.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 4;
                }
                return 1;
            }
        });
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(gridLayoutManager)
                .addItemDecoration(new SimpleGridDivider(getActivity())
                .dividerLeft(marginLeft, 0)
                .dividerRight(marginLeft, 0)
                .dividerHorizontalLine(marginLeft, 0)
                .dividerVerticalLine(marginLeft, 0)
                .headerCount(1))
                .adapter(newsItemTemplate);

        // The refresh trigger maps to loadData(false) and the load-more trigger maps to
        // loadData(true). Only pull-to-refresh is switched on here.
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
     * isLoadMore is final because the HTTP callback captures it. That way onLoadOk or onLoadError
     * reports the same mode the request was started with.
     */
    private void loadData(final boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);
        // The page number comes from listDataWrapper.getNextPage, called after onLoad so the
        // wrapper already knows which kind of load is running.
        EmojiApi.getEmojiList(dataHolder.packId, listDataWrapper.getNextPage(isLoadMore), new BaseHttpCallback<List<EmojiModel>>() {
            @Override
            public void onFinish(AyoRequest req, boolean success, FailInfo failInfo, List<EmojiModel> result) {
                // On success the returned list goes to the wrapper with the same isLoadMore flag.
                // On failure the wrapper gets failInfo.reason to show.
                if(success){
                    listDataWrapper.onLoadOk(result, isLoadMore);
                    return;
                }
                listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
            }
        });
    }

    /*------------------------------------ RecyclerView end-------------------------------------------------------------------- */

    private void setupHeader() {
        // Returns before touching any view when there is no pack or its id is empty, so the header
        // keeps whatever its layout holds.
        if(dataHolder.pack == null || Lang.isEmpty(dataHolder.pack.getId())){
            return;
        }

        // m is final so the click callback can capture it. The label and the purchase then read
        // the same pack object.
        final EmojiPackModel m = dataHolder.pack;
        ImageView ivCover = id(R.id.iv_cover);
        TextView tvTitle = id(R.id.tv_title);
        TextView tvIntro = id(R.id.tv_intro);
        TextView tvBuy = id(R.id.tv_buy);

        Glides.setImageUri(this, ivCover, AppUtils.getImageUrl(dataHolder.pack.getImgUrl()));
        AppUtils.text(tvTitle, dataHolder.pack.getName());
        AppUtils.text(tvIntro, dataHolder.pack.getRemarks());
        // Obtain code 0 gives the free-claim label and 1 gives the VIP-free label. Any other code
        // shows the points price, for example code 2 with price 50 shows the points label followed
        // by 50.
        AppUtils.text(tvBuy, m.getObtain() == 0 ? "免费领取" : (m.getObtain() == 1 ? "VIP可免费领取" : "积分：" + m.getPrice()));
        AppUtils.setOnClick(tvBuy, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                buy(m);
            }
        });
    }

    /**
     * Uses the same obtain codes as the header label. Codes 0 and 1 call buyFree with the pack id,
     * and any other code calls buyByPoint with the pack's product id.
     */
    private void buy(EmojiPackModel m) {
        if(m.getObtain() == 0 || m.getObtain() == 1){
            // The progress dialog opens before the request. Each callback closes it first, whether
            // the request succeeded or failed, and then shows a long toast.
            Prompt.showProgressDialog(getActivity());
            EmojiApi.buyFree(m.getId(), new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest req, boolean success, FailInfo failInfo, String result) {
                    Prompt.dismissAllDialog(getActivity2());
                    if(success){
                        Toaster.toastLong("领取成功");
                    }else{
                        Toaster.toastLong(failInfo.reason);
                    }
                }
            });
        }else{
            Prompt.showProgressDialog(getActivity());
            // Points purchases are keyed by getProductId, not by the pack id that the free claim
            // uses.
            VipApi.buyByPoint(m.getProductId(), 1, new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest req, boolean success, FailInfo failInfo, String result) {
                    Prompt.dismissAllDialog(getActivity2());
                    if(success){
                        Toaster.toastLong("购买成功");
                    }else{
                        Toaster.toastLong(failInfo.reason);
                    }
                }
            });
        }
    }

    static final class ViewHolder {
    }

    /**
     * Plain per-screen state, filled once in onCreate2 and read by loadData, setupHeader and buy.
     */
    private static final class DataHolder {
        String packId;
        EmojiPackModel pack;
    }
}
