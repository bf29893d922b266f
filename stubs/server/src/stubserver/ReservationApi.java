// Stand-in for the app's server (the real one can't be had): reservations, calendar, tasks, evaluations, reviews,
// income and withdrawals of the logged-in seller, and the withdrawal help page. Seed: stubs/server/seed/reservations.json.
// A date in that seed may be written "{day+N}" / "{day-N}" (today plus or minus N days, "yyyy-MM-dd"), so the seeded
// week stays current.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ReservationApi {
    private static final Pattern DAY = Pattern.compile("\\{day([+-]\\d+)\\}");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register() {
        StubServer.route("api/v2/reservation/reservation_list", c -> {
            int tab = StubServer.intOr(c.p("status"), 0);
            JsonArray all = new JsonArray();
            for (JsonObject r : mine(c, "reservations")) {
                int st = r.get("status").getAsInt(), os = r.get("order_status").getAsInt();
                boolean reviewed = r.get("has_review").getAsBoolean();
                if (tab == 0 ? st == 0 && os == 0 : tab == 1 ? st == 1 && os == 0
                        : tab == 2 ? (st == 2 && os == 0 || os == 2 || os == 3) && !reviewed : reviewed || os == 1) all.add(r);
            }
            return StubServer.page(all, c);
        });
        StubServer.route("api/v2/reservation/v231/detail", c -> reservation(c));
        StubServer.route("api/v2/reservation/confirm", c -> {
            JsonObject r = reservation(c);
            if (r.get("status").getAsInt() != 0 || r.get("order_status").getAsInt() != 0) throw new ApiError(0, "该预约已处理");
            r.addProperty("confirm_start_time", c.need("confirmed_start"));
            r.addProperty("confirm_end_time", c.need("confirmed_end"));
            r.addProperty("status", 1);
            return null;
        });
        StubServer.route("api/v2/reservation/update_reservation", c -> {
            JsonObject r = reservation(c);
            if (r.get("status").getAsInt() != 1 || r.get("order_status").getAsInt() != 0) throw new ApiError(0, "该预约不能修改时间");
            r.addProperty("confirm_start_time", c.need("confirm_start_time"));
            r.addProperty("confirm_end_time", c.need("confirm_end_time"));
            return null;
        });
        StubServer.route("api/v2/reservation/cancel_reservation", c -> {
            JsonObject r = reservation(c);
            if (r.get("status").getAsInt() == 2 || r.get("order_status").getAsInt() != 0) throw new ApiError(0, "该预约不能取消");
            r.addProperty("order_status", 1);
            r.addProperty("cancel_reason", "商家已取消本次预约");
            return null;
        });
        StubServer.route("api/v2/reservation/checkin", c -> {
            JsonObject r = reservation(c);
            if (r.get("status").getAsInt() != 1 || r.get("order_status").getAsInt() != 0) throw new ApiError(0, "该预约不能签到");
            r.addProperty("status", 2);
            return null;
        });
        StubServer.route("api/v2/reservation/calendar_list", c -> {
            JsonArray keys = new JsonArray();
            JsonObject content = new JsonObject();
            for (int d = 0; d < 7; d++) {
                LocalDate day = LocalDate.now().plusDays(d);
                JsonArray list = new JsonArray();
                for (JsonObject r : mine(c, "reservations"))
                    if (r.get("status").getAsInt() >= 1 && r.get("order_status").getAsInt() == 0 && list.size() < 4
                            && r.get("confirm_start_time").getAsString().startsWith(day.toString())) list.add(r);
                JsonObject o = new JsonObject();
                o.addProperty("weekday", WEEK[day.getDayOfWeek().getValue() - 1]);
                o.add("reservations", list);
                keys.add(day.toString());
                content.add(day.toString(), o);
            }
            JsonObject o = new JsonObject();
            o.add("keys", keys);
            o.add("content", content);
            return o;
        });
        StubServer.route("api/v2/task/task_list", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject t : mine(c, "tasks")) {
                JsonObject o = t.deepCopy();
                o.remove("detail");
                o.addProperty("has_read", t.get("has_read").getAsBoolean() ? 1 : 0);
                all.add(o);
            }
            return StubServer.page(all, c);
        });
        StubServer.route("api/v2/task/seller_read", c -> {
            int id = StubServer.intOr(c.need("task_id"), 0);
            for (JsonObject t : mine(c, "tasks"))
                if (t.get("id").getAsInt() == id) {
                    t.addProperty("has_read", true);
                    return t.has("detail") ? t.get("detail") : JsonNull.INSTANCE;
                }
            throw new ApiError(0, "任务不存在");
        });
        StubServer.route("api/v2/reviews/v231/evaluation_list", c -> {
            c.requireSeller();
            JsonArray all = new JsonArray();
            for (JsonObject e : rows(c, "evaluations"))
                if (e.get("store_id").getAsString().equals(c.need("store_id"))) all.add(e);
            return StubServer.page(all, c);
        });
        StubServer.route("api/v2/reviews/add_review", c -> {
            JsonObject r = reservation(c);
            String money = c.need("amount_money");
            if (r.get("has_review").getAsBoolean()) throw new ApiError(0, "该预约已评价");
            JsonObject review = new JsonObject(), order = new JsonObject();
            review.addProperty("level", StubServer.intOr(c.p("level"), 0));
            order.addProperty("amount_money", money);
            r.add("review", review);
            r.add("order", order);
            r.addProperty("has_review", true);
            return null;
        });
        StubServer.route("api/v2/crm/income/list/filter/config", c -> {
            JsonObject seller = c.requireSeller();
            JsonArray a = new JsonArray();
            a.add(config("by_date_range", "全部", "0", "今天", "1", "近7天", "7", "近30天", "30"));
            a.add(config("by_operator", "全部人员", "0", seller.getAsJsonObject("user").get("user_name").getAsString(), seller.get("id").getAsString()));
            return a;
        });
        StubServer.route("api/v2/crm/income/list", c -> {
            int days = StubServer.intOr(c.p("by_date_range"), 0), operator = StubServer.intOr(c.p("by_operator"), 0);
            String from = LocalDate.now().minusDays(days - 1).toString();
            JsonArray all = new JsonArray();
            double total = 0;
            for (JsonObject r : mine(c, "consumptions")) {
                int op = r.has("operator_id") ? r.get("operator_id").getAsInt() : r.get("seller_id").getAsInt();
                if (days > 0 && r.get("date").getAsString().compareTo(from) < 0 || operator > 0 && op != operator) continue;
                all.add(CustomerApi.consumption(c, r));
                total += Double.parseDouble(r.get("money").getAsString());
            }
            JsonObject o = StubServer.page(all, c);
            o.addProperty("total_count", all.size());
            o.addProperty("total_money", String.format("%.2f", total));
            return o;
        });
        StubServer.route("api/v2/crm/withdraw/list", c -> {
            int id = c.requireSeller().get("id").getAsInt();
            JsonObject o = StubServer.page(new JsonArray(), c);
            for (JsonObject b : rows(c, "withdraw_balances"))
                if (b.get("seller_id").getAsInt() == id) o = b.deepCopy();
            JsonArray all = new JsonArray();
            for (JsonObject w : mine(c, "withdrawals")) all.add(w);
            for (Map.Entry<String, JsonElement> e : StubServer.page(all, c).entrySet()) o.add(e.getKey(), e.getValue());
            o.remove("seller_id");
            return o;
        });
        StubServer.pages.put("h5/withdraw_help", (server, path) -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + "<h1>提现说明</h1><p>可提现金额提现到店铺绑定的银行账户，奖励随提现一并发放。</p></body></html>");
    }

    /** Rows of a db array, with "{day+N}" dates filled in. */
    static Iterable<JsonObject> rows(Call c, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (!c.db.has(key)) return out;
        for (JsonElement e : c.db.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : o.entrySet())
                if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().contains("{day")) {
                    Matcher m = DAY.matcher(f.getValue().getAsString());
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
                    m.appendTail(sb);
                    f.setValue(new JsonPrimitive(sb.toString()));
                }
            out.add(o);
        }
        return out;
    }

    /** The logged-in seller's rows of a db array. */
    static Iterable<JsonObject> mine(Call c, String key) {
        int id = c.requireSeller().get("id").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(c, key)) if (o.get("seller_id").getAsInt() == id) out.add(o);
        return out;
    }

    static JsonObject reservation(Call c) {
        int id = StubServer.intOr(c.need("reservation_id"), 0);
        for (JsonObject r : mine(c, "reservations")) if (r.get("id").getAsInt() == id) return r;
        throw new ApiError(0, "预约不存在");
    }

    static JsonObject config(String key, String... labelValues) {
        JsonArray choices = new JsonArray();
        for (int i = 0; i < labelValues.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty("label", labelValues[i]);
            o.addProperty("value", labelValues[i + 1]);
            choices.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.add("choices", choices);
        return o;
    }
}
