/*
 * Keeps a list of image thumbnails for a RecyclerViewWrapper and, when showAddButton is set, one
 * extra entry of type MEDIA_UI_CAMARA that acts as the add button, placed first or last while
 * fewer than max images are held. setData, addData and deleteData each change the list, call
 * resetAddButton to re-place the button, then hand the whole list to notifyDataSetChanged. getData
 * and getCount skip the button entry. getImagePosition and getListPosition convert between
 * positions in the shown list and in the image-only list, shifting by one only when the button is
 * present and first.
 */
package org.torbevo.image;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.model.ThumbModel;

/**
 * 自动添加/删除一个 "添加新图片" 的wrapper
 */

public class ImageAddWrapper {
    private Activity activity;

    private RecyclerViewWrapper recyclerViewWrapper;

    /**
     * Limit on images; the button is shown only while the image count is below it, and
     * getRemainCount subtracts from it.
     */
    private int max = 3;
    private boolean showAddButton = false;//是否显示添加按钮
    private boolean addBtnIsFirst = true;//添加按钮，放在列表的第一个还是最后一个？

    /**
     * Holds the images plus at most one entry of type 4, the add button, which resetAddButton
     * keeps as the first or last element according to addBtnIsFirst.
     */
    private LinkedList<ThumbModel> thumbs = new LinkedList<>();


    public ImageAddWrapper(Activity activitiy, RecyclerViewWrapper recyclerViewWrapper, int max, boolean showAddButtion, boolean addBtnIsFirst){
        activity = activitiy;
        this.recyclerViewWrapper = recyclerViewWrapper;
        this.max = max;
        this.showAddButton = showAddButtion;
        this.addBtnIsFirst = addBtnIsFirst;
    }


    public void setData(List<ThumbModel> list){
        thumbs.clear();
        if(list != null)
            thumbs.addAll(list);
        resetAddButton();
        recyclerViewWrapper.notifyDataSetChanged(thumbs);
    }

    public void addData(List<ThumbModel> list){
        if(list != null)
            thumbs.addAll(list);
        resetAddButton();
        recyclerViewWrapper.notifyDataSetChanged(thumbs);
    }

    /**
     * pos is mapped with getListPosition first, so with the button first and pos2ItemPosition
     * false, image 0 removes list index 1, leaving the button in place.
     */
    public void deleteData(int pos, boolean pos2ItemPosition){
        thumbs.remove(getListPosition(pos, pos2ItemPosition));
        resetAddButton();
        recyclerViewWrapper.notifyDataSetChanged(thumbs);
    }


    /**
     * 删除带‘添加’按钮的列表的position时，处理一下，获得没有‘添加’按钮的列表（即图片列表）的position
     * @param mayBePositionWithAddButton 给定一个position，是否要将其作为带‘添加’按钮的列表的position来处理，如果是，那么就需要处理一下后再返回
     * @param pos2ItemPosition pos是否为带‘添加’按钮的列表中的position
     */
    public int getImagePosition(int mayBePositionWithAddButton, boolean pos2ItemPosition){
        // With the button first, a shown position of 2 becomes image index 1; in every other case
        // the position is returned unchanged.
        return (pos2ItemPosition && addBtnIsFirst && hasAddButton()) ? mayBePositionWithAddButton - 1 : mayBePositionWithAddButton;
    }


    /**
     * 给定没有‘添加’按钮的列表（即图片列表）的position时，处理一下，获得带‘添加’按钮的列表的position
     * @param mayBePositionWithoutAddButton 给定一个position，是否要将其作为不带‘添加’按钮的列表的position来处理，如果是，那么就需要处理一下后再返回
     * @param pos2ItemPosition pos是否已经是带‘添加’按钮的列表中的position
     */
    public int getListPosition(int mayBePositionWithoutAddButton, boolean pos2ItemPosition){
        // Inverse of getImagePosition: with the button first, image index 1 becomes shown position
        // 2.
        return (!pos2ItemPosition && addBtnIsFirst && hasAddButton()) ? mayBePositionWithoutAddButton +1 : mayBePositionWithoutAddButton;
    }


    public List<ThumbModel> getData(){
        List<ThumbModel> newList = new ArrayList<>();
        // Builds a new list so that changes to the returned list leave thumbs untouched; the
        // thumbnail objects themselves are shared.
        for(int i=0; i<Lang.count(thumbs); i++){
            // type 4 是“添加”按钮
            if(thumbs.get(i).type == ThumbModel.MEDIA_UI_CAMARA)
                continue;
            newList.add(thumbs.get(i));
        }
        return newList;
    }

    /**
     * Same skip rule as getData, but counts instead of copying.
     */
    public int getCount(){
        int count = 0;
        for(int i=0; i<Lang.count(thumbs); i++){
            if(thumbs.get(i).type == ThumbModel.MEDIA_UI_CAMARA)
                continue;
            count++;
        }
        return count;
    }

    /**
     * With max 3, two images plus the button give a count of 3, so the result is 3 - 3 + 1 = 1.
     */
    public int getRemainCount() {
        //如果列表存在“添加”按钮，那么传递出去的计算的时候需要减掉这个
        return hasAddButton()? max - Lang.count(thumbs)+1 : max - Lang.count(thumbs);
    }

    /**
     * When showAddButton is false this returns at once, so no button entry is ever added.
     */
    private void resetAddButton() {
        if(!showAddButton)
            return;
        // Removing the old button first keeps only one, and places the new one before or after
        // all images, including those appended by addData.
        tryToRemoveAddButton();
        // Here thumbs holds only images; with max 3 and three images no button is added, and after
        // one deletion 2 < 3 brings it back.
        if(Lang.count(thumbs) < max){
            ThumbModel t = new ThumbModel();
            t.type = ThumbModel.MEDIA_UI_CAMARA;
            if(addBtnIsFirst)
                thumbs.addFirst(t);
            else
                thumbs.addLast(t);
        }
    }

    /**
     * Removes only the first button entry found and does nothing if there is none.
     */
    private void tryToRemoveAddButton() {
        int addbtnPos = -1;
        for(int i=0; i<Lang.count(thumbs); i++){
            if(thumbs.get(i).type == ThumbModel.MEDIA_UI_CAMARA){
                addbtnPos = i;
                break;
            }
        }
        if(addbtnPos != -1){
            thumbs.remove(addbtnPos);
        }
    }

    /**
     * Scans the whole list on each call, and the position conversions depend on its result.
     */
    public boolean hasAddButton(){
        for(int i=0; i<Lang.count(thumbs); i++) {
            if(thumbs.get(i).type == ThumbModel.MEDIA_UI_CAMARA)
                return true;
        }
        return false;
    }

}
