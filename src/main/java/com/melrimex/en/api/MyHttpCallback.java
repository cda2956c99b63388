/*
 * Adapts a raw-string HTTP callback into a typed one. Each reply is first logged as pretty JSON
 * and written to a cache file. It is then unwrapped from the CommonResponse envelope and parsed
 * into T through a Class or a fastjson TypeReference. onFinish delegates to onFinishSync. That
 * method forwards the outcome to the wrapped callback when one is set, and also returns it as
 * either the T result or a FailInfo, which the blocking API methods use. A 401 from the transport
 * or from the envelope shows a relogin toast and notifies logout.
 */
package com.melrimex.en.api;

import com.alibaba.fastjson.TypeReference;
import com.app.core.Logs;
import com.app.core.UserCenter;
import com.app.core.prompt.Toaster;

import org.torbevo.AppCore;
import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class MyHttpCallback<T> extends BaseHttpCallback<String> {

    /**
     * May be null when the blocking API methods call onFinishSync directly and read its return
     * value instead.
     */
    private BaseHttpCallback<T> callback;
    /**
     * Each constructor sets exactly one of clazz and typeToken. Parsing checks clazz first.
     */
    private Class<T> clazz;
    private TypeReference<T> typeToken;
    /**
     * Label used as the log file name; when empty, the log goes to one shared default file.
     */
    private String logFileName;

    public MyHttpCallback(BaseHttpCallback<T> callback, Class<T> cls){
        this.callback = callback;
        this.clazz = cls;
    }

    public MyHttpCallback(BaseHttpCallback<T> callback, Class<T> cls, String log){
        this.callback = callback;
        this.clazz = cls;
        this.logFileName = log;
    }

    public MyHttpCallback(BaseHttpCallback<T> callback, TypeReference<T> type, String log){
        this.callback = callback;
        this.typeToken = type;
        this.logFileName = log;
    }

    public MyHttpCallback(BaseHttpCallback<T> callback, TypeReference<T> type){
        this.callback = callback;
        this.typeToken = type;
    }

    public Object onFinishSync(final AyoRequest request, final boolean success, final FailInfo failInfo, final String rawResponse) {

            AssocArray array = AssocArray.array();
            array.add("rawRequest", request);
            array.add("failInfo", failInfo);
            array.add("rawResponse", JsonUtils.parse(rawResponse));
            Logs.logCommon(JsonUtils.toJsonPretty(array));
            // Files land in an http3 folder under the app cache dir, one per label.
            if (Lang.isNotEmpty(logFileName))
                Lang.file_put_content(AppCore.app().getCacheDir() + "/http3/" + logFileName + ".json", JsonUtils.toJsonPretty(array));
            else
                Lang.file_put_content(AppCore.app().getCacheDir() + "/http3/最新请求.json", JsonUtils.toJsonPretty(array));


            if (!success) {
                FailInfo _failInfo = failInfo;
                if (_failInfo == null) {
                    // -996 marks a transport failure that arrived with no FailInfo at all.
                    _failInfo = new FailInfo(-996, "网络出现问题");
                } else {
                    if (Lang.isEmpty(_failInfo.reason))
                        _failInfo.reason = "网络请求出现问题";
                }

                // Transport-level 401: the callback is told first, then the toast and logout run.
                if (_failInfo.code == 401) {
                    _failInfo.reason = "登录失效";
                    if(callback!=null)
                        callback.onFinish(request, false, _failInfo, null);
                    Toaster.toastLong("请重新登录~");
                    UserCenter.getDefault().notifyLogout();
                } else {
                    // The error text may itself be an envelope, whose msg then replaces the
                    // reason. A parse error or null result is swallowed and the earlier reason
                    // stays.
                    try{ _failInfo.reason = JsonUtils.parse(_failInfo.reason, CommonResponse.class).getMsg(); }catch (Exception e){}
                    if(callback!=null) {
                        callback.onFinish(request, false, _failInfo, null);
                    }
                }

                return _failInfo;
            }

            try {
                // Failures from here on, including a bad envelope or a bad data payload, fall to
                // the catch block below.
                CommonResponse resp = JsonUtils.parse(rawResponse, CommonResponse.class);
                if (resp == null) {
                    // -997 marks a body that parsed to a null envelope.
                    FailInfo _failInfo = new FailInfo(-997, "响应内容为空");
                    if(callback!=null) {
                        callback.onFinish(request, false, _failInfo, null);
                    }
                    return _failInfo;
                }

                if (resp.isOk()) {
                    T result;
                    // For String results the data is returned, falling back to msg when data is
                    // null or "". For example, null data with msg "ok" yields "ok". The data
                    // branch is an unchecked cast.
                    if (clazz == String.class) {
                        Object data = resp.getData();
                        if (data == null || data.equals("")) {
                            result = (T) resp.getMsg();
                        } else {
                            result = (T) resp.getData();
                        }
                    } else if (clazz == Boolean.class) {
                        result = (T) Boolean.TRUE ;
                    } else {
                        if (clazz != null) {
                            result = JsonUtils.parse(resp.getData(), clazz);
                        } else {
                            // Reached for every constructor that took a TypeReference, since clazz
                            // is then null.
                            result = JsonUtils.parse2(resp.getData(), typeToken);
                        }
                    }


                    if(callback!=null) {
                        callback.onFinish(request, true, null, result);
                    }
                    return result;
                } else {
                    // Envelope-level 401 runs the toast and logout before the callback, the
                    // reverse of the transport path above.
                    if (resp.getCode() == 401) {
                        Toaster.toastLong("请重新登录~");
                        UserCenter.getDefault().notifyLogout();
                        FailInfo _failInfo =  new FailInfo(resp.getCode(), resp.getMsg());
                        if(callback!=null) {
                            callback.onFinish(request, false, _failInfo, null);
                        }
                        return _failInfo;
                    } else {
                        FailInfo _failInfo = new FailInfo(resp.getCode(), resp.getMsg());
                        if(callback!=null) {
                            callback.onFinish(request, false, _failInfo, null);
                        }
                        return _failInfo;
                    }
                }
            } catch (Exception e) {
                Logs.logCommonError(e, "");
                // -998 covers any exception in this block. That includes one thrown by the
                // callback after a success, which then gets a second, failing onFinish.
                FailInfo _failInfo = new FailInfo(-998, e.getMessage());
                _failInfo.e = e;
                if(callback!=null) {
                    callback.onFinish(request, false, _failInfo, null);
                }
                return _failInfo;
            }
    }

    /**
     * Async entry point. The return value is dropped because the outcome has already reached the
     * callback.
     */
    @Override
    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String rawResponse) {
        onFinishSync(request, success, failInfo, rawResponse);
    }
}
