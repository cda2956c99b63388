/*
 * Tests post creation from a topic. Empty content and missing pictures are each rejected with a
 * toast. Two pictures are then picked from the album, visibility and place are set, and the
 * published post leads the topic's feed. The row StandInServer stored is checked for two uploaded
 * image paths and the coordinates of the place picked.
 */
package com.melrimex.en.app.sns;

import static com.melrimex.en.app.sns.SnsJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrimex.en.Jobs;
import com.melrimex.en.R;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class SnsCreateJobTest {

    @Test
    public void createdPostWithTwoPicturesAPlaceAndVisibilityLeadsTheTopic() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13900000151", "creator");
        Jobs.photos(h, "a.png", "b.png");
        org.robolectric.Shadows.shadowOf(h.app()).grantPermissions( // allowed on the launcher's first run
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Jobs.home(h); // home opens on nearby, which takes the position
        h.click("话题");
        h.waitIdle();
        h.click("日常");
        h.waitIdle();
        h.click("tv_add");
        h.current(SnsCreate2UI.class);
        // ll_search is the send button here; with no content it only shows a toast.
        h.click("ll_search");
        assertTrue(h.toasts().contains("请输入内容"));
        h.type("et_content", "my first post");
        h.sleep(1000); // the send button takes one tap a second
        h.click("ll_search");
        assertTrue(h.toasts().contains("请选择至少一个图片或视频"));

        RecyclerView grid = (RecyclerView) h.find("nine_grid").findViewById(R.id.recyclerView);
        h.click(grid.getChildAt(0)); // the add cell
        h.click("从相册选择图片");
        Jobs.pickPhotos(h, "a.png", "b.png");
        assertEquals(3, grid.getAdapter().getItemCount()); // two pictures and the add cell
        // Cell width is the screen width less two 23 dp margins and two 10 dp gaps, split in
        // three. At 1080 px and density 3 that is (1080 - 138 - 60) / 3 = 294.
        int cell = (h.app().getResources().getDisplayMetrics().widthPixels - dp(h, 23) * 2 - dp(h, 10) * 2) / 3;
        assertEquals(cell, grid.getChildAt(0).getLayoutParams().width);

        h.click("item_visible");
        h.click("仅好友可见");
        // Picking 仅好友可见 shows the short label 好友.
        assertEquals("好友", ((TextView) h.find("tv_visible")).getText().toString());
        h.click("item_location"); // places around the position the location service gave
        h.waitIdle();
        // The place is picked by the name shown for it.
        h.click("浙江省杭州市西湖区");
        assertEquals("浙江省杭州市西湖区", ((TextView) h.find("tv_loc")).getText().toString());
        h.click("ll_search");
        h.waitIdle();
        assertTrue(h.toasts().contains("发布成功"));
        // The first snsView found is taken as the post at the top of the feed.
        View first = h.find("snsView");
        assertEquals("my first post", text(first, R.id.tv_content));
        RecyclerView photos = first.findViewById(R.id.list_photo);
        assertEquals(2, photos.getAdapter().getItemCount());
        java.util.Map<String, Object> stored = null; // on the server: the uploaded pictures, at the place picked
        // Scans every post row and keeps the last one whose content matches.
        for (java.util.Map<String, Object> p : StandInServer.rows("post")) if ("my first post".equals(p.get("content"))) stored = p;
        String[] imgs = ((String) stored.get("imgsUrl")).split(",");
        assertEquals(2, imgs.length);
        // Both stored paths must contain upload/.
        assertTrue(imgs[0].contains("upload/") && imgs[1].contains("upload/"));
        assertEquals(30.2741, ((Number) stored.get("lat")).doubleValue(), 1e-6);
        assertEquals(120.1551, ((Number) stored.get("lon")).doubleValue(), 1e-6);
    }

    /**
     * Converts dp to pixels with the display density, rounded to the nearest pixel. For example,
     * 23 dp at density 2.625 is 60.375, which gives 60.
     */
    static int dp(Host h, int v) {
        return Math.round(v * h.app().getResources().getDisplayMetrics().density);
    }
}
