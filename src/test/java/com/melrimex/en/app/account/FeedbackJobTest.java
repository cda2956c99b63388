package com.melrimex.en.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.melrimex.en.Jobs;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class FeedbackJobTest {
    @Test
    public void feedbackWithAPictureIsUploadedAndStored() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13800000101", "阿十");
        h.open(SettingUI.class);
        h.click("item_feedback");
        h.click("tv_submit_advice");
        assertEquals("请输入内容", ChatBgJobTest.last(h));
        h.type("et_content", "图片打不开");
        h.sleep(1000); // a second later: quicker taps count as one
        h.click("tv_submit_advice");
        assertEquals("请选择至少一个图片或视频", ChatBgJobTest.last(h));
        Jobs.photos(h, "fb.png");
        // The test expects this choice to be stored as type 2 in the feedback row checked at the
        // end.
        h.click("rb2");
        h.click(((ViewGroup) h.find("recyclerView")).getChildAt(0)); // the grid's add cell
        h.click("从相册选择图片");
        Jobs.pickPhotos(h, "fb.png");
        h.sleep(1000);
        h.click("tv_submit_advice");
        h.waitIdle();
        assertTrue(h.shownTexts().contains("提交成功，请耐心等待反馈~"));
        Map<String, Object> fb = last();
        assertEquals("图片打不开", fb.get("content"));
        assertEquals(2, fb.get("type"));
        assertTrue(String.valueOf(fb.get("imgsUrl")), String.valueOf(fb.get("imgsUrl")).startsWith("upload/"));
    }

    /**
     * Takes the newest row of the feedback table, assuming this test's submission was the last one
     * stored. It throws if the table is empty.
     */
    static Map<String, Object> last() {
        java.util.List<Map<String, Object>> all = StandInServer.rows("feedback");
        return all.get(all.size() - 1);
    }
}
