// Stand-in for the app's server (the real one can't be had): store set-up routes (profile form, discount, categories,
// areas, tags, features, offering, bank account); they change the seller's user{}/store{} and keep offering/bank_account
// on the seller record with image paths as sent. Also serves the public pages h5/user|store|feature|offering/<id>,
// made from that state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.UnaryOperator;

final class StoreApi {

    static void register() {
        StubServer.route("api/v2/store/main_category", c -> c.db.get("main_categories"));
        StubServer.route("api/system/area_picker", c -> c.db.get("areas"));
        StubServer.route("api/v2/store/update_store_seller_profile", StoreApi::saveProfile);
        StubServer.route("api/v2/store/update_store_seller_discount", c -> {
            JsonObject store = store(c);
            store.addProperty("discount", c.need("discount"));
            store.addProperty("discount_status", 1);
            return null;
        });
        StubServer.route("api/v2/store/save_tags", StoreApi::saveTags);
        StubServer.route("api/v2/store/update_store_seller_feature", c -> {
            JsonObject store = store(c);
            c.requireSeller().getAsJsonObject("user").addProperty("description", c.need("description"));
            store.addProperty("desc_exclusive", str(c.p("desc_exclusive")));
            store.addProperty("description_service", c.need("desc_service"));
            store.addProperty("description_feature", c.need("desc_feature"));
            store.addProperty("description_environment", c.need("environment"));
            store.addProperty("description_surround", c.need("desc_surround"));
            return null;
        });
        StubServer.route("api/v2/offering/get", c -> {
            JsonObject o = obj(c.requireSeller(), "offering");
            if (o == null) return null;
            JsonObject out = o.deepCopy();
            out.addProperty("picture_cover", url(c, str(o, "picture_cover")));
            out.add("store_pictures", urls(c, o.getAsJsonArray("store_pictures")));
            out.add("product_pictures", urls(c, o.getAsJsonArray("product_pictures")));
            return out;
        });
        StubServer.route("api/v2/offering/save", c -> {
            JsonObject store = store(c);
            JsonObject o = offering(c);
            c.requireSeller().add("offering", o);
            store.addProperty("offering_completed", true);
            store.addProperty("offering_status", 1);
            store.addProperty("offering_url", c.server.base() + "h5/offering/" + str(store, "id"));
            return null;
        });
        StubServer.route("api/v2/preview/offering", c -> {
            JsonObject preview = new JsonObject();
            preview.addProperty("content", offeringHtml(new StringBuilder("<html><body>"), offering(c), p -> p).append("</body></html>").toString());
            return preview;
        });
        for (String kind : new String[]{"user", "store", "feature", "offering"})
            StubServer.pages.put("h5/" + kind + "/", (server, path) -> {
                synchronized (server) {
                    for (JsonElement e : server.sellers()) {
                        JsonObject seller = e.getAsJsonObject(), owner = kind.equals("user") ? seller : seller.getAsJsonObject("store");
                        if (path.equals("h5/" + kind + "/" + str(owner, "id"))) return page(server, kind, seller);
                    }
                }
                return null;
            });
        StubServer.route("api/v2/store/bank_account/detail", c -> {
            JsonObject a = obj(c.requireSeller(), "bank_account");
            if (a == null) return null;
            JsonObject out = a.deepCopy();
            for (String k : new String[]{"pic_idcard", "pic_paycard", "pic_businesscard"}) out.addProperty(k, url(c, str(a, k)));
            return out;
        });
        StubServer.route("api/v2/store/bank_account/save", c -> {
            JsonObject store = store(c), a = new JsonObject();
            for (String k : new String[]{"bank_name", "branch_name", "card_holder_name", "bank_number", "identity_card_id", "pic_idcard", "pic_paycard"})
                a.addProperty(k, c.need(k));
            a.addProperty("pic_businesscard", str(c.p("pic_businesscard")));
            c.requireSeller().add("bank_account", a);
            store.addProperty("bank_account_status", 2);
            return null;
        });
    }

    private static Object saveProfile(Call c) throws ApiError {
        JsonObject seller = c.requireSeller(), user = seller.getAsJsonObject("user"), store = store(c);
        if (c.p("pic_avatar") != null) user.addProperty("pic_avatar", url(c, c.p("pic_avatar")));
        user.addProperty("user_name", c.need("name"));
        user.addProperty("wechat", c.need("wechat"));
        String[][] keys = {{"store_name", "store_name"}, {"store_addr", "store_address"}, {"longitude", "longitude"},
                {"latitude", "latitude"}, {"contact_mobile", "contact_mobile"}, {"price_start", "price_start"},
                {"no_work_days", "busy_days"}, {"open_start_time", "open_time"}, {"open_end_time", "close_time"},
                {"parking_info", "parking_info"}, {"lat_lon_address", "lat_lon_address"}, {"province", "province"},
                {"city", "city"}, {"district", "district"}, {"main_category", "main_category"}, {"store_tag", "store_tag"}};
        for (String[] k : keys) store.addProperty(k[1], str(c.p(k[0])));
        JsonArray subs = new JsonArray();
        for (String s : c.list("sub_category")) subs.add(s);
        store.add("sub_category", subs);
        for (JsonElement p : c.db.getAsJsonObject("areas").getAsJsonArray("provinces"))
            for (JsonElement ci : p.getAsJsonObject().getAsJsonArray("cities"))
                if (ci.getAsJsonObject().get("name").getAsString().equals(str(c.p("city"))))
                    store.add("city_id", ci.getAsJsonObject().get("city_id"));
        return store;
    }

    private static Object saveTags(Call c) throws ApiError {
        JsonObject store = store(c);
        JsonObject tags = obj(store, "tags_data");
        if (tags == null) store.add("tags_data", tags = new JsonObject());
        for (JsonElement g : c.db.getAsJsonObject("config").getAsJsonArray("fixed_label_array")) {
            String type = g.getAsJsonObject().get("type").getAsString();
            if (c.p(type) != null) tags.add(type, JsonParser.parseString(c.p(type)).getAsJsonArray());
            else if (!tags.has(type)) tags.add(type, new JsonArray());
        }
        return null;
    }

    /** The offering fields as sent (picture paths kept exactly). */
    private static JsonObject offering(Call c) throws ApiError {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"title", "picture_cover", "picture_cover_describe"}) o.addProperty(k, str(c.p(k)));
        for (String k : new String[]{"store_pictures", "store_picture_describes", "product_pictures", "product_picture_describes"}) {
            JsonArray a = new JsonArray();
            for (String s : c.list(k)) a.add(s);
            o.add(k, a);
        }
        return o;
    }

    /** The offering's title, cover and pictures with their notes; {@code src} turns a picture path into its src. */
    private static StringBuilder offeringHtml(StringBuilder h, JsonObject o, UnaryOperator<String> src) {
        h.append("<h1>").append(esc(str(o, "title"))).append("</h1>");
        h.append(img(src.apply(str(o, "picture_cover")))).append("<p>").append(esc(str(o, "picture_cover_describe"))).append("</p>");
        for (String kind : new String[]{"store", "product"}) {
            JsonArray pics = o.getAsJsonArray(kind + "_pictures"), desc = o.getAsJsonArray(kind + "_picture_describes");
            for (int i = 0; i < pics.size(); i++) {
                h.append(img(src.apply(pics.get(i).getAsString())));
                if (i < desc.size()) h.append("<p>").append(esc(desc.get(i).getAsString())).append("</p>");
            }
        }
        return h;
    }

    /** The public page h5/<kind>/<id> (user: seller id; store, feature, offering: store id) from the seller's state. */
    private static String page(StubServer server, String kind, JsonObject seller) {
        JsonObject user = seller.getAsJsonObject("user"), store = seller.getAsJsonObject("store"), o = obj(seller, "offering");
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h1>")
                .append(esc(kind.equals("user") ? str(user, "user_name") : str(store, "store_name"))).append("</h1>");
        String[][] rows = kind.equals("user") ? new String[][]{{"微信", str(user, "wechat")}, {"简介", str(user, "description")}}
                : kind.equals("store") ? new String[][]{{"地址", str(store, "store_address")}, {"电话", str(store, "contact_mobile")},
                        {"营业时间", str(store, "open_time") + "-" + str(store, "close_time")}, {"简介", str(store, "store_describe")}}
                : kind.equals("feature") ? new String[][]{{"店长介绍", str(user, "description")}, {"独家/明星产品", str(store, "desc_exclusive")},
                        {"掌柜的服务", str(store, "description_service")}, {"宝店特色", str(store, "description_feature")},
                        {"位置环境", str(store, "description_environment")}, {"周边", str(store, "description_surround")}}
                : new String[0][];
        if (kind.equals("user")) h.append(img(str(user, "pic_avatar")));
        for (String[] r : rows) h.append("<p><b>").append(r[0]).append("：</b>").append(esc(r[1])).append("</p>");
        if (kind.equals("offering") && o != null)
            offeringHtml(h, o, p -> p.isEmpty() || p.startsWith("http") ? p : server.base() + p.replaceFirst("^/+", ""));
        return h.append("</body></html>").toString();
    }

    private static JsonObject store(Call c) throws ApiError {
        return c.requireSeller().getAsJsonObject("store");
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsJsonObject();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A stored server path ("/dir/x.webp") as an image URL of the stand-in's image store. */
    static String url(Call c, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return str(path);
        return c.server.base() + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static JsonArray urls(Call c, JsonArray paths) {
        JsonArray out = new JsonArray();
        if (paths != null) for (JsonElement p : paths) out.add(url(c, p.getAsString()));
        return out;
    }

    private static String img(String src) {
        return src.isEmpty() ? "" : "<img src=\"" + esc(src) + "\"/>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
