/*
 * Stand-in for the app's backend (the real server can't be had here): its in-memory state: the
 * tables of seed.json as JSON records (users, orders, repairs, products, shopOrders, cases, banks,
 * ...), the sessions, the check codes sent, the uploaded files, and the area tree of the app's
 * assets/area.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    static final Gson GSON = new Gson();
    JsonObject db;
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, JsonObject> areas = new HashMap<>();
    final Map<String, String> up = new HashMap<>();
    final Map<String, JsonArray> kids = new HashMap<>();
    String base;
    private long next;

    /** A refused call: its status (0, or -1 where a deposit is missing) and desc. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String desc) {
            super(desc);
            this.status = status;
        }
    }

    static Fail fail(String desc) {
        return new Fail(0, desc);
    }

    void load(String seed) {
        db = new JsonParser().parse(seed.replace("@/", base)).getAsJsonObject();
        sessions.clear();
        codes.clear();
        files.clear();
        next = 1000;
        areas.clear();
        up.clear();
        kids.clear();
        try {
            index(new JsonParser().parse(new String(Files.readAllBytes(Paths.get("src/main/assets/area.json")),
                    StandardCharsets.UTF_8)).getAsJsonArray(), "0");
        } catch (Exception e) {
            System.out.println("[stub] no area.json: " + e);
        }
    }

    private void index(JsonArray list, String pid) {
        kids.put(pid, list);
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            areas.put(s(a, "id"), a);
            up.put(s(a, "id"), pid);
            for (String k : new String[]{"cityList", "distinctList"}) {
                if (a.has(k)) index(a.getAsJsonArray(k), s(a, "id"));
            }
        }
    }

    /** The area without its child lists, as AreaEntity reads it. */
    static JsonObject plain(JsonObject a) {
        JsonObject j = new JsonObject();
        for (Map.Entry<String, JsonElement> e : a.entrySet()) {
            if (!e.getValue().isJsonArray()) j.add(e.getKey(), e.getValue());
        }
        return j;
    }

    /** Names the province, city and district of a record's district_id into out. */
    JsonObject addr(JsonObject out, JsonObject rec) {
        String d = s(rec, "district_id"), c = up.getOrDefault(d, ""), p = up.getOrDefault(c, "");
        String[][] lv = {{"district", d}, {"city", c}, {"province", p}};
        for (String[] x : lv) {
            out.addProperty(x[0], areas.containsKey(x[1]) ? s(areas.get(x[1]), "area_name") : "");
        }
        out.addProperty("district_id", d);
        out.addProperty("city_id", c);
        out.addProperty("pro_id", p);
        return out;
    }

    JsonArray tab(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** Records of a table that pass the test, newest first. */
    List<JsonObject> rows(String tab, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : tab(tab)) {
            if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        }
        Collections.reverse(l);
        return l;
    }

    JsonObject find(String tab, Predicate<JsonObject> p) {
        List<JsonObject> l = rows(tab, p);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject byId(String tab, long id) {
        return find(tab, o -> l(o, "id") == id);
    }

    JsonObject need(String tab, long id) {
        JsonObject o = byId(tab, id);
        if (o == null) throw fail("记录不存在");
        return o;
    }

    JsonObject user(long id) {
        return find("users", u -> l(u, "user_id") == id);
    }

    JsonObject add(String tab, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", id());
        if (!o.has("create_date")) o.addProperty("create_date", now(0));
        tab(tab).add(o);
        return o;
    }

    long id() {
        return next++;
    }

    /** Sends an order or system message to a user (0 = everyone). */
    void msg(long user, String type, String title, String text) {
        add("msgs", StubServer.o("user_id", user, "msgtype", type, "title", title, "message", text));
    }

    /** The dictionary item name of an id ("soft", "cate", "style", "work"). */
    String dict(String kind, String id) {
        for (JsonElement e : db.getAsJsonObject("dicts").getAsJsonArray(kind)) {
            if (s(e.getAsJsonObject(), "id").equals(id)) return s(e.getAsJsonObject(), "item_name");
        }
        return "";
    }

    static String now(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** The record's list under k, made empty when missing. */
    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    static double d(JsonObject o, String k) {
        return num(s(o, k));
    }

    /** The number a text holds, 0 when it holds none. */
    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
