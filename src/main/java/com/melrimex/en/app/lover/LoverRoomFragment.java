/*
 * Hosts one shared space's four child pages (LoverAnnuveseryFragment, LoverPhotoFragment,
 * LoverAlarmFragment, LoverVisitorFragment) in a ViewPager, with an icon tab strip above it. The
 * space id comes from the arguments and is handed to each child's factory. setupIndicator builds
 * one icon tab per drawable and forwards the pager's scroll events to the strip, so the selected
 * icon follows swipes. Each time the page becomes visible to the user, a visit to the space is
 * reported to the server.
 */
package com.melrimex.en.app.lover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.melrimex.en.R;
import com.melrimex.en.api.LoverApi;
import com.melrimex.en.app.MyBaseFragment;
import com.app.core.view.ViewPagerWrapper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.view.indicator.MagicIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.CommonNavigator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import org.torbevo.view.indicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class LoverRoomFragment extends MyBaseFragment {

    ViewHolder viewHolder = new ViewHolder();
    DataHolder dataHolder = new DataHolder();


    /**
     * Stores the space id under "spaceId". Both onCreate2 and setUserVisibleHint read it from the
     * arguments.
     */
    public static LoverRoomFragment newInstance(String spaceId){
        LoverRoomFragment fg = new LoverRoomFragment();
        Bundle b = new Bundle();
        b.putString("spaceId", spaceId);
        fg.setArguments(b);
        return fg;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        ButterKnife.bind(viewHolder, contentView);
        dataHolder.spaceId = Lang.rstring(getArguments(), "spaceId");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        // This order fixes the page indices from 0 to 3. iconResList below must follow the same
        // order so that tab i shows page i's icon.
        List<Fragment> list = new ArrayList<>();
        list.add(LoverAnnuveseryFragment.newInstance(dataHolder.spaceId));
        list.add(LoverPhotoFragment.newInstance(dataHolder.spaceId));
        list.add(LoverAlarmFragment.newInstance(dataHolder.spaceId));
        list.add(LoverVisitorFragment.newInstance(dataHolder.spaceId));
        // The child fragment manager makes the four pages children of this fragment. The pager
        // starts on the first page.
        ViewPagerWrapper.bind(getActivity2(), getChildFragmentManager(), viewPager, list, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        }).setCurrentItem(0, false);


        // One selector drawable per page, in the page order above.
        List<Integer> iconResList = new ArrayList<>();
        iconResList.add(R.drawable.ll_selector_rili);
        iconResList.add(R.drawable.ll_selector_zhaopian);
        iconResList.add(R.drawable.ll_selector_naozhong);
        iconResList.add(R.drawable.ll_selector_fangke);
        setupIndicator(viewPager, iconResList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // The pager calls this before onCreate2 has set dataHolder, so the id comes from the arguments.
            LoverApi.createVisit(Lang.rstring(getArguments(), "spaceId"), new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String s) {

                }
            });
        }
    }

    /**
     * Builds the tab strip: the number of tabs equals the number of icons, and a tapped tab moves
     * the pager to its index.
     */
    private void setupIndicator(ViewPager viewPager, List<Integer> list) {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity2());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null icon list yields zero tabs.
                return list == null ? 0 : list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity2());
                commonPagerTitleView.setContentView(R.layout.lover_v_indicator2);
                final ImageView iv_icon =  (ImageView) commonPagerTitleView.findViewById(R.id.iv_icon);
                iv_icon.setImageResource(list.get(index));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Toggling the selected state lets the selector drawable swap between its
                        // selected and normal images.
                        iv_icon.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        iv_icon.setSelected(false);
                    }
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            // Returning null draws no indicator under the tabs, so only the icon's selected state
            // marks the current page.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        commonNavigator.setAdjustMode(true);

        magicIndicator.setNavigator(commonNavigator);
        // Without this forwarding, swipes would move the pages but the tab strip would not follow
        // them.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

    }



    @Override
    protected int getLayoutId() {
        return R.layout.fg_lover_room;
    }

    private static final class ViewHolder{

    }

    private static final class DataHolder{
        String spaceId;
    }
}
