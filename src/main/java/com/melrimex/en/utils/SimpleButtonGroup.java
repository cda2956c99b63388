/*
 * Keeps one view selected among a group: a click clears selected on the previously chosen view,
 * sets it on the clicked one and reports the index. The first view starts selected, and
 * programmatic selection skips the callback.
 */
package com.melrimex.en.utils;

import android.app.Activity;
import android.view.View;

import com.melrimex.en.AppUtils;
import com.melrimex.en.view.support.MyOnClickCallback;

import java.util.List;

import org.torbevo.core.Lang;

/**
 * 简易的按钮组（其中里头的任一按钮被click，其他按钮的selected均取消
 */
public class SimpleButtonGroup {
    Activity activity;
    List<View> btns;
    OnSelectedCallback callback;

    public SimpleButtonGroup(Activity activity, List<View> btns, OnSelectedCallback callback) {
        this.activity = activity;
        this.btns = btns;
        this.callback = callback;

        // currentSelected is initialized to 0 before this constructor body runs, so view 0 starts
        // selected and the others start cleared.
        for(int i=0;i<Lang.count(this.btns);i++){
            final int pos = i;
            View v = this.btns.get(i);
            if(currentSelected == i){
                v.setSelected(true);
            }else{
                v.setSelected(false);
            }
            AppUtils.setOnClick(v, new MyOnClickCallback() {
                @Override
                public void onClick(View view) {
                    // Clicking the view that is already selected still fires onSelected.
                    _setSelect(pos, true);
                }
            });
        }
    }

    int currentSelected = 0;

    private void _setSelect(int position, boolean useCallback){
        // position must be a valid index into btns; no bounds check happens here.
        btns.get(currentSelected).setSelected(false);
        currentSelected = position;
        btns.get(currentSelected).setSelected(true);
        if(callback != null && useCallback){
            callback.onSelected(position);
        }
    }

    public int getCurrentSelected(){
        return currentSelected;
    }

    public void setSelect(int position){
        _setSelect(position, false);
    }

    public interface OnSelectedCallback{
        void onSelected(int position);
    }
}
