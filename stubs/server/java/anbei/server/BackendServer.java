package anbei.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Backend stand-in: a small in-memory replacement for the kindergarten backend that the app calls
 * (network/Api.java). It binds the JDK's HttpServer on 127.0.0.1, loads its tables from
 * stubs/server/seed.json and answers the app's JSON posts under kindergarten-api-client-interface/
 * in the app's BaseResponse shape. It also serves the kindergarten-wap pages (plain HTML of the
 * record named in the query) and the files under /files/ (uploads, and small generated PNGs).
 *
 * <p>Seed values may hold {HOST} (this server's base URL) and date tokens resolved at load time,
 * relative to today: "@date:N" (yyyy-MM-dd of today+N days), "@time:N HH:mm"
 * (yyyy-MM-dd HH:mm:ss) and "@ms:N HH:mm" (epoch millis; without a time, now + N days).
 * Parents carry a clear "password"; its hash (MD5 hex applied three times) is made on load.
 * The seed is read from -Danbei.server.seed, else stubs/server/seed.json under the working
 * directory, else /seed.json on the class path.
 *
 * <p>For tests: {@link #start(int)}, {@link #host()}, {@link #table(String)}, {@link #row(String, String)},
 * {@link #lastCode(String)}, {@link #passwordHash(String)}.
 */
public class BackendServer {

    static final String API = "/kindergarten-api-client-interface/";
    static final String WAP = "/kindergarten-wap/page/";
    static final String FILES = "/files/";

    /** A handler of one endpoint: takes the posted JSON, returns the data (or an {@link Ok}). */
    interface Handler {
        Object handle(JsonObject q);
    }

    /** A success with its own result_desc. */
    static class Ok {
        final String desc;
        final Object data;

        Ok(String desc, Object data) {
            this.desc = desc;
            this.data = data;
        }
    }

    /** A refusal: answered with a non-zero result_code and the message as result_desc. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refusal(String msg) {
            super(msg);
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Handler> api = new HashMap<>();
    private String host;
    private long requestSeq;

    private BackendServer() {
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = a free port) with the seed data. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer s = new BackendServer();
        s.host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        s.load(readSeed());
        Endpoints.register(s);
        http.createContext("/", s::exchange);
        http.start();
        return s;
    }

    /** Runs the server alone: port from args[0], else -Danbei.server.port, else 8089. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("anbei.server.port", 8089);
        BackendServer s = start(port);
        System.out.println("[anbei-server] backend stand-in at " + s.host()
                + " (main account 13800000001 / 123456, deputy 13800000002 / 123456)");
        Thread.currentThread().join();
    }

    /** The base URL to use as the app's Api host, e.g. "http://127.0.0.1:8089/". */
    public String host() {
        return host;
    }

    /** Drops every change and loads the seed data again. */
    public synchronized void reset() throws IOException {
        tables.clear();
        files.clear();
        load(readSeed());
    }

    /** The live rows of a table (e.g. "parents", "orders", "groups"); created empty if unknown. */
    public synchronized List<JsonObject> table(String name) {
        return t(name);
    }

    /** The row of a table whose "id" is the given value, or null. */
    public synchronized JsonObject row(String table, String id) {
        return find(table, "id", id);
    }

    /** The last SMS code made for a mobile number, or null. */
    public synchronized String lastCode(String mobile) {
        List<JsonObject> codes = t("vcodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (s(codes.get(i), "mobile").equals(mobile)) {
                return s(codes.get(i), "code");
            }
        }
        return null;
    }

    /** The password hash the app sends: MD5 (lower-case hex) applied three times. */
    public static String passwordHash(String clear) {
        return md5(md5(md5(clear)));
    }

    // ---------------------------------------------------------------- seed

    private static String readSeed() throws IOException {
        String path = System.getProperty("anbei.server.seed", "stubs/server/seed.json");
        File f = new File(path);
        if (f.isFile()) {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IOException("seed not found: " + f.getAbsolutePath());
        }
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private void load(String text) {
        JsonObject seed = gson.fromJson(text, JsonObject.class);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = t(e.getKey());
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                rows.add(resolve(r).getAsJsonObject());
            }
        }
        for (JsonObject p : t("parents")) {
            p.addProperty("pwd_hash", passwordHash(s(p, "password")));
        }
    }

    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                en.setValue(resolve(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) {
                a.set(k, resolve(a.get(k)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString().replace("{HOST}", host);
            if (v.startsWith("@date:") || v.startsWith("@time:") || v.startsWith("@ms:")) {
                String[] parts = v.substring(v.indexOf(':') + 1).trim().split(" ");
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0].replace("+", "")));
                if (parts.length > 1) {
                    String[] hm = parts[1].split(":");
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                }
                if (v.startsWith("@ms:")) {
                    return new JsonPrimitive(c.getTimeInMillis());
                }
                return new JsonPrimitive(new SimpleDateFormat(v.startsWith("@date:") ? "yyyy-MM-dd"
                        : "yyyy-MM-dd HH:mm:ss").format(c.getTime()));
            }
            return new JsonPrimitive(v);
        }
        return e;
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(API)) {
                String out;
                synchronized (this) {
                    out = call(path.substring(API.length()), body);
                }
                send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(WAP)) {
                String html;
                synchronized (this) {
                    html = page(path.substring(WAP.length()), query(ex.getRequestURI().getRawQuery()));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(FILES)) {
                String name = path.substring(FILES.length());
                byte[] data;
                synchronized (this) {
                    data = files.get(name);
                }
                if (data == null && name.endsWith(".png")) {
                    data = png(name);
                }
                send(ex, data == null ? 404 : 200, data != null && name.endsWith(".png") ? "image/png"
                        : data != null && name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream",
                        data == null ? new byte[0] : data);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    private String call(String name, byte[] body) {
        JsonObject r = new JsonObject();
        int code = 0;
        String desc = "操作成功";
        Object data = null;
        Handler h = api.get(name);
        try {
            if ("file/upload".equals(name)) {
                // the body is the raw file, not JSON
                JsonArray urls = new JsonArray();
                urls.add(storeFile(body));
                data = new Ok("上传成功", urls);
            } else if (h == null) {
                throw new Refusal("接口不存在：" + name);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonObject q = text.isEmpty() ? null : gson.fromJson(text, JsonObject.class);
                data = h.handle(q == null ? new JsonObject() : q);
            }
            if (data instanceof Ok) {
                desc = ((Ok) data).desc;
                data = ((Ok) data).data;
            }
        } catch (Refusal e) {
            code = 1;
            desc = e.getMessage();
            data = null;
        } catch (RuntimeException e) {
            code = 2;
            desc = "参数错误：" + e;
            data = null;
        }
        r.addProperty("result_code", code);
        r.addProperty("result_desc", desc);
        r.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        r.addProperty("request_id", String.valueOf(++requestSeq));
        if (data != null) {
            r.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        return gson.toJson(r);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    m.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    /** Stores an uploaded file and answers its URL on this server. */
    String storeFile(byte[] data) {
        boolean isPng = data.length > 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P';
        String name = "upload" + (files.size() + 1) + (isPng ? ".png" : ".jpg");
        files.put(name, data);
        return host + "files/" + name;
    }

    // ---------------------------------------------------------------- web pages

    /** Pages: name, table, query key of the record. */
    private static final String[][] PAGES = {
            {"client/bannerClient.html", "banners", "banner_id"},
            {"client/tutorialClient.html", "tutorials", "lesson_id"},
            {"client/infoClient.html", "articles", "info_id"},
            {"client/activeClient.html", "activities", "active_id"},
            {"client/noticeClient.html", "notices", "notice_id"},
            {"client/about.html", "schools", "school_id"},
            {"client/share.html", "share", "school_id"},
            {"client/song.html", "songs", "song_id"},
            {"client/story.html", "stories", "story_id"},
    };

    private String page(String name, Map<String, String> q) {
        if ("client/xieyi.html".equals(name)) {
            return html("服务协议", "本服务协议是您与幼儿园家长客户端之间的约定。使用本客户端即表示您同意本协议。");
        }
        if ("index.html".equals(name)) {
            JsonObject p = find("parents", "id", q.get("user_id"));
            JsonObject st = p == null ? null : Endpoints.student(this, p);
            if (st == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            List<JsonObject> rows = where("inouts", r -> s(r, "student_id").equals(s(st, "id")));
            rows.sort(Comparator.comparing((JsonObject r) -> s(r, "inout_date") + " " + s(r, "inout_time")).reversed());
            for (JsonObject r : rows) {
                sb.append("<li>").append(s(r, "inout_date")).append(' ').append(s(r, "inout_time"))
                        .append(' ').append(s(r, "status_name")).append("</li>");
            }
            return html(s(st, "student_name") + "的考勤记录", "<ul>" + sb + "</ul>");
        }
        for (String[] pg : PAGES) {
            if (pg[0].equals(name)) {
                JsonObject r = find(pg[1], pg[1].equals("share") ? "school_id" : "id", q.get(pg[2]));
                if (r == null) {
                    return null;
                }
                if (pg[1].equals("notices")) {
                    r.getAsJsonArray("read_by").add(q.get("user_id"));
                }
                return html(first(r, "title", "banner_name", "lesson_name", "school_name", "wap_title",
                        "song_name", "story_name"),
                        first(r, "content", "lesson_content", "wap_content", "address", "about"));
            }
        }
        return null;
    }

    private static String first(JsonObject r, String... keys) {
        for (String k : keys) {
            if (!s(r, k).isEmpty()) {
                return s(r, k);
            }
        }
        return "";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><div>" + body + "</div></body></html>";
    }

    // ---------------------------------------------------------------- store helpers

    List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject r : t(table)) {
            if (s(r, key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : t(table)) {
            if (p.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The next free numeric id of a table. */
    String nextId(String table) {
        long max = 0;
        for (JsonObject r : t(table)) {
            try {
                max = Math.max(max, Long.parseLong(s(r, "id")));
            } catch (NumberFormatException ignored) {
                // a non-numeric id does not count
            }
        }
        return String.valueOf(max + 1);
    }

    /** One page of rows (page_no from 1, page_size; no page_size = all), each through view. */
    static JsonArray page(List<JsonObject> rows, JsonObject q, Function<JsonObject, JsonObject> view) {
        int no = num(s(q, "page_no"), 1);
        int size = num(s(q, "page_size"), 0);
        int from = size > 0 ? Math.max(0, (no - 1) * size) : 0;
        int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
        JsonArray a = new JsonArray();
        for (int k = from; k < to; k++) {
            a.add(view.apply(rows.get(k)));
        }
        return a;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows, String key) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> l(r, key)).reversed());
        return rows;
    }

    /** A copy of a row for an answer, without internal fields and with class/student names. */
    JsonObject out(JsonObject row) {
        JsonObject c = row.deepCopy();
        c.remove("password");
        c.remove("pwd_hash");
        c.remove("week_days");
        c.remove("members");
        JsonObject cls = find("classes", "id", s(row, "class_id"));
        if (cls != null && s(row, "class_name").isEmpty()) {
            c.addProperty("class_name", s(cls, "class_name"));
        }
        JsonObject st = find("students", "id", s(row, "student_id"));
        if (st != null && s(row, "student_name").isEmpty()) {
            c.addProperty("student_name", s(st, "student_name"));
            c.addProperty("student_head", s(st, "photo"));
        }
        return c;
    }

    void markPaid(JsonObject o) {
        o.addProperty("status", 1);
        o.addProperty("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject p = find("parents", "id", s(o, "user_id"));
        if (p == null) {
            return;
        }
        if (i(o, "order_type") == 2) {
            p.addProperty("money", round2(d(p, "money") + d(o, "total_fee") + d(o, "free_fee")));
        }
        if (o.has("days")) {
            p.addProperty("day_count", i(p, "day_count") + i(o, "days"));
        }
    }

    // ---------------------------------------------------------------- value helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String md5(String text) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- generated images

    private static final int[] COLOURS = {0x4a90d9, 0xe57373, 0x81c784, 0xffb74d, 0xba68c8, 0x4db6ac, 0xf06292,
            0x9575cd, 0xa1887f, 0x7986cb};

    /** A small solid PNG whose colour follows the file name. */
    static byte[] png(String name) {
        int rgb = COLOURS[Math.abs(name.hashCode() % COLOURS.length)];
        int w = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw.toByteArray());
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) {
            z.write(buf, 0, def.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
