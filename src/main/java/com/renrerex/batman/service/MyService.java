/*
 * Reports device and app details once per service creation: onCreate builds a form from
 * Util.systemInfoBean, adds a seconds timestamp and an MD5 signature, and posts it to the
 * log-collect endpoint through HttpHandler. Binding is refused, and the service stops itself when
 * the request ends in either success or failure.
 */
package com.renrerex.batman.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renrerex.batman.MainApplication;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.handler.HttpHandler;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.MD5;
import com.renrerex.captain.utils.Util;

import java.util.HashMap;

public class MyService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Sent from onCreate rather than onStartCommand, so extra startService calls while the
        // service is still alive do not send the report again.
        postAppInfo();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void postAppInfo() {
        HttpHandler httpHandler = new HttpHandler(MainApplication.getInstance().getApplicationContext());
        HashMap<String, Object> dataMap = new HashMap<>();
        // Seconds since the epoch; the same value goes into timestamps and into the signature, so
        // the server can recompute the hash from the sent fields.
        long time = System.currentTimeMillis() / 1000;
        dataMap.put("device_id", Util.systemInfoBean.getDeviceId());
        dataMap.put("model",Util.systemInfoBean.getModel());
        dataMap.put("os",Util.systemInfoBean.getOs());
        dataMap.put("os_version",Util.systemInfoBean.getOsVersion());
        dataMap.put("time_zone",Util.systemInfoBean.getTimeZone());
        dataMap.put("country",Util.systemInfoBean.getCountry());
        dataMap.put("language",Util.systemInfoBean.getLanguage());
        dataMap.put("app_code",Util.systemInfoBean.getAppCode());
        dataMap.put("app_version_name",Util.systemInfoBean.getVersionName());
        dataMap.put("app_version_code",Util.systemInfoBean.getVersionCode());
        dataMap.put("channel",Util.systemInfoBean.getChannel());
        dataMap.put("timestamps", time + "");
        // The signature is the MD5 of a fixed prefix, the device id and the seconds timestamp
        // joined in that order with no separators; changing the order, the prefix or the time unit
        // changes the hash.
        dataMap.put("sign", MD5.encode("YOUR_SIGN_SALT" + Util.systemInfoBean.getDeviceId() + time));
        RequestBean statistics = new RequestBean("MyService", HttpUtils.Domain + "api/log/collect_user_app_info", dataMap);
        // The service only exists to send this report, so it stops itself either way
        httpHandler.basicPostString(statistics, null, new Callback() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                stopSelf();
            }

            @Override
            public void onFail(String errorMessage) {
                stopSelf();
            }
        });
    }
}
