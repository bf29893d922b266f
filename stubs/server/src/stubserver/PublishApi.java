// Stand-in for the app's server (the real one can't be had): the seller's posts (campaign, discount, sale, single
// product). Preview renders the sent fields as HTML with the sent image paths; create stores the post (its pictures must
// be in the image store) and serves its public page at h5/sharing/<uuid>.html; history pages, detail and delete.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;

final class PublishApi {
    private static final String[][] LABELS = {{"activity_abstract", "简介"}, {"activity_date", "日期"},
            {"activity_start", "开始"}, {"activity_end", "结束"}, {"by_time", "报名截止"}, {"unit_price", "费用"},
            {"places", "名额"}, {"activity_address", "地址"}, {"price_range", "价格区间"}, {"activity_content", "优惠"},
            {"material", "材质"}, {"pairs_suggest", "搭配建议"}, {"design_feature", "设计亮点"}, {"size", "尺码"},
            {"price_exclusive", "预约专享价"}, {"price_original", "原价"}, {"specials", "亮点特色"}};

    static void register() {
        StubServer.route("api/v2/preview/campaign", PublishApi::preview);
        StubServer.route("api/v2/preview/single_production", PublishApi::preview);
        StubServer.route("api/v2/campaign/create", PublishApi::create);
        StubServer.route("api/v2/sharing/create_single_production", PublishApi::create);
        StubServer.route("api/v2/campaign/get_sharing_detail", c -> {
            JsonObject p = find(c, c.need("uuid")), o = new JsonObject();
            o.addProperty("title", str(p, "title"));
            o.addProperty("abstract", summary(p));
            o.addProperty("pic_cover", host(c.server) + str(p, "pic_cover"));
            return o;
        });
        StubServer.route("api/v2/sharing/alllist", c -> {
            int id = c.requireSeller().get("id").getAsInt();
            JsonArray mine = new JsonArray();
            for (JsonElement e : posts(c.db))
                if (e.getAsJsonObject().get("seller_id").getAsInt() == id) mine.add(sharing(c.server, e.getAsJsonObject()));
            return StubServer.page(mine, c);
        });
        StubServer.route("api/v2/sharing/delete", c -> {
            posts(c.db).remove(find(c, c.need("entity_uuid")));
            return null;
        });
        StubServer.pages.put("h5/sharing/", (server, path) -> {
            String uuid = path.substring("h5/sharing/".length()).replace(".html", "");
            synchronized (server) {
                for (JsonElement e : posts(server.db))
                    if (str(e.getAsJsonObject(), "uuid").equals(uuid)) return html(e.getAsJsonObject(), p -> host(server) + p);
            }
            return null;
        });
    }

    private static Object preview(Call c) {
        c.requireSeller();
        JsonObject o = new JsonObject();
        o.addProperty("content", html(post(c), UnaryOperator.identity()));
        return o;
    }

    private static Object create(Call c) {
        JsonObject seller = c.requireSeller(), p = post(c);
        c.need("title");
        c.need("pic_cover");
        for (String img : c.list("pictures")) if (c.server.image(img) == null) throw new ApiError(0, "图片不存在：" + img);
        if (c.server.image(c.p("pic_cover")) == null) throw new ApiError(0, "图片不存在：" + c.p("pic_cover"));
        p.addProperty("uuid", UUID.randomUUID().toString());
        p.addProperty("seller_id", seller.get("id").getAsInt());
        p.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonArray all = posts(c.db), now = new JsonArray();
        now.add(p);
        now.addAll(all);
        c.db.add("posts", now);
        c.server.log("post " + str(p, "uuid") + " created: " + str(p, "title"));
        JsonObject r = new JsonObject();
        r.addProperty("title", "发布成功");
        r.addProperty("subtitle", str(p, "title"));
        r.addProperty("content", "快分享给你的顾客吧！");
        r.addProperty("uuid", str(p, "uuid"));
        r.addProperty("url", url(c.server, p));
        return r;
    }

    /** The sent fields: "key[]" lists become arrays under "key", type a number. */
    private static JsonObject post(Call c) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, List<String>> e : c.params.entrySet()) {
            if (e.getKey().endsWith("[]")) {
                JsonArray a = new JsonArray();
                e.getValue().forEach(a::add);
                p.add(e.getKey().substring(0, e.getKey().length() - 2), a);
            } else p.addProperty(e.getKey(), e.getValue().get(0));
        }
        p.addProperty("type", StubServer.intOr(c.p("type"), 0));
        return p;
    }

    private static String html(JsonObject p, UnaryOperator<String> img) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(str(p, "title"))).append("</title></head><body><h1>").append(esc(str(p, "title"))).append("</h1>");
        if (!str(p, "pic_cover").isEmpty()) b.append("<img class=\"cover\" src=\"").append(esc(img.apply(str(p, "pic_cover")))).append("\">");
        for (String[] l : LABELS)
            if (!str(p, l[0]).isEmpty()) b.append("<p><b>").append(l[1]).append("：</b>").append(esc(str(p, l[0]))).append("</p>");
        JsonArray desc = arr(p, "description"), pics = arr(p, "pictures"), notes = arr(p, "picture_descriptions");
        if (desc.size() > 0) {
            b.append("<ul>");
            for (JsonElement d : desc) b.append("<li>").append(esc(d.getAsString())).append("</li>");
            b.append("</ul>");
        }
        for (int i = 0; i < pics.size(); i++) {
            b.append("<div><img src=\"").append(esc(img.apply(pics.get(i).getAsString()))).append("\">");
            if (i < notes.size()) b.append("<p>").append(esc(notes.get(i).getAsString())).append("</p>");
            b.append("</div>");
        }
        return b.append("</body></html>").toString();
    }

    private static JsonObject sharing(StubServer s, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", str(p, "uuid"));
        o.addProperty("type", p.get("type").getAsInt());
        o.addProperty("title", str(p, "title"));
        o.addProperty("description", summary(p));
        o.addProperty("pic_cover", host(s) + str(p, "pic_cover"));
        o.addProperty("url", url(s, p));
        o.addProperty("created", str(p, "created"));
        return o;
    }

    /** The seller's own post by uuid (the type sent along is not needed to find it). */
    private static JsonObject find(Call c, String uuid) {
        int id = c.requireSeller().get("id").getAsInt();
        for (JsonElement e : posts(c.db)) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "uuid").equals(uuid) && p.get("seller_id").getAsInt() == id) return p;
        }
        throw new ApiError(0, "内容不存在");
    }

    private static String summary(JsonObject p) {
        return str(p, "activity_abstract").isEmpty() ? str(p, "specials") : str(p, "activity_abstract");
    }

    private static JsonArray posts(JsonObject db) {
        if (!db.has("posts")) db.add("posts", new JsonArray());
        return db.getAsJsonArray("posts");
    }

    private static String url(StubServer s, JsonObject p) {
        return s.base() + "h5/sharing/" + str(p, "uuid") + ".html";
    }

    private static String host(StubServer s) {
        return s.base().substring(0, s.base().length() - 1);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
