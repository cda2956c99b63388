/*
 * Submits the feedback form with text and two pictures picked from the album, then checks the
 * thank-you message and the row the server received.
 */
package com.melrimex.en.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrimex.en.Jobs;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class FeedBackJobTest {
    @Test
    public void feedbackFormSendsTextAndPictures() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13800000102", "十二");
        h.open(FeedBackUI.class);
        Jobs.photos(h, "f1.png", "f2.png");
        h.click("enter_img");
        h.click("从相册选择");
        Jobs.pickPhotos(h, "f1.png", "f2.png");
        h.type("et_content", "建议增加夜间模式");
        h.click("btn_submit");
        h.waitIdle();
        assertTrue(h.shownTexts().contains("感谢您的反馈，我们会尽快处理"));
        List<Map<String, Object>> all = StandInServer.rows("feedback");
        // Takes the last feedback row, the one this submission added; earlier tests may have left
        // others.
        Map<String, Object> fb = all.get(all.size() - 1);
        assertEquals("建议增加夜间模式", fb.get("content"));
        // Picture URLs arrive joined with ";", so two pictures split into two parts.
        assertEquals(2, String.valueOf(fb.get("imgsUrl")).split(";").length);
    }
}
