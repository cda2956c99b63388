/*
 * Fills the same filter layout as NearbyFilterDialog, but inside a DropDownMenu anchored to a
 * view. Listeners write live into the filter that show() stores as a field. Unlike the dialog,
 * ages and last-online time are stored as raw numbers with no unit conversion, and the sex codes
 * are 0, 1 and 3 instead of 2, 0 and 1. The OK button only logs the filter as JSON and dismisses
 * the menu; nothing is sent anywhere.
 */
package com.melrimex.en.app.nearby;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrimex.en.R;
import com.melrimex.en.app.nearby.model.NearbyFilterModel;
import com.melrimex.en.view.dropdown.DropDownMenu;
import com.app.core.Logs;
import com.app.core.UI;
import com.app.core.UICallback;
import com.app.core.view.rangebar.OnRangeChangedListener;
import com.app.core.view.rangebar.RangeSeekBar;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;

public class NearbyFilterDropDown {
    /**
     * The listeners read these fields when they fire, not when they are created. Calling show()
     * again with another filter therefore points listeners of an earlier menu view at the new
     * filter.
     */
    private Activity activity;
    private NearbyFilterModel filter;

    public NearbyFilterDropDown() {
    }

    public void show(Activity activity, View anchor, NearbyFilterModel filter) {
        this.activity = activity;
        this.filter = filter;
        DropDownMenu drop = DropDownMenu.getInstance(activity);
        View v = View.inflate(activity, R.layout.v_nearby_list_filter, null);
        // Widgets are wired before the menu is shown, so their initial values and listeners are in
        // place when it appears.
        setupMenuView(v, drop);

        drop.show(Lang.screenWidth(), Lang.screenHeight(), v, anchor, 1);
    }

    private void setupMenuView(View menuView, DropDownMenu dropDown){
        RadioGroup rg_tip = (RadioGroup) menuView.findViewById(R.id.rg_tip);
        rg_tip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps rb_tip1 to 0, rb_tip2 to 1 and any other id to 3.
                if (checkedId == R.id.rb_tip1) {
                    filter.setSex(0);
                } else if(checkedId == R.id.rb_tip2){
                    filter.setSex(1);
                }else{
                    filter.setSex(3);
                }
            }
        });
        RadioButton rb_tip1 = (RadioButton) menuView.findViewById(R.id.rb_tip1);
        RadioButton rb_tip2 = (RadioButton) menuView.findViewById(R.id.rb_tip2);
        RadioButton rb_tip3 = (RadioButton) menuView.findViewById(R.id.rb_tip3);
        // A stored value other than 0 or 1, such as 2, checks rb_tip3. The listener is already
        // registered, so the value is rewritten to 3.
        if(filter.getSex() == 0){
            rb_tip1.setChecked(true);
        }else if(filter.getSex() == 1){
            rb_tip2.setChecked(true);
        }else{
            rb_tip3.setChecked(true);
        }

        final TextView tv_cost = menuView.findViewById(R.id.tv_cost);
        RangeSeekBar sb_range = (RangeSeekBar) menuView.findViewById(R.id.sb_range_3);
        sb_range.setRange(18, 40);
        sb_range.setSteps(1);
        // Ages go into the bar as-is, so the filter must hold them in years within 18 to 40.
        sb_range.setProgress(filter.getMinAge(), filter.getMaxAge());
        sb_range.setIndicatorTextDecimalFormat("0");
        tv_cost.setText(""+filter.getMinAge() + " - " + filter.getMaxAge());
        sb_range.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Casting truncates the float, so 29.9f is stored as 29.
                filter.setMinAge((int)min);
                filter.setMaxAge((int)max);
                tv_cost.setText(""+(int)min + " - " + (int)max);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        UI.onclick(menuView.findViewById(R.id.btn_ok), new UICallback() {
            @Override
            public void onClick(View v) {
                // Logs before dismissing, so the logged JSON is the filter as it stands when the
                // button is pressed.
                onClickSubmit();
                dropDown.dismiss();
            }
        });


        //仅限VIP
        CheckBox cb_vip = menuView.findViewById(R.id.cb_vip);
        cb_vip.setChecked(filter.onlyVip());
        cb_vip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filter.setIsVip(isChecked + "");
            }
        });

        //距离
        EditText et_distance = menuView.findViewById(R.id.et_distance);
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
                // Stored on every keystroke, with no range check on this path.
                filter.setDistance(Lang.toInt(s.toString()));
            }
        });

        //在线时长
        EditText et_last_time = menuView.findViewById(R.id.et_last_time);
        // Shown and stored as a plain number, with no conversion to days.
        et_last_time.setText(filter.getLastOnlineTime() + "");
        et_last_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.setLastOnlineTime(Lang.toInt(s.toString()));
            }
        });
    }

    private void onClickSubmit(){
        // Submitting here only writes the filter, as pretty-printed JSON, to the log.
        Logs.logCommon("筛选条件：" + JsonUtils.toJsonPretty(filter));
    }
}
