/*
 * Shows one random nearby user at a time. It first gets a device location and hands it to
 * NearbyLocManager. It then asks NearbyApi for a random person and renders the result in the
 * v_person view. Closing that person fetches another, and entering chat opens a conversation with
 * the shown user. A StatusUIManager over v_person shows the loading overlay, while a separate
 * empty view with a retry button covers failures. A code-400 limit failure opens a VIP sale
 * dialog, and a VIP status change dismisses that dialog and reloads.
 */
package com.melrimex.en.app.nearby;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.melrimex.en.App;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.NearbyApi;
import com.melrimex.en.api.VipApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.chat.ImChatActivity;
import com.melrimex.en.app.live.RoomHomeUI;
import com.melrimex.en.app.nearby.model.NearbyUserModel;
import com.melrimex.en.app.nearby.support.OnNearbyPersonAction;
import com.melrimex.en.app.personal.PersonalUI;
import com.melrimex.en.app.search.SearchActivity;
import com.melrimex.en.app.support.VipCenter;
import com.melrimex.en.app.vip.VipSaleDialog;
import com.melrimex.en.config.Config;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.model.AuthTokenModel;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.map.LocModel;
import org.torbevo.map.location.LocCenter;
import org.torbevo.map.location.LocationCallback;
import org.torbevo.view.StatusProvider;
import org.torbevo.view.StatusUIManager;

public class NearbyRandomFragment extends MyBaseFragment {

    /**
     * View references filled in by the ButterKnife bind in onCreate2, so they are usable only
     * after it.
     */
    NearbyMainViewHolder holder =new NearbyMainViewHolder();
    DataHolder dataHolder = new DataHolder();
    private StatusUIManager statusUIManager;
    Handler loopHandler = new Handler(Looper.getMainLooper());
    /**
     * Sent with each random-person request; it is true until the first request that returns a
     * user, then false for the rest of this fragment's life.
     */
    boolean rePosition = true;
    /**
     * Kept so a VIP status change can dismiss the open sale dialog; it is null when no dialog was
     * opened or after dismissal.
     */
    private VipSaleDialog vipSaleDialog;
    /**
     * True from the start of a location lookup until a tick with a non-empty address ends it; a
     * failed tick leaves it set.
     */
    private boolean locPending;
    /**
     * Set in onStop from locPending and consumed in onStart, so only a lookup still running when
     * the fragment stopped is restarted.
     */
    private boolean restartLoc;

    public static NearbyRandomFragment newInstance() {
        Bundle args = new Bundle();
        NearbyRandomFragment fragment = new NearbyRandomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate2(View fragmentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(fragmentView, savedInstanceState);
        ButterKnife.bind(holder, fragmentView);

        // initView must run first, because tryToGetLocation shows a status through
        // statusUIManager, which initView creates.
        initView();
        tryToGetLocation();

        // Registered against this fragment and removed in onDestroy2.
        VipCenter.getDefault().register(this, new VipCenter.Callback(){
            @Override
            public void onVipStatusChange(boolean isVip, boolean isVipBefore) {
                // A status change closes the sale dialog and requests a new random person under
                // the new status.
                if(vipSaleDialog != null) {
                    vipSaleDialog.dismiss();
                    vipSaleDialog = null;
                }
                loadData();
            }
        });
    }
    private void initView() {
        AuthTokenModel user = MyUser.user();
        Glides.setImageUri(getActivity2(), holder.iv_avatar_me, AppUtils.getImageUrl(user.getUserInfo().getAvatar()));
        AppUtils.setOnClick(holder.iv_avatar_me, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(PersonalUI.getStartIntent(getActivity2(), MyUser.getUid()));
            }
        });
        // Closing the shown person immediately requests another one; entering chat uses the user
        // kept by setUserInfo.
        holder.v_person.setCallback(new OnNearbyPersonAction() {
            @Override
            public void onClose(NearbyUserModel user) {
                loadData();
            }

            @Override
            public void onEnterChat(NearbyUserModel user) {
                goToChat();
            }
        });

        AppUtils.setOnClick(holder.btn_entry_1, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(NearbyListUI.getStartIntent(getActivity2()));
            }
        });

        // With live disabled, the second entry is hidden and gets no click handler.
        if(Config.isLiveEnable){
            AppUtils.setOnClick(holder.btn_entry_2, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    startActivity(RoomHomeUI.getStartIntent(getActivity()));
                }
            });
        }else{
            holder.btn_entry_2.setVisibility(View.GONE);
        }

        AppUtils.setOnClick(holder.section_search, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity());
            }
        });

        // These status keys are local, so tryToGetLocation and loadData refer to the loading state
        // by its raw value 4.
        final int STATUS_LOADING = 4;
        final int STATUS_EMPTY = 1;
        final int STATUS_SERVER_ERROR = 2;
        final int STATUS_LOCAL_ERROR = 3;
        // The overlays attach to the v_person view, so the loading state covers only the person
        // card.
        statusUIManager = StatusUIManager.statusWith(findViewById(R.id.v_person))
                .addStatus(STATUS_LOADING, new StatusProvider(R.layout.status_view_loading, new StatusProvider.OnStatusViewChangedCallback() {
                    @Override
                    public void onCreate(int status, View view) {
                        ImageView im = (ImageView) view.findViewById(R.id.refreshing_drawable_img);
                        try {
                            // Starts the spinner only when the layout's drawable is a frame
                            // animation; any other drawable stays static.
                            Drawable anim = im.getDrawable();
                            if (anim instanceof AnimationDrawable) {
                                ((AnimationDrawable) anim).start();
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHide(int status, View view) {

                    }
                }))
                .addStatus(STATUS_EMPTY, new StatusProvider(R.layout.layout_emtpy_common_center, null))
                .addStatus(STATUS_LOCAL_ERROR, new StatusProvider(R.layout.status_view_error_local, null))
                .addStatus(STATUS_SERVER_ERROR, new StatusProvider(R.layout.status_view_error_server, null));

    }
    private void tryToGetLocation(){
        // 4 is the loading status registered in initView.
        statusUIManager.show(4);
        id(R.id.view_empty).setVisibility(View.GONE);
        LocCenter.getDefault().start(App.app);
        // Marks the lookup as running so onStop can record it for a restart.
        locPending = true;
        LocCenter.getDefault().register(this, new LocationCallback() {
            @Override
            public void onLocationTick(boolean isSucess, int errorCode, String info) {
                if (isSucess) {
                    // A successful tick without an address is ignored, and the lookup keeps
                    // running until a tick brings one.
                    if(!Lang.isEmpty(LocCenter.getDefault().getLatestLocation().getAddress())) {
                        // Stopping and unregistering before loadData means later ticks cannot
                        // start more loads.
                        LocCenter.getDefault().stop();
                        LocCenter.getDefault().unregister(NearbyRandomFragment.this);
                        locPending = false;
                        // loadData reads the location back from NearbyLocManager, so it must be
                        // stored there first.
                        NearbyLocManager.getDefault().tryToRefreshLocation(LocCenter.getDefault().getLatestLocation());
                        loadData();
                    }
                } else {
                    // On a failed tick the loading overlay is removed and the retry view is shown
                    // with the reported info.
                    statusUIManager.clearStatus();
                    showEmpty();
                    Toaster.toastLong("定位错误：" + info);
                }

            }
        });
    }
    /**
     * Location updates and posted callbacks stop while hidden; a pending lookup restarts in
     * onStart. The location callback is not removed here.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Clearing the flag first means a later onStart without an onStop in between does not
        // start updates again.
        if (restartLoc) {
            restartLoc = false;
            LocCenter.getDefault().start(App.app);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Captured before stopping; a lookup that already finished leaves restartLoc false.
        restartLoc = locPending;
        LocCenter.getDefault().stop();
        loopHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Requests one random person near the location held by NearbyLocManager and sends rePosition
     * along with it.
     */
    private void loadData() {
        id(R.id.view_empty).setVisibility(View.GONE);
        statusUIManager.show(4);


        LocModel loc = NearbyLocManager.getDefault().getLocation();
        double lnt = loc.getLnt();
        double lat= loc.getLat();
        NearbyApi.getRandomPerson(loc.getAreaCode(), lnt, lat, rePosition, new BaseHttpCallback<NearbyUserModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo errorInfo, NearbyUserModel result) {
                // Closes any prompt dialogs still open on the activity before showing the outcome.
                Prompt.dismissAllDialog(getActivity2());
                if(isSuccess) {
                    if(result != null) {
                        // Only a request that actually returns a user turns rePosition off; an
                        // empty result keeps it true for the next call.
                        rePosition = false;
                        statusUIManager.clearStatus();
                        dataHolder.count++;
                        setUserInfo(result);
                    } else {
                        statusUIManager.clearStatus();
                        showEmpty();
                    }
                } else {
                    statusUIManager.clearStatus();
                    showEmpty();
                    // Code 400 with the limit phrase in its reason also stops automatic loading
                    // and opens the VIP sale dialog; both branches toast the reason.
                    if(errorInfo.code == 400 && errorInfo.reason.contains("次数上限")) {
                        dataHolder.autoLoad = false;
                        showVipSaleDialog();
                        Toaster.toastLong(errorInfo.reason);
                    } else
                        Toaster.toastLong(errorInfo.reason);
                }
            }
        });
    }

    private void showEmpty() {
        id(R.id.view_empty).setVisibility(View.VISIBLE);
        // Retry restarts the whole location lookup rather than only the request, so the location
        // is refreshed before loading again; the handler is set anew on each call.
        AppUtils.setOnClick(id(R.id.btn_retry), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                tryToGetLocation();
            }
        });
    }

    private void setUserInfo(NearbyUserModel model) {
        // Kept so goToChat opens a conversation with the user currently shown.
        dataHolder.randomUser = model;
        holder.v_person.setData(model);
        holder.v_person.setPhotoList(model.getPhotos());
    }

    private void showVipSaleDialog() {
        // The progress dialog stays up until the VIP list request finishes, when onFinish
        // dismisses all dialogs.
        Prompt.showProgressDialog(getActivity2());
        VipApi.getVipList(new BaseHttpCallback<List<CommonProductModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo errorInfo, List<CommonProductModel> result) {
                Prompt.dismissAllDialog(getActivity2());
                if(isSuccess) {
                    // Stored so onVipStatusChange can dismiss it.
                    vipSaleDialog = VipSaleDialog.start(getActivity2(), result);
                } else {
                    Prompt.alert(getActivity2(), "获取vip信息出错", true, new MyAlertDialog.Callback() {
                        @Override
                        public boolean onLeft() {
                            return false;
                        }

                        @Override
                        public boolean onRight() {
                            return false;
                        }
                    });
                }

            }
        });
    }

    private void goToChat() {
        // Relies on a user having been shown, since randomUser is set only by setUserInfo.
        ImChatActivity.start(getActivity2(), dataHolder.randomUser.getUid());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_nearby_main;
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Releases both registrations tied to this fragment and drops anything still posted to
        // loopHandler.
        LocCenter.getDefault().unregister(this);
        loopHandler.removeCallbacksAndMessages(null);
        VipCenter.getDefault().unregister(this);
    }

    /**
     * Per-fragment state for the random-person flow; count grows by one for each user shown.
     */
    private final static class DataHolder {
        private int count = 0;
        private boolean autoLoad = true;
        NearbyUserModel randomUser;
    }
}
