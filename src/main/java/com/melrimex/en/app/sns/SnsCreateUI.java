/*
 * Builds an SnsModel from a MediaEditModel and sends it through SnsApi, using the loading dialog
 * passed in by the base activity. Content and images come from the model, while the theme id and
 * the coordinates are fixed in the code. Both capability overrides return false.
 */
package com.melrimex.en.app.sns;

import android.content.Context;
import android.content.Intent;

import com.melrimex.en.api.SnsApi;
import com.melrimex.en.app.feedback.BaseMediaEditActivity;
import com.melrimex.en.app.feedback.MediaEditModel;
import com.melrimex.en.model.SnsModel;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Toaster;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.model.ThumbModel;

/**
 * 发说说
 */
@Deprecated
public class SnsCreateUI extends BaseMediaEditActivity {
    public static Intent getStartIntent(Context context){
        Intent intent = new Intent(context, SnsCreateUI.class);
        return intent;
    }

    @Override
    protected void submitData(MediaEditModel model, MyLoadingDialog loadingDialog) {
        // With no images the dialog is dismissed here before returning, because no request
        // callback will run to close it.
        if(Lang.isEmpty(model.getImages())){
            loadingDialog.dismiss();
            Toaster.toastLong("请选择至少一个图片或视频");
            return;
        }

        loadingDialog.setTitle("提交中...");

        SnsModel snsModel = new SnsModel();
        snsModel.setContent(model.getContent());
        // The theme id and, below, the latitude and longitude are constants and are not read from
        // the user or from a location service.
        snsModel.setThemeId("1");

        // Image paths are joined with the "," separator into the single imgsUrl string.
        String imgsUrls = Lang.fromList(model.getImages(), ",", true, new Lang.StringConverter<ThumbModel>() {
            @Override
            public String convert(ThumbModel entity) {
                return entity.path;
            }
        });

        snsModel.setLat(35.988121);
        snsModel.setLon(120.207197);
        snsModel.setImgsUrl(imgsUrls);

        SnsApi.createSns(snsModel, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo info, String result) {
                // The dialog closes on both outcomes. Unlike SnsCreate2UI, a success here does not
                // notify SnsCenter before the screen closes.
                loadingDialog.dismiss();
                if(ok){
                    Toaster.toastLong("发布成功");
                    SnsCreateUI.this.onBackPressed();
                }else{
                    Toaster.toastLong(Lang.snull(info.reason, "发布失败"));
                }
            }
        });
    }


    @Override
    public boolean supportAudio() {
        return false;
    }

    @Override
    public boolean supportBonus() {
        return false;
    }
}
