/*
 * Lets a user apply to become an agent by entering a name, an 11-character phone, an avatar and a
 * region, then paying for the agent product. The avatar is picked, compressed and uploaded, and
 * the uploaded path is kept in dataHolder. The submit button validates the input, fetches the
 * product price and opens PayActivity with a PayInfo tagged by a random local id. When a
 * PayFinishEvent with that id arrives, the agent record is created on the server and the locally
 * held user is marked as an agent. The event bus is registered in onCreate2 and unregistered in
 * onDestroy2.
 */
package com.melrimex.en.app.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.melrimex.en.app.account.model.RegionModel;
import com.melrimex.en.app.sns.support.NineGridWrapper;
import com.melrimex.en.app.support.RegionSupport;
import com.melrimex.en.app.wallet.PayActivity;
import com.melrimex.en.app.wallet.PayFinishEvent;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.model.CreateAgentModel;
import com.melrimex.en.model.PayInfo;
import com.melrimex.en.utils.MediaProcessHelper;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.model.AuthTokenModel;
import com.app.core.picker.builder.OptionsPickerBuilder;
import com.app.core.picker.listener.OnOptionsSelectListener;
import com.app.core.picker.view.OptionsPickerView;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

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

/**
 * 申请代理
 */

public class CreateAgentUI extends MyBaseActivity
{
    /**
     * View references, filled by ButterKnife.bind in onCreate2; none of them can be used before
     * that call.
     */
    private ViewHolder viewHolder = new ViewHolder();
    /**
     * Form values kept between the submit click and the payment event; avatar holds the uploaded
     * path, not the local file.
     */
    private DataHolder dataHolder = new DataHolder();
    /**
     * Kept as a field because picker results return through onActivityResult, which forwards them
     * here; null until the first avatar tap.
     */
    ImagePicker imagePicker;

    public static Intent getStartIntent(Context context)
    {
        return new Intent(context, CreateAgentUI.class);
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState)
    {
        super.onCreate2(root, savedInstanceState);
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "填写信息").setBottomLineShow(true);
        AppUI.handleStatusBar(this);
        // Binding must come before the click handlers below, because they read the holder's views.
        ButterKnife.bind(viewHolder, root);

        AppUtils.setOnClick(viewHolder.iv_avatar, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // Rebuilt on every tap, with a callback that first shows the local file as a
                // preview and then replaces it with the uploaded image.
                imagePicker = ImagePicker.create(false, new ImagePicker.ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> list) {
                        // An empty result leaves the preview and the stored avatar unchanged.
                        if (Lang.isEmpty(list)) return;
                        String file = Lang.firstElement(list).path;
                        Glides.setImageUri(getActivity(), viewHolder.iv_avatar, AppUtils.getImageUrl(file));
                        MyLoadingDialog loadingDialog = new MyLoadingDialog(getActivity());
                        loadingDialog.show();
                        MediaProcessHelper.compressAndUpload(getActivity(), list, loadingDialog, new NineGridWrapper.OnProcessCallback() {
                            @Override
                            public void onFinish(boolean succ, List<ThumbModel> thumbModels, String errmsg) {
                                loadingDialog.dismiss();
                                if(succ){
                                    Glides.setImageUri(getActivity(), viewHolder.iv_avatar, AppUtils.getImageUrl(Lang.firstElement(thumbModels).path));
                                    // Only a successful upload sets the avatar, so after a failure
                                    // the previous value (or null) stays and submission keeps
                                    // asking for an avatar.
                                    dataHolder.avatar = Lang.firstElement(thumbModels).path;
                                }else{
                                    Toaster.toastLong("图片处理出错："+errmsg);
                                }
                            }
                        });
                    }
                });
                ImagePicker.showImageChooseDialog(getActivity2(), new ListDialog.OnItemSelectedCallback() {
                    @Override
                    public void onSelected(String title, int index) {
                        // Index 0 of the chooser opens the gallery limited to one image; any other
                        // index opens the camera.
                        if(index == 0) {
                            imagePicker.openGallery(getActivity(), 1);
                        }else{
                            imagePicker.openCamera(getActivity());
                        }
                    }
                });
            }
        });

        AppUtils.setOnClick(viewHolder.item_area, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                showCityPicker(getActivity2());
            }
        });

        AppUtils.setOnClick(viewHolder.btn_login, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Name and phone are read only here, at submit time; onEvent later sends these
                // same dataHolder values.
                dataHolder.name = AppUtils.text(viewHolder.tv_name);
                dataHolder.phone = AppUtils.text(viewHolder.et_content);

                if(Lang.isEmpty(dataHolder.name)){
                    Toaster.toastLong("请输入姓名");
                    return;
                }

                // The phone must be non-empty and have a Lang.count of exactly 11, so a 10- or
                // 12-character entry is rejected.
                if(Lang.isEmpty(dataHolder.phone) || Lang.count(dataHolder.phone)!=11){
                    Toaster.toastLong("请输入合法手机号");
                    return;
                }

                if(Lang.isEmpty(dataHolder.avatar)){
                    Toaster.toastLong("请选择头像");
                    return;
                }

                CreateAgentModel model = new CreateAgentModel();
                model.setAvatar(dataHolder.avatar);
                model.setRealName(dataHolder.name);
                model.setPhone(dataHolder.phone);
                // The area is not validated, so areaId stays null when no region was picked.
                model.setAreaId(dataHolder.areaId);

                AgentApi.getAgentProductInfo(new BaseHttpCallback<List<CommonProductModel>>() {
                    @Override
                    public void onFinish(AyoRequest ayoRequest, boolean success, FailInfo failInfo, List<CommonProductModel> o) {
                        if(success){
                            // Stored in the field so onEvent can match the returning payment by
                            // its local id.
                            payInfo = new PayInfo();
                            payInfo.setCount(1);
                            payInfo.setType("agent");
                            payInfo.setProductId(""+ Lang.firstElement(o).getId());
                            payInfo.setExtra(model);
                            // The amount is the product price times the count; with count 1, the
                            // value handed to Lang.fen2yuan is just the first product's price.
                            payInfo.setPrice(""+Lang.fen2yuan(Lang.firstElement(o).getPrice()*payInfo.getCount()));
                            // A fresh random id for each attempt lets onEvent ignore payment
                            // events from other PayInfo instances, including earlier attempts on
                            // this screen.
                            payInfo.setLocalUniqueId(UUID.randomUUID().toString());
                            payInfo.setUseMyWallet(true);
                            startActivity(PayActivity.getStartIntent(getActivity(), payInfo));
                        }else{
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
            }
        });

        // Without this registration onEvent never fires; it is paired with the unregister in
        // onDestroy2.
        AppUtils.eventRegister(this);

    }

    /**
     * Runs on the main thread because it shows a dialog and starts activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayFinishEvent event){
        // Falls back to an empty order id when the event carries no order.
        String orderId = event.order!=null ? event.order.getPrepayid() : "";
        // Events that arrive before the first successful product fetch (payInfo still null), or
        // that come from another payment, are ignored.
        if(payInfo!=null && payInfo.getLocalUniqueId().equals(event.localUniqueId)){
            AgentApi.createAgent(dataHolder.name, dataHolder.avatar, dataHolder.phone, dataHolder.areaId, orderId, new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest ayoRequest, boolean success, FailInfo failInfo, String o) {
                    if(success){
                        AuthTokenModel user = MyUser.user();
                        // Marks the locally held user as an agent and stores it back through
                        // MyUser.refreshUser.
                        user.getUserInfo().setIsAgent("true");
                        MyUser.refreshUser(user);
                        // Both dialog buttons do the same thing: they open the agent QR code
                        // screen and close this one.
                        Prompt.alert(getActivity2(), "创建成功", true, new MyAlertDialog.Callback() {
                            @Override
                            public boolean onLeft() {
                                startActivity(AgentQrcodeUI.getStartIntent(getActivity()));
                                onBackPressed();
                                return false;
                            }

                            @Override
                            public boolean onRight() {
                                startActivity(AgentQrcodeUI.getStartIntent(getActivity()));
                                onBackPressed();
                                return false;
                            }
                        });
                    }else{
                        Toaster.toastLong(failInfo.reason);
                    }
                }
            });
        }
    }

    /**
     * The last PayInfo sent to PayActivity; it stays null until a product fetch succeeds.
     */
    PayInfo payInfo;

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        AppUtils.eventUnregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results come back here; the null check covers results that arrive
        // before any avatar tap.
        if(imagePicker!=null) imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Shows a three-level picker fed with the province, city and district lists from
     * RegionSupport. The chosen entry is resolved through each province's and city's own getList
     * children and written to dataHolder.areaId and tv_area.
     */
    private void showCityPicker(Activity activity) {
        final List<RegionModel> provinces = RegionSupport.getProvinces();
        final List<List<RegionModel>> cityList = RegionSupport.getCityList();
        final List<List<List<RegionModel>>> sectionList = RegionSupport.getSectionList();

        //条件选择器初始化
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A negative index means that level has no selection. The area id and label come
                // from the third level, the district, or from the city when it has no districts.
                RegionModel province = options1 < 0 ? null : provinces.get(options1);        //省
                RegionModel city = options2 < 0 ? null : province.getList().get(options2);   //市
                RegionModel section = options3 < 0 ? null : city.getList().get(options3);   //区
                // Prefers the district over the city; for example, options (0, 2, -1) select the
                // third city of the first province.
                RegionModel area = section != null ? section : city;
                // Turned into a String by concatenation, so an id of 42 becomes "42".
                dataHolder.areaId = area.getId() +"";
                viewHolder.tv_area.setText(area.getName());
            }
        }).setTitleText("省市区选择").setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 0, 0)//默认选中项
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("省", "市", "区")
                .setOutSideColor(0x00000000) //设置外部遮罩颜色
                .build();

        //三级选择器
        pvOptions.setPicker(provinces, cityList, sectionList);
        pvOptions.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_create_agent;
    }

    /**
     * Fields are package-private so CreateAgentUI$ViewHolder_ViewBinding can assign them directly.
     */
    static final class ViewHolder {
        @BindView(R.id.et_content) EditText et_content;
        @BindView(R.id.iv_avatar) ImageView iv_avatar;
        @BindView(R.id.tv_name) EditText tv_name;
        @BindView(R.id.item_area) View item_area;
        @BindView(R.id.tv_area) TextView tv_area;
        @BindView(R.id.btn_login) TextView btn_login;
    }

    /**
     * All fields start as null; submit checks name, phone and avatar but not areaId.
     */
    private static final class DataHolder {
        String avatar;
        String name;
        String phone;
        String areaId;
    }
}
