/*
 * Maps marriage-plan ids to their display names. getData rebuilds a five-entry list with ids "0"
 * to "4" on each call, and get and getText find an entry by the integer id converted to a string.
 */
package com.melrimex.en.app.support;

import com.melrimex.en.app.account.model.MarriageModel;

import java.util.List;

import org.torbevo.core.Lang;

public class MarriageManager {

    public static List<MarriageModel> getData(){
        List<MarriageModel> data = Lang.newArrayList(
                new MarriageModel("0", "一年内"),
                new MarriageModel("1","两年内"),
                new MarriageModel("2","三年内"),
                new MarriageModel("3","三年以上"),
                new MarriageModel("4","不准备结婚")
        );
        return data;
    }

    public static MarriageModel get(int id){
        List<MarriageModel> data = getData();
        for(MarriageModel t : data){
            if(t.getId().equals(""+id))
                return t;
        }
        return null;
    }

    public static String getText(int id){
        List<MarriageModel> data = getData();
        for(MarriageModel t : data){
            if(t.getId().equals(""+id))
                return t.getName();
        }
        // Unmatched ids, such as 5 or -1, give "" here and null from get.
        return "";
    }
}
