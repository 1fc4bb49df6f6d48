/*
 * Stand-in for the app's backend (the real server can't be had): a small HTTP server on the
 * loopback address that serves the ApiServer paths the app calls under /decorate-yh/, decoding the
 * signed "data" parameter, and does their work on an in-memory state loaded from seed.json. Start
 * it with java stubserver.StubServer [port] (or -Dstub.port), or in-process with start(int).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

public final class StubServer {
    static final String CTX = "/decorate-yh/";
    final Store db = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    interface Handler {
        JsonObject run(Req r);
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(CTX, this::serve);
        http.setExecutor(pool);
        Accounts.routes(this);
        Orders.routes(this);
        Shop.routes(this);
        db.base = baseUrl();
        reset();
        http.start();
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080));
        System.out.println("[stub] serving " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + CTX;
    }

    /** Reloads the seed and clears sessions, check codes and uploads. */
    public void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/resources/stubserver/seed.json"));
            synchronized (db) {
                db.load(new String(b, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last check code "sent" to a phone or email, or null. */
    public String lastCheckCode(String phoneOrEmail) {
        synchronized (db) {
            return db.codes.get(phoneOrEmail);
        }
    }

    /** Routes "VERB path" (".action" added when the path has no suffix) to a handler. */
    void on(String verbAndPath, Handler h) {
        routes.put(verbAndPath.contains(".") ? verbAndPath : verbAndPath + ".action", h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(CTX.length());
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int code = 200;
        try {
            Handler h = routes.get(ex.getRequestMethod() + " " + path);
            if (path.startsWith("upload/")) {
                out = file(path.substring(7));
                type = String.valueOf(URLConnection.guessContentTypeFromName(path)).replace("null", "application/octet-stream");
            } else if (path.equals("qrcode_getQrcode.action")) {
                Req r = request(ex);
                synchronized (db) {
                    out = Accounts.qrcode(r);
                }
                type = "image/png";
            } else if (path.startsWith("doc/")) {
                synchronized (db) {
                    out = Orders.doc(db, path.substring(4));
                }
                type = "text/html;charset=UTF-8";
            } else if (h == null) {
                out = null;
            } else {
                JsonObject res;
                synchronized (db) {
                    try {
                        res = h.run(request(ex));
                    } catch (Store.Fail f) {
                        res = o("status", f.status, "desc", f.getMessage());
                    }
                    out = res.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            if (out == null) {
                code = 404;
                out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The query keys, with the signed "data" JSON decoded into them, and a multipart file. */
    private Req request(HttpExchange ex) throws IOException {
        Req r = new Req(db);
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            r.q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        if (r.q.containsKey("data")) {
            // The QR picture's address (an image URL) carries "data" without a sign.
            boolean unsigned = ex.getRequestURI().getPath().endsWith("qrcode_getQrcode.action");
            if (!unsigned && !md5(r.q.get("data")).equals(r.q.get("sign"))) throw Store.fail("签名错误");
            String json = new String(Base64.getUrlDecoder().decode(r.q.get("data")), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                r.q.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String s = new String(body, StandardCharsets.ISO_8859_1), b = "\r\n--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            int h = s.indexOf("filename=\"");
            if (h >= 0) {
                int st = s.indexOf("\r\n\r\n", h) + 4;
                r.fileName = new String(s.substring(h + 10, s.indexOf('"', h + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                r.file = Arrays.copyOfRange(body, st, s.indexOf(b, st));
            }
        }
        return r;
    }

    /** An uploaded file, or a plain square of colour RRGGBB for the seed's "cRRGGBB.png" pictures. */
    private byte[] file(String name) throws IOException {
        synchronized (db) {
            if (db.files.containsKey(name)) return db.files.get(name);
        }
        if (!name.matches("c[0-9a-f]{6}\\.png")) return null;
        BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 96 * 96; i++) im.setRGB(i % 96, i / 96, Integer.parseInt(name.substring(1, 7), 16));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object of key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : Store.GSON.toJsonTree(kv[i + 1]));
        }
        return j;
    }

    /** A success answer (status 1) with the given fields. */
    static JsonObject ok(Object... kv) {
        JsonObject j = o(kv);
        j.addProperty("status", 1);
        if (!j.has("desc")) j.addProperty("desc", "操作成功");
        return j;
    }

    /** The named fields of a record. */
    static JsonObject pick(JsonObject src, String keys) {
        JsonObject j = new JsonObject();
        for (String k : keys.split(",")) {
            if (src.has(k)) j.add(k, src.get(k));
        }
        return j;
    }

    /** One page of rows ("page" from 1, "rows" per page, default 20) with the total. */
    static JsonObject page(Req r, List<JsonObject> all, Function<JsonObject, JsonObject> f) {
        int rows = Math.max(1, (int) r.l("rows", 20)), page = Math.max(1, (int) r.l("page", 1));
        List<JsonObject> l = all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows));
        l.replaceAll(f::apply);
        return ok("total", all.size(), "cur_page", page, "total_page", (all.size() + rows - 1) / rows, "rows", l);
    }

    /** A request's parameters and the caller it names. */
    static final class Req {
        final Store db;
        final Map<String, String> q = new HashMap<>();
        byte[] file;
        String fileName;

        Req(Store db) {
            this.db = db;
        }

        String s(String k) {
            return q.getOrDefault(k, "").trim();
        }

        double d(String k) {
            return Store.num(s(k));
        }

        long l(String k, long def) {
            return q.containsKey(k) ? (long) d(k) : def;
        }

        long l(String k) {
            return l(k, 0);
        }

        /** The user of a valid sessionid; refused when it is missing or wrong. */
        JsonObject me() {
            Long id = db.sessions.get(s("sessionid"));
            JsonObject u = id == null ? null : db.user(id);
            if (u == null) throw Store.fail("登录已失效，请重新登录");
            return u;
        }

        /** The session's user when a sessionid is sent, else the user named by user_id. */
        JsonObject who() {
            if (q.containsKey("sessionid")) return me();
            JsonObject u = db.user(l(q.containsKey("user_id") ? "user_id" : "self_user_id"));
            if (u == null) throw Store.fail("用户不存在");
            return u;
        }
    }
}
