// Stand-in for the app's server (the real one can't be had): seller accounts — codes, register, login, password, mobile.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class AccountApi {
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        StubServer.route("api/v2/user/send_verify_code", c -> {
            String mobile = mobile(c, "mobile");
            if ("1".equals(c.p("check_exist")) && find(c, mobile) != null) throw new ApiError(0, "user_mobile_exist");
            if ("1".equals(c.p("check"))) known(c, mobile);
            String code = String.format("%06d", random.nextInt(1000000));
            c.server.codes.put(mobile, code);
            c.server.log("verify code for " + mobile + ": " + code);
            return null;
        });
        StubServer.route("api/v2/user/register", c -> {
            String mobile = mobile(c, "mobile"), password = c.need("password");
            if (find(c, mobile) != null) throw new ApiError(0, "user_mobile_exist");
            useCode(c, mobile);
            JsonArray sellers = c.server.sellers();
            int id = StubServer.nextId(sellers);
            JsonObject user = new JsonObject();
            user.addProperty("user_name", "");
            user.addProperty("pic_avatar", "");
            user.addProperty("mobile", mobile);
            user.addProperty("wechat", "");
            user.addProperty("birthday", "");
            user.addProperty("description", "");
            JsonArray role = new JsonArray();
            role.add(c.p("role") == null ? "seller" : c.p("role"));
            user.add("role", role);
            user.addProperty("user_url", c.server.base() + "h5/user/" + id);
            JsonObject store = new JsonObject();
            store.addProperty("id", id);
            for (String k : new String[]{"core_seller_id", "profile_id", "meta_id"}) store.addProperty(k, id);
            store.addProperty("city_id", StubServer.intOr(c.p("city_id"), 0));
            // A new store holds every field of a store, empty.
            for (String k : new String[]{"store_name", "store_address", "province", "city", "district", "latitude", "longitude",
                    "lat_lon_address", "contact_name", "contact_mobile", "open_time", "close_time", "busy_days", "price_start",
                    "price_end", "parking_info", "main_category", "store_tag", "desc_exclusive", "description_service",
                    "description_feature", "description_environment", "description_surround", "store_avatar", "store_album",
                    "store_describe", "offering_url", "discount"})
                store.addProperty(k, "");
            store.add("sub_category", new JsonArray());
            JsonObject tags = new JsonObject();
            for (JsonElement g : c.db.getAsJsonObject("config").getAsJsonArray("fixed_label_array"))
                tags.add(g.getAsJsonObject().get("type").getAsString(), new JsonArray());
            store.add("tags_data", tags);
            store.addProperty("store_url", c.server.base() + "h5/store/" + id);
            store.addProperty("feature_url", c.server.base() + "h5/feature/" + id);
            store.addProperty("offering_completed", false);
            for (String k : new String[]{"offering_status", "discount_status", "bank_account_status", "like_num", "view_count", "review_count"})
                store.addProperty(k, 0);
            store.addProperty("today_revenue_get", "0");
            store.addProperty("today_customer_get", "0");
            JsonObject seller = new JsonObject();
            seller.addProperty("id", id);
            seller.addProperty("mobile", mobile);
            seller.addProperty("password", password);
            seller.addProperty("channel", c.p("channel"));
            seller.addProperty("device_id", c.p("device_id"));
            seller.add("user", user);
            seller.add("store", store);
            sellers.add(seller);
            c.login(seller);
            c.server.log("registered seller " + id + " " + mobile);
            return null;
        });
        StubServer.route("api/v2/user/login", c -> {
            String mobile = c.need("mobile"), password = c.need("password");
            if (c.p("role") != null && !"seller".equals(c.p("role"))) throw new ApiError(0, "role_group_not_exist");
            JsonObject seller = find(c, mobile);
            if (seller == null) throw new ApiError(0, "login_account_or_password_error");
            if (!password.equals(seller.get("password").getAsString())) throw new ApiError(0, "login_password_error");
            c.login(seller);
            return null;
        });
        StubServer.route("api/v2/user/logout", c -> {
            c.logout();
            return null;
        });
        StubServer.route("api/v2/user/validate_mobile", c -> {
            known(c, mobile(c, "mobile"));
            return null;
        });
        StubServer.route("api/v2/user/forgot_password", c -> {
            String mobile = mobile(c, "mobile"), password = c.need("password");
            JsonObject seller = known(c, mobile);
            useCode(c, mobile);
            seller.addProperty("password", password);
            return null;
        });
        StubServer.route("api/v2/user/validate_code", c -> {
            JsonObject seller = c.requireSeller();
            String mobile = mobile(c, "mobile");
            if (!mobile.equals(seller.get("mobile").getAsString())) throw new ApiError(0, "手机号与当前账号不一致");
            useCode(c, mobile);
            return null;
        });
        StubServer.route("api/v2/user/change_mobile", c -> {
            String newMobile = mobile(c, "newMobile");
            JsonObject seller = known(c, c.need("mobile"));
            if (find(c, newMobile) != null) throw new ApiError(0, "user_mobile_exist");
            useCode(c, newMobile);
            seller.addProperty("mobile", newMobile);
            seller.getAsJsonObject("user").addProperty("mobile", newMobile);
            return null;
        });
        StubServer.route("api/log/collect_user_app_info", c -> {
            if (!c.server.db.has("app_reports")) c.server.db.add("app_reports", new JsonArray());
            JsonObject report = new JsonObject();
            c.params.forEach((k, v) -> report.addProperty(k, v.get(0)));
            c.server.db.getAsJsonArray("app_reports").add(report);
            return null;
        });
    }

    static JsonObject find(Call c, String mobile) {
        for (JsonElement e : c.server.sellers())
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject known(Call c, String mobile) {
        JsonObject seller = find(c, mobile);
        if (seller == null) throw new ApiError(0, "该手机号未注册");
        return seller;
    }

    private static String mobile(Call c, String key) {
        String mobile = c.need(key).trim();
        if (!mobile.matches("1\\d{10}")) throw new ApiError(0, "mobile_format_error");
        return mobile;
    }

    private static void useCode(Call c, String mobile) {
        String code = c.need("verifyCode").trim();
        if (!code.equals(c.server.codes.get(mobile))) throw new ApiError(0, "validate_code_error");
        c.server.codes.remove(mobile);
    }
}
