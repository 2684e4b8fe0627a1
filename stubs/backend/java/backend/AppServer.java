/*
 * A small working replacement of the app's server, which can't be had. JDK only; state in memory,
 * seeded from backend-seed.txt on the class path (demo account: phone 13800000000, password 123456).
 * The app's paths take form posts and answer JSON; pictures, item pages and the update file are GETs.
 * On its own: mvn -q test-compile && java -cp target/test-classes backend.AppServer [port]
 */
package backend;

import backend.Wire.Blob;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;

public final class AppServer {
    /** The user fields sent back (never the password or the internal "_" fields). */
    private static final List<String> USER_FIELDS = Arrays.asList(("id phone username sex avatar portrait money balance"
            + " todaymoney tixian cash todays rate clients earnings disciple weixin pay xinqu ziwu yqm tgm").split(" "));
    private static final List<String> PICTURES = Arrays.asList("pic", "pic1", "pic2", "video");
    private static final String APP_VERSION = "1.0"; // the manifest's versionName
    private static final String UPDATE = "download/update.apk";
    private static final BigDecimal SIGN_BONUS = new BigDecimal("0.50");

    private final Object lock = new Object();
    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;

    // State, guarded by lock. Users and items are field maps.
    private final List<Map<String, String>> users = new ArrayList<>(), news = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> earnings = new HashMap<>(), withdrawals = new HashMap<>();
    private final Set<String> reads = new HashSet<>(), orders = new HashSet<>(); // "user/item"; points orders
    private final Map<String, Blob> uploads = new HashMap<>(); // path -> picture
    private String latestVersion;
    private int nextUserId, uploadCount;

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "AppServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        base = "http://localhost:" + port();
        reset();
    }

    /** Starts a seeded server on the port (0 = a free one). */
    public static AppServer start(int port) {
        try {
            AppServer s = new AppServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** "http://localhost:PORT", the app's BASEURL. */
    public String baseUrl() { return base; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Drops all state and reloads the seed; the latest version goes back to the app's. */
    public void reset() {
        synchronized (lock) {
            users.clear(); news.clear(); earnings.clear(); withdrawals.clear();
            reads.clear(); orders.clear(); uploads.clear();
            latestVersion = APP_VERSION;
            nextUserId = 1;
            uploadCount = 0;
            loadSeed();
        }
    }

    /** The version the server offers; one newer than the app's "1.0" makes it offer the update. */
    public void setLatestVersion(String v) { synchronized (lock) { latestVersion = v; } }

    /** A copy of the user's fields (with the password's MD5), or null. */
    public Map<String, String> userByPhone(String phone) {
        synchronized (lock) {
            Map<String, String> u = find(users, "phone", phone);
            if (u != null) rollDay(u);
            return u == null ? null : new LinkedHashMap<>(u);
        }
    }

    /** Copies of the user's withdrawals {time, w_txje, w_rem, w_type, phone}, newest first. */
    public List<Map<String, String>> withdrawals(String userId) {
        synchronized (lock) { return newest(withdrawals.get(userId), Integer.MAX_VALUE); }
    }

    /** Copies of the user's earnings {title, e_money, addtime}, newest first. */
    public List<Map<String, String>> earnings(String userId) {
        synchronized (lock) { return newest(earnings.get(userId), Integer.MAX_VALUE); }
    }

    public static void main(String[] args) throws InterruptedException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("AppServer listening on " + s.base + " (demo: phone 13800000000, password 123456); Ctrl-C stops it");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), ct = x.getRequestHeaders().getFirst("Content-Type");
            byte[] body = Wire.readAll(x.getRequestBody());
            Map<String, String> p = new HashMap<>();
            Map<String, Blob> files = new HashMap<>();
            Wire.form(x.getRequestURI().getRawQuery(), p);
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) Wire.multipart(ct, body, p, files);
            else Wire.form(new String(body, UTF_8), p);
            String json;
            Blob file = null;
            synchronized (lock) {
                json = api(path, p, files);
                if (json == null) file = file(path.substring(1));
            }
            if (json != null) send(x, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
            else if (file != null) send(x, 200, file.type, file.data);
            else send(x, 404, "text/plain", ("not found: " + path).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "application/json; charset=utf-8", r(-1, e.toString()).getBytes(UTF_8));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] data) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, data.length); // sets Content-Length
        try (OutputStream out = x.getResponseBody()) { out.write(data); }
    }

    /** A file served by GET (an upload, an item's page or picture, the update file), or null. */
    private Blob file(String rel) throws IOException {
        if (uploads.containsKey(rel)) return uploads.get(rel);
        if (rel.equals(UPDATE)) {
            byte[] apk = new byte[4096]; // "a few KB of anything"
            byte[] text = ("update to " + latestVersion + "\n").getBytes(UTF_8);
            for (int i = 0; i < apk.length; i++) apk[i] = text[i % text.length];
            return new Blob("application/vnd.android.package-archive", apk);
        }
        for (Map<String, String> n : news) {
            if (rel.equals("page/" + n.get("id") + ".html")) {
                String t = Wire.html(n.get("title"));
                return new Blob("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h1>" + t + "</h1></body></html>").getBytes(UTF_8));
            }
            for (String f : PICTURES) if (!rel.isEmpty() && rel.equals(n.get(f))) return new Blob("image/png", Wire.png(rel));
        }
        return null;
    }

    // ---- the app's paths ----

    private String api(String path, Map<String, String> p, Map<String, Blob> files) {
        Map<String, String> u;
        switch (path) {
            case "/user/login":
                u = find(users, "phone", p.get("phone"));
                if (u == null) return r(0, "该手机号未注册");
                if (!u.get("password").equalsIgnoreCase(get(p, "password"))) return r(1, "密码错误");
                return r(2, "登录成功", "data", Arrays.asList(view(u)));
            case "/user/register": {
                String phone = get(p, "phone").trim(), pw = get(p, "password").trim().toLowerCase();
                if (phone.isEmpty() || pw.isEmpty()) return r(0, "请输入手机号和密码");
                if (find(users, "phone", phone) != null) return r(0, "该手机号已注册");
                int id = nextUserId++;
                users.add(u = record("id", "" + id, "phone", phone, "password", pw,
                        "username", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "sex", "1",
                        "money", "0.00", "balance", "0.00", "todaymoney", "0.00", "tixian", "0.00", "cash", "0", "todays", "0",
                        "rate", "0", "clients", "0", "earnings", "0", "disciple", "0", "yqm", "YQ" + (1000 + id), "tgm", "TG" + (1000 + id)));
                for (String f : USER_FIELDS) u.putIfAbsent(f, "");
                return r(1, "注册成功", "data", Arrays.asList(view(u)));
            }
            case "/user/password":
                u = find(users, "phone", p.get("phone"));
                if (u == null) return r(1, "该手机号未注册");
                if (get(p, "pwd").isEmpty()) return r(2, "请输入密码");
                u.put("password", md5(p.get("pwd")));
                return r(0, "密码修改成功");
            case "/user/refresh":
            case "/user/refreshs":
                u = user(p.get("userid"));
                return u == null ? r(1, "用户不存在") : r(0, "ok", "data", view(u));
            case "/user/sign": {
                u = user(p.get("userid"));
                String today = LocalDate.now().toString();
                if (u == null) return r(0, "用户不存在");
                if (today.equals(u.put("_signed", today))) return r(2, "今天已经签到过了");
                credit(u, SIGN_BONUS, "签到奖励");
                return r(1, "签到成功，奖励" + money(SIGN_BONUS) + "元");
            }
            case "/user/set/username": case "/user/set/weixin": case "/user/set/zhifu":
            case "/user/set/sex": case "/user/set/xinqu": case "/user/set/ziwu": {
                String name = path.substring(10), v = get(p, name).trim();
                u = user(p.get("id"));
                if (u == null || v.isEmpty()) return r(0, "修改失败");
                u.put(name.equals("zhifu") ? "pay" : name, v);
                return r(1, "修改成功", "data", Arrays.asList(view(u)));
            }
            case "/user/portrait": {
                u = user(p.get("userid"));
                Blob f = files.get("portrait");
                if (u == null) return r(2, "用户不存在");
                if (f == null || f.data.length == 0) return r(1, "请选择头像图片");
                String type = Wire.imageType(f.data);
                String rel = "uploads/avatar_" + u.get("id") + "_" + (++uploadCount) + "." + type.substring(6).replace("jpeg", "jpg");
                uploads.put(rel, new Blob(type, f.data));
                u.put("portrait", rel);
                u.put("avatar", base + "/" + rel);
                return r(0, "头像上传成功", "url", u.get("avatar"));
            }
            case "/user/earnings":
            case "/user/withdrawals": {
                u = user(p.get("id"));
                if (u == null) return r(0, "用户不存在", "data", new ArrayList<>());
                boolean e = path.endsWith("earnings");
                return r(1, "ok", "data", newest((e ? earnings : withdrawals).get(u.get("id")), count(p.get(e ? "number" : "count"))));
            }
            case "/withdraw/phone":
                return withdraw(get(p, "id").isEmpty() ? p.get("userid") : p.get("id"), p.get("money"), "phone", get(p, "phone"));
            case "/withdraw/wx":
            case "/withdraw/alipay":
                return withdraw(p.get("id"), p.get("amount"), path.substring(10), "");
            case "/news/home":
            case "/news/type":
            case "/news/search":
                return items(path.endsWith("type") ? get(p, "typename") : null,
                        path.endsWith("search") ? get(p, "keyword") : null, count(p.get("number")));
            case "/news/read": {
                Map<String, String> n = find(news, "id", p.get("articleid"));
                u = user(p.get("userid"));
                if (n == null || u == null) return r(0, n == null ? "文章不存在" : "用户不存在");
                if (!reads.add(u.get("id") + "/" + n.get("id"))) return r(1, "已阅读过");
                n.put("hits", String.valueOf(Long.parseLong(n.get("hits")) + 1));
                credit(u, amount(n.get("cost")), n.get("title"));
                return r(1, "阅读奖励" + money(amount(n.get("cost"))) + "元");
            }
            case "/version/check":
                if (compareVersions(latestVersion, get(p, "version")) <= 0) return r(0, "已是最新版本");
                return r(1, "发现新版本 " + latestVersion, "version", latestVersion, "url", base + "/" + UPDATE);
            case "/points/report": {
                String order = get(p, "order"), app = get(p, "app").isEmpty() ? get(p, "ad") : get(p, "app");
                BigDecimal points = amount(p.get("points"));
                u = user(p.get("user"));
                if (order.isEmpty() || orders.contains(order)) return r(0, "订单无效或已处理");
                if (u == null || points == null || points.signum() < 0) return r(0, "用户或积分无效");
                orders.add(order);
                credit(u, points, "积分墙 " + app);
                return r(1, "积分已到账");
            }
            case "/test":
                return r(1, "ok", "phone", get(p, "phone"));
            default:
                return null;
        }
    }

    /** {"code": code, "msg": msg, more pairs...} */
    private static String r(int code, String msg, Object... more) {
        List<Object> kv = new ArrayList<>(Arrays.asList("code", code, "msg", msg));
        kv.addAll(Arrays.asList(more));
        return Wire.obj(kv.toArray());
    }

    /** Takes the amount from the balance into tixian and records a waiting withdrawal. */
    private String withdraw(String id, String amountText, String type, String phone) {
        Map<String, String> u = user(id);
        BigDecimal amount = amount(amountText);
        if (u == null || amount == null || amount.signum() <= 0) return r(1, "提现失败");
        BigDecimal balance = amount(u.get("balance"));
        if (amount.compareTo(balance) > 0) return r(0, "余额不足");
        u.put("balance", money(balance.subtract(amount)));
        u.put("tixian", money(amount(u.get("tixian")).add(amount)));
        withdrawals.computeIfAbsent(u.get("id"), k -> new ArrayList<>()).add(record("time", "" + now(),
                "w_txje", money(amount), "w_rem", "0", "w_type", type, "phone", phone));
        return r(2, "提现申请已提交");
    }

    /** The first max items, of a type and/or whose title holds a keyword when those are given. */
    private String items(String type, String keyword, int max) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> n : news) {
            if (out.size() >= max) break;
            if (type != null && !type.equals(n.get("type_id"))) continue;
            if (keyword != null && (keyword.isEmpty() || !n.get("title").contains(keyword))) continue;
            String page = base + "/page/" + n.get("id") + ".html";
            Map<String, String> m = record("id", n.get("id"), "title", n.get("title"), "type_id", n.get("type_id"),
                    "cost", money(amount(n.get("cost"))), "hits", n.get("hits"), "liulan", n.get("hits"), "rem", n.get("rem"),
                    "aurl", page, "url", page);
            for (String f : PICTURES) m.put(f, n.get(f));
            out.add(m);
        }
        return out.isEmpty() ? r(0, "暂无数据", "data", out) : r(1, "ok", "data", out);
    }

    // ---- state helpers ----

    /** Seed lines: "user|key=value|..." or "news|key=value|..."; "#" starts a comment. */
    private void loadSeed() {
        InputStream in = AppServer.class.getResourceAsStream("/backend-seed.txt");
        if (in == null) throw new IllegalStateException("backend-seed.txt is not on the class path");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] parts = line.trim().split("\\|", -1);
                Map<String, String> m = new LinkedHashMap<>();
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    if (eq > 0) m.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                }
                if (parts[0].equals("user")) {
                    for (String f : USER_FIELDS) m.putIfAbsent(f, "");
                    users.add(m);
                    nextUserId = Math.max(nextUserId, Integer.parseInt(m.get("id")) + 1);
                } else if (parts[0].equals("news")) {
                    for (String f : PICTURES) m.putIfAbsent(f, "");
                    news.add(m);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Adds the amount to balance, money and todaymoney and records an earning. */
    private void credit(Map<String, String> u, BigDecimal amount, String title) {
        rollDay(u);
        for (String f : Arrays.asList("balance", "money", "todaymoney")) u.put(f, money(amount(u.get(f)).add(amount)));
        earnings.computeIfAbsent(u.get("id"), k -> new ArrayList<>())
                .add(record("title", title, "e_money", money(amount), "addtime", "" + now()));
    }

    /** todaymoney starts again from zero on a new day (a user without "_day" is on today). */
    private static void rollDay(Map<String, String> u) {
        String was = u.put("_day", LocalDate.now().toString());
        if (was != null && !was.equals(u.get("_day"))) u.put("todaymoney", "0.00");
    }

    private Map<String, String> user(String id) { return find(users, "id", id); }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) if (value != null && value.equals(m.get(key))) return m;
        return null;
    }

    private static Map<String, String> view(Map<String, String> u) {
        rollDay(u);
        Map<String, String> v = new LinkedHashMap<>();
        for (String f : USER_FIELDS) v.put(f, u.get(f));
        return v;
    }

    private static Map<String, String> record(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Copies of the records, the last added first, at most max. */
    private static List<Map<String, String>> newest(List<Map<String, String>> list, int max) {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = list == null ? -1 : list.size() - 1; i >= 0 && out.size() < max; i--) out.add(new LinkedHashMap<>(list.get(i)));
        return out;
    }

    private static String get(Map<String, String> p, String k) { return p.containsKey(k) ? p.get(k) : ""; }

    /** A list size from the request: missing or bad means 10, negative 0. */
    private static int count(String s) {
        try {
            return Math.max(0, Integer.parseInt(s.trim()));
        } catch (RuntimeException e) {
            return 10;
        }
    }

    /** A money amount, or null when it is not a number. */
    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    /** Compares versions part by part as numbers ("1.10" > "1.9"; a missing part is 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            BigDecimal p = new BigDecimal("0" + (i < x.length ? x[i].replaceAll("\\D.*", "") : ""));
            int c = p.compareTo(new BigDecimal("0" + (i < y.length ? y[i].replaceAll("\\D.*", "") : "")));
            if (c != 0) return c;
        }
        return 0;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
