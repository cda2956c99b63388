/*
 * Lets the user create an anniversary in a space whose id arrives as the "spaceId" extra set by
 * getStartIntent. The date field opens a year-month-day picker; the chosen date is stored as
 * yyyy/MM/dd in dataHolder and shown in tv_date. submit() checks title, date, location and content
 * in that order and stops at the first empty one with a toast. It then converts the date to epoch
 * milliseconds and sends everything through LoverApi.createAnnu. On success it posts an
 * AnnuCreateEvent so listeners can reload, then closes the screen.
 */
package com.melrimex.en.app.lover;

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
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.lover.support.AnnuCreateEvent;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.feezu.liuli.timeselector.TimeSelector;

public class LoverAnnuveseryCreateUI extends MyBaseActivity {

    public static Intent getStartIntent(Context context, String spaceId){
        Intent intent = new Intent(context, LoverAnnuveseryCreateUI.class);
        intent.putExtra("spaceId", spaceId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_lover_anuverary_create ;
    }

    /**
     * dataHolder keeps the space id and the picked date; viewHolder keeps the views bound in
     * onCreate2.
     */
    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    @Override
    protected void onCreate2(View view_root, Bundle savedInstanceState) {
        super.onCreate2(view_root, savedInstanceState);

        this.dataHolder.spaceId = Lang.rstring(getIntent(), "spaceId");
        AppUI.handleStatusBar(this);

        // Binding must come before initView(), which attaches listeners to the bound views.
        ButterKnife.bind(this.viewHolder, view_root);
        initView();
    }

    private void initView() {
        AppUtils.setOnClick(this.viewHolder.btn_back, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AppUtils.setOnClick(this.viewHolder.tv_date, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // The latest selectable moment is now, formatted from the current time in seconds,
                // so future dates cannot be picked.
                String end = Lang.toDate("yyyy-MM-dd HH:mm", System.currentTimeMillis()/1000);
                 TimeSelector timeSelector = new TimeSelector(getActivity2(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // Keeps the first ten characters, the yyyy-MM-dd part, and swaps dashes
                        // for slashes. For example, "2020-05-20 09:00" becomes "2020/05/20", the
                        // form submit() parses.
                        time = time.substring(0, 10).replace("-", "/");

                        dataHolder.date = time;
                        viewHolder.tv_date.setText(time);
                    }
                }, "1980-10-30 10:34", end,"9:00","17:00");
                //只显示年月日
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setTitle("选择日期");
                timeSelector.show();
            }
        });

        AppUtils.setOnClick(this.viewHolder.item_submit, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 提交纪念日
     */
    private void submit() {
        String title = AppUtils.text(viewHolder.et_title);
        String location = AppUtils.text(viewHolder.et_location);
        String content = AppUtils.text(viewHolder.et_content);
        if (Lang.isEmpty(title)) {
            Toaster.toastLong("请输入题目");
            return;
        }

        if (Lang.isEmpty(this.dataHolder.date)) {
            Toaster.toastLong("请输入日期");
            return;
        }
        if (Lang.isEmpty(location)) {
            Toaster.toastLong("请输入地点");
            return;
        }
        if (Lang.isEmpty(content)) {
            Toaster.toastLong("请输入内容");
            return;
        }

        // If the stored date fails to parse, time stays 0 and the request is still sent with that
        // value.
        long time = 0;
        try {
            // Parses at midnight in the device's default time zone, so "2020/05/20" yields the
            // first millisecond of that local day.
            time = new SimpleDateFormat("yyyy/MM/dd").parse(dataHolder.date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The progress dialog stays up until the callback dismisses it, whether the request
        // succeeds or fails.
        Prompt.showProgressDialog(this);
        // The two 0.0 arguments are fixed values; the location is passed only as the typed text.
        LoverApi.createAnnu(this.dataHolder.spaceId, title, content, time, 0.0, 0.0, location, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String annuId) {
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    Toaster.toastLong("添加成功");
                    // The list fragment subscribes to this event and reloads before this screen
                    // closes.
                    AppUtils.postEvent(new AnnuCreateEvent());
                    onBackPressed();
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    private static final class DataHolder{
        String spaceId;
        String date;
    }
    static final class ViewHolder{
        @BindView(R.id.et_title) TextView et_title;
        @BindView(R.id.tv_date) TextView tv_date;
        @BindView(R.id.et_location) TextView et_location;
        @BindView(R.id.et_content) TextView et_content;
        @BindView(R.id.item_submit) View item_submit;
        @BindView(R.id.btn_back) View btn_back;
    }
}
