/*
 * A ViewPager that sets its own height from page views the adapter registers by position, in one
 * of two modes. In mode 1 the height follows the page at currentIndex, which resetHeight sets and
 * then pushes into the layout params. In mode 2 every registered page is measured and the tallest
 * fixes the height. onMeasure reads registered views from the position-keyed map, so pages must be
 * saved through setViewForPosition before measuring can use them. A flag can also block swiping.
 */
package org.torbevo.layout.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 本类可以根据子view的高度动态修改本身的高度
 * 子view需在 PagerAdapter.instantiateItem() 方法里通过 setViewForPosition() 保存。
 */
public class AutoHeightViewPager extends ViewPager {

    public static final int MODE_HEIGHT_CHANGE_BY_ITEM = 1 ;//第一种,根据子 View 高度来切换
    public static final int MODE_HEIGHT_FIX_BY_MAX_ITEM = 2 ;//第二种,根据子 viewList 中最大高度,固定显示

    private int mode = MODE_HEIGHT_CHANGE_BY_ITEM;//默认是第一种策略
    /**
     * Page whose height drives mode 1; only resetHeight changes it.
     */
    private int currentIndex;
    /**
     * Kept across measures, so if no view is stored for currentIndex the previous height,
     * initially 0, is reused.
     */
    private int height = 0;
    private HashMap<Integer,View> mChildrenViews = new LinkedHashMap<>();//保持ViewPager中所有子view的集合
    private boolean scrollble = true;//是否可以滚动

    public AutoHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public AutoHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode){
        Log.i("ViewPagerHeight","切换模式");
        this.mode = mode;
    }

    public int getMode(){
        return this.mode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("ViewPagerHeight","onMeasure");
        if (mode==MODE_HEIGHT_CHANGE_BY_ITEM){  //第一种:根据子View高度来切换
            Log.i("ViewPagerHeight","根据子控件切换走，模式1");
            if(mChildrenViews.containsKey(currentIndex)) {
                View child = mChildrenViews.get(currentIndex);
                // Measuring the height as UNSPECIFIED lets the page report its natural height,
                // e.g. 300 px, which then becomes an EXACTLY 300 spec for the pager; with no
                // stored pages the parent's spec passes through unchanged.
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height = child.getMeasuredHeight();
            }
            super.onMeasure(widthMeasureSpec, mChildrenViews.size() == 0 ? heightMeasureSpec:View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }else if (mode==MODE_HEIGHT_FIX_BY_MAX_ITEM){  //第二种:根据子View最大高度固定显示
            Log.i("ViewPagerHeight","根据子控件最大高度走，模式2 -- "+mChildrenViews.size());
            int maxheight = 0;
            // Reads keys 0 to size-1, so positions must be registered contiguously from 0; page
            // heights 200, 450 and 300 give 450.
            for (int i = 0; i < mChildrenViews.size(); i++) {
                View child = mChildrenViews.get(i);
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > maxheight) {
                    maxheight = h;
                }
                Log.i("ViewPagerHeight","子控件高度："+ h);
            }
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxheight, View.MeasureSpec.EXACTLY));
        }

    }

    /**
     * 重新设置自身View的高度为index对应的子View
     * @param index 当前显示页index
     */
    public void resetHeight(int index) {
        if(mode!=MODE_HEIGHT_CHANGE_BY_ITEM)return;
        this.currentIndex = index;
        if(mChildrenViews.containsKey(index)) {
            // The cast requires the parent to be a LinearLayout; the height written is the one
            // from the last measure, and setLayoutParams starts a new layout pass that measures
            // the page at the new index.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            } else {
                lp.height = this.height;
            }
            this.setLayoutParams(lp);
        }
    }


    /**
     * 保存指定位置的子view
     * @param view
     * @param pos
     */
    public void setViewForPosition(View view, int pos){
        // A second view at the same position replaces the first.
        this.mChildrenViews.put(pos,view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!this.scrollble) {
            // Consuming the event while swiping is disabled keeps the pager from turning pages.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!this.scrollble) {
            // Not intercepting leaves touches to the page's own children.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Forces a new measure so the height reflects the new adapter's pages.
        this.requestLayout();
    }
}
