/*
 * Activity that lists points of interest near a coordinate given by the caller and returns the one
 * the user taps. getStartIntent packs the latitude and longitude as extras, and onCreate2 reads
 * them back into dataHolder, sets up the title bar, builds the list and starts one search.
 * loadData runs the search through LocationProviderByAMap and hands the result or the error to
 * listDataWrapper, which feeds the RecyclerView. A tap puts the chosen LocModel under the "data"
 * extra, sets RESULT_OK and finishes, so callers start it for a result.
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

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.map.LocModel;
import org.torbevo.map.support.OnPoiSearchCallback;
import org.torbevo.map.support.amap.LocationProviderByAMap;

public class PoiPickerUI extends MyBaseActivity {

    //                                      views
    //======================================================================================
    TitleBarWrapper titleBar;
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;


    //                                      data
    //======================================================================================
    DataHolder dataHolder = new DataHolder();






    //                                      logical relavant
    //======================================================================================
    public static Intent getStartIntent(Context context, double lat, double lnt){
        // The keys "lat" and "lnt" must match the keys onCreate2 reads. There, a missing extra
        // falls back to the default of 0.
        Intent intent = new Intent(context, PoiPickerUI.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lnt", lnt);
        return intent;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        // The coordinates are stored before loadData runs, because the search reads them from
        // dataHolder.
        dataHolder.lat = Lang.rdouble(getIntent(), "lat", 0);
        dataHolder.lnt = Lang.rdouble(getIntent(), "lnt", 0);

        AppUI.handleStatusBar(getActivity2());
        titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "选择位置");

        // initRecyclerView must come before loadData: loadData calls listDataWrapper.onLoad, and
        // that wrapper is created in initRecyclerView.
        initRecyclerView();
        loadData(false);
    }

    private void initRecyclerView() {
        PoiItemTemplate adapter = new PoiItemTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object model) {
                LocModel item = (LocModel) model;
                Intent intent = new Intent();
                // The LocModel goes in as an intent extra, so the caller reads it back from "data"
                // in its result handling.
                intent.putExtra("data", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Sets up a vertical linear list with a 0.5-thick #cccccc divider between rows. No divider
        // is drawn above the first row, and no header rows are skipped.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(
                        new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#cccccc"))
                                .drawFirstItemTop(false)
                                .headerCountToIgnore(0))
                .adapter(adapter);
        // Refresh triggers route to loadData(false) and load-more triggers to loadData(true). Both
        // pull gestures are switched off on the wrapper.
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

    private void loadData(final boolean isLoadMore) {
        // onLoad is called before the search with the same isLoadMore flag that the callback later
        // passes back, so the result is matched to the kind of load that started it.
        listDataWrapper.onLoad(isLoadMore);
        // The search gets an empty keyword, the stored coordinates, and 1 and 50 as its numeric
        // arguments. The same values are used whether or not this is a load-more.
        LocationProviderByAMap.getDefault().searchPoi(this, 1, 50, "", dataHolder.lat, dataHolder.lnt, new OnPoiSearchCallback() {
            @Override
            public void onFinish(boolean isOk, int statusCode, List<LocModel> list, Object o2) {
                if(isOk){
                    listDataWrapper.onLoadOk(list, isLoadMore);
                }else{
                    // On failure, the wrapper gets a fixed error text saying that locating failed.
                    // statusCode and the last callback argument are not used.
                    listDataWrapper.onLoadError(isLoadMore, "定位失败");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_poi_picker;
    }


    /**
     * Holds the coordinates read from the start intent. Both stay 0 when the extras are absent.
     */
    private static final class DataHolder{
        double lat;
        double lnt;

    }

    /**
     * Row template for the picker. The title is always set, and the address line is shown only
     * when the address is non-empty.
     */
    private static final class PoiItemTemplate extends AyoItemTemplate{

        public PoiItemTemplate(Activity activity, OnItemClickCallback listener) {
            super(activity, listener);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof LocModel;
        }

        @Override
        public void onBindViewHolder(Object model, int position, AyoViewHolder vh) {
            LocModel item = (LocModel) model;
            TextView tv_title = vh.id(R.id.tv_title);
            TextView tv_addr = vh.id(R.id.tv_addr);

            AppUtils.text(tv_title, item.getTitle());
            AppUtils.text(tv_addr, item.getAddress());

            // Visibility is set on every bind, so a recycled row does not keep the address state
            // of an earlier item.
            AppUtils.show(tv_addr, Lang.isNotEmpty(item.getAddress()));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_poi;
        }
    }
}
