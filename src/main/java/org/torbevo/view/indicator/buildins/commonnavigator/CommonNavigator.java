/*
 * init() rebuilds the whole view tree whenever the mode or adapter is set. That tree is an
 * indicator layer under a row of tabs, inside a HorizontalScrollView unless adjust mode is on.
 * Each layout pass records every tab's bounds in positions, the same list the indicator reads on
 * later scroll calls. Pager events drive the tabs' select, enter and leave callbacks, the
 * indicator and the scroll offset. currentIndex and scrollState are kept so that layout and
 * selection can restore the resting position while the pager is idle.
 */
package org.torbevo.view.indicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.view.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of tabs from a CommonNavigatorAdapter with an optional indicator behind them. In adjust
 * mode the tabs share the width equally; otherwise each keeps its own width and the row scrolls to
 * keep the current tab in the middle.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    /**
     * Tab bounds, filled only in onLayout and empty before the first layout. The indicator
     * container and titleContainer both fill content from its origin, so these bounds are in
     * indicator coordinates as well.
     */
    private final List<Rect> positions = new ArrayList<>();
    /**
     * Survives init() and is reset to 0 only when it falls outside the new tab count.
     */
    private int currentIndex;
    /**
     * While not idle, layout and selection leave placement to the pager's scroll events.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        init();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        init();
    }

    private void init() {
        // Everything is discarded, so every setter call asks the adapter for fresh tab views.
        removeAllViews();
        titles.clear();
        positions.clear();
        indicator = null;
        // A null scrollView marks adjust mode, and onPageScrolled then skips scrolling.
        scrollView = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        FrameLayout indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        // Added before the tabs so the indicator is drawn beneath them.
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            // Stretches the row to the full width when the tabs together are narrower than the
            // navigator.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            // Only View titles are placed in the row; every title still gets the callbacks.
            if (title instanceof View) {
                // In adjust mode, width 0 with weight 1 splits the row equally; e.g. 3 tabs in 900
                // px get 300 px each.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        // May be null, and every indicator call below is then skipped.
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the previous selection when it is still in range; e.g. index 4 with a new count of
        // 3 falls back to 0.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        // Applies selection state to the new tabs now. Positions are still empty, so the line and
        // scroll are placed in onLayout.
        onPageSelected(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // Refilled in place rather than replaced, because the indicator holds this same list
        // object.
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            positions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        // After sizes change while idle, this puts the tabs, line and scroll back on the current
        // tab.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        // Offset 0 is a resting state: the current tab is fully entered and every other tab fully
        // left, so their animations settle exactly.
        if (positionOffset == 0f) {
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    titles.get(i).onEnter(i, count, 1f, false);
                } else {
                    titles.get(i).onLeave(i, count, 1f, false);
                }
            }
        } else if (position + 1 < count) {
            titles.get(position).onLeave(position, count, positionOffset, true);
            titles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (scrollView != null && position < positions.size()) {
            Rect cur = positions.get(position);
            // Clamped so the last tab pairs with itself.
            Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
            // Interpolates between the two tab centers and scrolls so that point sits mid-view;
            // e.g. centers 100 and 300, offset 0.5, width 400: center 200, scrollTo(0).
            // HorizontalScrollView clamps out-of-range values.
            float center = cur.centerX() + (next.centerX() - cur.centerX()) * positionOffset;
            scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    public void onPageSelected(int position) {
        // Stored first so that a later layout pass restores this tab.
        currentIndex = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // When idle, as on the first bind, selection places the line and scroll at once; otherwise
        // the scroll events that follow move them.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0f, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
