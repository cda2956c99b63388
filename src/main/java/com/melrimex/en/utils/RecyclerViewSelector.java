/*
 * Tracks which list positions are selected, one position in single mode or a list in multi mode,
 * and turns each click into onSelected, onReselected or onDeselected callbacks. Instances should
 * come from create, because the mode and callback are set only there and a click with no callback
 * throws NullPointerException.
 */
package com.melrimex.en.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来判断循环列表的item选中状态，支持单选和多选
 */
public class RecyclerViewSelector{

    Callback callback;
    public interface Callback{
        void onSelected(int position, List<Integer> seleteds);
        void onReselected(int position, List<Integer> seleteds);
        void onDeselected(int position, List<Integer> seleteds);
    }

    public static RecyclerViewSelector create(boolean isSingleMode, Callback callback){
        RecyclerViewSelector selector = new RecyclerViewSelector();
        selector.isSingleMode = isSingleMode;
        selector.callback = callback;
        return selector;
    }



    private boolean isSingleMode = false;
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * -1 means nothing is selected yet in single mode.
     */
    private int selectedPosition = -1;

    public void onPositionClicked(int clickedPosition){
        if(isSingleMode){
            if(clickedPosition == this.selectedPosition){ //再次点击同一项
                callback.onReselected(this.selectedPosition, selectedPositions);
            }else{
                // The old position is deselected before the new one is selected; single mode never
                // fills selectedPositions, so callbacks receive an empty list.
                if(this.selectedPosition >= 0)
                    callback.onDeselected(this.selectedPosition, selectedPositions);
                this.selectedPosition = clickedPosition;
                callback.onSelected(this.selectedPosition, selectedPositions);
            }
        } else {
            // Callbacks run before the list changes: selecting 3 with {1} reports {1}, and
            // deselecting 1 from {1,3} still reports {1,3}.
            if(selectedPositions.contains(clickedPosition)){
                callback.onDeselected(clickedPosition, selectedPositions);
                // The Integer cast makes remove delete the value rather than the element at that
                // index.
                selectedPositions.remove((Integer)clickedPosition);
            }else{
                callback.onSelected(clickedPosition, selectedPositions);
                selectedPositions.add(clickedPosition);
            }
        }
    }

    public int getSingleSelected(){
        return selectedPosition;
    }

    public List<Integer> getMultiSelected(){
        // Returns the live list, so changes by the caller alter the selector's state.
        return selectedPositions;
    }
}
