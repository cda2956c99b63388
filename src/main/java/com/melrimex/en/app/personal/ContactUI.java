/*
 * Hosts two pages, a follow list and a fan list, in a ViewPager with a tab indicator above it.
 * onCreate2 sets up the title bar and status bar, then reads the starting page from the launch
 * intent's "position" extra, which getStartIntent writes. Only then does it build the pager,
 * because initViewPager uses defaultPosition. The indicator's tap listener and
 * ViewPagerHelper.bind tie tabs and pages together in both directions.
 */
package com.melrimex.en.app.personal;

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

/*
 * 关注、粉丝列表
 */
public class ContactUI extends MyBaseActivity {



	@Override
	protected int getLayoutId() {
		return R.layout.ac_contact ;
	}

	/**
	 * Index of the page shown first. 0 is the follow list and 1 is the fan list, matching the
	 * order in which initViewPager adds the fragments.
	 */
	private int defaultPosition = 0;
	/**
	 * The "position" key written here must match the key read in onCreate2.
	 */
	public static Intent getStartIntent(Context context, int defaultPosition) {
		Intent intent = new Intent(context, ContactUI.class);
		intent.putExtra("position", defaultPosition);
		return intent;
	}
	@Override
	protected void onCreate2(View view, Bundle savedInstanceState) {
		super.onCreate2(view, savedInstanceState);


		AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "联系人")
				.setBottomLineShow(true);
		AppUI.handleStatusBar(this);

		// Overwrites the default 0 before initViewPager reads it.
		defaultPosition = Lang.rint(getIntent(), "position");
		initViewPager();
	}


	private void initViewPager(){
		ViewPager viewPager = (ViewPager) id(R.id.view_pager);
		List<Fragment> fragmentList = new ArrayList<>() ;
		// The order of this list fixes the page indices and must stay aligned with titleTexts
		// below.
		fragmentList.add(ContactFollowFragment.newInstance()) ;
		fragmentList.add(ContactFanFragment.newInstance()) ;
		// All three callbacks are empty, so syncing tabs with pages is left to
		// ViewPagerHelper.bind at the end of this method.
		ViewPagerWrapper.bind(this , getSupportFragmentManager() , viewPager , fragmentList , new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Opens on the caller's page. For example, getStartIntent(ctx, 1) starts on the fan list.
		viewPager.setCurrentItem(defaultPosition) ;



		// Titles pair with fragmentList by index, so the follow title comes first and the fan
		// title second.
		List<String> titleTexts = new ArrayList<>();
		titleTexts.add("关注");
		titleTexts.add("粉丝");

		MagicIndicator magicIndicator = (MagicIndicator) id(R.id.magic_indicator);
		CommonMagicIndicatorWrapper.from(getActivity(), magicIndicator)
				.adjustMode(true).textColor(Lang.rcolor("#666666"), Lang.rcolor("#FF219C"))
				.lineExactly(50, 3).lineColor(Lang.rcolor("#FF219C"))
				.textSizeSp(16, 1)
				.title(titleTexts).listener(new OnIndicatorItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				// Tapping a tab moves the pager to the page at the same index.
				viewPager.setCurrentItem(position);
			}
		}).build();
		ViewPagerHelper.bind(magicIndicator, viewPager);
	}

}
