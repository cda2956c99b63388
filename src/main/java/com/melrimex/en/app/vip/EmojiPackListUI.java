/*
 * Hosts EmojiPackListFragment inside the body container of a generic layout. On create it sets the
 * status bar and requests the user's own pack list. When that request finishes, the body is
 * replaced with a new fragment, whatever the outcome and without using the result.
 */
package com.melrimex.en.app.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.EmojiApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.EmojiPackModel;

import java.util.List;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class EmojiPackListUI extends MyBaseActivity {

    /**
     * Carries no extras, because the screen needs no input.
     */
    public static Intent getStartIntent(Context ctx) {
        Intent intent = new Intent(ctx, EmojiPackListUI.class);
        return intent;
    }

    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    @Override
    protected void onCreate2(View $, Bundle savedInstanceState) {
        super.onCreate2($, savedInstanceState);
        AppUI.handleStatusBar(this);
        initView();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container;
    }

    private void initView() {
        // The fragment is added only inside this callback, so the body stays empty until the
        // request finishes.
        EmojiApi.getMyEmojiPackList(new BaseHttpCallback<List<EmojiPackModel>>() {
            @Override
            public void onFinish(AyoRequest req, boolean success, FailInfo failInfo, List<EmojiPackModel> result) {
                // commitAllowingStateLoss is used because the callback can arrive after the
                // activity has saved its state, where a plain commit throws IllegalStateException.
                getSupportFragmentManager().beginTransaction().replace(R.id.body, EmojiPackListFragment.newInstance()).commitAllowingStateLoss();
            }
        });

    }

    private void loadData() {
    }

    static final class ViewHolder {
    }

    private static final class DataHolder {

    }
}
