/*
 * Shows three password fields and a submit control. onCreate2 sets the title and status bars, lets
 * ButterKnife fill the three annotated fields from the root view, then runs initView and loadData.
 * initView routes taps on tv_submit to submit, which reads the text of each field through
 * AppUtils.text.
 */
package com.melrimex.en.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.view.support.MyOnClickCallback;

public class ChangePasswordUI extends MyBaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate2, and null before that call and after unbinding.
     */
    @BindView(R.id.et_pwd1)
    EditText et_pwd1;

    @BindView(R.id.et_pwd2)
    EditText et_pwd2;

    @BindView(R.id.et_pwd3)
    EditText et_pwd3;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, ChangePasswordUI.class);
        return intent;
    }

    @Override
    protected void onCreate2(View savedInstanceState, Bundle arguments) {
        super.onCreate2(savedInstanceState, arguments);

        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "更换手机号");
        AppUI.handleStatusBar(this);
        ButterKnife.bind(this, savedInstanceState);

        initView();
        loadData();
    }

    private void initView() {
        // The submit view is found directly by id rather than bound through an annotation.
        AppUtils.setOnClick(findViewById(R.id.tv_submit), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        AppUtils.text(et_pwd1);
        AppUtils.text(et_pwd2);
        AppUtils.text(et_pwd3);
    }

    private void loadData() {

    }

    @Override protected int getLayoutId() { return R.layout.ac_change_password; }

}
