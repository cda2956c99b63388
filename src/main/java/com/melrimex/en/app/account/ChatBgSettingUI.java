/*
 * Lets the user pick the chat background, either from two server-provided grids, ordinary and
 * VIP-only, or from a local photo. onCreate2 reads the VIP flag, shows the upgrade link to
 * non-members, builds both grids, and fires two list requests that fill them and mark the
 * currently saved image. Tapping a cell toggles a selection shared by both grids through
 * selectedItem, and the confirm button sends the chosen image's URL, then on success writes it
 * into the cached user and closes the screen. The local path runs the picker, compression, upload
 * and the same update call in sequence, with picker results arriving through onActivityResult.
 */
package com.melrimex.en.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.api.VipApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.account.model.ChatBgModel;
import com.melrimex.en.app.support.ImageCompressor;
import com.melrimex.en.app.vip.VipSaleDialog;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.model.AuthTokenModel;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.io.File;
import java.util.List;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.model.ThumbModel;

public class ChatBgSettingUI extends MyBaseActivity {

    /**
     * Plain launch intent with no extras.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, ChatBgSettingUI.class);
        return intent;
    }

    @Override
    protected void onCreate2(View savedInstanceState, Bundle arguments) {
        super.onCreate2(savedInstanceState, arguments);

        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "选择背景图");
        AppUI.handleStatusBar(this);

        // Membership is stored as a string, and only the exact value "true" counts as VIP; this
        // flag later gates taps on VIP-only cells.
        isVip = MyUser.user().getUserInfo().getIsVip().equals("true");
        AppUtils.show(id(R.id.tv_to_vip), !isVip);
        AppUtils.setOnClick(id(R.id.tv_to_vip), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                // Fetches the membership products only when the link is tapped. On success it
                // opens the sale dialog with them; on failure it shows an alert whose callbacks
                // take no action.
                VipApi.getVipList(new BaseHttpCallback<List<CommonProductModel>>() {
                    @Override public void onFinish(AyoRequest request, boolean success, FailInfo error, List<CommonProductModel> arr) {
                        Prompt.dismissAllDialog(getActivity2());
                        if (success) {
                            VipSaleDialog.start(getActivity(), arr);
                        } else {
                            Prompt.alert(getActivity2(), "获取vip信息出错", true, new MyAlertDialog.Callback() {
                                @Override  public boolean onLeft() { return false; }
                                @Override  public boolean onRight() { return false; }
                            });
                        }
                    }
                });
            }
        });

        initView();
        loadData();
    }

    /**
     * Grid for ordinary backgrounds, filled by the first list request in loadData.
     */
    RecyclerViewWrapper listCommon;
    /**
     * Grid for VIP backgrounds, filled by the second list request in loadData.
     */
    RecyclerViewWrapper listVip;
    boolean isVip;
    private void initView() {
        RecyclerView view1 = (RecyclerView) id(R.id.list_common);
        RecyclerView view2 = (RecyclerView) id(R.id.list_vip);
        // Four columns. These divider sizes also feed the cell width in BgItemTemplate, which
        // subtracts 30 + 30 dp of edges and three 26 dp gaps, 138 dp in all, from the screen
        // width.
        listCommon = RecyclerViewWrapper.from(this, view1)
                .layout(RecyclerViewWrapper.newGridVertical(this, 4))
                .addItemDecoration(new SimpleGridDivider(this)
                        .dividerLeft(Lang.dip2px(30), 0)
                        .dividerRight(Lang.dip2px(30), 0)
                        .dividerVerticalLine(Lang.dip2px(26), 0)
                        .dividerHorizontalLine(Lang.dip2px(22), 0))
                .adapter(new BgItemTemplate(this, null));

        //VIP栏
        listVip = RecyclerViewWrapper.from(this, view2)
                .layout(RecyclerViewWrapper.newGridVertical(this, 4, true, 0))
                .addItemDecoration(new SimpleGridDivider(this)
                        .dividerLeft(Lang.dip2px(30), 0)
                        .dividerRight(Lang.dip2px(30), 0)
                        .dividerVerticalLine(Lang.dip2px(26), 0)
                        .dividerHorizontalLine(Lang.dip2px(22), 0))
                .adapter(new BgItemTemplate(this, null));

        AppUtils.setOnClick(findViewById(R.id.tv_to_vip), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                Toaster.toastLong("成为会员");
            }
        });
        AppUtils.setOnClick(findViewById(R.id.item_local), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                imagePicker = ImagePicker.create(false, new ImagePicker.ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> selectedList) {
                        if (Lang.isNotEmpty(selectedList)) {
                            // Compressed copies go into an "image" folder under the app's external
                            // files directory, which is created on first use.
                            File dir = new File(AppCore.app().getExternalFilesDir(null), "image");
                            if (!dir.exists()) dir.mkdirs();
                            // Only the first picked image is compressed and submitted.
                            ImageCompressor.compress(Lang.newArrayList(selectedList.get(0).path), dir, new ImageCompressor.OnCompressCallback() {
                                @Override
                                public void onCompressFinish(boolean success, List<String> paths, String error) {
                                    if (success) {
                                        submit(paths.get(0));
                                    } else {
                                        Toaster.toastLong("图片压缩失败");
                                    }
                                }
                            });
                        }
                    }
                });
                // The picker returns through onActivityResult, which forwards the result to
                // imagePicker, so the field must keep this instance until then.
                imagePicker.openGallery(getActivity2(), 1);
            }
        });
        AppUtils.setOnClick(findViewById(R.id.btn_ok), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // selectedItem is whichever cell is currently ticked, possibly set beforehand by
                // checkSelected from the saved background.
                if (selectedItem == null) {
                    Toaster.toastLong("请选择背景");
                } else {
                    CommonApi.updateChatBg(selectedItem.getImgUrl(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo error, String arr) {
                            Prompt.dismissAllDialog(getActivity2());
                            if (success) {
                                // Updates the cached user so other screens see the new background
                                // without fetching it again.
                                AuthTokenModel user = MyUser.user();
                                user.getUserInfo().setChatImg(selectedItem.getImgUrl());
                                MyUser.refreshUser(user);
                                Toaster.toastLong("设置成功");
                                onBackPressed();
                            } else {
                                Toaster.toastLong(error.reason);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Uploads the compressed file, then sets the returned URL as the background. The progress
     * dialog stays up across both requests and is dismissed on each exit path, including an upload
     * failure.
     */
    private void submit(String path) {
        Prompt.showProgressDialog(this);
        CommonApi.upload(new File(path), new BaseHttpCallback<String>() {
            @Override public void onFinish(AyoRequest request, boolean success, FailInfo error, String url) {
                if(success) {
                    CommonApi.updateChatBg(url, new BaseHttpCallback<String>() {
                        @Override public void onFinish(AyoRequest request, boolean success, FailInfo error, String arr) {
                            Prompt.dismissAllDialog(getActivity2());
                            if (success) {
                                AuthTokenModel user = MyUser.user();
                                user.getUserInfo().setChatImg(url);
                                MyUser.refreshUser(user);
                                Toaster.toastLong("设置成功");
                                onBackPressed();
                            } else {
                                Toaster.toastLong(error.reason);
                            }
                        }
                    });
                }
                else{
                    Prompt.dismissAllDialog(getActivity2());
                    Toaster.toastLong(error.reason);
                }
            }
        });
    }

    /**
     * The two requests run independently and share one progress dialog, which each callback
     * dismisses as it finishes. Each grid is refreshed even on failure, with whatever list its
     * callback received.
     */
    private void loadData() {
        Prompt.showProgressDialog(this);
        CommonApi.getChatBgList(false, new BaseHttpCallback<List<ChatBgModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo error, List<ChatBgModel> arr) {
                checkSelected(arr);
                listCommon.notifyDataSetChanged(arr);
                if (!success) {
                    Toaster.toastLong(error.reason);
                }
                Prompt.dismissAllDialog(getActivity());
            }
        });
        CommonApi.getChatBgList(true, new BaseHttpCallback<List<ChatBgModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo error, List<ChatBgModel> arr) {
                checkSelected(arr);
                listVip.notifyDataSetChanged(arr);
                if (!success) {
                    Toaster.toastLong(error.reason);
                }
                Prompt.dismissAllDialog(getActivity());
            }
        });
    }

    /**
     * Marks the first item whose URL equals the saved background and records it in selectedItem,
     * returning early when nothing is saved or the list is empty. It is called for both lists, so
     * the match may come from either grid.
     */
    private void checkSelected(List<ChatBgModel> arr) {
        String selectedImage = MyUser.user().getUserInfo().getChatImg();
        if (Lang.isEmpty(selectedImage)) return;
        if (Lang.isEmpty(arr)) return;
        for (int i = 0; i < Lang.count(arr); i++) {
            if (arr.get(i).getImgUrl().equals(selectedImage)) {
                arr.get(i).setSelected(true);
                selectedItem = arr.get(i);
                return;
            }
        }
    }
    /**
     * The ticked cell shared by both grids, or null when nothing is chosen.
     */
    private ChatBgModel selectedItem;

    /**
     * Cell template for ChatBgModel items, used by both grids.
     */
    private final class BgItemTemplate extends AyoItemTemplate {
        public BgItemTemplate(Activity context, RecyclerViewWrapper wrapper) {
            super(context, null);
        }

        @Override
        public boolean isForViewType(Object item, int pos) {
            if (item instanceof ChatBgModel) return true;
            return false;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_chat_bg_item;
        }

        @Override
        public void onBindViewHolder(Object item, final int pos, final AyoViewHolder helper) {
            final ChatBgModel bg = (ChatBgModel) item;
            ImageView iv_bg = (ImageView) helper.id(R.id.iv_bg);
            ImageView iv_download = (ImageView) helper.id(R.id.iv_download);
            ImageView iv_check = (ImageView) helper.id(R.id.iv_check);
            final View section_check = helper.id(R.id.section_check);

            Glides.setImageUri(getActivity(), iv_bg, AppUtils.getImageUrl(bg.getImgUrl()));
            // The download mark is hidden once the item is flagged as downloaded.
            if (bg.isDownloaded()) {
                iv_download.setVisibility(View.GONE);
            } else {
                iv_download.setVisibility(View.VISIBLE);
            }
            section_check.setTag("" + pos);
            if (bg.isSelected()) {
                section_check.setVisibility(View.VISIBLE);
            } else {
                section_check.setVisibility(View.GONE);
            }

            // Each cell's side is a quarter of what remains after 138 dp of edges and gaps. For
            // example, a 1080 px screen on which 138 dp is 414 px gives (1080 - 414) / 4 = 166 px,
            // since integer division drops the half. Cells are square.
            int w = (Lang.screenWidth() - Lang.dip2px(138)) / 4;
            GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(w, w);
            helper.root().setLayoutParams(params);

            AppUtils.setOnClick(helper.itemView, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    // VIP-only items carry the type "true"; non-members get a toast and the
                    // selection stays unchanged.
                    if(!isVip && bg.getType().equals("true")){
                        Toaster.toastLong("VIP会员专用");
                        return;
                    }
                    // Tapping a ticked cell clears the selection; tapping another cell ticks it
                    // and unticks the previous one, whichever grid it sits in.
                    bg.setSelected(!bg.isSelected());
                    if (bg.isSelected()) {
                        if (selectedItem != null) {
                            selectedItem.setSelected(false);
                        }
                        selectedItem = bg;
                        section_check.setVisibility(View.VISIBLE);
                    } else {
                        selectedItem = null;
                        section_check.setVisibility(View.GONE);
                    }
                    // Both grids are redrawn because the previously ticked cell may sit in the
                    // other grid.
                    listCommon.notifyDataSetChanged(listCommon.getData());
                    listVip.notifyDataSetChanged(listVip.getData());
                }
            });
        }
    }
    /**
     * Kept as a field so onActivityResult can hand the gallery result back to it; it stays null
     * until the local item is first tapped.
     */
    ImagePicker imagePicker;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // imagePicker stays null until the user has opened the picker, so results that arrive
        // before then are not forwarded.
        if (imagePicker != null) {
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override protected int getLayoutId() { return R.layout.ac_chat_bg_setting; }
}
