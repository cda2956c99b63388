package com.melrimex.en.app;

import android.os.Bundle;
import android.view.View;

import com.app.core.BaseActivity;
import com.app.core.UI;
import com.app.core.UserCenter;

/**
 * App activity base. A page that needs login closes itself when the user logs out.
 */
public abstract class MyBaseActivity extends BaseActivity {

    /** true hides the status bar (window fullscreen flag). */
    protected boolean fullscreen() {
        return false;
    }

    /** false keeps the page open across a logout (the login page itself). */
    protected boolean needLogin() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullscreen()) UI.setFullScreen(this, true);
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        if (needLogin()) {
            UserCenter.getDefault().register(hashCode() + "--page", new UserCenter.OnLoginStatusChangeListener() {
                @Override
                public void onLogin(Object data) {
                }

                @Override
                public void onLogout(Object data) {
                    finish();
                }

                @Override
                public void onUserInfoChanged(Object data) {
                }
            });
        }
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        UserCenter.getDefault().unregister(hashCode() + "--page");
    }
}
