/*
 * Loads the current user's LoverModel entries from the server, then builds one LoverRoomFragment
 * page per entry, passing each entry's id as the page's space id. Above the pager sits a strip of
 * avatar tabs. Nothing is built until the request succeeds, and a failure only shows a toast. Once
 * the pages exist, the pager jumps to the "defaultPosition" extra from the hosting activity's
 * intent. While the user swipes, the avatars scale up and down.
 */
package com.melrimex.en.app.lover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.LoverApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.model.LoverModel;
import com.app.core.prompt.Toaster;
import com.app.core.view.ViewPagerWrapper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.view.indicator.MagicIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.CommonNavigator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import org.torbevo.view.indicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class LoverRoomPagerFragment extends MyBaseFragment {

    public static Intent getStartIntent(Context context){
        Intent intent = new Intent(context, LoverRoomPagerFragment.class);
        return intent;
    }

    ViewHolder viewHolder = new ViewHolder();
    DataHolder dataHolder = new DataHolder();


    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        ButterKnife.bind(viewHolder, contentView);
        // The request starts on view creation, and the views are built only in the success
        // callback.
        LoverApi.getLoverList(new BaseHttpCallback<List<LoverModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, List<LoverModel> list) {
                if(isSuccess){
                    initView(list);
                }else{
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    private void initView(List<LoverModel> list) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        List<Fragment> fgList = new ArrayList<>();
        // The list order becomes the page order and the tab order; setupIndicator indexes the same
        // list.
        for(LoverModel m : list){
            fgList.add(LoverRoomFragment.newInstance(m.getId()));
        }
        // The pager first starts at 0. initView then moves it to the requested position once the
        // indicator is set up.
        ViewPagerWrapper.bind(getActivity2(),  getChildFragmentManager(), viewPager, fgList, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        }).setCurrentItem(0, false);


        setupIndicator(viewPager, list);
        // This runs after setupIndicator, so the page-change listener added there passes the
        // selection on to the strip. For example, LoverRoomPagerUI.getStartIntent(ctx, 2) opens
        // the third page, and a missing extra gives 0.
        viewPager.setCurrentItem(Lang.rint(getActivity2().getIntent(), "defaultPosition", 0), false);
    }

    private void setupIndicator(ViewPager viewPager, List<LoverModel> list) {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity2());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity2());
                commonPagerTitleView.setContentView(R.layout.lover_v_indicator1);
                // The background view appears only on the selected tab.
                final ImageView iv_head =  (ImageView) commonPagerTitleView.findViewById(R.id.iv_head);
                final ImageView iv_bg =  (ImageView) commonPagerTitleView.findViewById(R.id.iv_bg);
                LoverModel m = list.get(index);
                Glides.setImageUri(getActivity2(), iv_head, AppUtils.getImageUrl(m.getAvatar()));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        iv_bg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        iv_bg.setVisibility(View.GONE);
                    }
                    // At leavePercent 0.5 the scale is 1.2 + (1.0 - 1.2) × 0.5 = 1.1. onEnter
                    // mirrors this, so mid-swipe both neighbouring avatars sit at 1.1.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // shrink the avatar from 1.2x back to 1.0x
                        iv_head.setScaleX(1.2f + (1.0f - 1.2f) * leavePercent);
                        iv_head.setScaleY(1.2f + (1.0f - 1.2f) * leavePercent);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // grow the avatar from 1.0x to 1.2x
                        iv_head.setScaleX(1.0f + (1.2f - 1.0f) * enterPercent);
                        iv_head.setScaleY(1.0f + (1.2f - 1.0f) * enterPercent);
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

            // With no indicator drawn, the visible background and the avatar scale are what mark
            // the selected tab.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        // Adjust mode is off here but on in the room's icon strip.
        commonNavigator.setAdjustMode(false);

        magicIndicator.setNavigator(commonNavigator);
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

    private void loadData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fg_lover_pager;
    }

    private static final class ViewHolder{

    }

    private static final class DataHolder {
    }
}
