// Stand-in for the app's server (the real one can't be had): the seller's customers (CRM) — list with filters and
// sort, profile, tags, consumption records, removal, creation, messages. Data: seed/customers.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class CustomerApi {
    static void register() {
        StubServer.route("api/v2/crm/customer/filter_config", c -> {
            int seller = sellerId(c);
            JsonArray config = c.db.getAsJsonArray("crm_filter_config").deepCopy();
            Set<String> tags = new LinkedHashSet<>();
            for (JsonObject cu : customers(c, seller)) if (connected(cu)) for (JsonElement t : cu.getAsJsonArray("tags")) tags.add(t.getAsString());
            for (JsonElement section : config)
                if (section.getAsJsonObject().get("type").getAsInt() == 2)
                    for (JsonElement g : section.getAsJsonObject().getAsJsonArray(GROUPS))
                        if (g.getAsJsonObject().get("key").getAsString().equals("tags"))
                            for (String t : tags) g.getAsJsonObject().getAsJsonArray("items").add(label(t, t));
            return config;
        });
        StubServer.route("api/v2/crm/customer/filter", c -> {
            int seller = sellerId(c);
            List<JsonObject> rows = new ArrayList<>();
            String keyword = c.p("keyword") == null ? "" : c.p("keyword").trim();
            for (JsonObject cu : customers(c, seller)) {
                if (!connected(cu)) continue;
                if (!keyword.isEmpty() && !cu.get("name").getAsString().contains(keyword) && !cu.get("mobile").getAsString().contains(keyword)) continue;
                if (!matches(c.list("station"), cu.getAsJsonArray("station")) || !matches(c.list("tags"), cu.getAsJsonArray("tags"))) continue;
                if (!c.list("gender").isEmpty() && !c.list("gender").contains(cu.get("gender").getAsString())) continue;
                rows.add(out(c, cu));
            }
            String order = c.p("order_key") == null ? "100" : c.p("order_key");
            Comparator<JsonObject> byName = Comparator.comparing(o -> pinyin(o.get("name").getAsString()));
            if (order.equals("101")) rows.sort(Comparator.comparing((JsonObject o) -> new BigDecimal(o.get("total_spending").getAsString())).reversed().thenComparing(byName));
            else if (order.equals("102")) rows.sort(Comparator.comparing((JsonObject o) -> o.get("created").getAsString()).reversed().thenComparing(byName));
            else if (order.equals("100")) rows.sort(byName);
            else throw new ApiError(0, "incomplete_paramters");
            JsonArray a = new JsonArray();
            for (JsonObject o : rows) a.add(o);
            return a;
        });
        StubServer.route("api/v2/crm/customer/profile", c -> out(c, customer(c, c.need("uuid"))));
        StubServer.route("api/v2/crm/remove_customer", c -> {
            JsonObject cu = customer(c, c.need("uuid"));
            cu.addProperty("has_connected", "recover".equals(c.p("action")) ? 1 : 0);
            c.server.log(("recover".equals(c.p("action")) ? "recovered" : "removed") + " customer " + cu.get("uuid").getAsString());
            return null;
        });
        StubServer.route("api/v2/crm/create_customer", c -> {
            int seller = sellerId(c);
            JsonObject cu = new JsonObject();
            JsonArray all = c.db.getAsJsonArray("customers");
            int id = StubServer.nextId(all);
            cu.addProperty("id", id);
            cu.addProperty("uuid", "cu" + id);
            cu.addProperty("seller_id", seller);
            cu.addProperty("pic_avatar", "");
            cu.add("station", strings("normal"));
            cu.addProperty("has_connected", 1);
            cu.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            baseInfo(c, cu);
            cu.add("tags", c.p("tags") == null ? new JsonArray() : JsonParser.parseString(c.p("tags")).getAsJsonArray());
            all.add(cu);
            if (c.p("consumptions") != null) for (JsonElement e : JsonParser.parseString(c.p("consumptions")).getAsJsonArray()) addConsumption(c, seller, cu.get("uuid").getAsString(), e.getAsJsonObject());
            c.server.log("created customer " + cu.get("uuid").getAsString() + " " + cu.get("name").getAsString());
            return out(c, cu);
        });
        StubServer.route("api/v2/crm/customer/update_base_info", c -> {
            JsonObject cu = customer(c, c.need("uuid"));
            baseInfo(c, cu);
            return out(c, cu);
        });
        StubServer.route("api/v2/crm/frequent_tags", c -> {
            Set<String> tags = new LinkedHashSet<>();
            for (JsonElement t : c.db.getAsJsonArray("frequent_tags")) tags.add(t.getAsString());
            for (JsonObject cu : customers(c, sellerId(c))) for (JsonElement t : cu.getAsJsonArray("tags")) tags.add(t.getAsString());
            JsonArray a = new JsonArray();
            for (String t : tags) a.add(t);
            return a;
        });
        StubServer.route("api/v2/crm/set_customer_tags", c -> {
            JsonObject cu = customer(c, c.need("uuid"));
            cu.add("tags", JsonParser.parseString(c.need("tags")).getAsJsonArray());
            return null;
        });
        StubServer.route("api/v2/crm/consumption/list", c -> {
            String uuid = customer(c, c.need("customer_uuid")).get("uuid").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : c.db.getAsJsonArray("consumptions"))
                if (uuid.equals(e.getAsJsonObject().get("customer_uuid").getAsString())) rows.add(consumption(c, e.getAsJsonObject()));
            rows.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject o : rows) a.add(o);
            return a;
        });
        StubServer.route("api/v2/crm/consumption/detail", c -> consumption(c, record(c, c.need("id"))));
        StubServer.route("api/v2/crm/consumption/add", c -> {
            int seller = sellerId(c);
            String uuid = c.p("customer_uuid") == null || c.p("customer_uuid").isEmpty() ? "" : customer(c, c.p("customer_uuid")).get("uuid").getAsString();
            for (JsonElement e : JsonParser.parseString(c.need("consumptions")).getAsJsonArray()) addConsumption(c, seller, uuid, e.getAsJsonObject());
            return null;
        });
        StubServer.route("api/v2/crm/consumption/update", c -> {
            String uuid = c.p("customer_uuid") == null || c.p("customer_uuid").isEmpty() ? null : customer(c, c.p("customer_uuid")).get("uuid").getAsString();
            for (JsonElement e : JsonParser.parseString(c.need("consumptions")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject(), r = record(c, str(in, "id"));
                fill(r, in);
                if (uuid != null) r.addProperty("customer_uuid", uuid);
                c.server.log("updated consumption " + r.get("id") + " " + r.get("money").getAsString());
            }
            return null;
        });
        StubServer.route("api/v2/crm/consumption_put", c -> {
            int seller = sellerId(c);
            JsonObject now = customer(c, c.need("uuid_now")), target = now;
            String mobile = c.need("mobile").trim();
            if (!mobile.matches("1\\d{10}")) throw new ApiError(0, "手机号码不正确");
            if (c.p("uuid_after") != null) {
                target = customer(c, c.p("uuid_after"));
                if (target != now) {
                    for (JsonElement e : c.db.getAsJsonArray("consumptions"))
                        if (now.get("uuid").getAsString().equals(e.getAsJsonObject().get("customer_uuid").getAsString()))
                            e.getAsJsonObject().addProperty("customer_uuid", target.get("uuid").getAsString());
                    now.addProperty("has_connected", 0);
                    now.addProperty("merged_into", target.get("uuid").getAsString());
                }
            }
            target.addProperty("mobile", mobile);
            target.addProperty("has_connected", 1);
            if (c.p("spend_money") != null && !c.p("spend_money").trim().isEmpty()) {
                JsonObject in = new JsonObject();
                in.addProperty("spending_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                in.addProperty("spending_money", c.p("spend_money"));
                in.addProperty("judge_grade", "0");
                in.addProperty("remark", c.p("remark") == null ? "" : c.p("remark"));
                addConsumption(c, seller, target.get("uuid").getAsString(), in);
            }
            c.server.log("completed customer " + target.get("uuid").getAsString() + " mobile " + mobile);
            return null;
        });
        StubServer.route("api/v2/crm/customer_message_reference", c -> {
            int seller = sellerId(c);
            JsonObject o = c.db.getAsJsonObject("message_templates").deepCopy();
            JsonArray history = new JsonArray();
            JsonArray sent = c.db.getAsJsonArray("message_history");
            for (int i = sent.size() - 1; i >= 0; i--)
                if (sent.get(i).getAsJsonObject().get("seller_id").getAsInt() == seller) history.add(sent.get(i));
            o.add("history", history);
            return o;
        });
        StubServer.route("api/v2/crm/customer_message_sent", c -> {
            JsonObject m = new JsonObject();
            m.addProperty("seller_id", sellerId(c));
            m.addProperty("type", c.need("type"));
            m.addProperty("content", c.need("content"));
            m.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.db.getAsJsonArray("message_history").add(m);
            c.server.log("message sent (" + m.get("type").getAsString() + "): " + m.get("content").getAsString());
            return null;
        });
    }

    /** Name of the tag-group list of a type-2 section (CustomerFilterConfig). */
    static final String GROUPS = "items";

    static JsonObject label(String key, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("key_value", key);
        o.addProperty("label_text", text);
        return o;
    }

    static int sellerId(Call c) {
        return c.requireSeller().get("id").getAsInt();
    }

    static List<JsonObject> customers(Call c, int seller) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : c.db.getAsJsonArray("customers"))
            if (e.getAsJsonObject().get("seller_id").getAsInt() == seller) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject customer(Call c, String uuid) {
        for (JsonObject cu : customers(c, sellerId(c))) if (cu.get("uuid").getAsString().equals(uuid)) return cu;
        throw new ApiError(0, "客户不存在");
    }

    static boolean connected(JsonObject cu) {
        return cu.get("has_connected").getAsInt() == 1;
    }

    static boolean matches(List<String> wanted, JsonArray have) {
        if (wanted.isEmpty()) return true;
        for (JsonElement h : have) if (wanted.contains(h.getAsString())) return true;
        return false;
    }

    static String pinyin(String name) {
        StringBuilder b = new StringBuilder();
        for (char ch : name.toCharArray()) {
            String[] p = PinyinHelper.toHanyuPinyinStringArray(ch);
            b.append(p != null && p.length > 0 ? p[0] : Character.isLetter(ch) ? String.valueOf(Character.toLowerCase(ch)) : "{" + ch);
        }
        return b.toString();
    }

    /** The customer as the app reads it (BuyerDetailNew), with the spend summed from its records. */
    static JsonObject out(Call c, JsonObject cu) {
        JsonObject o = cu.deepCopy();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : c.db.getAsJsonArray("consumptions"))
            if (cu.get("uuid").getAsString().equals(e.getAsJsonObject().get("customer_uuid").getAsString()))
                sum = sum.add(new BigDecimal(e.getAsJsonObject().get("money").getAsString()));
        o.addProperty("total_spending", sum.stripTrailingZeros().toPlainString());
        return o;
    }

    static void baseInfo(Call c, JsonObject cu) {
        String name = c.need("name").trim(), mobile = c.p("mobile") == null ? "" : c.p("mobile").trim();
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) throw new ApiError(0, "手机号码不正确");
        cu.addProperty("name", name);
        cu.addProperty("mobile", mobile);
        for (String k : new String[]{"wechat", "describe", "birthday"}) cu.addProperty(k, c.p(k) == null ? "" : date(k, c.p(k).trim()));
        cu.addProperty("gender", StubServer.intOr(c.p("gender"), 0));
    }

    static JsonArray strings(String... s) {
        JsonArray a = new JsonArray();
        for (String x : s) a.add(x);
        return a;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    /** "yyyy-M-d" (the date picker's form) becomes "yyyy-MM-dd". */
    static String date(String key, String v) {
        if (!key.contains("date") && !key.equals("birthday") || v.isEmpty()) return v;
        String[] p = v.split("-");
        if (p.length != 3) throw new ApiError(0, "日期格式不正确");
        return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    static void fill(JsonObject r, JsonObject in) {
        String date = str(in, "spending_date"), money = str(in, "spending_money");
        if (date == null || date.isEmpty() || money == null || money.isEmpty()) throw new ApiError(0, "incomplete_paramters");
        try {
            r.addProperty("money", new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        } catch (NumberFormatException e) {
            throw new ApiError(0, "消费金额不正确");
        }
        r.addProperty("date", date("date", date));
        r.addProperty("level", StubServer.intOr(str(in, "judge_grade"), 0));
        r.addProperty("deal_remark", str(in, "remark") == null ? "" : str(in, "remark"));
    }

    static void addConsumption(Call c, int seller, String uuid, JsonObject in) {
        JsonArray all = c.db.getAsJsonArray("consumptions");
        JsonObject r = new JsonObject();
        r.addProperty("id", StubServer.nextId(all));
        r.addProperty("seller_id", seller);
        r.addProperty("customer_uuid", uuid);
        r.addProperty("source", "local");
        fill(r, in);
        all.add(r);
        c.server.log("added consumption " + r.get("id") + " " + r.get("money").getAsString() + " for " + (uuid.isEmpty() ? "no customer" : uuid));
    }

    static JsonObject record(Call c, String id) {
        int seller = sellerId(c);
        for (JsonElement e : c.db.getAsJsonArray("consumptions"))
            if (e.getAsJsonObject().get("seller_id").getAsInt() == seller && e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new ApiError(0, "消费记录不存在");
    }

    /** A record as the app reads it (ConsumeRecordsInfo): online records keep date and money fixed. */
    static JsonObject consumption(Call c, JsonObject r) {
        JsonObject o = r.deepCopy();
        boolean local = !"online".equals(str(r, "source"));
        o.addProperty("date_editable", local);
        o.addProperty("money_editable", local);
        o.addProperty("level_editable", true);
        o.addProperty("remark_editable", true);
        o.addProperty("deletable", local);
        String uuid = str(r, "customer_uuid");
        if (uuid != null && !uuid.isEmpty()) {
            JsonObject cu = customer(c, uuid), b = new JsonObject();
            for (String k : new String[]{"uuid", "name", "pic_avatar", "mobile"}) b.add(k, cu.get(k));
            o.add("customer", b);
        }
        return o;
    }
}
