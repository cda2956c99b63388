/*
 * Maps education-level ids to their display names. getData builds a fresh list of seven entries
 * with ids "0" to "6" on every call; getText and get search it by the integer id turned into a
 * string.
 */
package com.melrimex.en.app.support;

import com.melrimex.en.app.account.model.EduModel;

import java.util.List;

import org.torbevo.core.Lang;

public class EduManager {

    public static List<EduModel> getData(){
        List<EduModel> data = Lang.newArrayList(
                new EduModel("0", "小学及以下"),
                new EduModel("1","初中"),
                new EduModel("2","高中"),
                new EduModel("3","专科"),
                new EduModel("4","本科"),
                new EduModel("5","硕士"),
                new EduModel("6","博士")
        );
        return data;
    }

    public static String getText(int id){
        List<EduModel> data = getData();
        for(EduModel t : data){
            if(t.getId().equals(""+id))
                return t.getName();
        }
        // An id outside 0 to 6, such as 9, yields an empty string here; get returns null instead.
        return "";
    }

    public static EduModel get(int id){
        List<EduModel> data = getData();
        for(EduModel t : data){
            if(t.getId().equals(""+id))
                return t;
        }
        return null;
    }
}
