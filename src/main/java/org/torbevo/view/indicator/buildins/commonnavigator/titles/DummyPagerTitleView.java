/*
 * Holds a slot in the navigator's row, and so a position entry the indicator can use, while
 * drawing nothing and ignoring every tab callback.
 */
package org.torbevo.view.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;

import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * An empty tab that only takes up its slot (for indicators that show no titles).
 */
public class DummyPagerTitleView extends View implements IPagerTitleView {

    public DummyPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
