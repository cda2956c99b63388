/*
 * Stores the region tree as region.json under the external data directory and answers lookups on
 * it by up to three ids. The file is seeded from the bundled asset when none exists, or replaced
 * by a tree fetched from the server through pullFromServer. Lookups load the file once into a
 * static cache and walk it level by level, returning null when any id along the way is not found.
 */
package com.melrimex.en.app.support;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.melrimex.en.App;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.app.account.model.RegionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.file.FilePath;
import org.torbevo.file.IOUtil;
import org.torbevo.sp.UserDefault;

public class RegionManager {

    private static List<RegionModel> list;

    /**
     * A null list means seed the file from the asset; a non-null list is written as pretty JSON,
     * replacing the file.
     */
    public static void save(List<RegionModel> list){
        File dir = new File(FilePath.external.getFileDir("data"), "region.json");

        if(list == null){
            // The preference defaults to true when never set, so a fresh install copies the asset.
            if(UserDefault.getInstance().get("first_for_region_copy", true)){
                UserDefault.getInstance().put("first_for_region_copy", true);

                //copy
                AssetManager assetManager = App.app.getAssets();
                try (InputStream is = assetManager.open("region.json");
                     FileOutputStream os = new FileOutputStream(dir)) {
                    IOUtil.copy(is, os);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{
            Lang.file_put_content(dir.getAbsolutePath(), JsonUtils.toJsonPretty(list));
        }
    }

    public static RegionModel getRegionLevel1(int ci){
        // The first lookup loads and caches the list; later lookups reuse it without rereading the
        // file.
        if(list == null)
            list = load();
        for(RegionModel ss : list){
            if(ss.getId() == ci)
                return ss;
        }
        return null;
    }

    public static RegionModel getRegionLevel2(int ci, int si){
        RegionModel ss = getRegionLevel1(ci);
        if(ss != null && Lang.isNotEmpty(ss.getList())){
            for(RegionModel tt : ss.getList()){
                if(tt.getId() == si)
                    return tt;
            }
        }
        return null;
    }

    public static RegionModel getRegionLevel3(int ci, int si, int sci){
        // Each level narrows by one id, e.g. getRegionLevel3(1, 2, 3) finds the top entry with id
        // 1, its child with id 2, then that child's child with id 3.
        RegionModel ss = getRegionLevel2(ci, si);
        if(ss != null && Lang.isNotEmpty(ss.getList())){
            for(RegionModel tt : ss.getList()){
                if(tt.getId() == sci)
                    return tt;
            }
        }
        return null;
    }

    public static List<RegionModel> load(){
        File dir = new File(FilePath.external.getFileDir("data"), "region.json");
        if (!dir.isFile()) save(null); // nothing stored it yet: seed it from the bundled asset
        String str = Lang.file_get_content(dir.getAbsolutePath());
        List<RegionModel> list = JsonUtils.parseList(str, RegionModel.class);
        return list;
    }


    public static void pullFromServer(PullFinishCallback callback){
        Handler handler = new Handler(Looper.getMainLooper());
        // The whole server walk runs on a new thread, and only the callback is posted to the main
        // looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A placeholder root with id 0, so the first request asks for the children of 0.
                RegionModel top = new RegionModel();
                top.setId(0);
                top.setPid(0);
                top.setList(null);
                top.setName("");
                pullFromServer(top);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(true);
                    }
                });
            }
        }).start();
    }

    private static void pullFromServer(RegionModel regionModel){
        List<RegionModel> childs = CommonApi.getRegionListSync(regionModel.getId());
        regionModel.setList(childs);
        for(int i=0;i< Lang.count(childs);i++){
            RegionModel child = childs.get(i);
            pullFromServer(child);
        }
        // Every level saves its own children to the same file, so intermediate writes are
        // overwritten and the file ends with the root's full list, written last after all
        // descendants are filled.
        save(regionModel.getList());
    }
}
