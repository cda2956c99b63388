/*
 * Collects tab settings in fields through chained calls; build() then wraps them in a
 * CommonNavigator whose adapter makes one centered TextView tab per title and one
 * LinePagerIndicator, and puts that navigator into the MagicIndicator. The adapter reads the
 * fields when the navigator asks for views, and the navigator asks as soon as its adapter is set.
 * Settings changed after build() therefore do not reach existing tabs, except the click listener,
 * which is read at each tap.
 */
package org.torbevo.view.indicator;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.view.indicator.buildins.commonnavigator.CommonNavigator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import org.torbevo.view.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Builds text tabs with a line indicator into a MagicIndicator in one chain.
 */
public class CommonMagicIndicatorWrapper {

    private final Context context;
    private final MagicIndicator magicIndicator;
    private boolean adjustMode;
    private int normalColor = 0xff666666;
    private int selectedColor = 0xff000000;
    /**
     * -1 means no exact width, so the indicator keeps its default mode and spans the full tab.
     */
    private float lineWidthDp = -1;
    private float lineHeightDp = 3;
    private int lineColor = 0xff000000;
    private float textSizeSp = 16;
    /**
     * 1 keeps selected and unselected tabs the same size.
     */
    private float selectedScale = 1;
    /**
     * Starts empty, so build() without a title call gives a navigator with zero tabs.
     */
    private List<String> titles = new ArrayList<>();
    private OnIndicatorItemClickListener listener;

    private CommonMagicIndicatorWrapper(Context context, MagicIndicator magicIndicator) {
        this.context = context;
        this.magicIndicator = magicIndicator;
    }

    public static CommonMagicIndicatorWrapper from(Context context, MagicIndicator magicIndicator) {
        return new CommonMagicIndicatorWrapper(context, magicIndicator);
    }

    /** true: tabs share the width equally; false: tabs keep their width and scroll. */
    public CommonMagicIndicatorWrapper adjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        return this;
    }

    public CommonMagicIndicatorWrapper textColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        return this;
    }

    /** A line of exactly widthDp x heightDp under the current tab. */
    public CommonMagicIndicatorWrapper lineExactly(float widthDp, float heightDp) {
        this.lineWidthDp = widthDp;
        this.lineHeightDp = heightDp;
        return this;
    }

    public CommonMagicIndicatorWrapper lineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    /** Text size in sp; the current tab's text is drawn selectedScale times larger. */
    public CommonMagicIndicatorWrapper textSizeSp(float textSizeSp, float selectedScale) {
        this.textSizeSp = textSizeSp;
        this.selectedScale = selectedScale;
        return this;
    }

    public CommonMagicIndicatorWrapper title(List<String> titles) {
        // The caller's list is kept as is, not copied; null becomes an empty list so getCount
        // never fails.
        this.titles = titles == null ? new ArrayList<String>() : titles;
        return this;
    }

    public CommonMagicIndicatorWrapper listener(OnIndicatorItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonNavigator build() {
        // Converts the dp settings and the fixed side padding to pixels; e.g. at density 2,
        // lineExactly(20, 3) gives a 40 x 6 px line.
        final float density = context.getResources().getDisplayMetrics().density;
        CommonNavigator navigator = new CommonNavigator(context);
        // Each setter rebuilds the navigator, so setting the mode first means the tabs are built
        // once, with the right layout.
        navigator.setAdjustMode(adjustMode);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context ctx, final int index) {
                final CommonPagerTitleView titleView = new CommonPagerTitleView(ctx);
                final TextView tv = new TextView(ctx);
                tv.setGravity(Gravity.CENTER);
                tv.setText(titles.get(index));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                tv.setTextColor(normalColor);
                // 10dp on each side keeps text off the tab edges; in scrolling mode it also widens
                // each tab.
                int pad = (int) (10 * density);
                tv.setPadding(pad, 0, pad, 0);
                titleView.setContentView(tv);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int totalCount) {
                        // Selection changes only the color; size follows onEnter and onLeave.
                        tv.setTextColor(selectedColor);
                    }

                    @Override
                    public void onDeselected(int i, int totalCount) {
                        tv.setTextColor(normalColor);
                    }

                    @Override
                    public void onLeave(int i, int totalCount, float leavePercent, boolean leftToRight) {
                        // Shrinks linearly from selectedScale to 1 as leavePercent goes from 0 to
                        // 1; e.g. with selectedScale 1.2 and leavePercent 0.5, s = 1.2 - 0.2 * 0.5
                        // = 1.1.
                        float s = selectedScale + (1 - selectedScale) * leavePercent;
                        tv.setScaleX(s);
                        tv.setScaleY(s);
                    }

                    @Override
                    public void onEnter(int i, int totalCount, float enterPercent, boolean leftToRight) {
                        // Mirror of onLeave, growing from 1 to selectedScale. At rest the
                        // navigator sends enterPercent 1 to the current tab, so that tab settles
                        // at exactly selectedScale.
                        float s = 1 + (selectedScale - 1) * enterPercent;
                        tv.setScaleX(s);
                        tv.setScaleY(s);
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read at tap time, so a listener set after build() still
                        // receives clicks.
                        if (listener != null) {
                            listener.onItemClick(index, v);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context ctx) {
                LinePagerIndicator indicator = new LinePagerIndicator(ctx);
                // Any width of 0 or more switches to exact mode. Otherwise the line matches the
                // tab edges.
                if (lineWidthDp >= 0) {
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(lineWidthDp * density);
                }
                // Height is always applied, 3dp by default.
                indicator.setLineHeight(lineHeightDp * density);
                indicator.setColors(lineColor);
                return indicator;
            }
        });
        // Replaces any navigator the MagicIndicator showed before.
        magicIndicator.setNavigator(navigator);
        return navigator;
    }
}
