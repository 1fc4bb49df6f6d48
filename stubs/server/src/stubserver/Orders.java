/*
 * Stand-in for the app's backend (the real server can't be had here): the handlers for decoration
 * orders and repairs: the role lists by stage, details, grab / accept / reject, finding, appointing
 * and choosing workers, the start of work, the schedule points, the final fee and remarks. An
 * order's "status" is its phase (1 design, 2 to 22 finding a supervisor and workers, 3 workers
 * appointed, 31 at work, 4 done, 6 cancelled); sjs_status is the designer's stage; gbs lists the
 * workers (st 0 appointed, 1 accepted), bids the workers who grabbed it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;
import static stubserver.Store.arr;
import static stubserver.Store.d;
import static stubserver.Store.fail;
import static stubserver.Store.l;
import static stubserver.Store.s;

/**
 * Registers the order and repair handlers on a StubServer; they read and change the orders,
 * repairs, users, remarks, earnings and coins tables of the shared Store in place. The handlers
 * move an order through its phases. A designer (user type 4) grabs a phase-1 order and a
 * supervisor (type 5) a phase-2 one. The supervisor finds workers (type 6) by appointing them or
 * opening the order to grabs, starts work once a worker accepted, steps through the schedule
 * points and submits the final fee, which pays the named workers and ends the order. row, detail
 * and party shape the JSON the app reads.
 */
final class Orders {
    /**
     * Order fields copied by row into every list row and detail.
     */
    private static final String BASE = "id,order_no,address_detail,area_size,budget_min_fee,budget_max_fee,cate_id,style_id,create_date,"
            + "expend_start_time,status,sjs_status,reduce_user_score,dj_pay_time,dj_pay_plat,pay_status,is_spec_sj";
    /**
     * Repair fields copied into each repair answer.
     */
    private static final String REPAIR = "id,order_no,status,pay_status,pay_time,pay_plat,budget_max_fee,repair_note,repair_pics,"
            + "contact_user_phone,create_date,address_detail";

    static void routes(StubServer s) {
        Store db = s.db;
        // Maps a list name to a test of (order, viewer id); each entry becomes one path, e.g.
        // getJlWorkIng is served at "GET order_getJlWorkIngByWA".
        Map<String, BiPredicate<JsonObject, Long>> lists = new HashMap<>();
        // Open to designers: phase 1 and no designer set.
        lists.put("getSjsDemand", (o, me) -> st(o) == 1 && l(o, "sjs") == 0);
        // sjs_status 10 is the stage that the designer answer handler accepts or rejects.
        lists.put("getSjsWaiterDeal", (o, me) -> l(o, "sjs") == me && l(o, "sjs_status") == 10 && st(o) != 6);
        lists.put("getSjsWaiterSure", (o, me) -> l(o, "sjs") == me && (l(o, "sjs_status") == 11 || l(o, "sjs_status") == 12) && st(o) != 6);
        // Design stages 130 to 169 and 1512, e.g. 150 lists here and 170 under finished. Cancelled
        // orders are left out of every designer list but the finished one.
        lists.put("getSjsDesignIng", (o, me) -> l(o, "sjs") == me && (l(o, "sjs_status") >= 130 && l(o, "sjs_status") < 170 || l(o, "sjs_status") == 1512) && st(o) != 6);
        // A cancelled order shows here whatever its designer stage.
        lists.put("getSjsFinish", (o, me) -> l(o, "sjs") == me && (l(o, "sjs_status") == 170 || l(o, "sjs_status") == 1511 || st(o) == 6));
        // Open to supervisors: phase 2 and no supervisor set.
        lists.put("getJlDemand", (o, me) -> st(o) == 2 && l(o, "jl") == 0);
        lists.put("getJlWaiterDeal", (o, me) -> l(o, "jl") == me && st(o) == 2);
        // Waiting for work: phases 21, 22 and 3.
        lists.put("getJlWaiterWork", (o, me) -> l(o, "jl") == me && (st(o) == 21 || st(o) == 22 || st(o) == 3));
        lists.put("getJlWorkIng", (o, me) -> l(o, "jl") == me && st(o) == 31);
        lists.put("getJlWorkEnd", (o, me) -> l(o, "jl") == me && (st(o) == 4 || st(o) == 6));
        // Open to a worker while in phase 22, provided the worker is not already on gbs and has
        // not already bid.
        lists.put("getGbDemand", (o, me) -> st(o) == 22 && gb(o, me) < 0 && !bid(o, me));
        // Appointed but not yet accepted, in phase 3.
        lists.put("getGbWaiterDeal", (o, me) -> gb(o, me) == 0 && st(o) == 3);
        lists.put("getGbWaiterWork", (o, me) -> gb(o, me) == 1 && st(o) == 3);
        // Any worker on gbs, appointed or accepted.
        lists.put("getGbWorkIng", (o, me) -> gb(o, me) >= 0 && st(o) == 31);
        lists.put("getGbWorkEnd", (o, me) -> gb(o, me) >= 0 && (st(o) == 4 || st(o) == 6));
        // The optional city_id must equal the parent of the order's district in db.up; an empty
        // one lets all orders through.
        lists.forEach((p, test) -> s.on("GET order_" + p + "ByWA", r -> {
            JsonObject me = r.me();
            String city = r.s("city_id");
            return page(r, db.rows("orders", o -> test.test(o, l(me, "user_id")) && (city.isEmpty() || city.equals(db.up.get(s(o, "district_id"))))),
                    o -> row(db, o, me));
        }));
        for (String p : "sjs,jl,gb".split(",")) {
            // The three roles share one detail handler; the viewer only shapes row's per-viewer
            // fields.
            s.on("GET order_" + p + "GetDetailInfosByWA", r -> {
                JsonObject me = r.me(), o = db.need("orders", r.l("id"));
                return ok("orderFullInfos", detail(db, o, me));
            });
        }
        // Designer (type 4) grab of a phase-1 order with no designer. It goes straight to stage
        // 11, which the to-confirm list shows, skipping the stage-10 answer.
        s.on("GET order_sjsQdByWA", r -> grab(db, r, 4, 1, o -> l(o, "sjs") == 0, (o, me) -> {
            o.addProperty("sjs", me);
            o.addProperty("sjs_status", 11);
        }));
        // Supervisor (type 5) grab of a phase-2 order; the order moves straight to phase 21.
        s.on("GET order_jlQdByWA", r -> grab(db, r, 5, 2, o -> l(o, "jl") == 0, (o, me) -> {
            o.addProperty("jl", me);
            o.addProperty("status", 21);
        }));
        // A worker (type 6) grab of a phase-22 order only records a bid and tells the supervisor;
        // the phase stays 22 until the supervisor chooses.
        s.on("GET order_gbQdByWA", r -> grab(db, r, 6, 22, o -> gb(o, l(r.me(), "user_id")) < 0
                && !bid(o, l(r.me(), "user_id")), (o, me) -> {
            arr(o, "bids").add(new JsonPrimitive(me));
            db.msg(l(o, "jl"), "order", "工人抢单", "订单" + s(o, "order_no") + "有工人抢单，请及时选择工人");
        }));
        s.on("GET order_sjsAccessOrNoByWA", r -> answer(db, r, o -> l(o, "sjs") == l(r.me(), "user_id") && l(o, "sjs_status") == 10, o -> {
            // Accept moves to stage 11. Reject resets the stage to 0 and clears sjs, so the
            // phase-1 order is back in getSjsDemand.
            o.addProperty("sjs_status", r.s("type").equals("1") ? 11 : 0);
            if (!r.s("type").equals("1")) o.addProperty("sjs", 0);
        }));
        s.on("GET order_jlAccessOrNoByWA", r -> answer(db, r, o -> l(o, "jl") == l(r.me(), "user_id") && st(o) == 2, o -> {
            // Reject clears jl while the phase stays 2, so the order is back in getJlDemand.
            if (r.s("type").equals("1")) o.addProperty("status", 21);
            else o.addProperty("jl", 0);
        }));
        s.on("GET order_gbAccessOrNoByWA", r -> answer(db, r, o -> gb(o, l(r.me(), "user_id")) == 0 && st(o) == 3, o -> {
            long me = l(r.me(), "user_id");
            for (JsonElement g : arr(o, "gbs")) {
                if (l(g.getAsJsonObject(), "user_id") == me) {
                    // Accept marks the entry st 1; reject removes it.
                    if (r.s("type").equals("1")) g.getAsJsonObject().addProperty("st", 1);
                    else arr(o, "gbs").remove(g);
                    // Leaving the loop right after the removal keeps the iteration from going on
                    // over the changed array.
                    break;
                }
            }
            // When the last appointed worker rejects, the order falls back to phase 21 and the
            // supervisor must find workers again.
            if (arr(o, "gbs").size() == 0) o.addProperty("status", 21);
            db.msg(l(o, "jl"), "order", "工人" + (r.s("type").equals("1") ? "已接单" : "拒绝接单"), "订单" + s(o, "order_no") + "：" + s(r.me(), "user_name"));
        }));
        s.on("GET appUser_getGBListByWA", r -> {
            r.me();
            // Only workers (type 6) with an identity picture, filtered by city and trade through
            // match.
            return page(r, db.rows("users", u -> l(u, "user_type") == 6 && !s(u, "identity_card_cover").isEmpty() && match(db, r, u)), u -> worker(db, u));
        });
        s.on("GET orderQdRecord_getQbGbListByWa", r -> {
            JsonObject o = mine(db, r, "order_id");
            // Users who bid on the caller's own order, filtered the same way.
            return page(r, db.rows("users", u -> bid(o, l(u, "user_id")) && match(db, r, u)),
                    u -> worker(db, u));
        });
        s.on("GET order_jlDeployFindGbByWA", r -> {
            JsonObject o = mine(db, r, "id");
            // Workers can be sought only in phases 21, 22 and 3.
            if (st(o) != 21 && st(o) != 22 && st(o) != 3) throw fail("订单当前不能寻找工人");
            // Sending no ids opens the order to grabs (phase 22) instead of appointing anyone.
            if (r.s("gb_user_ids").isEmpty()) {
                o.addProperty("status", 22);
                return ok("desc", "已发布抢单，请等待工人抢单");
            }
            // Ids are trimmed, so "12, 15" appoints 12 and 15. A non-worker id throws midway, and
            // those appointed before it stay appointed.
            for (String id : r.s("gb_user_ids").split(",")) appoint(db, o, Long.parseLong(id.trim()));
            o.addProperty("status", 3);
            return ok("desc", "已指派工人");
        });
        s.on("GET orderQdRecord_jiSelectCombineGbByWA", r -> {
            JsonObject o = mine(db, r, "order_id");
            // Spaces are removed before splitting, so "12, 15" gives 12 and 15; these are compared
            // as text with the bids.
            List<String> ids = Arrays.asList(r.s("ids").replace(" ", "").split(","));
            boolean any = false;
            for (JsonElement b : arr(o, "bids")) any |= ids.contains(b.getAsString());
            // Refuses outside phases 22 and 3, or when none of the chosen ids is a bidder.
            if (st(o) != 22 && st(o) != 3 || !any) throw fail("请选择抢单的工人");
            // Chosen bidders are appointed; the others get a message carrying reject_reason.
            for (JsonElement b : arr(o, "bids")) {
                if (ids.contains(b.getAsString())) appoint(db, o, b.getAsLong());
                else db.msg(b.getAsLong(), "order", "抢单未选中", "订单" + s(o, "order_no") + "未选中您：" + r.s("reject_reason"));
            }
            // All bids are cleared, chosen or not.
            o.add("bids", new JsonArray());
            o.addProperty("status", 3);
            return ok("desc", "已选择工人");
        });
        s.on("GET order_jlSureStartProjectByWA", r -> {
            JsonObject o = mine(db, r, "id");
            JsonArray gbs = new JsonArray();
            // Only workers who accepted (st 1) are kept; the others are dropped from the order
            // when work starts.
            for (JsonElement g : arr(o, "gbs")) if (l(g.getAsJsonObject(), "st") == 1) gbs.add(g);
            // This check comes before gbs is replaced, so a refusal leaves the appointments as
            // they were.
            if (st(o) != 3 || gbs.size() == 0) throw fail("还没有工人确认接单");
            o.add("gbs", gbs);
            o.addProperty("status", 31);
            // Fixes the schedule now, dated from expend_start_time or today, unless an earlier
            // call already built it.
            schedule(db, o);
            for (JsonElement g : gbs) db.msg(l(g.getAsJsonObject(), "user_id"), "order", "开工通知", "订单" + s(o, "order_no") + "已开工");
            return ok("desc", "已确认开工");
        });
        s.on("GET orderWork_getWorkPlanAndRealByWA", r -> {
            r.me();
            // schedule builds and caches the plan on first use, so viewing it before work starts
            // fixes the dates at that moment.
            JsonObject o = db.need("orders", r.l("id")), sc = schedule(db, o);
            JsonArray vec = new JsonArray(), pay = new JsonArray();
            // Adds a party with a role label only when the user exists, so missing parties are
            // left out.
            BiConsumer<Long, String> party = (id, role) -> {
                JsonObject u = db.user(id);
                if (u != null) vec.add(o("sb_id", s(o, "id"), "user_id", s(u, "user_id"), "user_name", s(u, "user_name"),
                        "user_phone", s(u, "user_phone"), "user_type", role));
            };
            party.accept(l(o, "yz"), "业主");
            party.accept(l(o, "sjs"), "设计师");
            party.accept(l(o, "jl"), "监理");
            for (JsonElement g : arr(o, "gbs")) party.accept(l(g.getAsJsonObject(), "user_id"), "工人");
            for (JsonElement e : db.db.getAsJsonObject("schedule").getAsJsonArray("pays")) {
                JsonObject p = e.getAsJsonObject();
                // Each pay item falls due its days after the plan start. Its amount is
                // budget_max_fee times rate over 100, e.g. 80000 at rate 30 gives "24000.00",
                // shown as "30%".
                pay.add(o("item_name", s(p, "item_name"), "plan_pay_time", date(s(sc, "plan_start_date"), (int) l(p, "days")),
                        "pay_rate", s(p, "rate") + "%", "pay_amount", String.format("%.2f", d(o, "budget_max_fee") * d(p, "rate") / 100)));
            }
            return ok("workDetail", o("plan_start_date", sc.get("plan_start_date"), "plan_end_date", sc.get("plan_end_date"), "orderUserVec", vec,
                    "wordDetailList", sc.get("points"), "wordPayDetailList", pay));
        });
        String[] acts = {"startItem", "submitPics", "endItem"};
        for (int a = 0; a < 3; a++) {
            // act is copied into a per-iteration final, so each path's lambda keeps its own action
            // index: 0 start, 1 pictures, 2 end.
            int act = a;
            s.on("GET orderWorkItem_" + acts[a], r -> point(db, r, act));
        }
        s.on("GET orderLastApply_submitByWA", r -> {
            JsonObject o = mine(db, r, "id");
            if (st(o) != 31) throw fail("订单不在施工中");
            // apply_fee is read as a whole number and must be above zero.
            if (r.l("apply_fee") <= 0) throw fail("请填写总费用");
            // gb_items is a JSON array of objects mapping worker id to fee, e.g.
            // [{"12":3000},{"15":2500}]; an empty value means none.
            JsonArray items = new JsonParser().parse(r.s("gb_items").isEmpty() ? "[]" : r.s("gb_items")).getAsJsonArray();
            for (JsonElement e : items) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    JsonObject u = db.user(Long.parseLong(f.getKey()));
                    // Every paid user must be on the order's gbs.
                    if (u == null || gb(o, l(u, "user_id")) < 0) throw fail("工人不属于该订单");
                    double fee = f.getValue().getAsDouble();
                    // Wallets are credited as the loop goes, so a bad id later in the list is
                    // refused after the earlier workers were paid; the earnings row keeps the fee
                    // rounded.
                    u.addProperty("wallet_cost", d(u, "wallet_cost") + fee);
                    db.add("earnings", o("user_id", u.get("user_id"), "cost", Math.round(fee), "io_type", 0, "type", 1, "title", "订单" + s(o, "order_no") + "工程款"));
                }
            }
            o.add("apply", o("apply_fee", r.s("apply_fee"), "bill_pics", r.s("bill_pics"), "gb_items", items, "create_date", Store.now(0)));
            // The order is done (phase 4) as soon as the request is taken.
            o.addProperty("status", 4);
            return ok("desc", "已提交验收申请");
        });
        s.on("GET order_evalByWA", r -> {
            JsonObject me = r.me(), o = db.need("orders", r.l("id"));
            long to = r.l("evluserId");
            // Only one remark is allowed per order, author and subject; this check runs before the
            // star and text checks.
            if (db.find("remarks", x -> l(x, "order_id") == l(o, "id") && l(x, "from_id") == l(me, "user_id") && l(x, "user_id") == to) != null) throw fail("已评价过");
            // Stars must be 1 to 5, and a text is required.
            if (r.l("star_nums") < 1 || r.l("star_nums") > 5 || r.s("context").isEmpty()) throw fail("请填写评价");
            db.add("remarks", o("order_id", o.get("id"), "user_id", to, "from_id", me.get("user_id"), "star_nums", r.l("star_nums"), "msg", r.s("context")));
            return ok("desc", "评价成功");
        });
        s.on("GET evalMsg_getRepairOrderByWA", r -> {
            // remark falls back to any remark on the order when none is about the caller.
            JsonObject x = remark(db, r.l("order_id"), l(r.me(), "user_id"));
            if (x == null) return ok("is_eval", false, "desc", "暂无评价");
            JsonObject from = db.user(l(x, "from_id")), j = pick(x, "msg,star_nums,create_date");
            j.addProperty("user_name", s(from, "user_name"));
            j.addProperty("user_avatar", s(from, "user_avatar"));
            return ok("is_eval", true, "infos", j);
        });
        // Each list suffix and the repair status it shows: open ones (0, no worker yet), and the
        // caller's own WaitPay 31 and Finish 4.
        String[][] repairs = {{"Null", "0"}, {"WaitPay", "31"}, {"Finish", "4"}};
        for (String[] p : repairs) {
            s.on("GET orderRepair_getYz" + p[0] + "ListGbByWA", r -> {
                JsonObject me = r.me();
                // The open list looks for gb 0; the other two look for the caller's own repairs.
                long who = p[1].equals("0") ? 0 : l(me, "user_id");
                // status is compared as text with the suffix's value.
                return page(r, db.rows("repairs", x -> s(x, "status").equals(p[1]) && l(x, "gb") == who
                        && (r.s("city_id").isEmpty() || r.s("city_id").equals(db.up.get(s(x, "district_id"))))), x -> repair(db, x, me));
            });
        }
        s.on("GET orderRepair_qDByWA", r -> {
            JsonObject me = r.me(), x = db.need("repairs", r.l("id"));
            // Only workers (type 6) may take a repair, and unlike an order grab no deposit is
            // checked.
            if (l(me, "user_type") != 6) throw fail("只有工人可以接维修单");
            // A repair can be taken only while open: status 0 and no worker.
            if (l(x, "status") != 0 || l(x, "gb") != 0) throw fail("该维修单已被接");
            x.addProperty("gb", l(me, "user_id"));
            x.addProperty("status", 31);
            x.addProperty("pay_status", 0);
            return ok("desc", "接单成功");
        });
        s.on("GET orderRepair_getInfosByWA", r -> {
            JsonObject x = db.need("repairs", r.l("id"));
            // The answer also carries the customer's party record.
            return ok("infos", repair(db, x, r.me()), "yzInfos", party(db, l(x, "yz")));
        });
    }

    static int st(JsonObject o) {
        // The phase as an int.
        return (int) l(o, "status");
    }

    static boolean bid(JsonObject o, long user) {
        for (JsonElement b : arr(o, "bids")) if (b.getAsLong() == user) return true;
        return false;
    }

    /** The worker's state on the order: -1 none, 0 appointed, 1 accepted. */
    static int gb(JsonObject o, long user) {
        // The first entry for the user decides; -1 when the user is absent.
        for (JsonElement g : arr(o, "gbs")) {
            if (l(g.getAsJsonObject(), "user_id") == user) return (int) l(g.getAsJsonObject(), "st");
        }
        return -1;
    }

    /** An order row as OrderEntity reads it: the order, its customer, and the viewer's state. */
    static JsonObject row(Store db, JsonObject o, JsonObject me) {
        // The order's listed fields, passed through db.addr, with the customer's user fields laid
        // over them; a same-named key takes the customer's value.
        JsonObject j = db.addr(pick(o, BASE), o), c = db.user(l(o, "yz"));
        for (Map.Entry<String, JsonElement> e : pick(c, "user_avatar,user_code,user_id,user_name,user_nick").entrySet()) j.add(e.getKey(), e.getValue());
        j.addProperty("cate_name", db.dict("cate", s(o, "cate_id")));
        j.addProperty("style_name", db.dict("style", s(o, "style_id")));
        // 0 while no supervisor is set, otherwise the phase.
        j.addProperty("jl_status", l(o, "jl") == 0 ? 0 : st(o));
        // Through remark's fallback this is 1 when anyone remarked the order, not only when a
        // remark concerns the viewer.
        j.addProperty("is_eval", remark(db, l(o, "id"), l(me, "user_id")) == null ? 0 : 1);
        // Phase 21 gives 1 and 22 gives 2. Phase 3 gives 3 once a worker accepted and 2 before
        // that. Any other phase gives 0.
        j.addProperty("btn_type", st(o) == 21 ? 1 : st(o) == 22 ? 2 : st(o) != 3 ? 0 : arr(o, "gbs").toString().contains("\"st\":1") ? 3 : 2);
        int g = gb(o, l(me, "user_id"));
        // A worker viewing a phase-3 order sees status 3 while only appointed and 31 once
        // accepted.
        if (g >= 0 && st(o) == 3) j.addProperty("status", g == 0 ? 3 : 31);
        return j;
    }

    static JsonObject detail(Store db, JsonObject o, JsonObject me) {
        JsonArray gbs = new JsonArray();
        for (JsonElement g : arr(o, "gbs")) gbs.add(party(db, l(g.getAsJsonObject(), "user_id")));
        // The offer link appears once design_pics is set, and the work link in phases 31 and 4;
        // doc serves both names.
        return o("orderBaseInfos", row(db, o, me), "yzUserInfos", party(db, l(o, "yz")), "sjsUserInfos", party(db, l(o, "sjs")),
                "jlUserInfos", party(db, l(o, "jl")), "gbUserInfos", gbs, "measureInfos", o("pics", s(o, "measure_pics")),
                "preDesignInfos", o("pics", s(o, "pre_pics")), "designDetailInfos", o("pics", s(o, "design_pics")),
                "offerDeatilUrl", s(o, "design_pics").isEmpty() ? "" : db.base + "doc/offer_" + s(o, "id") + ".html",
                "workDetailUrl", st(o) == 31 || st(o) == 4 ? db.base + "doc/work_" + s(o, "id") + ".html" : "");
    }

    /** An order's document as a web page: its quote ("offer_ID.html") or its work schedule ("work_ID.html"). */
    static byte[] doc(Store db, String name) {
        // The name must be the whole "offer_ID.html" or "work_ID.html", e.g. "work_17.html" gives
        // order 17's schedule points.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(offer|work)_(\\d+)\\.html").matcher(name);
        JsonObject o = m.matches() ? db.byId("orders", Long.parseLong(m.group(2))) : null;
        // An unmatched name or an unknown id gives null.
        if (o == null) return null;
        StringBuilder h = new StringBuilder("<html><body><h3>" + s(o, "order_no") + "</h3>");
        if (m.group(1).equals("offer")) {
            h.append("<p>").append(db.dict("cate", s(o, "cate_id"))).append(" ").append(s(o, "area_size")).append("㎡</p><p>￥")
                    .append(s(o, "budget_min_fee")).append(" - ￥").append(s(o, "budget_max_fee")).append("</p>");
        } else {
            // Reading the work page builds and caches the schedule when the order has none yet.
            for (JsonElement e : schedule(db, o).getAsJsonArray("points")) {
                JsonObject p = e.getAsJsonObject();
                h.append("<p>").append(s(p, "item_name")).append(" ").append(s(p, "plan_start_date")).append(" ~ ").append(s(p, "plan_end_date")).append("</p>");
            }
        }
        return h.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A party of an order as CustomerInfoEntity reads it, or null. */
    static JsonElement party(Store db, long id) {
        JsonObject u = db.user(id);
        // A missing user becomes JSON null, so the key is present with null rather than absent.
        if (u == null) return JsonNull.INSTANCE;
        JsonObject j = pick(u, "user_avatar,user_code,user_id,user_name,user_nick,user_phone,user_level");
        j.addProperty("work_mater_name", db.dict("work", s(u, "work_mater_id")));
        j.addProperty("user_check", s(u, "check_status"));
        return j;
    }

    private static JsonObject worker(Store db, JsonObject u) {
        JsonObject j = pick(u, "user_id,user_avatar,user_name");
        long id = l(u, "user_id");
        double sum = 0;
        int n = 0;
        for (JsonObject x : db.rows("remarks", x -> l(x, "user_id") == id)) {
            sum += d(x, "star_nums");
            n++;
        }
        j.addProperty("work_mater_name", db.dict("work", s(u, "work_mater_id")));
        // The mean of the stars received, rounded, or 5 with none; e.g. 4 and 5 give 4.5, which
        // rounds to 5.
        j.addProperty("multi_score", n == 0 ? 5 : Math.round(sum / n));
        // Counts the orders on whose gbs the worker appears, in any state and phase.
        j.addProperty("join_project", db.rows("orders", o -> gb(o, id) >= 0).size());
        return j;
    }

    /** Whether a worker passes the list filters: city_id (a district of the city) and work_mater_id. */
    private static boolean match(Store db, StubServer.Req r, JsonObject u) {
        // city_id may name the worker's district itself or its parent in db.up; empty filters let
        // everyone through.
        return (r.s("city_id").isEmpty() || r.s("city_id").equals(s(u, "district_id")) || r.s("city_id").equals(db.up.get(s(u, "district_id"))))
                && (r.s("work_mater_id").isEmpty() || r.s("work_mater_id").equals(s(u, "work_mater_id")));
    }

    /** The session supervisor's order named by the key. */
    private static JsonObject mine(Store db, StubServer.Req r, String key) {
        // Only the order's supervisor passes.
        JsonObject o = db.need("orders", r.l(key));
        if (l(o, "jl") != l(r.me(), "user_id")) throw fail("不是您的订单");
        return o;
    }

    private static void appoint(Store db, JsonObject o, long id) {
        JsonObject u = db.user(id);
        // The user must exist and be a worker (type 6).
        if (u == null || l(u, "user_type") != 6) throw fail("工人不存在");
        // A worker already on the order, in any state, is left as is and not messaged again.
        if (gb(o, id) >= 0) return;
        arr(o, "gbs").add(o("user_id", id, "st", 0));
        db.msg(id, "order", "新订单", "您有新的订单" + s(o, "order_no") + "待确认");
    }

    /** A grab by a user of the role, with a deposit, of an order in the phase that passes the test. */
    private static JsonObject grab(Store db, StubServer.Req r, int type, int phase, Predicate<JsonObject> free, BiConsumer<JsonObject, Long> g) {
        // Checks run in order: role, deposit, then phase and the free test. A role mismatch is
        // therefore reported even for an order already taken.
        JsonObject me = r.me(), o = db.need("orders", r.l("id"));
        if (l(me, "user_type") != type) throw fail("您的身份不能抢此单");
        // Refused while deposit_cost is zero or less; this failure is built as Store.Fail with
        // code -1 instead of through fail.
        if (d(me, "deposit_cost") <= 0) throw new Store.Fail(-1, "请先缴纳保证金");
        if (st(o) != phase || !free.test(o)) throw fail("该需求已被抢");
        g.accept(o, l(me, "user_id"));
        return ok("desc", "抢单成功");
    }

    /** An accept (type 1) or reject (type 2) of an order in the state the test checks; a reject costs points. */
    private static JsonObject answer(Store db, StubServer.Req r, Predicate<JsonObject> can, Consumer<JsonObject> f) {
        JsonObject me = r.me(), o = db.need("orders", r.l("id"));
        // type must be 1 (accept) or 2 (reject); the state test runs before f changes anything.
        if (!r.s("type").matches("[12]")) throw fail("参数错误");
        if (!can.test(o)) throw fail("订单状态已变化");
        f.accept(o);
        if (r.s("type").equals("2")) {
            // The order's reduce_user_score is taken from user_score with no floor, e.g. 10 less
            // 20 leaves -10, and is logged as a coins row.
            me.addProperty("user_score", l(me, "user_score") - l(o, "reduce_user_score"));
            db.add("coins", o("user_id", me.get("user_id"), "cost", l(o, "reduce_user_score"), "io_type", 1, "type", 2, "title", "拒单扣除积分"));
        }
        return ok("desc", r.s("type").equals("1") ? "已接单" : "已拒单");
    }

    /** The order's schedule, made from the seed's points the first time, planned from the start date. */
    private static JsonObject schedule(Store db, JsonObject o) {
        // Built once and stored on the order under schedule; later calls return that same object.
        if (!o.has("schedule")) {
            JsonObject tpl = db.db.getAsJsonObject("schedule");
            // Dated from expend_start_time, or from now when that is empty.
            String start = s(o, "expend_start_time").isEmpty() ? Store.now(0) : s(o, "expend_start_time");
            JsonArray pts = new JsonArray();
            int day = 0;
            for (JsonElement e : tpl.getAsJsonArray("points")) {
                JsonObject p = e.getAsJsonObject();
                // Points run back to back, each starting where the previous one ended. Seed days 3
                // and 5 give days 0 to 3 and 3 to 8, with the plan ending at day 8. Each point
                // gets a fresh id for point.
                pts.add(o("id", db.id(), "item_name", s(p, "item_name"), "plan_start_date", date(start, day), "plan_end_date", date(start, day += (int) l(p, "days"))));
            }
            o.add("schedule", o("plan_start_date", date(start, 0), "plan_end_date", date(start, day), "points", pts));
        }
        return o.getAsJsonObject("schedule");
    }

    static String date(String start, int days) {
        // The start must begin with an ISO yyyy-MM-dd date; whatever follows the tenth character
        // is dropped.
        LocalDate d = LocalDate.parse(start.substring(0, 10));
        return d.plusDays(days).toString();
    }

    /** Starts (0), puts pictures on (1) or ends (2) a schedule point ("id") of the session supervisor's working order. */
    private static JsonObject point(Store db, StubServer.Req r, int act) {
        long me = l(r.me(), "user_id"), id = r.l("id");
        // Searches only the orders the caller supervises that already have a schedule.
        for (JsonObject o : db.rows("orders", o -> o.has("schedule") && l(o, "jl") == me)) {
            JsonArray pts = o.getAsJsonObject("schedule").getAsJsonArray("points");
            for (int i = 0; i < pts.size(); i++) {
                JsonObject p = pts.get(i).getAsJsonObject();
                if (l(p, "id") != id) continue;
                if (st(o) != 31) throw fail("订单不在施工中");
                if (!s(p, "real_end_date").isEmpty()) throw fail("该节点已完成");
                // Action 0 starts the point once, and only after the point before it has ended.
                if (act == 0) {
                    if (!s(p, "real_start_date").isEmpty()) throw fail("该节点已开始");
                    if (i > 0 && s(pts.get(i - 1).getAsJsonObject(), "real_end_date").isEmpty()) throw fail("请先完成上一个节点");
                    p.addProperty("real_start_date", Store.now(0));
                    return ok("desc", "节点已开始", "real_start_date", p.get("real_start_date"));
                }
                if (s(p, "real_start_date").isEmpty()) throw fail("请先开始该节点");
                // Pictures come from pics on action 1; action 2 replaces them only when a pic key
                // was sent.
                if (act == 1 || r.q.containsKey("pic")) p.addProperty("pics", r.s(act == 1 ? "pics" : "pic"));
                if (act == 2) p.addProperty("real_end_date", Store.now(0));
                return ok("desc", act == 1 ? "图片已提交" : "节点已完成", "real_end_date", s(p, "real_end_date"));
            }
        }
        // The id is not a point of any of the caller's scheduled orders.
        throw fail("节点不存在");
    }

    /** The remark on an order about the user, else any remark on it. */
    static JsonObject remark(Store db, long order, long user) {
        // Prefers the remark about the user, otherwise any remark on the order, else null.
        JsonObject x = db.find("remarks", m -> l(m, "order_id") == order && l(m, "user_id") == user);
        return x != null ? x : db.find("remarks", m -> l(m, "order_id") == order);
    }

    private static JsonObject repair(Store db, JsonObject x, JsonObject me) {
        JsonObject j = db.addr(pick(x, REPAIR), x);
        // Here is_eval is a boolean, where row gives 0 or 1.
        j.addProperty("is_eval", remark(db, l(x, "id"), l(me, "user_id")) != null);
        return j;
    }
}
