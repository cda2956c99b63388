/*
 * Holds the views of the password change page by id. ButterKnife fills each field when it is bound
 * to the page's content view; its generated binder assigns the fields directly, so they cannot be
 * private.
 */
package com.melrimex.en.app.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melrimex.en.R;

/**
 * Views of ChangePassword2UI, filled by ButterKnife.bind from the content root.
 */
public class ChangePassword2UIViewHolder {
    @BindView(R.id.tv_option) TextView tv_option;
    @BindView(R.id.et_account) EditText et_account;
    @BindView(R.id.et_code) EditText et_code;
    @BindView(R.id.et_pwd) EditText et_pwd;
    @BindView(R.id.iv_eye) ImageView iv_eye;
    @BindView(R.id.tv_get_code) TextView tv_get_code;
    /**
     * Typed as a plain View, since only clicks are handled on it.
     */
    @BindView(R.id.btn_login) View btn_login;
}
