/*
 * Lets a user spend points on either phone credit or VIP months, switching between the two
 * sections with the item1 and item2 tabs. onCreate2 reads the starting tab from the intent, binds
 * views and shows that section. It then starts three requests: the VIP product list, the
 * phone-credit product list and the point balance. Each product list, once it arrives, fills a
 * fixed set of slots, wraps the visible ones in a SimpleButtonGroup for single selection, and
 * wires its section's confirm button to a purchase request that closes the screen on success.
 * dataHolder.currentPosition is the tab state that showSection reads and updates.
 */
package com.melrimex.en.app.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.VipApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.utils.SimpleButtonGroup;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.core.Strings;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

/**
 * 积分兑换虚拟的话费、VIP
 */
public class VipExchangeUI extends MyBaseActivity {

    /**
     * Views resolved by ButterKnife.bind in onCreate2; they are null before that call, so any
     * method touching them must run after it.
     */
    static final class ViewHolder {
        @BindView(R.id.section_fee)
        View section_fee;
        @BindView(R.id.section_exchange)
        View section_exchange;
        @BindView(R.id.item1)
        View item1;
        @BindView(R.id.item2)
        View item2;
        @BindView(R.id.tv_duihuan_what)
        TextView tv_duihuan_what;
        @BindView(R.id.et_huafei_phone)
        EditText et_huafei_phone;
    }

    /**
     * Holds the tab requested by the caller and the tab currently shown; both use 0 for phone
     * credit and 1 for VIP.
     */
    private static final class DataHolder {
        int defaultPosition;//0话费，1VIP会员
        int currentPosition;//0话费，1VIP会员
    }

    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    /**
     * Builds the launch intent; defaultPosition picks the first visible tab, e.g. VipHomeUI passes
     * 0 from its fee entry and 1 from its points entry.
     */
    public static Intent getStartIntent(Context context, int defaultPosition){
        Intent intent = new Intent(context, VipExchangeUI.class);
        intent.putExtra("defaultPosition", defaultPosition);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_vip_exchange;
    }

    @Override
    protected void onCreate2(View activityRootView, Bundle savedInstanceState) {
        super.onCreate2(activityRootView, savedInstanceState);
        AppUI.handleStatusBar(this);
        // A missing extra falls back to 0, the phone-credit tab.
        dataHolder.defaultPosition = Lang.rint(getIntent(), "defaultPosition", 0);
        // Binding must come before showSection and initView, which both dereference viewHolder
        // fields.
        ButterKnife.bind(viewHolder, this);
        showSection(dataHolder.defaultPosition);
        initView();
        loadData();
        refreshPoint();
    }

    /**
     * Fetches the point balance into tv_my_jifen; on failure it toasts the reason and calls
     * onBackPressed to leave the screen.
     */
    private void refreshPoint(){
        VipApi.getMyPoint(new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest ayoRequest, boolean ok, FailInfo failInfo, String rs) {
                if(ok){
                    TextView tv = id(R.id.tv_my_jifen);
                    tv.setText(rs);
                }else{
                    Toaster.toastLong("获取积分信息出错：" + failInfo.reason);
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Tab clicks only switch sections; the product lists are not requested again.
     */
    private void initView(){
        viewHolder.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(0);
            }
        });
        viewHolder.item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSection(1);
            }
        });
    }

    /**
     * Filled by the loadData callbacks and null until then; the selection and purchase listeners
     * read them by the index their button group reports.
     */
    List<CommonProductModel> vipList = null;
    List<CommonProductModel> feeList = null;
    /**
     * Starts both product requests in parallel under one progress dialog. Each callback dismisses
     * dialogs on its own and sets up only its own section, so either list can appear first, or
     * fail alone with a toast.
     */
    private void loadData(){
        // Captured so the anonymous callbacks can pass this activity to Prompt.
        Activity activity = this;
        Prompt.showProgressDialog(this);
        VipApi.getVipList(new BaseHttpCallback<List<CommonProductModel>>() {
            @Override
            public void onFinish(AyoRequest ayoRequest, boolean ok, FailInfo failInfo, List<CommonProductModel> rs) {
                Prompt.dismissAllDialog(activity);
                if(ok){
                    vipList = rs;
                    setUpVipList();
                }else{
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
        VipApi.getFeeList(new BaseHttpCallback<List<CommonProductModel>>() {
            @Override
            public void onFinish(AyoRequest ayoRequest, boolean ok, FailInfo failInfo, List<CommonProductModel> rs) {
                Prompt.dismissAllDialog(activity);
                if(ok){
                    feeList = rs;
                    setUpFeedList();
                }else{
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    SimpleButtonGroup buttonGroup;
    SimpleButtonGroup buttonGroupFee;

    /**
     * Fills six fixed phone-credit slots from feeList: slot i shows entry i's unit in yuan and its
     * point price, and a slot whose entry comes back null is hidden. With four products, slots 5
     * and 6 are gone and selectedItems holds the first four views.
     */
    private void setUpFeedList(){
        View item1 = id(R.id.item_fee_1);
        View item2 = id(R.id.item_fee_2);
        View item3 = id(R.id.item_fee_3);
        View item4 = id(R.id.item_fee_4);
        View item5 = id(R.id.item_fee_5);
        View item6 = id(R.id.item_fee_6);

        List<View> items = new ArrayList<>();
        List<View> selectedItems = new ArrayList<>();

        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);

        for(int i=0; i<items.size(); i++){
            // A null result here hides the slot in the branch below.
            CommonProductModel model = Lang.elementAt(feeList, i);
            View item = Lang.elementAt(items, i);
            if(model == null){
                item.setVisibility(View.GONE);
            }else{
                item.setVisibility(View.VISIBLE);
                selectedItems.add(item);
                TextView tv1 = item.findViewById(R.id.tv1);
                TextView tv2 = item.findViewById(R.id.tv2);
                tv1.setText(model.getUnit() + "元");
                tv2.setText(model.getIntegral() + "积分");
            }
        }

        // Single-choice group over the visible slots. On selection all outlines are cleared, the
        // chosen slot gets the red outline, and tv_hf_select shows the feeList entry at the same
        // index, e.g. unit 10 and integral 1000 give "10元(1000积分)".
        buttonGroupFee = new SimpleButtonGroup(this, selectedItems, new SimpleButtonGroup.OnSelectedCallback() {
            @Override
            public void onSelected(int index) {
                for(View v : selectedItems){
                    v.setBackground(null);
                }
                selectedItems.get(index).setBackgroundResource(R.drawable.shape_line_red_5);
                TextView tv = id(R.id.tv_hf_select);
                tv.setText(String.format("%s元(%s积分)", "" + feeList.get(index).getUnit(), "" + feeList.get(index).getIntegral()));
            }
        });

        // With no products, nothing is preselected and the summary keeps its layout text.
        if(Lang.isNotEmpty(feeList)) {
            TextView tv = id(R.id.tv_hf_select);
            tv.setText(String.format("%s元(%s积分)", "" + feeList.get(0).getUnit(), "" + feeList.get(0).getIntegral()));

            buttonGroupFee.setSelect(0);
        }

        // Purchase handling: ignored without products, and rejected with a toast unless the
        // trimmed phone passes Strings.isMobile. Otherwise it sends the selected product's id with
        // the phone; success toasts and leaves the screen, while failure toasts the server reason
        // and stays.
        id(R.id.tv_duihuan_huafei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Lang.isEmpty(feeList))return;
                String phone = viewHolder.et_huafei_phone.getText().toString().trim();
                if(!Strings.isMobile(phone)){
                    Toaster.toastLong("请输入手机号");
                    return;
                }
                Prompt.showProgressDialog(getActivity());
                VipApi.buyFeeByPoint(""+feeList.get(buttonGroupFee.getCurrentSelected()).getId(), phone, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest ayoRequest, boolean ok, FailInfo failInfo, String rs) {
                        Prompt.dismissAllDialog(getActivity());
                        if(ok){
                            Toaster.toastLong("兑换成功");
                            onBackPressed();
                        }else{
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same scheme as setUpFeedList for three VIP slots: slot n shows entry n's unit as months and
     * its point price, and null entries hide their slot. selectableVipItems holds only the shown
     * views in order, and its index is used to read vipList in the callbacks.
     */
    private void setUpVipList(){
        View item1 = id(R.id.item_vip1);
        TextView tv11 = id(R.id.tv_vip1);
        TextView tv12 = id(R.id.tv_vip_price1);

        View item2 = id(R.id.item_vip2);
        TextView tv21 = id(R.id.tv_vip2);
        TextView tv22 = id(R.id.tv_vip_price2);

        View item3 = id(R.id.item_vip3);
        TextView tv31 = id(R.id.tv_vip3);
        TextView tv32 = id(R.id.tv_vip_price3);

        CommonProductModel vip1 = Lang.elementAt(vipList, 0);
        CommonProductModel vip2 = Lang.elementAt(vipList, 1);
        CommonProductModel vip3 = Lang.elementAt(vipList, 2);

        List<View> selectableVipItems = new ArrayList<>();

        if(vip1 == null) item1.setVisibility(View.GONE);
        else {item1.setVisibility(View.VISIBLE); selectableVipItems.add(item1); tv11.setText(vip1.getUnit() + "个月"); tv12.setText(vip1.getIntegral() + "积分");}

        if(vip2 == null) item2.setVisibility(View.GONE);
        else {item2.setVisibility(View.VISIBLE); selectableVipItems.add(item2); tv21.setText(vip2.getUnit() + "个月"); tv22.setText(vip2.getIntegral() + "积分");}

        if(vip3 == null) item3.setVisibility(View.GONE);
        else {item3.setVisibility(View.VISIBLE); selectableVipItems.add(item3); tv31.setText(vip3.getUnit() + "个月"); tv32.setText(vip3.getIntegral() + "积分");}

        // Clears every outline, marks the chosen slot red and writes the months and points of
        // vipList at that index into tv_vip_current_info, e.g. 3 and 900 become "3个月(900积分)".
        buttonGroup = new SimpleButtonGroup(this, selectableVipItems, new SimpleButtonGroup.OnSelectedCallback() {
            @Override
            public void onSelected(int index) {
                for(View v : selectableVipItems){
                    v.setBackground(null);
                }

                selectableVipItems.get(index).setBackgroundResource(R.drawable.shape_line_red_5);
                TextView tv = id(R.id.tv_vip_current_info);
                tv.setText(String.format("%s个月(%s积分)", "" + vipList.get(index).getUnit(), "" + vipList.get(index).getIntegral()));
            }
        });
        // The highlight and summary for the selected entry are applied here directly after
        // setSelect(0), so the first slot ends up marked whether or not setSelect triggers
        // onSelected.
        if(Lang.isNotEmpty(vipList)) {
            buttonGroup.setSelect(0);
            for (View v : selectableVipItems) {
                v.setBackground(null);
            }
            selectableVipItems.get(0).setBackgroundResource(R.drawable.shape_line_red_5);

            TextView tv = id(R.id.tv_vip_current_info);
            tv.setText(String.format("%s个月(%s积分)", "" + vipList.get(buttonGroup.getCurrentSelected()).getUnit(), "" + vipList.get(buttonGroup.getCurrentSelected()).getIntegral()));

        }

        // Redeems the selected VIP entry by id. It does nothing without products and, like the
        // phone purchase, closes the screen only on success.
        id(R.id.tv_vip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Lang.isEmpty(vipList))return;
                Prompt.showProgressDialog(getActivity());
                VipApi.buyByPoint(""+vipList.get(buttonGroup.getCurrentSelected()).getId(), 1, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest ayoRequest, boolean ok, FailInfo failInfo, String rs) {
                        Prompt.dismissAllDialog(getActivity());
                        if(ok){
                            Toaster.toastLong("兑换成功");
                            onBackPressed();
                        }else{
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
            }
        });
    }

    /**
     * Switches between the phone-credit section (0) and the VIP section (any other value): it
     * toggles section visibility, swaps the red and gray tab backgrounds and sets the header text.
     * It returns early when position equals currentPosition, which starts at the int default 0.
     */
    private void showSection(int position){
        if(position == dataHolder.currentPosition){
            return;
        }
        dataHolder.currentPosition = position;
        if(dataHolder.currentPosition == 0){//话费
            AppUtils.show(viewHolder.section_fee, true);
            AppUtils.show(viewHolder.section_exchange, false);
            viewHolder.item1.setBackgroundResource(R.drawable.shape_button_red_10_huafei);
            viewHolder.item2.setBackgroundResource(R.drawable.shape_button_gray_10_vip);
            viewHolder.tv_duihuan_what.setText("积分兑换话费");
        }else{//VIP
            AppUtils.show(viewHolder.section_fee, false);
            AppUtils.show(viewHolder.section_exchange, true);
            viewHolder.item1.setBackgroundResource(R.drawable.shape_button_gray_10_huafei);
            viewHolder.item2.setBackgroundResource(R.drawable.shape_button_red_10_vip);
            viewHolder.tv_duihuan_what.setText("积分兑换会员");
        }
    }
}
