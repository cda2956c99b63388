/*
 * Both bind variants wrap the caller's list in an adapter that reads it on every call, with page i
 * being element i. Both then share setup for the offscreen limit and the listener.
 */
package com.app.core.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Fills a ViewPager with a fixed list of fragments or views and registers its page listener. All
 * pages are kept alive (offscreen limit = page count). Returns the pager for chaining.
 */
public class ViewPagerWrapper {

    public static ViewPager bind(Activity activity, FragmentManager fm, ViewPager viewPager,
                                 final List<? extends Fragment> fragments, ViewPager.OnPageChangeListener listener) {
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Hands out the list's own fragment instances rather than creating new ones.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        return setup(viewPager, fragments.size(), listener);
    }

    public static ViewPager bind(Activity activity, ViewPager viewPager, final List<? extends View> views,
                                 ViewPager.OnPageChangeListener listener) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Adds the list's own view, which must have no parent yet, since an Android view
                // can sit in only one parent.
                View v = views.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removal leaves the view in the list, so it can be added again if the pager
                // brings the page back.
                container.removeView((View) object);
            }
        });
        return setup(viewPager, views.size(), listener);
    }

    private static ViewPager setup(ViewPager viewPager, int count, ViewPager.OnPageChangeListener listener) {
        // The limit equals the page count, so no page falls outside it; for example, 4 pages give
        // a limit of 4. With no pages, max keeps it at 1.
        viewPager.setOffscreenPageLimit(Math.max(1, count));
        // Uses add rather than set, so listeners added earlier stay registered; a null listener is
        // skipped.
        if (listener != null) viewPager.addOnPageChangeListener(listener);
        return viewPager;
    }
}
