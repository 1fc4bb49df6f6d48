/*
 * Stand-in for the app's backend (the real server can't be had here): the handlers for a merchant:
 * its products, and its shop orders by status (2 to ship, 3 shipped, 4 finished, 5 after-sale) with
 * shipping, tracking and the after-sale judgement; each change is written to the order's tracking
 * trace.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;
import static stubserver.Store.arr;
import static stubserver.Store.fail;
import static stubserver.Store.l;
import static stubserver.Store.s;

final class Shop {
    static void routes(StubServer s) {
        Store db = s.db;
        s.on("GET product_getSelfShopByWA", r -> Accounts.mine(db, r, "products"));
        s.on("GET product_getInfosByWA", r -> product(db, db.need("products", r.l("id"))));
        s.on("GET product_getInfosToEditByWA", r -> product(db, own(db, r, "products", "id", "user_id")));
        s.on("GET product_deleteByWA", r -> {
            db.tab("products").remove(own(db, r, "products", "id", "user_id"));
            return ok("desc", "商品已删除");
        });
        s.on("GET product_saveOrUpdateByWeb", r -> {
            JsonObject p = own(db, r, "products", "id", "user_id");
            if (r.s("name").isEmpty()) throw fail("请填写商品名称");
            if (!r.s("sale_price").matches("\\d+(\\.\\d{1,2})?")) throw fail("请填写正确的价格");
            p.addProperty("name", r.s("name"));
            p.addProperty("sale_price", r.s("sale_price"));
            // The product's price is its first spec's, as the lists show it.
            if (arr(p, "specs").size() > 0) arr(p, "specs").get(0).getAsJsonObject().addProperty("sale_price", r.s("sale_price"));
            return ok("desc", "商品已保存");
        });
        s.on("GET shopOrder_getListByUserId", r -> {
            long me = l(r.who(), "user_id");
            return page(r, db.rows("shopOrders", x -> l(x, "shop_id") == me && (r.s("order_status").isEmpty() || r.s("order_status").equals(s(x, "order_status")))),
                    x -> order(db, x));
        });
        s.on("GET shopOrder_getOrderInfo", r -> ok("info", order(db, db.need("shopOrders", r.l("order_id")))));
        s.on("GET shopOrder_merchantHasDeliverGoods", r -> {
            JsonObject x = own(db, r, "shopOrders", "order_id", "shop_id"), c = express(db, r.s("express_id"));
            if (l(x, "order_status") != 2) throw fail("该订单当前不能发货");
            if (c == null) throw fail("请选择快递公司");
            if (r.s("express_code").isEmpty()) throw fail("请填写快递单号");
            x.addProperty("express_id", r.s("express_id"));
            x.addProperty("express_code", r.s("express_code"));
            x.addProperty("order_status", 3);
            trace(x, "【" + s(c, "express_name") + "】商家已发货，运单号：" + r.s("express_code"));
            return ok("desc", "发货成功");
        });
        s.on("GET expressCompany_getList", r -> ok("rows", db.tab("express")));
        s.on("GET expressCompany_traceRouteByWA", r -> {
            JsonObject x = own(db, r, "shopOrders", "order_id", "shop_id"), c = express(db, s(x, "express_id"));
            if (c == null) throw fail("该订单暂无物流信息");
            JsonArray data = new JsonArray();
            JsonArray t = arr(x, "trace");
            for (int i = t.size() - 1; i >= 0; i--) data.add(t.get(i));
            JsonObject first = arr(x, "product_list").size() > 0 ? arr(x, "product_list").get(0).getAsJsonObject() : null;
            return ok("info", o("express_code", s(x, "express_code"), "express_name", s(c, "express_name"), "product_cover", s(first, "prod_cover"),
                    "state", l(x, "order_status") == 3 ? "运输中" : "已签收", "is_check", l(x, "order_status") == 3 ? "0" : "1", "data", data));
        });
        s.on("GET shopOrderProblem_approveYesOrNo", r -> {
            JsonObject x = own(db, r, "shopOrders", "id", "shop_id");
            String a = r.s("agree_status");
            boolean yes = a.equals("1");
            if (!yes && !a.equals("2")) throw fail("请选择同意或拒绝");
            if (l(x, "order_status") != 5) throw fail("该订单没有待处理的售后申请");
            x.add("problem", o("reason", s(x.getAsJsonObject("problem"), "reason"), "agree_status", yes ? 1 : 2));
            x.addProperty("order_status", 4);
            trace(x, yes ? "商家已同意售后申请" : "商家已拒绝售后申请");
            return ok("desc", yes ? "已同意售后" : "已拒绝售后");
        });
    }

    private static JsonObject product(Store db, JsonObject p) {
        JsonObject m = db.user(l(p, "user_id")), shop = o("id", s(m, "user_id"), "shop_user_id", s(m, "user_id"), "name", s(m, "shop_name"),
                "logo", s(m, "shop_logo"), "shop_phone", s(m, "user_phone"), "status", "1");
        JsonObject a = db.addr(new JsonObject(), m);
        shop.addProperty("address_detail", s(a, "province") + s(a, "city") + s(a, "district") + s(m, "address_detail"));
        return ok("infos", p, "shopInfos", shop);
    }

    /** A shop order as ShopOrderListInfoEntity reads it. */
    private static JsonObject order(Store db, JsonObject x) {
        JsonObject j = pick(x, "id,shop_order_no,order_status,express_fee,receipt_name,receipt_mobile,receipt_address,create_date,product_list,user_id,express_code");
        JsonObject shop = db.user(l(x, "shop_id"));
        j.addProperty("shop_name", s(shop, "shop_name"));
        j.addProperty("shop_logo", s(shop, "shop_logo"));
        j.addProperty("user_code", s(db.user(l(x, "user_id")), "user_code"));
        return j;
    }

    private static JsonObject express(Store db, String code) {
        return code.isEmpty() ? null : db.find("express", c -> s(c, "express_code").equals(code));
    }

    private static void trace(JsonObject x, String text) {
        arr(x, "trace").add(o("time", Store.now(0), "context", text));
    }

    /** The record named by the key that the calling user owns through the owner field. */
    private static JsonObject own(Store db, StubServer.Req r, String tab, String key, String owner) {
        JsonObject x = db.byId(tab, r.l(key));
        if (x == null || l(x, owner) != l(r.who(), "user_id")) throw fail("记录不存在");
        return x;
    }
}
