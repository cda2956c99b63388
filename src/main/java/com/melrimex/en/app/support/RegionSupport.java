/*
 * Serves the region tree read from the bundled region.json asset as province, city and section
 * lists, both as nested lists indexed by position and as lookups by id. Each public method first
 * calls init, which parses the asset once and keeps the result in a static list.
 */
package com.melrimex.en.app.support;

import com.melrimex.en.app.account.model.RegionModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.file.IO;
import org.torbevo.file.IOUtil;

public class RegionSupport {
    private static List<RegionModel> provinces = new ArrayList<>();

    private static synchronized void init() {
        // Loads only while the list is empty, so a failed read leaves it empty and the next call
        // tries again; synchronized keeps two threads from parsing at once.
        if (provinces == null || provinces.size() == 0) {
            try {
                String str = IOUtil.readStr(IO.fromAssets("region.json"));
                provinces = JsonUtils.parseList(str, RegionModel.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<RegionModel> getProvinces() {
        init();
        return provinces;
    }

    public static List<List<RegionModel>> getCityList() {
        init();
        // Entry i holds the cities of province i, keeping indices aligned with getProvinces.
        List<List<RegionModel>> cities = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            cities.add(provinces.get(i).getList());
        }
        return cities;
    }

    public static List<List<List<RegionModel>>> getSectionList() {
        init();
        // Indexed as result[i][j], the sections of city j in province i.
        List<List<List<RegionModel>>> result = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            List<RegionModel> cities = provinces.get(i).getList();
            List<List<RegionModel>> sections = new ArrayList<>();
            for (int j = 0; j < cities.size(); j++) {
                sections.add(cities.get(j).getList());
            }
            result.add(sections);
        }
        return result;
    }

    public static List<RegionModel> getCities(int pid){
        init();

        for(int i=0;i<Lang.count(provinces);i++){
            if(provinces.get(i).getId() == pid)
                return provinces.get(i).getList();
        }
        // An unknown id returns a new empty list rather than null.
        return new ArrayList<>();
    }

    public static List<RegionModel> getSections(int pid, int cid){
        init();

        List<RegionModel> cities = getCities(pid);

        for(int i=0;i<Lang.count(cities);i++){
            if(cities.get(i).getId() == cid)
                return cities.get(i).getList();
        }
        return new ArrayList<>();
    }
}
