/*
 * Activity that hosts a `NearbyListFragment` inside the `ac_fragment_container` layout.
 * `onCreate2` reads the "uid" extra and binds `viewHolder`. `initView` then places the fragment in
 * `R.id.body`, and `loadData` runs last.
 */
package com.melrimex.en.app.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.nearby.NearbyListFragment;

import org.torbevo.core.Lang;

public class FragmentContainerActivity extends MyBaseActivity {

    /**
     * No "uid" extra is added here, so `dataHolder.uid` is filled only if the caller puts one on
     * the intent.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, FragmentContainerActivity.class);
    }

    private static final class DataHolder {
        String uid;
    }

    static final class ViewHolder {
        @BindView(R.id.tv)
        TextView tv;
    }

    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        dataHolder.uid = Lang.rstring(getIntent(), "uid");

        // Must run before `initView`, which is the first step that could use the bound views.
        ButterKnife.bind(viewHolder, this);

        initView();
        loadData();
    }

    private void initView() {
        // `replace` swaps out any fragment already in `R.id.body` for a new instance on each
        // `onCreate2`. `commit` is asynchronous, so the fragment is attached after this method
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.body,new NearbyListFragment()).commit();
    }

    private void loadData() {

    }

    @Override
    protected int getLayoutId() {
        // The layout must provide both `R.id.body` for the fragment and `R.id.tv` for the required
        // binding.
        return R.layout.ac_fragment_container;
    }
}
