/*
 * Screen that offers a fixed list of three visibility choices and returns the one tapped to the
 * screen that launched it. Each choice is a LocModel whose title holds the choice and whose
 * address holds its description. onCreate2 sets up the title bar and list and then loads the
 * items; a tap puts the chosen model into the "data" extra, sets RESULT_OK and finishes, so a
 * caller only receives it when it started this screen for a result.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.view.TitleBarWrapper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.map.LocModel;

public class VisibilityPickerUI extends MyBaseActivity {
    TitleBarWrapper titleBar;

    public static Intent getStartIntent(Context ctx) {
        Intent i = new Intent(ctx, VisibilityPickerUI.class);
        return i;
    }

    /**
     * Holds an instance of the empty nested DataHolder class.
     */
    DataHolder dataHolder = new DataHolder();

    /**
     * initRecyclerView must run before loadData, because loadData uses listDataWrapper, which is
     * created there.
     */
    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        AppUI.handleStatusBar(getActivity2());
        this.titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "谁可以看");

        initRecyclerView();

        loadData(false);
    }

    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    private void initRecyclerView() {
        // The cast to LocModel holds because the template's isForViewType accepts only LocModel
        // items.
        AyoItemTemplate adapter = new VisibilityItemTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View v, int pos, Object data) {
                LocModel m = (LocModel) data;
                Intent i = new Intent();
                i.putExtra("data", m);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
        XRecyclerView recyclerView = findViewById(R.id.recyclerView);
        listUIWrapper =
                RecyclerViewWrapper.from(getActivity2(), recyclerView)
                        .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                        .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#cccccc")).drawFirstItemTop(false).headerCountToIgnore(0))
                        .adapter(adapter);
        // Pull to refresh and pull to load more are both turned off, so these triggers are not
        // expected from the user; if fired they rebuild the same three items.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        }).setPullToRefreshEnable(false).setPullToLoadMoreEnbale(false);
    }


    /**
     * Builds the items locally with no request: three LocModels in a fixed order, so positions 0,
     * 1 and 2 always map to the same choices. onLoad is called before onLoadOk so the wrapper sees
     * a normal start-then-success cycle, with loadMore passed through unchanged.
     */
    private void loadData(boolean loadMore) {
        listDataWrapper.onLoad(loadMore);
        List<LocModel> models = new ArrayList<>();
        LocModel model = new LocModel();
        model.setTitle("公开");
        model.setAddress("所有朋友可见");
        models.add(model);

        model = new LocModel();
        model.setTitle("私密");
        model.setAddress("仅自己可见");
        models.add(model);

        model = new LocModel();
        model.setTitle("好友");
        model.setAddress("仅好友可见");
        models.add(model);
        listDataWrapper.onLoadOk(models, loadMore);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_visibility_picker;
    }

    /**
     * Binds a LocModel's title and address into the item layout's tv_title and tv_addr views.
     */
    private static final class VisibilityItemTemplate extends AyoItemTemplate {

        public VisibilityItemTemplate(Activity activity, OnItemClickCallback itemClickCallback) {
            super(activity, itemClickCallback);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof LocModel;
        }

        @Override
        public void onBindViewHolder(Object item, int pos, AyoViewHolder holder) {
            LocModel data = (LocModel) item;
            TextView tvTitle = (TextView) holder.id(R.id.tv_title);
            TextView tvAddr = (TextView) holder.id(R.id.tv_addr);
            AppUtils.text(tvTitle, data.getTitle());
            AppUtils.text(tvAddr, data.getAddress());
            // The description line is hidden when the address is empty, so an item with only a
            // title takes a single line.
            AppUtils.show(tvAddr, Lang.isNotEmpty(data.getAddress()));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_visibility;
        }
    }


    private static final class DataHolder {

    }
}
