package com.melrimex.en.app.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.api.ProfileApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.chat.ConversationFragment;
import com.melrimex.en.app.chat.UserRefresher;
import com.melrimex.en.app.common.UpdateUtils;
import com.melrimex.en.app.nearby.NearbyRandomFragment;
import com.melrimex.en.app.sns.SnsMainFragment;
import com.app.core.model.AuthTokenModel;
import com.app.core.model.UserInfoModel;
import com.app.core.prompt.Toaster;
import com.app.core.view.CustomRadioGroup;
import com.app.core.view.ViewPagerWrapper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.im.kit.ChatCenter;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.WxDbContactModel;

/**
 * des:首页
 */
public class HomeUI extends MyBaseActivity {
    public static Intent getStartIntent(Context ctx) {
        return new Intent(ctx, HomeUI.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_home;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        initViewPager();

        //在主页这里从服务器获取并更新个人信息
        ProfileApi.getUserInfoForMyself(new BaseHttpCallback<UserInfoModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, UserInfoModel userInfoModel) {
                if(isSuccess){
                    AuthTokenModel model = MyUser.user();
                    model.setUserInfo(userInfoModel);

                    MyUser.refreshUser(model); //更新个人信息
                }
            }
        });

        //get offline msg
        CommonApi.getUnreadMsgs(new BaseHttpCallback<List<ImMsg>>() {

            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, List<ImMsg> ims) {
                if(success){
                    if(Lang.isNotEmpty(ims)){
                        // A message is stored only after its sender's contact resolves. When the
                        // contact comes back null, that message is not inserted.
                        receiveInOrder(ims, 0);
                    }
                }else{
                    Toaster.toastLong(info.reason);
                }
            }
        });

        UpdateUtils.tryToUpdate(HomeUI.this, new UpdateUtils.Callback() {
            @Override
            public void onFinish(boolean success) {

            }
        });
    }

    /**
     * One fetched message after another, each once its sender's contact resolves, so they are
     * stored in the order they came and the conversation ends on the last one.
     */
    private void receiveInOrder(final List<ImMsg> ims, final int index){
        if(index == ims.size()){
            return;
        }
        final ImMsg m = ims.get(index);
        UserRefresher.getDefault().tryToRefreshUserInfo(m.getUid(), new UserRefresher.Callback() {
            @Override
            public void onFinish(WxDbContactModel contactModel) {
                if(contactModel != null){
                    ChatCenter.getDefault().onReceive(m, contactModel);
                }
                receiveInOrder(ims, index + 1);
            }
        });
    }

    private void initViewPager(){
        final ViewPager viewPager = id(R.id.view_pager);
        final CustomRadioGroup footer = id(R.id.main_footer);

        // The order of the fragments sets the page indexes, and it must line up with the three
        // footer items added below.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SnsMainFragment.newInstance());
        fragments.add(NearbyRandomFragment.newInstance());
        fragments.add(ConversationFragment.newInstance());

        ViewPagerWrapper.bind(this, getSupportFragmentManager(), viewPager, fragments, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A non-zero offset means a drag between page position and position + 1. If
                // position equals the checked tab, the drag goes forward from it; otherwise it
                // goes back toward the previous tab. For example, with tab 1 checked, dragging to
                // page 2 reports position 1 and gives itemChangeChecked(1, 2, offset), while
                // dragging to page 0 reports position 0 and gives (0, 1, offset).
                if(positionOffset != 0){
                    int fromIndex;
                    int toIndex;

                    if(position == footer.getCheckedIndex()){
                        fromIndex = footer.getCheckedIndex();
                        toIndex = footer.getCheckedIndex() + 1;
                    }else{
                        fromIndex = footer.getCheckedIndex() - 1;
                        toIndex = footer.getCheckedIndex();
                    }

                    footer.itemChangeChecked(fromIndex, toIndex, positionOffset);
                }
                else{
                    // An offset of zero means the pager has settled on a page, so the footer snaps
                    // to that exact index.
                    footer.setCheckedIndex(position);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        footer.setBackgroundColor(Lang.rcolor(R.color.white));
        footer.addItem(R.drawable.ic_tab_news_1, R.drawable.ic_tab_news_2, "11");
        footer.addItem(R.drawable.ic_tab_news_1, R.drawable.ic_tab_news_2, "22");
        footer.addItem(R.drawable.ic_tab_news_1, R.drawable.ic_tab_news_2, "33");
        // The home screen opens on the middle page, index 1. The footer is checked only after its
        // items exist and the pager has moved.
        viewPager.setCurrentItem(1);
        footer.setCheckedIndex(viewPager.getCurrentItem());

        footer.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged() {
                // Tapping a tab jumps to its page without the smooth-scroll animation.
                viewPager.setCurrentItem(footer.getCheckedIndex(), false);
            }
        });
    }

    private long exitTime = 0;
    @Override
    public void onBackPressed() {
        // Back has to be pressed twice within 2000 ms to exit. exitTime starts at 0, so the first
        // press always shows the toast and records the time.
        if(System.currentTimeMillis() - exitTime > 2000){
            Toaster.toastLong("再按一次退出");
            exitTime = System.currentTimeMillis();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }

}
