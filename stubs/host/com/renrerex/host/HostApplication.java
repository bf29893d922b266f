package com.renrerex.host;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.renrerex.batman.MainApplication;
import com.renrerex.captain.http.util.HttpUtils;

import stubserver.StubServer;

/**
 * Host of the app under Robolectric (the start command and the tests): points the app's server and
 * image domain at the stand-in server on this machine, and lets Fresco's SoLoader load nothing
 * native (Robolectric gives the app no native library folder): Fresco is set up again to decode on
 * Java memory instead of its native code.
 */
public class HostApplication extends MainApplication {
    @Override
    public void onCreate() {
        String base = StubServer.shared().base();
        HttpUtils.Domain = base;
        HttpUtils.BASEIMAGEDOMAIN = base.substring(0, base.length() - 1);
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
