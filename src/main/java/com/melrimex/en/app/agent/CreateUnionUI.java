/*
 * Collects a name, introduction, avatar and share ratio for a new union, takes payment for it,
 * then creates the union on the server. Values gather in DataHolder: the avatar path arrives only
 * after an image is picked, compressed and uploaded, and the ratio comes from a list dialog. The
 * submit button validates the fields, fetches the union product and opens PayActivity with a
 * PayInfo tagged by a random id. When a matching PayFinishEvent arrives on the main thread, the
 * stored fields and the order's prepay id go to AgentApi.createUnion, and on success the cached
 * user is marked as a union member.
 */
package com.melrimex.en.app.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.AgentApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.sns.support.NineGridWrapper;
import com.melrimex.en.app.wallet.PayActivity;
import com.melrimex.en.app.wallet.PayFinishEvent;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.model.CreateUnionModel;
import com.melrimex.en.model.PayInfo;
import com.melrimex.en.utils.MediaProcessHelper;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.model.AuthTokenModel;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.model.ThumbModel;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateUnionUI extends MyBaseActivity {

    public static Intent getStartIntent(Context context) {
        Intent it = new Intent(context, CreateUnionUI.class);
        return it;
    }

    /**
     * ViewHolder holds the bound views and DataHolder the values to submit; both are shared by
     * every click handler and by the payment event.
     */
    private ViewHolder viewHolder = new ViewHolder();
    private DataHolder dataHolder = new DataHolder();
    /**
     * Replaced on every avatar click and kept in a field so onActivityResult can hand gallery or
     * camera results to the picker that started them.
     */
    ImagePicker imagePicker;
    /**
     * Set only after the product lookup succeeds; onEvent matches against its local id, so no
     * event is acted on while it is null.
     */
    PayInfo payInfo;

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "填写信息").setBottomLineShow(true);

        AppUI.handleStatusBar(this);

        ButterKnife.bind(viewHolder, view);

        AppUtils.setOnClick(viewHolder.iv_avatar, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                imagePicker = ImagePicker.create(false, new ImagePicker.ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> items) {
                        // An empty result leaves the shown avatar and dataHolder.avatar unchanged.
                        if (Lang.isEmpty(items)) return;
                        String path = Lang.firstElement(items).path;

                        // The local file is shown at once as a preview, but dataHolder.avatar is
                        // not set yet, so submitting during the upload still fails the avatar
                        // check.
                        Glides.setImageUri(getActivity(), viewHolder.iv_avatar, AppUtils.getImageUrl(path));

                        MyLoadingDialog loadingDialog = new MyLoadingDialog(getActivity());
                        loadingDialog.show();
                        // The loading dialog is handed to the helper and dismissed in the
                        // callback, so it stays up for the whole compress-and-upload step.
                        MediaProcessHelper.compressAndUpload(getActivity(), items, loadingDialog, new NineGridWrapper.OnProcessCallback() {
                            @Override
                            public void onFinish(boolean succ, List<ThumbModel> processedItems, String msg) {
                                loadingDialog.dismiss();
                                if (succ) {
                                    // On success, both the preview and the stored avatar switch to
                                    // the first processed item's path, which is what is later sent
                                    // to the server; on failure dataHolder.avatar keeps its
                                    // previous value.
                                    Glides.setImageUri(getActivity(), viewHolder.iv_avatar, AppUtils.getImageUrl(Lang.firstElement(processedItems).path));
                                    dataHolder.avatar = Lang.firstElement(processedItems).path;
                                } else {
                                    Toaster.toastLong("图片处理出错：" + msg);
                                }
                            }
                        });
                    }
                });

                ImagePicker.showImageChooseDialog(getActivity2(), new ListDialog.OnItemSelectedCallback() {
                    @Override
                    public void onSelected(String msg, int index) {
                        // Index 0 opens the gallery limited to one image; any other index opens
                        // the camera.
                        if (index == 0) {
                            imagePicker.openGallery(getActivity(), 1);
                        } else {
                            imagePicker.openCamera(getActivity());
                        }
                    }
                });
            }
        });

        AppUtils.setOnClick(viewHolder.item_ration, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Ten labels from 10% to 100% in steps of 10; the dialog reports an index into
                // this list.
                List<String> options = new ArrayList<>();
                options.add("10%");
                options.add("20%");
                options.add("30%");
                options.add("40%");
                options.add("50%");
                options.add("60%");
                options.add("70%");
                options.add("80%");
                options.add("90%");
                options.add("100%");
                ListDialog dialog = new ListDialog(getActivity(), options, -1);
                dialog.setTitle("");
                dialog.setCancelButtonEnable(false);
                dialog.setOnItemSelectedCallback(new ListDialog.OnItemSelectedCallback() {
                    @Override
                    public void onSelected(String msg, int index) {
                        // The ratio is parsed back from the chosen label: index 2 gives "30%",
                        // stripped to "30" and parsed to 30, which is stored and shown as "30%".
                        // Without a choice, dataHolder keeps its default of 50.
                        int ration = Lang.toInt(options.get(index).replace("%", ""));
                        dataHolder.ration = ration;
                        viewHolder.tv_ration.setText(ration + "%");
                    }
                });
                dialog.show();
            }
        });

        AppUtils.setOnClick(viewHolder.btn_login, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Text is read at submit time, so the latest field contents are what gets
                // validated and paid for.
                dataHolder.name = AppUtils.text(viewHolder.tv_name);
                dataHolder.intro = AppUtils.text(viewHolder.et_content);

                // Checks run in the order name, introduction, avatar; the first empty one shows
                // its toast and stops, so no request is made until all three are filled.
                if (Lang.isEmpty(dataHolder.name)) {
                    Toaster.toastLong("请输入名称");
                    return;
                }

                if (Lang.isEmpty(dataHolder.intro)) {
                    Toaster.toastLong("请输入简介");
                    return;
                }

                if (Lang.isEmpty(dataHolder.avatar)) {
                    Toaster.toastLong("请选择头像");
                    return;
                }

                // This object only travels inside PayInfo as its extra; onEvent later creates the
                // union from dataHolder, not from it.
                final CreateUnionModel createUnionModel = new CreateUnionModel();
                createUnionModel.setAvatar(dataHolder.avatar);
                createUnionModel.setName(dataHolder.name);
                createUnionModel.setRemarks(dataHolder.intro);
                createUnionModel.setRatio(dataHolder.ration);

                //获取工会产品
                AgentApi.getUnionProductInfo(new BaseHttpCallback<List<CommonProductModel>>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean succ, FailInfo errorInfo, List<CommonProductModel> model) {
                        if (succ) {
                            // Each successful lookup makes a fresh PayInfo with a new UUID, so
                            // only the most recent payment attempt can match a later
                            // PayFinishEvent.
                            payInfo = new PayInfo();
                            payInfo.setCount(1);
                            payInfo.setType("union");
                            payInfo.setProductId(Lang.firstElement(model).getId() + "");
                            payInfo.setExtra(createUnionModel);
                            // Only the first returned product is used: its price times the count
                            // of 1 goes through Lang.fen2yuan and is stored as a string.
                            payInfo.setPrice(Lang.fen2yuan(Lang.firstElement(model).getPrice() * payInfo.getCount()) + "");
                            payInfo.setLocalUniqueId(UUID.randomUUID().toString());
                            payInfo.setUseMyWallet(true);

                            startActivity(PayActivity.getStartIntent(getActivity(), payInfo));
                        } else {
                            Toaster.toastLong(errorInfo.reason);
                        }
                    }
                });
            }
        });

        // Registered after all handlers are set and unregistered in onDestroy2, so PayFinishEvents
        // reach onEvent only while this activity exists.
        AppUtils.eventRegister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_create_union;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayFinishEvent event) {
        // Ignores events from other payments, and any event before a payment was started here, by
        // comparing with the id made when PayActivity was opened.
        if (payInfo == null || !payInfo.getLocalUniqueId().equals(event.localUniqueId))
            return;

        // Uses dataHolder's current values plus the paid order's prepay id, tying the created
        // union to that payment.
        AgentApi.createUnion(dataHolder.name, dataHolder.avatar, dataHolder.intro, dataHolder.ration, event.order.getPrepayid(), new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean succ, FailInfo errorInfo, String model) {
                if (succ) {
                    Toaster.toastLong("创建成功");
                    // The cached user is changed in place and refreshed so its union flag reads
                    // "true" without another request; the broadcast list then opens and this
                    // screen closes.
                    AuthTokenModel loginUser = MyUser.user();
                    loginUser.getUserInfo().setIsUnion("true");
                    MyUser.refreshUser(loginUser);
                    startActivity(BroadcastListUI.getStartIntent(getActivity()));
                    onBackPressed();
                } else {
                    Toaster.toastLong(errorInfo.reason);
                }
            }
        });
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        AppUtils.eventUnregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once an avatar click has created a picker; before that they
        // get only the base handling.
        if (imagePicker != null)
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Name and intro are refreshed on submit, avatar only after a successful upload, and ration
     * stays 50 until a list choice is made.
     */
    private static final class DataHolder {
        String name;
        String intro;
        String avatar;
        int ration = 50;
    }

    static final class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_name)
        EditText tv_name;
        @BindView(R.id.et_content)
        EditText et_content;
        @BindView(R.id.item_ration)
        View item_ration;
        @BindView(R.id.tv_ration)
        TextView tv_ration;
        @BindView(R.id.btn_login)
        TextView btn_login;
    }

}
