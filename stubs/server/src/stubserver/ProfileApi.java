// Stand-in for the app's server (the real one can't be had): customer-service contacts, the store's QR code, the seller's description, patches.
package stubserver;

import com.google.gson.JsonObject;

final class ProfileApi {
    static void register() {
        StubServer.route("api/system/contact_info", c -> c.db.get("contact_info"));
        StubServer.route("api/v2/store/get_store_qrcode", c -> {
            JsonObject store = c.requireSeller().getAsJsonObject("store");
            String key = "img/store_qrcode_" + store.get("id").getAsInt() + ".png";
            if (c.server.image(key) == null) throw new ApiError(0, "二维码生成失败");
            JsonObject o = new JsonObject();
            o.addProperty("short_url", c.server.base() + key);
            o.addProperty("c_time", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("expire_time", c.db.get("store_qrcode_expire").getAsString());
            return o;
        });
        // PatchService: the latest patch of a version ({"url": ...}), none unless the db holds "patches".
        StubServer.route("api/system/patch_android", c -> c.db.has("patches") ? c.db.getAsJsonObject("patches").get(c.need("version")) : null);
        StubServer.route("api/v2/user/save_description", c -> {
            c.requireSeller().getAsJsonObject("user").addProperty("description", c.need("description"));
            return null;
        });
    }
}
