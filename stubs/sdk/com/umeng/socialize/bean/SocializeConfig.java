// Stand-in for the Umeng social share SDK, which no registry serves: the listeners of a share
// service. No sign-in (SSO) runs here, so no handler waits for an activity result.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

    public final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void cleanListeners() {
        listeners.clear();
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
