/*
 * Stand-in for the app's backend (the real server can't be had here): the handlers for accounts:
 * check codes, registration, login, user info, supply info and profile edits, passwords, fellows,
 * feedback, texts, wallet, deposits, bank cards, messages, history cases, dictionaries, areas and
 * uploads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;
import static stubserver.Store.d;
import static stubserver.Store.fail;
import static stubserver.Store.l;
import static stubserver.Store.s;

/**
 * Registers the account handlers on a StubServer: each s.on pairs a method and path with a lambda
 * that reads the request, checks it, reads or changes the Store's JSON tables in place and answers
 * with ok or page, or throws the result of fail to refuse. The users table is the hub: check codes
 * in db.codes gate registration and password reset, and login maps a fresh session id to the user
 * id in db.sessions. Later handlers reach the caller through r.me() or r.who(). Registration links
 * a new user to a recommender by user code or phone; the user code is what qrcode draws. Banks,
 * cases, bills, earnings and feedback rows carry the owner's user_id.
 */
final class Accounts {
    /**
     * Unseeded, so the check codes differ from one run to the next.
     */
    private static final Random RND = new Random();
    /**
     * Comma list of the user fields a profile edit may set; edit wraps both this list and the key
     * in commas, so only whole names match.
     */
    private static final String EDIT = "user_name,user_phone,email,user_avatar,shop_name,district_id,address_detail,softs,cates,styles,work_mater_id,team_nums";
    /**
     * EDIT plus six identity and business fields, which only the supply-info calls accept.
     */
    private static final String SUPPLY = EDIT + ",identity_card,identity_card_cover,identity_card_rever_cover,identity_card_user_cover,business_conver,business_rever_coner";

    /**
     * All handlers close over the one Store, so what one request changes the next one sees.
     */
    static void routes(StubServer s) {
        Store db = s.db;
        s.on("GET login_getPhoneCheckCodeBySellerUser", r -> {
            String n = r.s("user_login_name");
            // Type "1" asks for a registration code, which needs a well-formed phone: 1 followed
            // by ten digits. Any other type asks for a code for an existing account, named by
            // phone or email.
            boolean reg = r.s("type").equals("1");
            if (reg && !n.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            // Refuses when the account's existence is wrong for the purpose: registering a phone
            // already in users, or asking a reset code for a name no user has.
            if (reg == (login(db, n) != null)) throw fail(reg ? "该手机号已注册" : "该账号未注册");
            // Zero-padded to six digits, e.g. 4217 becomes "004217".
            String code = String.format("%06d", RND.nextInt(1000000));
            // Keyed by the login name and replaced on each request, so only the latest code for a
            // name is accepted.
            db.codes.put(n, code);
            // The code only goes to standard output; the answer does not carry it.
            System.out.println("[stub] check code for " + n + ": " + code);
            return ok("desc", "验证码已发送");
        });
        s.on("POST login_register2SellerUser", r -> {
            String n = r.s("user_login_name");
            // Only user types 2, 4, 5 and 6 may register; Orders treats 4, 5 and 6 as the three
            // roles that grab orders.
            if (!r.s("type").matches("[2456]")) throw fail("请选择用户类型");
            if (r.s("user_login_pwd").isEmpty()) throw fail("请设置密码");
            // Both the phone and the email are checked against both the phone and the email
            // columns. An empty email finds no one, because login returns null for an empty name.
            if (login(db, n) != null || login(db, r.s("email")) != null) throw fail("该手机号或邮箱已注册");
            // The check code is tested last, so a refusal above leaves it stored for another try;
            // checkCode deletes it only when it matches.
            checkCode(db, r);
            // The recommender is the user whose user_code or phone equals recom_code. With no
            // recom_code the test is false for every user and rec stays null.
            JsonObject rec = db.find("users", u -> !r.s("recom_code").isEmpty() && (s(u, "user_code").equals(r.s("recom_code")) || s(u, "user_phone").equals(r.s("recom_code"))));
            long id = db.id();
            // The new id also makes the user code, e.g. id 1007 gives "u1007". A new user starts
            // at level 1 and check_status 0, with zero wallet, deposit and score.
            db.tab("users").add(o("user_id", id, "user_code", "u" + id, "user_type", r.l("type"), "user_phone", n, "email", r.s("email"),
                    "password", r.s("user_login_pwd"), "user_name", "", "user_level", 1, "check_status", 0, "recom_id", l(rec, "user_id"),
                    "wallet_cost", 0, "deposit_cost", 0, "user_score", 0, "create_date", Store.now(0)));
            return ok("desc", "注册成功", "user_id", id);
        });
        s.on("GET login_forgetLoginPwd", r -> {
            // Order matters: the code is consumed before the empty-password check, so a reset sent
            // without a password needs a fresh code.
            JsonObject u = login(db, r.s("user_login_name"));
            if (u == null) throw fail("该账号未注册");
            checkCode(db, r);
            if (r.s("user_login_pwd").isEmpty()) throw fail("请设置密码");
            u.addProperty("password", r.s("user_login_pwd"));
            return ok("desc", "密码已重置");
        });
        s.on("GET login_byAppSellerUser", r -> {
            JsonObject u = login(db, r.s("user_login_name"));
            // An account with an empty password can never log in, whatever is sent.
            if (u == null || !s(u, "password").equals(r.s("user_login_pwd")) || r.s("user_login_pwd").isEmpty()) throw fail("账号或密码错误");
            // A random UUID's 32 hex digits; db.sessions maps it to the user id for the later
            // calls.
            String sid = UUID.randomUUID().toString().replace("-", "");
            db.sessions.put(sid, l(u, "user_id"));
            JsonObject info = pick(u, "check_status,identity_card_cover,user_avatar,user_code,user_id,user_level,user_name,user_nick,user_type");
            // The recommender's phone, looked up through recom_id.
            info.addProperty("recom_user_phone", s(db.user(l(u, "recom_id")), "user_phone"));
            return ok("desc", "登录成功", "sessionid", sid, "resultInfos", info);
        });
        // Four paths share one handler, e.g. "Gb" gives "GET appUser_getGbUserInfosByApp"; all of
        // them answer through info.
        for (String p : "Sjs,Gb,Jl,Seller".split(",")) {
            s.on("GET appUser_get" + p + "UserInfosByApp", r -> ok("infos", info(db, r.me())));
        }
        for (String p : "supplyInfosSJUserByApp,supplyInfosJlUserByApp,supplyInfosGBUserByApp,supplyInfoSellerUserByApp".split(",")) {
            s.on("GET appUser_" + p, r -> {
                JsonObject u = r.me();
                // Both an identity_card_cover picture and a user_name are required before anything
                // is copied.
                if (r.s("identity_card_cover").isEmpty() || r.s("user_name").isEmpty()) throw fail("请填写完整的资料");
                edit(db, r, u, SUPPLY);
                // Any submission puts the user back to check_status 0, even one whose status was
                // already changed.
                u.addProperty("check_status", 0);
                // Adds an optional first case. case_cover is a comma list whose first picture
                // becomes the cover, and the whole list becomes cycle_cover. The first of cates
                // and of styles become its category and style, and district_id is read from
                // distinct_id.
                if (!r.s("case_cover").isEmpty()) {
                    db.add("cases", o("user_id", u.get("user_id"), "title", r.s("case_name"), "cover", r.s("case_cover").split(",")[0],
                            "cycle_cover", r.s("case_cover"), "cate_id", r.s("cates").split(",")[0], "style_id", r.s("styles").split(",")[0],
                            "district_id", r.s("distinct_id"), "address_detail", r.s("address_detail"), "last_update_date", Store.now(0)));
                }
                return ok("desc", "资料已提交，等待审核");
            });
        }
        for (String p : "updateInfosByApp,updateGbInfosByApp,updateSellerInfosByApp".split(",")) {
            s.on("GET appUser_" + p, r -> {
                // edit counts the allowed keys present in the query, so a call carrying only keys
                // outside EDIT is refused.
                if (edit(db, r, r.me(), EDIT) == 0) throw fail("没有要修改的内容");
                return ok("desc", "修改成功");
            });
        }
        s.on("GET appUser_updateLoginPwdByApp", r -> password(r, "password"));
        s.on("GET appUser_updateWalletPwdByApp", r -> password(r, "wallet_pwd"));
        // Lists the users this user recommended; me != 0 keeps an id of 0 from matching every user
        // whose recom_id is 0.
        s.on("GET appUser_getLowerLevelUserListByWA", r -> {
            long me = l(r.who(), "user_id");
            JsonArray rows = new JsonArray();
            for (JsonObject u : db.rows("users", u -> l(u, "recom_id") == me && me != 0)) {
                rows.add(pick(u, "user_id,user_name,user_phone,user_avatar,user_type,create_date"));
            }
            return ok("rows", rows);
        });
        s.on("GET userFeedback_submitFromUser", r -> {
            JsonObject u = r.who();
            if (r.s("content").isEmpty()) throw fail("请填写反馈内容");
            db.add("feedback", o("user_id", u.get("user_id"), "content", r.s("content"), "phone", r.s("phone")));
            return ok("desc", "感谢您的反馈");
        });
        s.on("GET copyWriter_getDocByCode", r -> {
            // texts is an object keyed by document code; the stored element is returned unchanged.
            JsonObject t = db.db.getAsJsonObject("texts");
            if (!t.has(r.s("code"))) throw fail("文档不存在");
            return ok("context", t.get(r.s("code")));
        });
        s.on("GET vip_getCopyWriter", r -> {
            JsonObject dep = deposit(db, r.me());
            JsonArray items = new JsonArray();
            // Each deposit amount of the user's type is wrapped as {"max_line": amount}.
            for (JsonElement e : dep.getAsJsonArray("items")) items.add(o("max_line", e));
            return ok("items", items, "html", dep.get("html"));
        });
        s.on("GET bondBill_submitByApp", r -> {
            JsonObject u = r.me();
            // The amount must be one of the user's deposit items. The test runs on the items' JSON
            // text with the quotes included, so cost 300 does not match an item "3000".
            if (!deposit(db, u).getAsJsonArray("items").toString().contains("\"" + r.s("cost") + "\"")) throw fail("请选择保证金金额");
            if (!r.s("type").matches("[123]")) throw fail("请选择支付方式");
            // Trade number from a new id and the last five digits of the millisecond clock, with
            // no padding: id 1042 at a clock ending 56789 gives "BB104256789".
            String no = "BB" + db.id() + System.currentTimeMillis() % 100000;
            db.add("bills", o("out_trade_no", no, "user_id", u.get("user_id"), "cost", r.s("cost"), "type", r.s("type"), "status", 0));
            // Type 2 gets a JSON object text with app, prepay and sign fields, paySign being
            // StubServer.md5 of the trade number. Types 1 and 3 get a key="value" string.
            String pay = r.s("type").equals("2")
                    ? o("appid", "stub", "partnerid", "stub", "prepayid", no, "noncestr", no, "timestamp", System.currentTimeMillis() / 1000 + "",
                    "package", "Sign=WXPay", "paySign", StubServer.md5(no)).toString()
                    : "out_trade_no=\"" + no + "\"&subject=\"保证金\"&total_fee=\"" + r.s("cost") + "\"";
            return ok("infos", o("out_trade_no", no, "subject", "保证金", "total_fee", r.s("cost"), "payInfos", pay));
        });
        s.on("GET appUser_getProfitInfos", r -> {
            JsonObject u = r.me();
            // Balances are formatted to two decimals, e.g. 12.5 becomes "12.50".
            return ok("infos", o("deposit_cost", String.format("%.2f", d(u, "deposit_cost")), "wallet_cost", String.format("%.2f", d(u, "wallet_cost")),
                    "user_score", s(u, "user_score")));
        });
        // Both are pages of the session user's rows: earnings holds money in and out, and coins
        // holds the score deductions that Orders records.
        s.on("GET followMoney_getList", r -> mine(db, r, "earnings"));
        s.on("GET followCost_getList", r -> mine(db, r, "coins"));
        s.on("GET reflect_apply", r -> {
            JsonObject u = r.me();
            // A wallet password must have been set and must match reflectpwd.
            if (s(u, "wallet_pwd").isEmpty()) throw fail("请先设置提现密码");
            if (!s(u, "wallet_pwd").equals(r.s("reflectpwd"))) throw fail("提现密码错误");
            JsonObject bank = db.byId("banks", r.l("bankId"));
            // The card must exist and belong to the session user.
            if (bank == null || l(bank, "user_id") != l(u, "user_id")) throw fail("请选择银行卡");
            double m = r.d("money");
            // The amount must be above zero and at most the wallet balance; it is taken off the
            // balance at once.
            if (m <= 0 || m > d(u, "wallet_cost")) throw fail("提现金额不正确");
            u.addProperty("wallet_cost", d(u, "wallet_cost") - m);
            String card = s(bank, "card_no");
            // The row keeps the amount rounded to a whole number, e.g. 99.6 is stored as 100;
            // io_type is 1 here against 0 for the work payments Orders records. The title ends
            // with the card's last four digits, or the whole number when it is shorter.
            db.add("earnings", o("user_id", u.get("user_id"), "cost", Math.round(m), "io_type", 1, "type", 2,
                    "title", "提现至" + s(bank, "bank_name") + "(" + card.substring(Math.max(0, card.length() - 4)) + ")"));
            return ok("desc", "提现申请已提交");
        });
        s.on("GET userBank_getListByUserId", r -> {
            long me = l(r.who(), "user_id");
            // Whole bank rows are returned, card numbers included.
            return ok("rows", db.rows("banks", b -> l(b, "user_id") == me));
        });
        s.on("GET userBank_saveOrUpdate", r -> {
            JsonObject u = r.me();
            if (r.s("card_man").isEmpty() || r.s("card_no").isEmpty() || r.s("mobile").isEmpty()) throw fail("请填写完整的银行卡信息");
            // The same card number twice for one user is refused; other users may still add it.
            if (db.find("banks", b -> l(b, "user_id") == l(u, "user_id") && s(b, "card_no").equals(r.s("card_no"))) != null) throw fail("该银行卡已添加");
            // bank_logo comes from the longest matching card prefix in bins.
            JsonObject bin = bin(db, r.s("card_no"));
            db.add("banks", o("user_id", u.get("user_id"), "bank_name", r.s("bank_name"), "card_type", r.s("card_type"), "card_man", r.s("card_man"),
                    "card_no", r.s("card_no"), "mobile", r.s("mobile"), "bank_logo", s(bin, "bank_logo")));
            return ok("desc", "添加成功");
        });
        s.on("GET userBank_deleteItemsByUser", r -> {
            JsonObject b = db.byId("banks", r.l("id"));
            // A missing card and another user's card get the same refusal.
            if (b == null || l(b, "user_id") != l(r.who(), "user_id")) throw fail("银行卡不存在");
            db.tab("banks").remove(b);
            return ok("desc", "已删除");
        });
        s.on("GET bankVerifyRecord_queryDetailinfoByWa", r -> {
            JsonObject b = bin(db, r.s("card_no"));
            // No prefix in bins matches the number.
            if (b == null) throw fail("无法识别该卡号");
            return ok("infos", o("accountno", r.s("card_no"), "bank_name", s(b, "bank_name"), "card_type", s(b, "card_type"), "bank_url", s(b, "bank_logo")));
        });
        s.on("GET messageUser_getList", r -> {
            long me = l(r.me(), "user_id");
            // The user's own messages plus broadcast ones stored with user_id 0, and only those of
            // the requested msgtype.
            return page(r, db.rows("msgs", m -> (l(m, "user_id") == me || l(m, "user_id") == 0) && s(m, "msgtype").equals(r.s("msgtype"))), m -> m);
        });
        s.on("GET projectCase_getSelfListByWA", r -> mine(db, r, "cases"));
        s.on("GET projectCase_getInfosByWA", r -> {
            r.me();
            // Any case is readable by id, not only the caller's own; the names of its category and
            // style come from the dictionaries.
            JsonObject c = db.need("cases", r.l("id")), j = db.addr(pick(c, "id,title,cover,cycle_cover,cate_id,style_id,address_detail,area,create_date,last_update_date"), c);
            j.addProperty("cate_name", db.dict("cate", s(c, "cate_id")));
            j.addProperty("style_name", db.dict("style", s(c, "style_id")));
            return ok("infos", j);
        });
        s.on("GET projectCase_deleteByWA", r -> {
            JsonObject c = own(db, r, "cases");
            db.tab("cases").remove(c);
            return ok("desc", "已删除");
        });
        s.on("GET projectCase_saveOrUpdateByWA", r -> {
            JsonObject u = r.me();
            if (r.s("title").isEmpty() || r.s("cover").isEmpty()) throw fail("请填写案例信息并上传图片");
            // id 0 creates a row holding only user_id and then fills it; any other id must be the
            // caller's own case.
            JsonObject c = r.l("id") == 0 ? db.add("cases", o("user_id", u.get("user_id"))) : own(db, r, "cases");
            // All eight fields are copied from the request, sent or not, so a save replaces them
            // rather than merging.
            for (String k : "title,cate_id,style_id,address_detail,area,cover,cycle_cover,district_id".split(",")) c.addProperty(k, r.s(k));
            c.addProperty("last_update_date", Store.now(0));
            return ok("desc", "保存成功");
        });
        // Each path serves one list of the dicts object, named by the pair's second entry.
        String[][] dicts = {{"POST dirtionary_getSoftTypeListByAPP", "soft"}, {"POST dirtionary_getDesignCateListByAPP", "cate"},
                {"POST dirtionary_getDesignStyleListByAPP", "style"}, {"POST workerMater_getListByApp", "work"}};
        for (String[] p : dicts) s.on(p[0], r -> ok("rows", db.db.getAsJsonObject("dicts").get(p[1])));
        s.on("GET baseArea_coverToInnerByName", r -> {
            // A trailing 市 is dropped from both sides, so "X市" and "X" match each other. Only
            // areas that have a distinctList count, and an empty name matches none.
            String n = r.s("name").replaceAll("市$", "");
            for (JsonObject a : db.areas.values()) {
                if (s(a, "area_name").replaceAll("市$", "").equals(n) && !n.isEmpty() && a.has("distinctList")) return ok("result", Store.plain(a));
            }
            throw fail("未找到该城市");
        });
        s.on("GET baseArea_getSubListByWA", r -> {
            JsonArray rows = new JsonArray();
            // Children of the pid area come from db.kids; an unknown pid gives an empty list.
            for (JsonElement e : db.kids.getOrDefault(r.s("pid"), new JsonArray())) rows.add(Store.plain(e.getAsJsonObject()));
            return ok("rows", rows);
        });
        s.on("POST fileuplaod.up", r -> {
            if (r.file == null) throw fail("没有上传文件");
            // Stored under a new id plus the original extension from the last dot, e.g. "a.b.jpg"
            // gives ".jpg". A name with no dot gets no extension.
            String name = db.id() + (r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : "");
            // Kept in the db.files map under that name; the answer gives the URL under db.base and
            // the relative upload/ path.
            db.files.put(name, r.file);
            return ok("desc", "上传成功", "resultMap", o("message", db.base + "upload/" + name, "relative_path", "upload/" + name));
        });
    }

    /** The user logging in by phone or email. */
    private static JsonObject login(Store db, String name) {
        // An empty name finds no one, so users with an empty phone or email are never matched by
        // it.
        return name.isEmpty() ? null : db.find("users", u -> name.equals(s(u, "user_phone")) || name.equals(s(u, "email")));
    }

    private static void checkCode(Store db, StubServer.Req r) {
        // An empty code never passes, and a wrong one leaves the stored code in place for another
        // try.
        if (r.s("verific_code").isEmpty() || !r.s("verific_code").equals(db.codes.get(r.s("user_login_name")))) throw fail("验证码错误");
        // Codes are used once: a matched code is removed.
        db.codes.remove(r.s("user_login_name"));
    }

    /** The user as the four user-info calls answer it; dictionary choices as "id|name,". */
    static JsonObject info(Store db, JsonObject u) {
        // Builds the answer from the listed user fields passed through db.addr. Each of softs,
        // cates and styles becomes "id|name," pairs, e.g. "3,7" gives "3|name3,7|name7," with a
        // trailing comma. Empty ids are skipped, so an empty list stays empty.
        JsonObject j = db.addr(pick(u, "user_id,user_code,user_type,user_name,user_nick,user_phone,email,user_avatar,user_level,check_status,"
                + "identity_card_cover,shop_name,shop_logo,team_nums,work_mater_id,address_detail"), u);
        String[][] kinds = {{"softs", "soft"}, {"cates", "cate"}, {"styles", "style"}};
        for (String[] k : kinds) {
            StringBuilder sb = new StringBuilder();
            for (String id : s(u, k[0]).split(",")) {
                if (!id.isEmpty()) sb.append(id).append('|').append(db.dict(k[1], id)).append(',');
            }
            j.addProperty(k[0], sb.toString());
        }
        j.addProperty("work_mater_name", db.dict("work", s(u, "work_mater_id")));
        return j;
    }

    /** Copies the allowed request keys (a few under the app's key names) onto the user. */
    private static int edit(Store db, StubServer.Req r, JsonObject u, String fields) {
        // Returns how many query keys were copied. The app names distinct_id, work_id, work_nums
        // and eamil are first turned into district_id, work_mater_id, team_nums and email. Keys
        // outside fields are skipped silently.
        int n = 0;
        for (String k : r.q.keySet()) {
            String f = k.equals("distinct_id") ? "district_id" : k.equals("work_id") ? "work_mater_id" : k.equals("work_nums") ? "team_nums"
                    : k.equals("eamil") ? "email" : k;
            if (!("," + fields + ",").contains("," + f + ",")) continue;
            // A district must be a key of db.areas; the throw comes mid-loop, so fields copied
            // before it stay changed.
            if (f.equals("district_id") && !db.areas.containsKey(r.s(k))) throw fail("请选择正确的地区");
            u.addProperty(f, r.s(k));
            n++;
        }
        return n;
    }

    private static JsonObject password(StubServer.Req r, String field) {
        JsonObject u = r.me();
        // While the field is still empty no old_pwd is asked for, which is how a first password
        // gets set.
        if (!s(u, field).isEmpty() && !s(u, field).equals(r.s("old_pwd"))) throw fail("原密码错误");
        if (r.s("new_pwd").isEmpty()) throw fail("请输入新密码");
        u.addProperty(field, r.s("new_pwd"));
        return ok("desc", "密码已修改");
    }

    private static JsonObject deposit(Store db, JsonObject u) {
        // Deposit settings are keyed by the user's user_type text; a type with no entry is
        // refused.
        JsonObject dep = db.db.getAsJsonObject("deposits").getAsJsonObject(s(u, "user_type"));
        if (dep == null) throw fail("该类用户无需缴纳保证金");
        return dep;
    }

    /** The card BIN with the longest matching prefix. */
    private static JsonObject bin(Store db, String card) {
        JsonObject best = null;
        // The longest prefix wins, and a tie keeps the first row found: for card 1234567890,
        // prefix "1234" beats "12". No match gives null.
        for (JsonObject b : db.rows("bins", b -> card.startsWith(s(b, "prefix")))) {
            if (best == null || s(b, "prefix").length() > s(best, "prefix").length()) best = b;
        }
        return best;
    }

    /** A page of the session user's records of a table. */
    static JsonObject mine(Store db, StubServer.Req r, String tab) {
        long me = l(r.me(), "user_id");
        // Rows are passed to page unchanged.
        return page(r, db.rows(tab, x -> l(x, "user_id") == me), x -> x);
    }

    /** The session user's record of a table named by "id". */
    private static JsonObject own(Store db, StubServer.Req r, String tab) {
        JsonObject x = db.byId(tab, r.l("id"));
        // A missing row and another user's row get the same refusal.
        if (x == null || l(x, "user_id") != l(r.me(), "user_id")) throw fail("记录不存在");
        return x;
    }

    /** The session user's QR code as a PNG; it carries the user code that registration takes as the recommender. */
    static byte[] qrcode(StubServer.Req r) throws IOException {
        try {
            // Encodes the user's user_code in a 240 by 240 QR matrix.
            BitMatrix m = new QRCodeWriter().encode(s(r.me(), "user_code"), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage im = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            // One pass over every module: index i is column i % width and row i / width, e.g. i
            // 245 at width 240 is column 5, row 1. Set modules are black and the others white.
            for (int i = 0; i < m.getWidth() * m.getHeight(); i++) {
                im.setRGB(i % m.getWidth(), i / m.getWidth(), m.get(i % m.getWidth(), i / m.getWidth()) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            return o.toByteArray();
        } catch (WriterException e) {
            // An encoding failure is wrapped, so callers handle only IOException.
            throw new IOException(e);
        }
    }
}
