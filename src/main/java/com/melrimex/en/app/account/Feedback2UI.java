/*
 * Screen that collects a feedback text, a feedback type chosen in a radio group, and at least one
 * image or video in a nine-cell grid, then submits them. onCreate2 binds the views, configures the
 * grid and registers the listeners. The submit click checks the input, then has the grid wrapper
 * process the selected media while a loading dialog shows. After that it joins the resulting paths
 * with commas and posts them with the text and type through CommonApi. Activity results are passed
 * on to the grid wrapper, and a success alert closes the screen when it is dismissed.
 */
package com.melrimex.en.app.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.sns.SnsMediaAddTemplate;
import com.melrimex.en.app.sns.SnsMediaTemplate;
import com.melrimex.en.app.sns.support.NineGridConfig;
import com.melrimex.en.app.sns.support.NineGridWrapper;
import com.melrimex.en.view.MultiLineRadioGroup;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.model.ThumbModel;

/***
 * 意见反馈
 */
public class Feedback2UI extends MyBaseActivity {

    /**
     * Shared state between the radio listener, which writes type, and the submit path, which reads
     * it.
     */
    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();
    /**
     * Holds the selected media; it is read during validation and submission and receives forwarded
     * activity results.
     */
    NineGridWrapper nineGridWrapper = new NineGridWrapper();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, Feedback2UI.class);
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        // Must run before initView, which uses viewHolder.rg_fsf_kuaijie; otherwise that field
        // would still be null.
        ButterKnife.bind(viewHolder, rootView);
        AppUI.handleStatusBar(this);
        initView();
        loadData();
    }

    private void initView() {
        NineGridConfig config = new NineGridConfig();
        config.setMaxCount(9);
        config.setRowSpace(Lang.dip2px(10.0F));
        config.setColumnSpace(Lang.dip2px(10.0F));
        // Grid width is the screen width minus a 15dp margin on each side, for example 1080 - 45 *
        // 2 = 990px at a density of 3.
        config.setTotalWidth(Lang.screenWidth() - Lang.dip2px(15.0F) * 2);

        AyoItemTemplate template1 = new SnsMediaAddTemplate(this, null);
        AyoItemTemplate template2 = new SnsMediaTemplate(this, null);
        nineGridWrapper.bind(this, id(R.id.nine_grid), config, new AyoItemTemplate[]{template1, template2});

        viewHolder.rg_fsf_kuaijie.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Each id is tested on its own; an id matching none of rb0 to rb5 leaves type at
                // its previous value, which starts at 0. Checking rb3, for example, sets type to
                // 3.
                if(checkedId == R.id.rb0){
                    dataHolder.type = 0;
                }
                if(checkedId == R.id.rb1){
                    dataHolder.type = 1;
                }
                if(checkedId == R.id.rb2){
                    dataHolder.type = 2;
                }
                if(checkedId == R.id.rb3){
                    dataHolder.type = 3;
                }
                if(checkedId == R.id.rb4){
                    dataHolder.type = 4;
                }
                if(checkedId == R.id.rb5){
                    dataHolder.type = 5;
                }
            }
        });

        AppUtils.setOnClick(id(R.id.tv_submit_advice), new MyOnClickCallback() {
            @Override
            public void onClick2(View v) {
                processBeforeSubmit();
            }
        });
    }

    /**
     * Text is checked before media, and each failed check shows a toast and returns before any
     * dialog is shown.
     */
    private void processBeforeSubmit() {
        String content = AppUtils.text(viewHolder.et_content);
        if (Lang.isEmpty(content)) {
            Toaster.toastLong("请输入内容");
            return;
        }
        if (Lang.isEmpty(nineGridWrapper.getMedias())) {
            Toaster.toastLong("请选择至少一个图片或视频");
            return;
        }
        // The dialog is shown before the asynchronous processing and is dismissed first in its
        // callback, whether or not it succeeded.
        final MyLoadingDialog creator = new MyLoadingDialog(this);
        creator.show();
        nineGridWrapper.processBeforeSubmit(this, creator, new NineGridWrapper.OnProcessCallback() {
            @Override
            public void onFinish(boolean success, List<ThumbModel> medias, String reason) {
                creator.dismiss();
                if (success) {
                    // Two processed medias with paths a and b give the string "a,b".
                    String mediasStr = Lang.fromList(medias, ",", true, new Lang.StringConverter<ThumbModel>() {
                        @Override
                        public String convert(ThumbModel item) {
                            return item.path;
                        }
                    });

                    // type is read only now, so a radio change made while the media were
                    // processing is included.
                    CommonApi.submitFeedback(content,mediasStr, dataHolder.type,new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest req, boolean ok, FailInfo err, String resp) {
                            if(ok){
                                // Dismissing this alert calls onBackPressed, which leaves the
                                // screen only after a successful submit.
                                Prompt.alert(getActivity(),"提交成功，请耐心等待反馈~", true, new MyAlertDialog.Callback() {
                                    @Override
                                    public boolean onLeft() {
                                        return false;
                                    }

                                    @Override
                                    public boolean onRight() {
                                        return false;
                                    }
                                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        onBackPressed();
                                    }
                                });
                            }else{
                                // A failed request shows the reason from its FailInfo.
                                Toaster.toastLong(err.reason);
                            }
                        }
                    });
                } else {
                    // A failure in media processing shows the wrapper's reason, and nothing is
                    // submitted.
                    Toaster.toastLong(reason);
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The wrapper receives every result unfiltered and gets the request code to tell its own
        // results apart.
        nineGridWrapper.onActivityResult(this, requestCode, resultCode, data);
    }

    private void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_feedback2;
    }

    /**
     * The fields are filled by the generated binding class and set back to null by its unbind.
     */
    static final class ViewHolder {
        @BindView(R.id.et_content) EditText et_content;
        @BindView(R.id.rg_fsf_kuaijie) MultiLineRadioGroup rg_fsf_kuaijie;
    }

    private static final class DataHolder {
        int type = 0; //类型，由选中的单选按钮决定：0~5
    }
}
