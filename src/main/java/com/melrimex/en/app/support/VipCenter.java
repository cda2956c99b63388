/*
 * Keeps a process-wide registry of callbacks told when the VIP status or its expiry changes, and
 * can open the VIP sale dialog. notifyChange calls each registered callback synchronously on the
 * caller's thread.
 */
package com.melrimex.en.app.support;

import android.app.Activity;

import com.melrimex.en.api.VipApi;
import com.melrimex.en.app.vip.VipSaleDialog;
import com.melrimex.en.model.CommonProductModel;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class VipCenter {

    private static final VipCenter INSTANCE = new VipCenter();
    /**
     * Holds the dialog opened by the latest successful fetch.
     */
    VipSaleDialog vipSaleDialog;

    private VipCenter(){

    }

    public static VipCenter getDefault(){
        return INSTANCE;
    }


    public interface Callback{
        void onVipStatusChange(boolean isVip, boolean outOfDate);
    }
    /**
     * Keyed by caller object; an equal key replaces the earlier callback.
     */
    private final Map<Object, Callback> listeners = new HashMap<>();

    public void register(Object key, Callback listener){
        listeners.put(key, listener);
    }

    public void unregister(Object key){
        listeners.remove(key);
    }

    public void notifyChange(boolean isVip, boolean outOfDate){
        for(Object t : listeners.keySet()){
            listeners.get(t).onVipStatusChange(isVip, outOfDate);
        }
    }

    /**
     * Shows a progress dialog while the VIP product list loads, then dismisses all dialogs on the
     * activity before showing the result.
     */
    private void showVipSaleDialog(Activity activity){
        Prompt.showProgressDialog(activity);
        VipApi.getVipList(new BaseHttpCallback<List<CommonProductModel>>(){
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<CommonProductModel> list) {
                Prompt.dismissAllDialog(activity);
                if(success){
                    // On success the fetched products fill a new sale dialog, which is kept in
                    // vipSaleDialog.
                    vipSaleDialog = VipSaleDialog.start(activity, list);
                }else{
                    // On failure an error alert is shown; both of its buttons return false.
                    Prompt.alert(activity, "获取vip信息出错", true, new MyAlertDialog.Callback() {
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
}
