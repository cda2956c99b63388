package com.melrimex.en.app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.torbevo.model.ThumbModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(HostRunner.class)
public class AlbumJobTest {
    private static void openAlbums(Host h) {
        h.open(AlbumListUI.getStartIntent(h.app(), MyUser.getUid()));
        h.waitIdle();
    }

    @Test
    public void anAlbumIsCreatedAndShownAfterAReload() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13800002601", "阿岚");
        openAlbums(h);
        h.click("iv_cover"); // the add entry heads the owner's list
        int sent = StandInServer.requestCount();
        h.click("btn_ok"); // no name: nothing is sent, the dialog stays
        assertEquals(sent, StandInServer.requestCount());
        assertNotNull(h.find("et_title"));
        h.type("et_title", "旅行");
        h.click("btn_ok");
        h.waitIdle();
        h.back();
        openAlbums(h);
        assertTrue(h.shownTexts().contains("旅行"));
    }

    @Test
    public void picturesAndAVideoAreUploadedViewedAndDeleted() throws Exception {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13800002701", "小周");
        openAlbums(h);
        h.click("iv_cover");
        h.type("et_title", "日常");
        h.click("btn_ok");
        h.waitIdle();
        h.click("日常");
        h.current(AlbumItemListUI.class);
        h.click("添加");
        h.click("上传照片");
        h.click("+ 添加");
        h.click("从相册选择");
        Jobs.pickPhotos(h, Jobs.picture("a.png"), Jobs.picture("b.png"));
        h.click("btn_submit");
        h.waitIdle();
        assertEquals(2, shown(h));
        h.click("添加");
        h.click("上传视频");
        h.click("tvOperate");
        h.click("上传本地视频");
        pickVideo(h);
        h.current(AlbumItemListUI.class);
        assertEquals(3, shown(h));
        h.click(covers(h).get(0)); // the newest, the video, plays
        h.current(com.melrimex.en.app.video.VideoPlayActivity.class);
        h.back();
        h.click(covers(h).get(1));
        assertEquals(2, h.windows().size()); // PhotoGallery's window over the grid
        h.back();
        h.longPress(covers(h).get(0)); // edit mode, the video picked
        h.click("删除");
        h.waitIdle();
        assertEquals(2, shown(h));
    }

    private static int shown(Host h) {
        return covers(h).size();
    }

    /** The items shown in the album's grid, in order. */
    private static List<View> covers(Host h) {
        List<View> l = new ArrayList<>();
        collect(h.currentActivity().findViewById(R.id.recyclerView), l);
        return l;
    }

    private static void collect(View v, List<View> l) {
        if (v.getId() == R.id.iv_cover && v.isShown()) l.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), l);
    }

    /** The video list on top hands back a small file from the app's dir, as its "完成" does. */
    private static void pickVideo(Host h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[8192]);
        }
        ThumbModel m = new ThumbModel();
        m.path = f.getAbsolutePath();
        m.type = ThumbModel.MEDIA_VIDEO;
        Activity list = h.currentActivity();
        list.setResult(Activity.RESULT_OK, new Intent().putExtra("data", JSON.toJSONString(Collections.singletonList(m))));
        list.finish();
        h.waitIdle();
    }
}
