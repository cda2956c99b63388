/*
 * Screen for opening a live room. It collects a title, uploads a cover image and takes the city
 * and coordinates from the nearby location manager, then sends all of it to LiveApi.createLive.
 * onCreate2 binds the ViewHolder fields, wires the click handlers in initView and reads the
 * location in loadData, finishing at once if no location is known. DataHolder is the state these
 * steps share. Its coverUrl is set only after an upload succeeds, and submit refuses to run until
 * title, coverUrl and addr are all non-empty.
 */
package com.melrimex.en.app.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.App;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.api.LiveApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.nearby.NearbyLocManager;
import com.melrimex.en.app.support.realid.AliRealIdCenter;
import com.melrimex.en.model.RoomCreateResponseModel;
import com.melrimex.en.view.WBClickableSpan;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.map.LocModel;
import org.torbevo.model.ThumbModel;

public class RoomCreateUI extends MyBaseActivity {

    ImagePicker imagePicker;
    /**
     * dataHolder keeps the form values across the async callbacks, and viewHolder receives the
     * bound views.
     */
    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    public static Intent getStartIntent(Context context){
        return new Intent(context, RoomCreateUI.class);
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        dataHolder.uid =  Lang.rstring(getIntent(), "uid");
        // Binding a separate holder with the activity as source uses
        // RoomCreateUI$ViewHolder_ViewBinding; it must run before initView reads any view.
        ButterKnife.bind(viewHolder, this);
        dataHolder.uid  = MyUser.getUid();
        initView();
        loadData();

    }

    private void initView() {
        AppUtils.setOnClick(viewHolder.btn_submit, new MyOnClickCallback (){
            @Override
            public void onClick(View v) {
                // The title is read again on each tap, so edits made after a failed attempt are
                // picked up.
                dataHolder.title = AppUtils.text(viewHolder.et_title);
                // lat and lnt are not checked here; addr is only ever assigned in loadData
                // together with them, so a non-empty addr means they were set as well.
                if(Lang.isNotEmpty(dataHolder.title) && Lang.isNotEmpty(dataHolder.coverUrl) && Lang.isNotEmpty(dataHolder.addr)){
                    Prompt.showProgressDialog(RoomCreateUI.this.getActivity());
                    LiveApi.createLive(dataHolder.title, dataHolder.coverUrl, dataHolder.lat, dataHolder.lnt, dataHolder.addr, new BaseHttpCallback<RoomCreateResponseModel>(){
                        @Override
                        public void onFinish(AyoRequest req, boolean isOk, FailInfo failInfo, RoomCreateResponseModel datum) {
                            // Progress dialogs are dismissed first, whether the request succeeded
                            // or failed.
                            Prompt.dismissAllDialog(getActivity2());
                            if(isOk){
                                // On success the toast reports creation and names the room, then
                                // RoomUI is started for that room.
                                Toaster.toastLong("创建成功，进入房间：" + datum.getRoom());
                                startActivity(RoomUI.getStarterIntent(getActivity(), datum.getRoom(), true));
                            }else{
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });

                }else{
                    Toaster.toastLong("请填写完整信息");
                }
            }
        });

        AppUtils.setOnClick(viewHolder.iv_cover, new MyOnClickCallback (){
            @Override
            public void onClick(View v) {
                // A new picker is made on every tap and kept in the field so onActivityResult can
                // pass it the gallery or camera result.
                imagePicker = ImagePicker.create(false, new ImagePicker.ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> list) {
                        // An empty list does nothing; otherwise only the first image is uploaded.
                        if(Lang.isNotEmpty(list)){
                            Prompt.showProgressDialog(RoomCreateUI.this.getActivity());
                            CommonApi.upload(new File(Lang.firstElement(list).path), new BaseHttpCallback<String>(){
                                @Override
                                public void onFinish(AyoRequest req, boolean isOk, FailInfo failInfo, String url) {
                                    Prompt.dismissAllDialog(getActivity2());
                                    if(isOk){
                                        // coverUrl keeps the URL returned by the upload, not the
                                        // local file path, and that URL is what createLive later
                                        // receives.
                                        dataHolder.coverUrl = url;
                                        Glides.setImageUri(getActivity(), viewHolder.iv_cover, AppUtils.getImageUrl(url));
                                    }else{
                                        Toaster.toastLong(failInfo.reason);
                                    }
                                }
                            });
                        }
                    }
                });
                ImagePicker.showImageChooseDialog(getActivity2(), new ListDialog.OnItemSelectedCallback() {
                    @Override
                    public void onSelected(String title, int index) {
                        // Index 0 of the chooser opens the gallery; any other index opens the
                        // camera.
                        if(index == 0){
                            imagePicker.openGallery(getActivity2(), 1);
                        }else{
                            imagePicker.openCamera(getActivity2());
                        }
                    }
                });
            }
        });

        // 用正则匹配文字，设为可点击的链接
        SpannableString ss = new SpannableString(viewHolder.tv_info.getText());
        // The literal phrase meaning real-name verification is the only text made clickable;
        // tapping it calls AliRealIdCenter.verify with the application object, and the link is
        // drawn blue and underlined.
        Pattern pattern = Pattern.compile("实名认证");
        WBClickableSpan.setClickableSubstring(viewHolder.tv_info, ss, pattern, new WBClickableSpan(new WBClickableSpan.OnClick() {
            @Override
            public void onClick() {
                AliRealIdCenter.verify(App.app);
            }

            @Override
            public void setStyle(TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        }));
    }

    private void loadData() {
        LocModel loc = NearbyLocManager.getDefault().getLocation();
        // Without a location the form could never pass the submit check, so the screen shows a
        // location-failure toast and closes.
        if(loc == null){
            Toaster.toastLong("定位失败，无法创建直播");
            finish();
        }else{
            // addr holds the city name, which is also what tv_loc shows.
            dataHolder.addr = loc.getCity();
            dataHolder.lat = loc.getLat();
            dataHolder.lnt = loc.getLnt();
            viewHolder.tv_loc.setText(dataHolder.addr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker exists only after the cover has been tapped; before that, results go only to
        // the base class.
        if(imagePicker != null)
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The fields are package-private so the binding class can assign them.
     */
    static final class ViewHolder {
        @BindView(R.id.tv_loc) TextView tv_loc;
        @BindView(R.id.iv_cover) ImageView iv_cover;
        @BindView(R.id.et_title) TextView et_title;
        @BindView(R.id.btn_submit) TextView btn_submit;
        @BindView(R.id.tv_info) TextView tv_info;
    }

    /**
     * lat and lnt stay 0.0 until loadData copies them from the location.
     */
    private static final class DataHolder {
        String uid;
        String title;
        String coverUrl;
        String addr;
        double lat;
        double lnt;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.ac_live_create;
    }

}
