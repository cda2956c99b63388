/*
 * Report dialog: it shows the target's name in the title, lets the user choose one of six reasons,
 * and on confirm submits the report for the given user and post ids, closing only when the request
 * succeeds.
 */
package com.melrimex.en.app.sns.support;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.utils.SimpleButtonGroup;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.BaseDialog2;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

// 举报dialog
public class SueDialog extends BaseDialog2 {
    private String snsId;
    private String userId;
    private String name;
    SimpleButtonGroup buttonGroup;

    /**
     * name is only used in the title, while userId and snsId are sent with the report.
     */
    public SueDialog(Context context, String name, String userId, String snsId) {
        super(context);
        this.name = name;
        this.snsId = snsId;
        this.userId = userId;
    }

    @Override
    protected void onCreate2(View rootContainerView, Bundle savedInstanceState) {
        TextView tv_title = (TextView) id(R.id.tv_title);
        tv_title.setText(String.format("举报%s发表的内容", name));

        // The six items are registered with SimpleButtonGroup in this order, and
        // buttonGroup.getCurrentSelected() supplies the reason value sent on confirm.
        List<View> views = new ArrayList<>();
        views.add(id(R.id.item1));
        views.add(id(R.id.item2));
        views.add(id(R.id.item3));
        views.add(id(R.id.item4));
        views.add(id(R.id.item5));
        views.add(id(R.id.item6));
        buttonGroup = new SimpleButtonGroup(getActivity(), views, new SimpleButtonGroup.OnSelectedCallback() {
            @Override
            public void onSelected(int position) {
            }
        });

        AppUtils.setOnClick(id(R.id.btn_ok), new MyOnClickCallback() {
            @Override
            protected void onClick2(View v) {
                // A progress dialog covers the request and is dismissed in the callback whether or
                // not the request succeeded.
                Prompt.showProgressDialog(getActivity());
                CommonApi.submitSue(userId, snsId, buttonGroup.getCurrentSelected(),
                        new BaseHttpCallback<String>() {
                            @Override
                            public void onFinish(AyoRequest request, boolean success, FailInfo reason, String result) {
                                Prompt.dismissAllDialog(getActivity());
                                // On failure the dialog stays open with the server's reason
                                // toasted, so the user can submit again.
                                if(success){
                                    Toaster.toastLong("举报成功");
                                    dismiss();
                                }else{
                                    Toaster.toastLong(reason.reason);
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that holds tv_title, item1 to item6 and btn_ok, which onCreate2
        // looks up.
        return R.layout.sns_sue_dialog;
    }
}
