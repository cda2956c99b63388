/*
 * Gift history screen with two swipeable pages under a tab indicator, received gifts first and
 * sent gifts second. Callers build the launching intent with getStartIntent, and onCreate2 reads
 * its position extra to choose the page opened first. initViewPager creates the two fragments and
 * binds them to the ViewPager. It then builds the indicator with titles in the same order, so each
 * tab index matches its page index.
 */
package com.melrimex.en.app.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;
import com.app.core.view.ViewPagerWrapper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.view.indicator.CommonMagicIndicatorWrapper;
import org.torbevo.view.indicator.MagicIndicator;
import org.torbevo.view.indicator.OnIndicatorItemClickListener;
import org.torbevo.view.indicator.ViewPagerHelper;

public class GiftHistoryUI extends MyBaseActivity {
    /**
     * position is the page index to open: 0 for received and 1 for sent.
     */
    public static Intent getStartIntent(Context context, int position) {
        Intent i = new Intent(context, GiftHistoryUI.class);
        i.putExtra("position", position);
        return i;
    }

    private int defaultPosition = 0;
    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "礼物列表").setBottomLineShow(true);
        AppUI.handleStatusBar(this);

        // Read before initViewPager because that method uses it to select the starting page.
        defaultPosition = Lang.rint(getIntent(), "position");
        initViewPager();
    }

    private void initViewPager() {
        ViewPager viewPager = (ViewPager)id(R.id.view_pager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(GiftReceiveFragment.newInstance());
        fragments.add(GiftSendFragment.newInstance());
        // The page listener's callbacks are all empty, so page changes trigger nothing extra from
        // this screen.
        ViewPagerWrapper.bind(this, getSupportFragmentManager(), viewPager, fragments, new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Comes after the bind call that receives the fragment list; a ViewPager with no populated
        // adapter ignores this call.
        viewPager.setCurrentItem(defaultPosition);

        List<String> titles = new ArrayList<>();
        titles.add("已收到的礼物");
        titles.add("已发送的礼物");

        MagicIndicator magicIndicator = (MagicIndicator) id(R.id.magic_indicator);
        CommonMagicIndicatorWrapper.from(getActivity(), magicIndicator)
                .adjustMode(true)
                .textColor(Lang.rcolor("#666666"), Lang.rcolor("#FF219C"))
                .lineExactly(50, 3)
                .lineColor(Lang.rcolor("#FF219C"))
                .textSizeSp(16f,1f)
                .title(titles)
                .listener(new OnIndicatorItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        // Tapping a tab moves the pager to that tab's index.
                        viewPager.setCurrentItem(position);
                    }
                })
                .build();

        // Links the indicator to the pager so the indicator follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ac_gift_history;
    }

}
