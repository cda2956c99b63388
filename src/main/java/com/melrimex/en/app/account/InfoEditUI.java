/*
 * Profile edit screen that lets the user fill in nickname, avatar, birthday, gender, industry,
 * region, education, marriage period, height and signature, then sends them to the server. Each
 * field's click handler opens an input dialog or picker, and the result is written both to the
 * DataHolder and to the bound view. submit() reads only the DataHolder, never the view text. When
 * local user info exists, the holder is prefilled from it and the industry list is fetched to
 * match the saved industry id. submit() checks fields in a fixed order and posts them; on success,
 * onSubmitOk() reloads the user's info before the screen closes.
 */
package com.melrimex.en.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.api.ProfileApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.account.model.EduModel;
import com.melrimex.en.app.account.model.GenderModel;
import com.melrimex.en.app.account.model.IndustryModel;
import com.melrimex.en.app.account.model.MarriageModel;
import com.melrimex.en.app.account.model.RegionModel;
import com.melrimex.en.app.common.InputDialog;
import com.melrimex.en.app.launcher.HomeUI;
import com.melrimex.en.app.support.EduManager;
import com.melrimex.en.app.support.GenderManager;
import com.melrimex.en.app.support.MarriageManager;
import com.melrimex.en.app.support.RegionManager;
import com.melrimex.en.app.support.RegionSupport;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.Logs;
import com.app.core.model.AuthTokenModel;
import com.app.core.model.UserInfo2Model;
import com.app.core.model.UserInfoModel;
import com.app.core.picker.builder.OptionsPickerBuilder;
import com.app.core.picker.listener.OnOptionsSelectListener;
import com.app.core.picker.view.OptionsPickerView;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.model.ThumbModel;
import org.feezu.liuli.timeselector.TimeSelector;

/**
 * Keeps views (holder), edited values (dataHolder) and the current image picker as instance state,
 * shared by every click handler and network callback below.
 */
public class InfoEditUI extends MyBaseActivity {
    //控件
    InfoEditUIViewHolder holder = new InfoEditUIViewHolder();

    //数据模型
    DataHolder dataHolder = new DataHolder();

    //功能性工具
    ImagePicker imagePicker;

    /**
     * Carries no extras, so whether the screen opens in edit or first-fill mode is decided only by
     * the locally stored user in initView().
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, InfoEditUI.class);
        return intent;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        AppUtils.setOnClick(findViewById(R.id.btn_back), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Binding must come before initView(), because initView() attaches listeners to and writes
        // text into the holder's fields, which are unset until ButterKnife fills them.
        ButterKnife.bind(holder, contentView);
        initView();
    }

    private void initView() {
        // Each text field opens an InputDialog prefilled with its current text; a submitted value
        // is stored in dataHolder first and then shown, so a cancelled dialog leaves both
        // unchanged.
        AppUtils.setOnClick(holder.et_edit_name, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                InputDialog.start(getActivity2(), AppUtils.text(holder.et_edit_name), 16, new InputDialog.OnSubmitClickCallback() {
                    @Override
                    public void onSubmitClicked(Object value) {
                        dataHolder.nickname = value.toString();
                        holder.et_edit_name.setText(value.toString());
                    }
                });
            }
        });

        AppUtils.setOnClick(holder.et_edit_height, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                InputDialog.start(getActivity2(), AppUtils.text(holder.et_edit_height), 3, new InputDialog.OnSubmitClickCallback() {
                    @Override
                    public void onSubmitClicked(Object value) {
                        dataHolder.hight = value.toString();
                        holder.et_edit_height.setText(value.toString());
                    }
                });
            }
        });

        AppUtils.setOnClick(holder.et_edit_declare, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                InputDialog.start(getActivity2(), AppUtils.text(holder.et_edit_declare), 3, new InputDialog.OnSubmitClickCallback() {
                    @Override
                    public void onSubmitClicked(Object value) {
                        dataHolder.signature = value.toString();
                        holder.et_edit_declare.setText(value.toString());
                    }
                });
            }
        });

        // The picker hands back a date as "yyyy/MM/dd", which is parsed in the device's default
        // time zone into epoch milliseconds and stored as a string; for example "2001/05/07"
        // becomes the millisecond count for local midnight that day.
        AppUtils.setOnClick(holder.tv_edit_birthday, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                showTimePicker(new InputDialog.OnSubmitClickCallback() {
                    @Override
                    public void onSubmitClicked(Object value) {
                        try {
                            //格式：yyyy/MM/dd
                            dataHolder.birth = "" + (new SimpleDateFormat("yyyy/MM/dd").parse(value.toString()).getTime());
                        } catch (ParseException e) {
                            // On a parse failure birth becomes "0" rather than staying empty, so
                            // submit()'s empty check passes and 0 is sent as the birthday.
                            dataHolder.birth = "0";
                            e.printStackTrace();
                        }
                        holder.tv_edit_birthday.setText(value.toString());
                    }
                });
            }
        });

        AppUtils.setOnClick(holder.tv_edit_gender, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                showGenderPicker(new InputDialog.OnSubmitClickCallback() {
                    @Override
                    public void onSubmitClicked(Object value) {
                        // The cast holds because showGenderPicker passes the selected GenderModel
                        // straight through; the other picker handlers below rely on the same
                        // pairing with their own model types.
                        dataHolder.gender = (GenderModel) value;
                        holder.tv_edit_gender.setText(dataHolder.gender.getName());
                    }
                });
            }
        });

        AppUtils.setOnClick(holder.tv_edit_job, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                showIndustryPicker(new InputDialog.OnSubmitClickCallback() {
                    @Override
                    public void onSubmitClicked(Object value) {
                        dataHolder.industry = (IndustryModel) value;
                        holder.tv_edit_job.setText(dataHolder.industry.getName());
                    }
                });
            }
        });

        AppUtils.setOnClick(holder.tv_edit_marry, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                showMarriagePicker(new InputDialog.OnSubmitClickCallback() {
                    @Override
                    public void onSubmitClicked(Object value) {
                        dataHolder.marriage = (MarriageModel) value;
                        holder.tv_edit_marry.setText(dataHolder.marriage.getName());
                    }
                });
            }
        });

        AppUtils.setOnClick(holder.tv_edit_education, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                showEduPicker(new InputDialog.OnSubmitClickCallback() {
                    @Override
                    public void onSubmitClicked(Object value) {
                        dataHolder.edu = (EduModel) value;
                        holder.tv_edit_education.setText(dataHolder.edu.getName());
                    }
                });
            }
        });

        // Unlike the other fields, the region picker writes dataHolder and the address text itself
        // instead of going through a submit callback.
        AppUtils.setOnClick(holder.tv_edit_address, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                showCityPicker(getActivity2());
            }
        });

        AppUtils.setOnClick(holder.ll_edit_head, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                showAvatarPicker();
            }
        });

        AppUtils.setOnClick(holder.tv_save_info, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        /**
         * 获取本地用户信息
         */
        UserInfoModel user = MyUser.user().getUserInfo();
        // A non-null stored user means the profile is being edited; null means first-time entry,
        // which later decides whether onSubmitOk() opens the home screen.
        if (user != null) {
            dataHolder.isEdit = true;
            dataHolder.nickname = (user.getNickName());
            dataHolder.avatar = (user.getAvatar());
            // Height and birthday are kept as strings in the holder, so numbers are turned into
            // text here and back into numbers in submit().
            dataHolder.hight = ("" + user.getHeight());
            dataHolder.signature = (user.getSignature());
            dataHolder.birth = ("" + user.getBirthday());
            dataHolder.gender = (GenderManager.get(user.getSex()));
            dataHolder.edu = (EduManager.get(user.getEducationLevel()));
            dataHolder.marriage = (MarriageManager.get(user.getMarriagePeriod()));

            // Region models are looked up by id so that submit() can send the saved ids unchanged
            // even if the user never reopens the region picker.
            dataHolder.province = RegionManager.getRegionLevel1(user.getProvinceId());
            dataHolder.city = RegionManager.getRegionLevel2(user.getProvinceId(), user.getCityId());
            dataHolder.section = RegionManager.getRegionLevel3(user.getProvinceId(), user.getCityId(), user.getAreaId());
            dataHolder.signature = (user.getSignature());

            AppUtils.text(holder.et_edit_name, user.getNickName());
            // The avatar value held is the server-side name; AppUtils.getImageUrl turns it into a
            // loadable URL for display only, while dataHolder keeps the raw name for submission.
            Glides.setImageUri(getActivity(), holder.iv_edit_head, AppUtils.getImageUrl(user.getAvatar()));
            AppUtils.text(holder.tv_edit_birthday, AppUtils.formatBirthday(user.getBirthday()));
            AppUtils.text(holder.tv_edit_gender, GenderManager.getText(user.getSex()));
            AppUtils.text(holder.et_edit_height, user.getHeight() + "");
            AppUtils.text(holder.tv_edit_education, EduManager.getText(user.getEducationLevel()));
            AppUtils.text(holder.tv_edit_marry, MarriageManager.getText(user.getMarriagePeriod()));
            // The address text joins the stored province, city and area names with single spaces,
            // matching the separator the region picker uses.
            AppUtils.text(holder.tv_edit_address, user.getProvince() + " " + user.getCity() + " " + user.getArea());
            AppUtils.text(holder.et_edit_declare, user.getSignature());

            //获取行业信息，并匹配
            CommonApi.getIndustryList(new BaseHttpCallback<List<IndustryModel>>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<IndustryModel> industryList) {
                    Prompt.dismissAllDialog(getActivity());
                    if (success) {
                        // Caching the list lets showIndustryPicker open the picker at once instead
                        // of fetching again.
                        dataHolder.industryList = (industryList);
                        for (IndustryModel model : industryList) {
                            // Ids are compared as strings, so a numeric industry id of 7 matches a
                            // model whose id is "7"; the loop does not stop early, so the last
                            // matching model wins.
                            if (model.getId().equals(user.getIndustryId() + "")) {
                                dataHolder.industry = (model);
                                AppUtils.text(holder.tv_edit_job, model.getName());
                            }
                        }
                    }
                }
            });
        } else {
            dataHolder.isEdit = false;
        }
    }

    private void showTimePicker(final InputDialog.OnSubmitClickCallback callback) {

        // The current time is passed in seconds and formatted as "yyyy-MM-dd HH:mm", giving the
        // picker's upper bound so no birthday later than now can be chosen.
        String str = Lang.toDate("yyyy-MM-dd HH:mm", System.currentTimeMillis() / 1000);
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The selector returns "yyyy-MM-dd HH:mm"; the first ten characters are the date,
                // for example "2001-05-07 12:00" gives "2001-05-07", which is then rewritten as
                // "2001/05/07" to match the pattern parsed in initView().
                String year = time.substring(0, 10);
                year = year.replace("-", "/");
                callback.onSubmitClicked(year);
            }
        }, "1980-10-30 10:34", str, "9:00", "17:00");

        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.setTitle("选择日期");
        timeSelector.show();
    }

    private void showGenderPicker(final InputDialog.OnSubmitClickCallback callback) {
        AppUtils.showPicker(this, "请选择性别", GenderManager.getData(), new AppUtils.OnItemSelectListener<GenderModel>() {
            @Override
            public void onItemSelected(int index, GenderModel model) {
                callback.onSubmitClicked(model);
            }
        });
    }

    private void showIndustryPicker(final InputDialog.OnSubmitClickCallback callback) {
        // Uses the cached list when present; otherwise it shows a progress dialog, fetches,
        // caches, and then opens the picker. On a failed fetch the dialog is dismissed and no
        // picker appears.
        if (Lang.isNotEmpty(dataHolder.industryList)) {
            showLoadedIndustryPicker(callback);
        } else {
            Prompt.showProgressDialog(getActivity());
            CommonApi.getIndustryList(new BaseHttpCallback<List<IndustryModel>>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<IndustryModel> industryList) {
                    Prompt.dismissAllDialog(getActivity());
                    if (success) {
                        dataHolder.industryList = industryList;
                        showLoadedIndustryPicker(callback);
                    }
                }
            });
        }
    }
    private void showLoadedIndustryPicker(final InputDialog.OnSubmitClickCallback callback){
        AppUtils.showPicker(this, "请选择行业", dataHolder.industryList, new AppUtils.OnItemSelectListener<IndustryModel>() {
            @Override
            public void onItemSelected(int index, IndustryModel model) {
                callback.onSubmitClicked(model);
            }
        });
    }

    private void showMarriagePicker(final InputDialog.OnSubmitClickCallback callback) {
        AppUtils.showPicker(this, "请选择", MarriageManager.getData(), new AppUtils.OnItemSelectListener<MarriageModel>() {
            @Override
            public void onItemSelected(int index, MarriageModel model) {
                callback.onSubmitClicked(model);
            }
        });
    }

    private void showEduPicker(final InputDialog.OnSubmitClickCallback callback) {
        AppUtils.showPicker(this, "请选择", EduManager.getData(), new AppUtils.OnItemSelectListener<EduModel>() {
            @Override
            public void onItemSelected(int index, EduModel model) {
                callback.onSubmitClicked(model);
            }
        });
    }

    /**
     * The three lists run in parallel: provinces, then the cities of each province, then the
     * sections of each city of each province; the picker uses them for its three linked columns.
     */
    private void showCityPicker(Activity activity) {
        List<RegionModel> provinces = RegionSupport.getProvinces();
        List<List<RegionModel>> cityList = RegionSupport.getCityList();
        List<List<List<RegionModel>>> sections = RegionSupport.getSectionList();

        OptionsPickerView pickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                RegionModel province = options1 >= 0 ? provinces.get(options1) : null;
                // The city and section are read from each selected parent's own child list rather
                // than from cityList or sections, so the models stored come from the province tree
                // itself.
                RegionModel city = (options2 >= 0) ? province.getList().get(options2) : null;
                RegionModel section = (options3 >= 0) ? city.getList().get(options3) : null;
                dataHolder.province = province;
                dataHolder.city = city;
                dataHolder.section = section;

                // Missing levels are omitted along with their leading space; for example province
                // "A", city "B" and no section give "A B".
                String address = String.format("%s%s%s", province.getName(), city == null ? "" : " " + city.getName(), section == null ? "" : " " + section.getName());
                holder.tv_edit_address.setText(address);
            }
        })
                .setTitleText("省市区选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Lang.rcolor("#efefef"))
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Lang.rcolor("#333333"))
                .setSubmitColor(Lang.rcolor("#333333"))
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setOutSideColor(0x44000000) //设置外部遮罩颜色
                .build();

        pickerView.setPicker(provinces, cityList, sections);//添加数据
        pickerView.show();
    }

    private void showAvatarPicker() {
        // A new picker is created on each tap and kept in the field, because the gallery or camera
        // result returns through onActivityResult, which forwards it to this instance.
        imagePicker = ImagePicker.create(true, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onFinish(List<ThumbModel> result) {//返回选择结果
                if (Lang.isNotEmpty(result)) {
                    // Only the first picked image is used as the avatar.
                    onAvatarPicked(Lang.firstElement(result));
                }
            }
        });
        ImagePicker.showImageChooseDialog(getActivity(), new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String itemDesc, int index) {
                // Index 0 of the choice dialog opens the gallery and index 1 the camera; any other
                // index does nothing.
                if (index == 0) {
                    imagePicker.openSystemGallery(getActivity());
                } else if (index == 1) {
                    imagePicker.openCamera(getActivity());
                }
            }
        });
    }

    private void onAvatarPicked(ThumbModel thumbModel) {
        // The local file is shown as a preview at once, before the upload finishes.
        Glides.setImageUri(this, holder.iv_edit_head, thumbModel.path);
        Logs.logCommon("选文件", JsonUtils.toJsonPretty(thumbModel));
        CommonApi.upload(new File(thumbModel.path), new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String urlName) {
                // Only a successful upload replaces dataHolder.avatar with the returned name; on
                // failure the preview stays on screen, but submit() still sends the previous
                // avatar, or blocks if there was none.
                if (success) {
                    dataHolder.avatar = urlName;
                    Glides.setImageUri(getActivity2(), holder.iv_edit_head, AppUtils.getImageUrl(urlName));
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding comes before super so the picker sees results for its own requests; the null
        // check covers results arriving before any avatar pick has started.
        if (imagePicker != null) {
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fields are checked in a fixed order, and the first missing or invalid one shows a toast and
     * returns with nothing sent; later fields are not checked until the earlier ones pass.
     */
    private void submit() {
        UserInfo2Model model = new UserInfo2Model();
        model.setNickName(dataHolder.nickname);
        if (Lang.isEmpty(dataHolder.nickname)) {
            Toaster.toastLong("请输入昵称");
            return;
        }

        model.setAvatar(dataHolder.avatar);
        if (Lang.isEmpty(dataHolder.avatar)) {
            Toaster.toastLong("请输入头像");
            return;
        }

        if (Lang.isEmpty(dataHolder.birth)) {
            Toaster.toastLong("请输入生日");
            return;
        }
        try {
            model.setBirthday(Lang.toLong(dataHolder.birth));
        } catch (Exception e) {
            // A birth string that Lang.toLong cannot convert is rethrown as an unchecked exception
            // instead of being reported with a toast.
            throw new RuntimeException(e);
        }

        if (dataHolder.gender == null) {
            Toaster.toastLong("请输入性别");
            return;
        }
        model.setSex(Lang.toInt(dataHolder.gender.getId()));

        if (dataHolder.industry == null) {
            Toaster.toastLong("请输入行业");
            return;
        }
        model.setIndustryId(Lang.toLong(dataHolder.industry.getId()));

        // Province, city and section are each required; a missing one at any level shows the same
        // region prompt.
        if (dataHolder.province == null) {
            Toaster.toastLong("请输入省市区");
            return;
        }
        model.setProvinceId(dataHolder.province.getId());

        if (dataHolder.city == null) {
            Toaster.toastLong("请输入省市区");
            return;
        }
        model.setCityId(dataHolder.city.getId());

        if (dataHolder.section == null) {
            Toaster.toastLong("请输入省市区");
            return;
        }
        model.setAreaId(dataHolder.section.getId());

        if (dataHolder.edu == null) {
            Toaster.toastLong("请输入教育水平");
            return;
        }
        model.setEducationLevel(Lang.toInt(dataHolder.edu.getId()));

        if (dataHolder.marriage == null) {
            Toaster.toastLong("请输入结婚期限");
            return;
        }
        model.setMarriagePeriod(Lang.toInt(dataHolder.marriage.getId()));

        // Height must be present and greater than zero, so "0" or an empty dialog result is
        // rejected before it is converted again for the model.
        if (dataHolder.hight == null || Lang.toInt(dataHolder.hight) <= 0) {
            Toaster.toastLong("请输入正确的身高");
            return;
        }
        model.setHeight(Lang.toInt(dataHolder.hight));

        if (Lang.isEmpty(dataHolder.signature)) {
            Toaster.toastLong("请输入爱情宣言");
            return;
        }
        model.setSignature(dataHolder.signature);
        Logs.logCommon("提交内容：" + JsonUtils.toJsonPretty(model));

        // The progress dialog stays up until the update callback dismisses it, whether or not the
        // update succeeded.
        Prompt.showProgressDialog(this);
        ProfileApi.updateUserInfo(model, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String result) {
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    onSubmitOk();
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }


    /**
     * 提交信息成功，到这里还需要重新拿到用户信息
     */
    private void onSubmitOk() {
        // The flag is set before the refetch, so it is marked even if the reload of user info then
        // fails.
        MyUser.user().setDetailUpdated(true);
        Prompt.showProgressDialog(getActivity());
        ProfileApi.getUserInfoForMyself(new BaseHttpCallback<UserInfoModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, UserInfoModel user) {
                Prompt.dismissAllDialog(getActivity());
                if (success) {
                    AuthTokenModel tokenModel = MyUser.user();
                    // The stored token model is updated in place with the fresh user info and uid,
                    // then saved back through MyUser.refreshUser so later screens read the new
                    // profile.
                    tokenModel.setUserInfo(user);
                    tokenModel.setUserId(user.getUid());
                    MyUser.refreshUser(tokenModel);
                    // First-time entry (isEdit false) starts the home screen before this screen
                    // closes; editing an existing profile simply returns to the previous screen.
                    if (!dataHolder.isEdit) {
                        startActivity(HomeUI.getStartIntent(getActivity2()));
                    }
                    onBackPressed();
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_info_edit;
    }

    /**
     * Holds the values that will be submitted, kept apart from the views; hight and birth are
     * strings that submit() converts to numbers.
     */
    private static class DataHolder {
        boolean isEdit = false;//是否编辑已有信息，如果不是，说明这是第一次编辑信息，提交后应该去首页

        /**
         * Null until an industry fetch succeeds; showIndustryPicker treats null or empty as "not
         * loaded yet".
         */
        List<IndustryModel> industryList;//行业列表

        String nickname;
        String avatar;
        String birth;
        String signature;
        String hight;

        GenderModel gender;
        IndustryModel industry;
        EduModel edu;
        MarriageModel marriage;
        RegionModel province;
        RegionModel city;
        RegionModel section;
    }
}
