/*
 * Read-only Gson model that pairs the owner's User with the Store; either one stays null if its
 * JSON key is missing.
 */
package com.renrerex.captain.bean.store;

import com.google.gson.annotations.Expose;
import com.renrerex.captain.bean.User;

/**
 * 店主资料: 店主本人和店铺
 */
public class StoreProfile {
    @Expose
    private User user;
    @Expose
    private Store store;

    public User getUser() {
        return user;
    }

    public Store getStore() {
        return store;
    }
}
