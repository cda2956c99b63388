package com.melrimex.en.app.chat;

import com.melrimex.en.api.ProfileApi;
import com.app.core.model.UserInfoModel;

import java.util.HashMap;
import java.util.Map;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.im.kit.db.ImDB;
import org.torbevo.im.kit.model.WxDbContactModel;

/**
 * 刷新用户的基本信息
 */
public class UserRefresher {

    public static final UserRefresher I = new UserRefresher();
    public static UserRefresher getDefault(){
        return I;
    }

    /**
     * Keyed by uid; entries are added only after a successful fetch.
     */
    private Map<String, WxDbContactModel> map = new HashMap<>();

    public void tryToRefreshUserInfo(final String uid, final Callback callback){
        if(!map.containsKey(uid)){
            ProfileApi.getSimpleUserInfo(uid, new BaseHttpCallback<UserInfoModel>() {
                @Override public void onFinish(AyoRequest request, boolean success, FailInfo fail, UserInfoModel model) {
                    if(success){
                        WxDbContactModel contact = new WxDbContactModel();
                        contact.setUid(model.getUid());
                        contact.setNickname(model.getNickName());
                        contact.setHeadimg(model.getAvatar());
                        contact.setGender(model.getSex());
                        contact.setType(1);
                        // The create time is stored as formatted text built from seconds, while
                        // the update time is kept in milliseconds for the expiry check.
                        contact.setCreateTime(Lang.toDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()/1000));
                        contact.setUpdateTime(System.currentTimeMillis());
                        ImDB.saveOrUpdate(contact);

                        map.put(uid, contact);
                        callback.onFinish(contact);
                    }else{
                        // Failures are not cached, so the next call retries; the callback may
                        // receive null if this contact was never saved.
                        WxDbContactModel contact = ImDB.getContactByUid(uid);
                        callback.onFinish(contact);
                    }
                }
            });
        }else{
            //存在此联系人，再判断是否过期
            if(System.currentTimeMillis() - map.get(uid).getUpdateTime() > 180000){//3分钟之内有效
                map.remove(uid);
                tryToRefreshUserInfo(uid, callback);
            }else{
                // On a cache hit the callback runs before this method returns.
                callback.onFinish(map.get(uid));
            }
        }
    }

    public interface Callback{
        void onFinish(WxDbContactModel contact);
    }

}
