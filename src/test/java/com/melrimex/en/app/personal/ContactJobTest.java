package com.melrimex.en.app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ContactJobTest {
    static androidx.fragment.app.Fragment fragment(Host h, Class<?> type) {
        for (androidx.fragment.app.Fragment f : ((ContactUI) h.currentActivity()).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f;
        throw new IllegalStateException(type + " not shown");
    }

    /** The names the list of that tab shows. */
    static java.util.List<String> names(Host h, Class<?> tab) {
        java.util.List<String> r = new java.util.ArrayList<>();
        collect(fragment(h, tab).getView(), r);
        return r;
    }

    private static void collect(android.view.View v, java.util.List<String> r) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v.getId() == com.melrimex.en.R.id.tv_name) r.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), r);
    }

    @Test
    public void followsAndFansListTheFollowsMade() {
        Host h = new Host(System.out);
        String fan = Jobs.person("13810220001", "粉丝甲", 0, 24, 30.27, 120.15);
        String star = Jobs.person("13810220002", "明星乙", 1, 28, 30.27, 120.15);
        Jobs.loginWithProfile(h, "13810220000", "我");
        Jobs.as("13810220001", "POST", "/user/follow", "{\"followUid\":\"" + MyUser.getUid() + "\"}");
        h.open(PersonalUI.getStartIntent(h.app(), star));
        h.waitIdle();
        h.click("btn_option_follow");
        h.waitIdle();
        h.back();

        h.open(PersonalUI.getStartIntent(h.app(), MyUser.getUid()));
        h.waitIdle();
        assertEquals(h.shownTexts().toString(), "1", ((TextView) h.find("tv_num_follow")).getText().toString());
        assertEquals("1", ((TextView) h.find("tv_num_fan")).getText().toString());
        h.click("item_follow");
        h.waitIdle();
        assertEquals(ContactUI.class, h.currentActivity().getClass());
        assertEquals("[明星乙]", names(h, ContactFollowFragment.class).toString());

        h.type("tv_middle_search", "粉"); // searching the follows by name: no match
        h.key("tv_middle_search", "search");
        h.waitIdle();
        assertEquals("[]", names(h, ContactFollowFragment.class).toString());

        h.click("粉丝");
        h.waitIdle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) h.find("view_pager")).getCurrentItem());
        assertEquals("[粉丝甲]", names(h, ContactFanFragment.class).toString());
        android.view.View fans = fragment(h, ContactFanFragment.class).getView();
        TextView follow = fans.findViewById(com.melrimex.en.R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());
        h.click(follow); // follow back
        h.waitIdle();
        assertEquals("取消关注", follow.getText().toString());
        assertEquals(2, ((com.alibaba.fastjson.JSONObject) Jobs.as("13810220001", "GET", "/user/follow/count/" + MyUser.getUid(), null))
                .getIntValue("followTotal"));
    }
}
