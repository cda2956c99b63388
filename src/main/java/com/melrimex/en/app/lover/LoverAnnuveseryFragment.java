/*
 * Shows a space's anniversaries in a pull-to-refresh list whose first row is a create entry.
 * loadData asks LoverApi.getAnnuList for a page, and on a fresh load it puts an empty string
 * before the returned models. The adapter draws String items with CreateTemplate and AnnuModel
 * items with LoverAnnuversaryTemplate. Tapping the create row opens LoverAnnuveseryCreateUI, whose
 * success event reloads this list through the event bus. Long-pressing an anniversary owned by the
 * current user offers deletion, which also reloads the list on success.
 */
package com.melrimex.en.app.lover;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.LoverApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.lover.support.AnnuCreateEvent;
import com.melrimex.en.model.AnnuModel;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoverAnnuveseryFragment extends MyBaseFragment {
    /**
     * Stores the space id under "spaceId" in the arguments, where onCreate2 reads it back.
     */
    public static LoverAnnuveseryFragment newInstance(String spaceId){
        Bundle args = new Bundle();
        args.putString("spaceId", spaceId);
        LoverAnnuveseryFragment fragment = new LoverAnnuveseryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_lover_anuverary_list;
    }

    DataHolder dataHolder = new DataHolder();
    @Override
    protected void onCreate2(View view_root, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view_root, savedInstanceState);
        this.dataHolder.spaceId = Lang.rstring(getArguments(), "spaceId");

        // initRecyclerView() must run before loadData(), because loadData uses listDataWrapper and
        // that object is created there.
        initRecyclerView();
        loadData(false);

        // Registered after the first load and removed in onDestroy2, so AnnuCreateEvent reloads
        // are received from here until then.
        AppUtils.eventRegister(this);
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        AppUtils.eventUnregister(this);
    }

    /**
     * Runs on the main thread whenever an AnnuCreateEvent is posted, such as after a successful
     * create, and reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnnuCreateEvent event) {
        loadData(false);
    }

    private static final class DataHolder{
        String spaceId;
    }

    private void initRecyclerView() {
        AyoItemTemplate tempAnnu = new LoverAnnuversaryTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                AnnuModel annuModel = (AnnuModel) item;
            }
        });


        AyoItemTemplate createTemplate = new CreateTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                startActivity(LoverAnnuveseryCreateUI.getStartIntent(getActivity2(), dataHolder.spaceId));
            }
        });

        XRecyclerView rv = (XRecyclerView) findViewById(R.id.recyclerView);
        // Both templates are registered; each row goes to whichever template's isForViewType
        // accepts its item.
        this.listUIWrapper = RecyclerViewWrapper.from(getActivity2(), rv)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity2(), 25, 0).drawFirstItemTop(false).headerCountToIgnore(1))
                .adapter(tempAnnu, createTemplate);

        // Pull-to-refresh calls loadData(false) and load-more calls loadData(true); only
        // pull-to-refresh is enabled below.
        this.listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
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
     * Tells the wrapper that a load of this mode has started, then requests the page number
     * getNextPage(loadMore) returns for the current space.
     */
    private void loadData(boolean loadMore) {
        this.listDataWrapper.onLoad(loadMore);
        LoverApi.getAnnuList(this.dataHolder.spaceId, this.listDataWrapper.getNextPage(loadMore), new BaseHttpCallback<List<AnnuModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<AnnuModel> annuModels) {
                if (success) {
                    // A refresh result starts with "", so CreateTemplate draws the create row
                    // first. A load-more page only appends models, so that row appears once. A
                    // null model list still yields the create row on its own.
                    List items = new ArrayList();
                    if (!loadMore) {
                        // 首项为"创建"入口
                        items.add("");
                    }
                    if (annuModels != null) {
                        items.addAll(annuModels);
                    }
                    listDataWrapper.onLoadOk(items, loadMore);
                } else {
                    // On failure the wrapper receives the mode and failInfo.reason so it can
                    // report the error.
                    listDataWrapper.onLoadError(loadMore, failInfo.reason);
                }
            }
        });
    }
    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;

    /**
     * Renders one AnnuModel as a card showing its date, content, background image and the days
     * left until its next yearly recurrence.
     */
    private class LoverAnnuversaryTemplate extends AyoItemTemplate {

        public LoverAnnuversaryTemplate(Activity activity, OnItemClickCallback onItemClickCallback) {
            super(activity, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof AnnuModel;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_annuversary;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
            AnnuModel annuModel = (AnnuModel) item;
            View section_body = holder.id(R.id.section_body);
            View tv_add = holder.id(R.id.tv_add);
            ImageView iv_flag = (ImageView) holder.id(R.id.iv_flag);
            ImageView iv_bg = (ImageView) holder.id(R.id.iv_bg);
            TextView tv_time = (TextView) holder.id(R.id.tv_time);
            TextView tv_title = (TextView) holder.id(R.id.tv_title);
            TextView tv_remain = (TextView) holder.id(R.id.tv_remain);

            // Row views are reused, so every bind sets visibility again: the body is shown and the
            // add label is hidden.
            section_body.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.GONE);
            iv_flag.setImageResource(R.drawable.ic_lover_flag);
            Glides.setImageUri(getActivity(), iv_bg, AppUtils.getImageUrl(annuModel.getAvatar()));

            String date =Lang.toDate("yyyy-MM-dd", annuModel.getMarkTime()/1000);
            AppUtils.text(tv_time, date);
            AppUtils.text(tv_title, annuModel.getContent());
            // Splitting on dashes gives the year, month and day, e.g. "2018-05-20" becomes "2018",
            // "05" and "20".
            String[] parts = date.split("-");
            int year = Lang.toInt(parts[0]);
            int thisYear = Lang.toInt(Lang.toDate("yyyy", System.currentTimeMillis()/1000));
            int nextYear = thisYear + 1;
            // Builds the same month and day in this and the next calendar year, without zero padding. For
            // example, month 5 and day 20 give "…-5-20", which the "yyyy-MM-dd" pattern still
            // parses.
            String thisData = thisYear+"-"+Lang.toInt(parts[1])+"-"+Lang.toInt(parts[2]);
            String nextData = nextYear+"-"+Lang.toInt(parts[1])+"-"+Lang.toInt(parts[2]);
            // Measures from now to local midnight of this year's occurrence; if that is already
            // past, including earlier today, next year's occurrence is used instead. For example,
            // if today is June 1 and the mark is May 20, this year's delta is negative, and May 20
            // of next year gives about 352 days.
            try {
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                long timeDelta = dayFormat.parse(thisData).getTime() - System.currentTimeMillis();
                if (timeDelta < 0) {
                    timeDelta = dayFormat.parse(nextData).getTime() - System.currentTimeMillis();
                }
                // Integer division by the milliseconds in a day truncates, so 1.9 days left shows
                // as 1.
                AppUtils.text(tv_remain, ""+(timeDelta/(24*3600*1000)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Lang.i_am_cold(100);
                    // Anniversaries owned by other users consume the long press without showing
                    // anything.
                    if (!MyUser.isMe(annuModel.getUid()))
                        return true;
                    ListDialog.start(getActivity(), Lang.newArrayList("删除"), new ListDialog.OnItemSelectedCallback() {
                        @Override
                        public void onSelected(String item, int position) {
                            // Position 0 is the only entry, the delete option. Success reloads the
                            // list from the first page, and failure shows the server's reason.
                            if (position == 0) {
                                Prompt.showProgressDialog(getActivity());
                                LoverApi.deleteAnnu(""+annuModel.getId(), new BaseHttpCallback<String>(){
                                    @Override
                                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String s) {
                                        Prompt.dismissAllDialog(getActivity());
                                        if (success) loadData(false);
                                        else Toaster.toastLong(failInfo.reason);
                                    }
                                });
                            }
                        }
                    });
                    return true;
                }
            });
        }
    }

    /**
     * Draws the create entry for the String placeholder that loadData puts first. Its layout is
     * static, so binding does nothing, and clicks go to the callback given in initRecyclerView.
     */
    private class CreateTemplate extends AyoItemTemplate {

        public CreateTemplate(Activity activity, OnItemClickCallback onItemClickCallback) {
            super(activity, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof String;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_annuversary_create;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        }
    }
}
