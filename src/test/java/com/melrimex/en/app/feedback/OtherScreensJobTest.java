/*
 * Opens several screens and checks one visible effect on each: the web page's URL, the video
 * player's playing state, the template's layout text, and a homework comment submission. The
 * comment test picks two pictures and checks that they render by sampling a pixel. It then records
 * a voice note on a fresh screen and hides its file, so the first submit fails its upload. After
 * the file is restored, it submits again. The find helper searches a view tree for the first view
 * of a given class.
 */
package com.melrimex.en.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.webkit.WebView;

import com.app.core.WebActivity;
import com.melrimex.en.Jobs;
import com.melrimex.en.R;
import com.melrimex.en.app.template.CommonActivity;
import com.melrimex.en.app.video.SampleControlVideo;
import com.melrimex.en.app.video.VideoPlayActivity;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.torbevo.audio.recorder.AudioMp3Recorder;

@RunWith(HostRunner.class)
public class OtherScreensJobTest {
    @Test
    public void webVideoAndTemplateScreensOpen() {
        Host h = new Host(System.out);
        Bundle b = new Bundle();
        b.putString("url", "file:///android_asset/服务协议.html");
        h.open("WebActivity", b);
        h.waitIdle();
        // The WebView is found by class anywhere in the window rather than by id.
        WebView web = find(h.current(WebActivity.class).getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/服务协议.html", web.getUrl());
        h.back();

        h.open(VideoPlayActivity.getStartIntent(h.app(), "https://static.example/v.mp4", "", ""));
        h.waitIdle();
        SampleControlVideo player = h.current(VideoPlayActivity.class).findViewById(R.id.player1);
        // The player must already be playing on opening, with no tap.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        h.back();

        h.open(CommonActivity.class);
        assertTrue(h.shownTexts().contains("表情商城")); // the template's layout
    }

    @Test
    public void homeworkCommentWithAVoiceNoteUploadsItAndSubmits() throws Exception {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13855550001", "老师");
        Jobs.photos(h, "a.png", "b.png");
        // The ids c1 and h1 come back in the stored row as classNo and homeworkNo.
        h.open(HomeworkCommentEditActivity.getStartIntent(h.app(), "c1", "s1", "h1", false, null));
        h.waitIdle();
        h.click("enter_img");
        h.click("从相册选择");
        Jobs.pickPhotos(h, "a.png", "b.png");
        android.view.ViewGroup grid = (android.view.ViewGroup) h.find("recyclerView");
        int pictures = 0;
        for (int i = 0; i < grid.getChildCount(); i++) { // the picked pictures, from the phone's files before they are sent
            android.view.View v = grid.getChildAt(i).findViewById(R.id.iv_icon);
            // Rows without an iv_icon are not pictures; they are skipped and not counted.
            if (v == null) continue;
            android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            v.draw(new android.graphics.Canvas(shown));
            // The centre pixel of each drawn thumbnail must be rgb(200, 120, 40), so an image that
            // was not loaded fails the check.
            assertEquals(android.graphics.Color.rgb(200, 120, 40), shown.getPixel(v.getWidth() / 2, v.getHeight() / 2));
            pictures++;
        }
        assertEquals(2, pictures);
        h.back();
        // A fresh screen starts without the picked pictures, so the submission below carries only
        // the voice note.
        h.open(HomeworkCommentEditActivity.getStartIntent(h.app(), "c1", "s1", "h1", false, null));
        h.waitIdle();
        h.click("enter_audio");
        h.click("iv_start");
        // Three seconds of recording are expected to show as "3s".
        h.sleep(3000);
        h.click("iv_recording");
        h.waitIdle();
        assertEquals("3s", ((android.widget.TextView) h.find("tv_audio_duration")).getText().toString());
        h.type("et_content", "读得很好");
        // The recorder's current file is the voice note just made, and the aside name keeps it
        // next to the original.
        java.io.File voice = AudioMp3Recorder.getInstance().getAudioFile(), aside = new java.io.File(voice + ".aside");
        assertTrue(voice.renameTo(aside)); // the voice note's file is gone: its upload fails
        h.click("btn_submit");
        h.waitIdle();
        assertTrue(h.toasts().contains("上传文件失败"));
        assertTrue(aside.renameTo(voice)); // back again: the next try goes through on its own
        h.click("btn_submit");
        h.waitIdle();
        assertTrue(h.shownTexts().toString(), h.shownTexts().contains("提交成功"));
        java.util.Map<String, Object> row = StandInServer.rows("homeworkCheck").get(StandInServer.rows("homeworkCheck").size() - 1);
        assertEquals("h1", row.get("homeworkNo"));
        assertEquals("c1", row.get("classNo"));
        assertEquals("读得很好", row.get("comment"));
        // Only the voice note was attached on this screen, so exactly one media entry is expected.
        assertEquals(1, ((java.util.List<?>) row.get("medias")).size());
    }

    /**
     * Depth first and pre-order: the view itself is tested before its children, the first match
     * returns at once, and null means no view of that class was found.
     */
    static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
