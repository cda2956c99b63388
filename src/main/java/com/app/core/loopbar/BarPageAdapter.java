/*
 * Serves a caller-supplied list of image views as pages, attaching each view to the pager on
 * request and loading its image from the URI string kept in its tag.
 */
package com.app.core.loopbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.fresco.Flesco;

//定义PagerView的适配器
public class BarPageAdapter extends PagerAdapter {

    private List<SimpleDraweeView> mList = new ArrayList<>();

    public void setData(List<SimpleDraweeView> list){
        // The list is cleared and then copied, so later changes to the caller's list don't reach
        // the adapter; notifyDataSetChanged must still follow.
        mList.clear();
        mList.addAll(list);
    }

    //这个方法来确定PageView一共有多少项数据
    @Override
    public int getCount() {
        return mList.size();
    }

    /*
     * 用来实例化一个view，container:它其实是ViewPaper自身
     * position:实例化view的位置
     * */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //把该view添加到ViewPager中，然后加载图片
        if (mList.get(position).getParent() != null) {
            // A view that still has a parent would make addView throw, so it is detached first.
            container.removeView(mList.get(position));
        }
        container.addView(mList.get(position),0);

        // A tag that isn't a String throws ClassCastException here.
        String uri = (String) mList.get(position).getTag();
        Flesco.setImageUri(mList.get(position), uri);
        return mList.get(position);
    }

    /**
     * 销毁对应位置的项
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position));
    }

    public ImageView getPage(int pos) {
        return mList.get(pos);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the page view itself as its key object.
        return view==object;
    }

}
