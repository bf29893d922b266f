package com.renrerex.batman.utils;

import android.content.Context;
import android.text.TextUtils;

import com.renrerex.captain.bean.store.Store;
import com.renrerex.captain.utils.SPUtils;
import com.renrerex.captain.utils.Util;

/**
 * Store set-up state, read from the loaded store profile, and the seller's city. The city id always
 * goes to "login_info", the base screens' file, whichever SPUtils the caller holds, and getCityId
 * reads it back from there.
 */
public class PUtil {
    private static final String LOGIN_INFO = "login_info";
    private static final String CITY_ID = "city_id";

    public static void setCityId(SPUtils spUtils, int cityId) {
        Util.cityId = cityId;
        new SPUtils(LOGIN_INFO, spUtils.getContext()).addStringData(CITY_ID, "" + cityId);
    }

    /** Stored city id, 0 when none was stored. */
    public static int getCityId(Context context) {
        String cityId = new SPUtils(LOGIN_INFO, context).getStringData(CITY_ID);
        return TextUtils.isEmpty(cityId) ? 0 : Integer.parseInt(cityId);
    }

    /** Profile form: name, address, phone and selling point saved. */
    public static boolean isInfoFinished() {
        Store s = store();
        return s != null && !TextUtils.isEmpty(s.getStoreName())
                && !TextUtils.isEmpty(s.getStoreAddress()) && !TextUtils.isEmpty(s.getContactMobile()) && !TextUtils.isEmpty(s.getStoreTag());
    }

    /** Store introduction: the four descriptions saved. */
    public static boolean isIntroFinished() {
        Store s = store();
        return s != null && !TextUtils.isEmpty(s.getDescriptionFeature())
                && !TextUtils.isEmpty(s.getDescriptionService()) && !TextUtils.isEmpty(s.getDescriptionEnvironment())
                && !TextUtils.isEmpty(s.getDescriptionSurround());
    }

    /** Shop photos (offering) published. */
    public static boolean isProductFinished() {
        Store s = store();
        return s != null && Boolean.TRUE.equals(s.getOfferingCompleted());
    }

    private static Store store() {
        return GlobalData.storeProfile == null ? null : GlobalData.storeProfile.getStore();
    }
}
