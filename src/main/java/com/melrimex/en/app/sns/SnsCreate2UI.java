/*
 * Screen for composing a post with text, media from a nine-grid picker and a location, sent to one
 * of two backends chosen by the "from" extra. onCreate2 reads the extras, binds the ViewHolder,
 * wires clicks, builds the grid and fills in the default location. Picker screens report back
 * through onActivityResult, which first lets the grid wrapper handle the result. Tapping ll_search
 * validates the input, lets the grid wrapper process the media under a shared loading dialog, and
 * only then calls submit, which builds the request model from dataHolder and the grid's media
 * list.
 */
package com.melrimex.en.app.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.LoverApi;
import com.melrimex.en.api.SnsApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.lover.support.PhotoCreateEvent;
import com.melrimex.en.app.nearby.NearbyLocManager;
import com.melrimex.en.app.sns.support.NineGridConfig;
import com.melrimex.en.app.sns.support.NineGridWrapper;
import com.melrimex.en.app.support.SnsCenter;
import com.melrimex.en.model.LoverSnsModel;
import com.melrimex.en.model.SnsModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Toaster;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.map.LocModel;
import org.torbevo.model.ThumbModel;

public class SnsCreate2UI extends MyBaseActivity {
    /**
     * Request codes for the two picker screens, matched in onActivityResult to tell the location
     * result from the visibility result.
     */
    private static final int REQ_POI_PICKER = 100;
    private static final int REQ_VISIBILITY_PICKER = 101;

    DataHolder dataHolder = new DataHolder();


    /**
     * The from value selects the submit branch ("topic" or "space"), and fromId becomes the theme
     * id or the space id of the created post.
     */
    public static Intent getStartIntent(Context context, String from, String fromId){
        Intent intent = new Intent(context, SnsCreate2UI.class);
        intent.putExtra("from", from);
        intent.putExtra("fromId", fromId);
        return intent;
    }

    /**
     * Holds the views that ButterKnife fills in onCreate2; the fields are not private so that the
     * generated binding class can assign them.
     */
    public static final class ViewHolder {
        @BindView(R.id.tv_loc)
        TextView tv_loc;
        @BindView(R.id.tv_visible)
        TextView tv_visible;

        @BindView(R.id.et_content)
        TextView et_content;

    }

    /**
     * Per-screen state: loc starts as the default location from loadData and is replaced by the
     * POI picker result, and visible is set from the visibility picker result.
     */
    private static final class DataHolder {
        LocModel loc;
        LocModel visible;

        String from;//topic/space
        String fromId;
    }


    ViewHolder viewHolder = new ViewHolder();

    /**
     * Holds the picked media, receives every activity result and processes the media before
     * submit.
     */
    NineGridWrapper nineGridWrapper = new NineGridWrapper();

    @Override
    protected int getLayoutId() {
        return R.layout.ac_sns_create;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        // Missing extras default to an empty string, and an empty from matches neither submit
        // branch.
        dataHolder.from = Lang.rstring(getIntent(), "from", "");
        dataHolder.fromId = Lang.rstring(getIntent(), "fromId", "");
        // Binding into the ViewHolder makes ButterKnife use the generated
        // SnsCreate2UI$ViewHolder_ViewBinding, with the activity's views as the lookup source. It
        // must run before loadData writes to tv_loc.
        ButterKnife.bind(viewHolder, this);
        AppUI.handleStatusBar(this);
        AppUtils.setOnClick(findViewById(R.id.btn_back), new MyOnClickCallback(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // ll_search acts as the publish control here: it starts validation, media processing and
        // submit.
        AppUtils.setOnClick(findViewById(R.id.ll_search), new MyOnClickCallback(){
            @Override
            public void onClick2(View v) {
                processBeforeSubmit();
            }
        });
        initView();
        loadData();
    }

    private void initView() {
        SnsMediaAddTemplate t1 = new SnsMediaAddTemplate(this, null);
        SnsMediaTemplate t2 = new SnsMediaTemplate(this, null);

        NineGridConfig config = new NineGridConfig();
        config.setRowSpace(Lang.dip2px(10));
        config.setColumnSpace(Lang.dip2px(10));
        // The grid width is the screen width minus a 23dp margin on each side. If dip2px(23)
        // returns 69 on a 1080-pixel screen, the grid gets 1080 - 138 = 942 pixels, with 10dp
        // between rows and between columns.
        config.setTotalWidth(Lang.screenWidth() - Lang.dip2px(23) * 2);
        nineGridWrapper.bind(this, id(R.id.nine_grid), config, new AyoItemTemplate[]{t1, t2});


        AppUtils.setOnClick(id(R.id.item_location), new MyOnClickCallback(){
            @Override
            public void onClick(View v) {
                // The POI picker receives the current default location's latitude and longitude,
                // and its answer returns under REQ_POI_PICKER.
                LocModel defaultLoc = NearbyLocManager.getDefault().getLocation();
                startActivityForResult(PoiPickerUI.getStartIntent(getActivity2(), defaultLoc.getLat(), defaultLoc.getLnt()), REQ_POI_PICKER);
            }
        });

        AppUtils.setOnClick(id(R.id.item_visible), new MyOnClickCallback(){
            @Override
            public void onClick(View v) {
                startActivityForResult(VisibilityPickerUI.getStartIntent(getActivity2()), REQ_VISIBILITY_PICKER);
            }
        });
    }

    private void loadData(){
        // The post starts out with NearbyLocManager's current location and its title, so submit
        // has coordinates even if the POI picker is never opened.
        LocModel loc = NearbyLocManager.getDefault().getLocation();
        dataHolder.loc = loc;
        viewHolder.tv_loc.setText(dataHolder.loc.getTitle());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the grid wrapper first. The checks below react only to the two
        // picker codes and need RESULT_OK plus a "data" extra; otherwise the previous location or
        // visibility stays.
        nineGridWrapper.onActivityResult(this, requestCode, resultCode, data);

        if(requestCode == REQ_POI_PICKER && resultCode == RESULT_OK && data.hasExtra("data")){
            // The picker returns a serialized LocModel, and replacing dataHolder.loc changes the
            // coordinates that submit sends.
            dataHolder.loc = (LocModel)data.getSerializableExtra("data");
            viewHolder.tv_loc.setText(dataHolder.loc.getTitle());
        }

        if(requestCode == REQ_VISIBILITY_PICKER && resultCode == RESULT_OK && data.hasExtra("data")){
            // The visibility result is also read as a LocModel, and only its title is shown.
            dataHolder.visible = (LocModel)data.getSerializableExtra("data");
            viewHolder.tv_visible.setText(dataHolder.visible.getTitle());
        }
    }

    private void processBeforeSubmit(){
        // The checks run in order, content first and then at least one media item. Each one stops
        // with a toast before any dialog is created.
        if(Lang.isEmpty(AppUtils.text(viewHolder.et_content))){
            Toaster.toastLong("请输入内容");
            return;
        }

        if(Lang.isEmpty(nineGridWrapper.getMedias())){
            Toaster.toastLong("请选择至少一个图片或视频");
            return;
        }

        // The same dialog stays open through media processing and the network request; submit
        // retitles it and the HTTP callbacks dismiss it.
        MyLoadingDialog loadingDialog = new MyLoadingDialog(this);
        loadingDialog.show();
        nineGridWrapper.processBeforeSubmit(this, loadingDialog, new NineGridWrapper.OnProcessCallback() {
            @Override
            public void onFinish(boolean ok, List<ThumbModel> medias, String reason) {
                // Only a successful processing step leads to submit; otherwise the wrapper's
                // reason is shown.
                if(ok){
                    submit(loadingDialog);
                }else{
                    Toaster.toastLong(reason);
                }
            }
        });
    }


    private void submit(MyLoadingDialog loadingDialog){
        loadingDialog.setTitle("提交中...");

        // Topic posts go through SnsApi with fromId as the theme id, and space posts go through
        // LoverApi with fromId as the space id.
        if("topic".equals(dataHolder.from)){
            SnsModel model = new SnsModel();
            model.setContent(AppUtils.text(viewHolder.et_content));
            model.setThemeId(dataHolder.fromId);
            // Each media item's path is joined by Lang.fromList with the "," separator into the
            // single imgsUrl string.
            String imgsUrls = Lang.fromList(nineGridWrapper.getMedias(), ",", true, new Lang.StringConverter<ThumbModel>() {
                @Override
                public String convert(ThumbModel entity) {
                    return entity.path;
                }
            });
            model.setLat(dataHolder.loc.getLat());
            model.setLon(dataHolder.loc.getLnt());
            model.setImgsUrl(imgsUrls);
            SnsApi.createSns(model, new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest request, boolean ok, FailInfo info, String result) {
                    loadingDialog.dismiss();
                    // On success SnsCenter is notified and then the screen closes. On failure
                    // Lang.snull chooses between the failure reason and a fixed failure message.
                    if (ok) {
                        Toaster.toastLong("发布成功");
                        SnsCenter.getDefault().notifyChange();
                        onBackPressed();
                    } else {
                        Toaster.toastLong(Lang.snull(info.reason, "发布失败"));
                    }
                }
            });

        }else if("space".equals(dataHolder.from)){
            LoverSnsModel model = new LoverSnsModel();
            model.setContent(AppUtils.text(viewHolder.et_content));
            model.setSpaceId(dataHolder.fromId);
            String imgsUrls = Lang.fromList(nineGridWrapper.getMedias(), ",", true, new Lang.StringConverter<ThumbModel>() {
                @Override
                public String convert(ThumbModel entity) {
                    return entity.path;
                }
            });
            model.setLat(dataHolder.loc.getLat());
            model.setLon(dataHolder.loc.getLnt());
            model.setImgsUrl(imgsUrls);

            LoverApi.createSns(model, new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest request, boolean ok, FailInfo info, String result) {
                    loadingDialog.dismiss();
                    if (ok) {
                        Toaster.toastLong("发布成功");
                        SnsCenter.getDefault().notifyChange();
                        onBackPressed();
                        // Unlike the topic branch, a space post also posts a PhotoCreateEvent,
                        // after onBackPressed has been called.
                        AppUtils.postEvent(new PhotoCreateEvent());
                    } else {
                        Toaster.toastLong(Lang.snull(info.reason, "发布失败"));
                    }
                }
            });
        }
    }
}
