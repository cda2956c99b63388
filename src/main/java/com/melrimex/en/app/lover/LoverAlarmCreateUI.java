/*
 * Screen for creating an alarm in a lover space. It reads the space id from the launching intent,
 * binds the form views and sends the entered date and content to the server. The date and time
 * pickers write their results both into DataHolder and into the matching text views, and the later
 * checkbox updates DataHolder directly. After a successful create it posts an AlarmCreateEvent so
 * that listening screens can reload.
 */
package com.melrimex.en.app.lover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.LoverApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.lover.support.AlarmCreateEvent;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.feezu.liuli.timeselector.TimeSelector;

public class LoverAlarmCreateUI extends MyBaseActivity {
    /**
     * Builds the launch intent. onCreate2 reads the "spaceId" extra back and uses an empty string
     * when it is absent.
     */
    public static Intent getStartIntent(Context context, String spaceId){
        Intent intent = new Intent(context, LoverAlarmCreateUI.class);
        intent.putExtra("spaceId", spaceId);
        return intent;
    }

    /**
     * Form state gathered from the pickers and the checkbox; the text content is not kept here but
     * is read from its view at submit time.
     */
    private static final class DataHolder{
        String spaceId;
        String date;
        String time;
        String ring;
        boolean later;
        String before;
    }

    DataHolder dataHolder = new DataHolder();

    public static final class ViewHolder{
        @BindView(R.id.tv_date)
        TextView tv_date;

        @BindView(R.id.et_content)
        TextView et_content;

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.tv_ring)
        TextView tv_ring;

        @BindView(R.id.tv_before)
        TextView tv_before;

        @BindView(R.id.rb_later)
        CheckBox rb_later;
    }

    ViewHolder viewHolder = new ViewHolder();

    @Override
    protected int getLayoutId() {
        return R.layout.ac_lover_alarm;
    }

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        dataHolder.spaceId = Lang.rstring(getIntent(), "spaceId", "");
        AppUI.handleStatusBar(this);
        // Binding must come before initView, which attaches listeners to the holder's views and
        // would otherwise find null fields.
        ButterKnife.bind(viewHolder, view);
        initView();
    }

    private void initView() {
        AppUtils.setOnClick(id(R.id.btn_back), new MyOnClickCallback(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppUtils.setOnClick(id(R.id.btn_submit), new MyOnClickCallback(){
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        AppUtils.setOnClick(viewHolder.tv_date, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // The current time is formatted as "yyyy-MM-dd HH:mm" and passed as the picker's
                // upper bound; the division by 1000 gives the formatter seconds.
                String curtime = Lang.toDate("yyyy-MM-dd HH:mm", System.currentTimeMillis() / 1000);

                TimeSelector selector = new TimeSelector(getActivity2(), new TimeSelector.ResultHandler(){
                    @Override
                    public void handle(String s) {
                        // The picker returns "yyyy-MM-dd HH:mm". The first ten characters are the
                        // date, and replacing dashes with slashes turns "yyyy-MM-dd" into
                        // "yyyy/MM/dd".
                        s = s.substring(0, 10).replace("-", "/");
                        dataHolder.date = s;
                        viewHolder.tv_date.setText(s);
                    }
                }, "1950-10-30 10:34", curtime, "9:00", "17:00");

                selector.setMode(TimeSelector.MODE.YMD);
                selector.setTitle("选择日期");
                selector.show();
            }
        });
        AppUtils.setOnClick(viewHolder.tv_time, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                String curtime = Lang.toDate("yyyy-MM-dd HH:mm", System.currentTimeMillis() / 1000);

                TimeSelector selector = new TimeSelector(getActivity2(), new TimeSelector.ResultHandler(){
                    @Override
                    public void handle(String s) {
                        // Skips the ten date characters and the space, so a "yyyy-MM-dd HH:mm"
                        // result leaves only "HH:mm".
                        s = s.substring(11);
                        dataHolder.time = s;
                        viewHolder.tv_time.setText(s);
                    }
                }, "1950-10-30 10:34", curtime, "9:00", "17:00");

                selector.setMode(TimeSelector.MODE.YMDHM);
                selector.setTitle("选择时间");
                selector.show();
            }
        });
        AppUtils.setOnClick(viewHolder.tv_ring, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                Toaster.toastLong("铃声");
            }
        });
        viewHolder.rb_later.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataHolder.later = isChecked;
            }
        });
        AppUtils.setOnClick(viewHolder.tv_before, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                Toaster.toastLong("提醒方式");
            }
        });
    }

    private void submit(){
        String content = AppUtils.text(viewHolder.et_content);
        // The date is checked before the content, so when both are empty only the date prompt
        // shows; time, ring and later are not checked.
        if(Lang.isEmpty(dataHolder.date)){
            Toaster.toastLong("请输入日期");
            return;
        }
        if(Lang.isEmpty(content)){
            Toaster.toastLong("请输入内容");
            return;
        }
        Prompt.showProgressDialog(this);
        // Sends the space id, the content, the chosen date and the current time in milliseconds.
        // The progress dialog shown above is dismissed in onFinish whether or not the call
        // succeeded.
        LoverApi.createAlarm(dataHolder.spaceId, content, dataHolder.date, System.currentTimeMillis(), new BaseHttpCallback<String>(){
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String s) {
                Prompt.dismissAllDialog(getActivity2());
                if(success){
                    Toaster.toastLong("添加成功");
                    // Subscribers such as LoverAlarmFragment receive this event and reload their
                    // list.
                    AppUtils.postEvent(new AlarmCreateEvent());
                }else{
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }
}
