/*
 * Lets the user edit a nearby-search filter in a full-width dialog. Every widget listener writes
 * straight into the caller's NearbyFilterModel as the user changes it, so the model holds the
 * edits even if the dialog is closed without submitting. The filter stores ages and last-online
 * time in milliseconds, and the dialog converts them to whole years and days for display. The OK
 * button checks distance and last-online time, then passes the same filter object to the callback.
 * The dialog never dismisses itself, so the callback decides when it closes.
 */
package com.melrimex.en.app.nearby;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrimex.en.R;
import com.melrimex.en.app.nearby.model.NearbyFilterModel;
import com.app.core.UI;
import com.app.core.UICallback;
import com.app.core.prompt.BaseDialog;
import com.app.core.prompt.Toaster;
import com.app.core.view.rangebar.OnRangeChangedListener;
import com.app.core.view.rangebar.RangeSeekBar;

import org.torbevo.core.Lang;

public class NearbyFilterDialog extends BaseDialog {


    OnClickSubmitCallback callback;

    /**
     * Milliseconds in a 365-day year. The int product 365*24*3600 = 31,536,000 fits in an int, and
     * multiplying by 1000L turns it into a long before the result could overflow.
     */
    public static final long oneYear = 365 * 24 * 3600 * 1000L;
    /**
     * Milliseconds in a day: 24*3600*1000 = 86,400,000.
     */
    public static final long oneDay = 24 * 3600 * 1000L;

    /**
     * The filter reference is stored as given, so every edit lands in the caller's object.
     */
    public NearbyFilterDialog(Context context, NearbyFilterModel filter, OnClickSubmitCallback callback) {
        super(context);
        this.filter = filter;
        this.callback = callback;
    }

    private NearbyFilterModel filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setupMenuView, because every findViewById call there
        // searches this content view.
        setContentView(R.layout.v_nearby_list_filter);

        setupMenuView();

        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        // Multiplying by 9 and dividing by 9 leaves the full screen width in pixels.
        dialogParams.width = (getContext().getResources().getDisplayMetrics().widthPixels) * 9 / 9;
        getWindow().setAttributes(dialogParams);
        dialogParams.gravity = Gravity.BOTTOM;


    }

    /**
     * Each listener is registered before its widget is given an initial value, so setting that
     * value can fire the listener right away. For example, with sex 2, checking rb_tip1 stores 2
     * again.
     */
    private void setupMenuView(){
        RadioGroup rg_tip = (RadioGroup) findViewById(R.id.rg_tip);
        rg_tip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps radio buttons to stored codes: rb_tip1 is 2, rb_tip2 is 0, and any other id
                // is 1.
                if (checkedId == R.id.rb_tip1) {
                    filter.setSex(2);
                } else if(checkedId == R.id.rb_tip2){
                    filter.setSex(0);
                }else{
                    filter.setSex(1);
                }
            }
        });
        RadioButton rb_tip1 = (RadioButton) findViewById(R.id.rb_tip1);
        RadioButton rb_tip2 = (RadioButton) findViewById(R.id.rb_tip2);
        RadioButton rb_tip3 = (RadioButton) findViewById(R.id.rb_tip3);
        // Any sex value other than 2 or 0, such as 5, checks rb_tip3, and the listener then stores
        // 1.
        if(filter.getSex() == 2){
            rb_tip1.setChecked(true);
        }else if(filter.getSex() == 0){
            rb_tip2.setChecked(true);
        }else{
            rb_tip3.setChecked(true);
        }

        final TextView tv_cost = findViewById(R.id.tv_cost);
        RangeSeekBar sb_range = (RangeSeekBar) findViewById(R.id.sb_range_3);
        // Age range runs from 18 to 40 in steps of 1, in years.
        sb_range.setRange(18, 40);
        sb_range.setSteps(1);
        // Long division truncates milliseconds to whole years. For example, 20*oneYear + 1000
        // shows as 20.
        sb_range.setProgress(filter.getMinAge()/oneYear, filter.getMaxAge()/oneYear);
        sb_range.setIndicatorTextDecimalFormat("0");
        tv_cost.setText(""+filter.getMinAge()/oneYear + " - " + filter.getMaxAge()/oneYear);
        sb_range.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The float is cast to long before multiplying, so 25.7f becomes 25 years, or
                // 25*oneYear ms.
                filter.setMinAge((long)min*oneYear);
                filter.setMaxAge((long)max*oneYear);
                tv_cost.setText(""+(long)min + " - " + (long)max);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // Submitting does not dismiss the dialog. Only the callback can close it.
        UI.onclick(findViewById(R.id.btn_ok), new UICallback() {
            @Override
            public void onClick(View v) {
                onClickSubmit();
            }
        });


        //仅限VIP
        CheckBox cb_vip = findViewById(R.id.cb_vip);
        cb_vip.setChecked(filter.onlyVip());
        cb_vip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored as the string "true" or "false".
                filter.setIsVip(isChecked + "");
            }
        });

        //距离
        EditText et_distance = findViewById(R.id.et_distance);
        et_distance.setText(filter.getDistance() + "");
        et_distance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke, so partial or out-of-range input is stored at once and
                // only rejected at submit.
                filter.setDistance(Lang.toInt(s.toString()));
            }
        });

        //在线时长
        EditText et_last_time = findViewById(R.id.et_last_time);
        // Shows whole days. For example, 3*oneDay shows as "3".
        et_last_time.setText(filter.getLastOnlineTime()/oneDay + "");
        et_last_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed day count is converted back to milliseconds. For example, "2" becomes
                // 172,800,000.
                filter.setLastOnlineTime(Lang.toInt(s.toString())*oneDay);
            }
        });
    }

    /**
     * Both bounds are inclusive: distance must be 1 to 100, and last-online time must be 0 to
     * 3*oneDay (259,200,000 ms). The first failing check shows a long toast and returns, so the
     * callback is not called and the dialog stays open.
     */
    private void onClickSubmit(){
        if(filter.getDistance() < 1 || filter.getDistance() > 100){
            Toaster.toastLong("距离范围为1到100");
            return;
        }
        if(filter.getLastOnlineTime() < 0 || filter.getLastOnlineTime() > oneDay*3){
            Toaster.toastLong("在线时长最长3天");
            return;
        }
        callback.onClickSubmit(filter);
    }

    /**
     * Receives the same filter instance the dialog was built with, after validation has passed.
     */
    public interface OnClickSubmitCallback{
        void onClickSubmit(NearbyFilterModel filter);
    }
}
