/*
 * Maps gender ids to display names from a fixed two-entry list, ids "0" and "1", rebuilt on each
 * call.
 */
package com.melrimex.en.app.support;

import com.melrimex.en.app.account.model.GenderModel;

import java.util.List;

import org.torbevo.core.Lang;

public class GenderManager {

    public static List<GenderModel> getData(){
        List<GenderModel> data = Lang.newArrayList(
                new GenderModel("0", "女"),
                new GenderModel("1", "男")
        );
        return data;
    }

    /**
     * Compares against the id as a string, so get(1) matches "1"; any other id returns null here
     * and "" from getText.
     */
    public static GenderModel get(int id){
        List<GenderModel> data = getData();
        for(GenderModel t : data){
            if(t.getId().equals(""+id))
                return t;
        }
        return null;
    }

    public static String getText(int id){
        List<GenderModel> data = getData();
        for(GenderModel t : data){
            if(t.getId().equals(""+id))
                return t.getName();
        }
        return "";
    }
}
