// Stand-in for the app's server (the real one can't be had): config, home page sections, seller profile, task badge.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeApi {
    static void register() {
        StubServer.route("api/system/p_config", c -> c.db.get("config"));
        StubServer.route("api/system/config", c -> c.db.get("config"));
        StubServer.route("api/v2/store/get_scheme_config", c -> c.db.get("scheme_sections"));
        StubServer.route("api/v2/store/store_seller_profile", c -> {
            JsonObject seller = c.requireSeller(), o = new JsonObject();
            o.add("user", seller.get("user"));
            o.add("store", seller.get("store"));
            return o;
        });
        StubServer.route("api/v2/task/seller_check", c -> {
            int id = c.requireSeller().get("id").getAsInt(), n = 0;
            if (c.db.has("tasks"))
                for (JsonElement e : c.db.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.has("seller_id") && t.get("seller_id").getAsInt() == id
                            && !(t.has("has_read") && t.get("has_read").getAsBoolean())) n++;
                }
            JsonObject o = new JsonObject();
            o.addProperty("pending_tasks", n);
            return o;
        });
    }
}
