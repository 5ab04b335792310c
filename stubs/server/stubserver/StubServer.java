/*
 * Stand-in for the app's HTTP backend (can't be had here). One small program on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1, holding everything in memory, seeded from seed.json
 * beside it. It answers every endpoint of data/NetworkConstants the way the beans parse it:
 * {"status":200,"msg":"...","result":[...]} (result always an array), 301 for an unknown token,
 * 302 when a newer login of the same account replaced the token. Requests are form POSTs signed
 * with sign = md5("device=D&version=V&time=T"); /upload is multipart; files are served back by
 * GET /files/<name>. SMS codes are "sent" by printing them. The payment gateway behind /payment
 * is a billing service: it answers unpaid and never credits a wallet.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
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
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    static final int DRIVER = 1, SHIPPER = 2, PAGE_SIZE = 10;
    /** Path prefixes that need a login, with the role (0 = either). */
    static final String[][] ROLES = {{"/driver", "1"}, {"/compete", "1"}, {"/service", "1"}, {"/orders/", "1"}, {"/register/userInfo", "1"},
            {"/maker", "2"}, {"/goods", "2"}, {"/warehouse", "2"}, {"/company", "2"}, {"/payment", "2"}, {"/feedback", "0"}, {"/park", "0"}};
    static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public static class Account {
        public int id, type, state;
        public String mobile, salt, hash, paySalt, payHash, nickname = "", portrait = "", code = "", geo = "", modeAccount = "", modeName = "";
        public boolean payUnlocked;
        public double balance, income, withdrawn;
        public JSONArray platforms = new JSONArray();
        public Map<String, String> reg = new HashMap<>();
    }

    /** A pickup warehouse (lng/lat of its own) or a destination (coordinates of its park). */
    public static class Place {
        public int id, owner, park;
        public String title, address, phone, location = "";
        public double lng, lat;
    }

    public static class Park {
        public int id;
        public String city, title;
        public double lng, lat;
    }

    public static class Goods {
        public int id, owner, warehouse, company, order, total;
        public String ordersn, from, title;
        public double length, width, height, weight;
    }

    static class Order {
        int id, shipper, driver, state, warehouse, company, isComment, score;
        String ordersn, remark = "", reason = "", receiptsn = "", receipt = "", comment = "";
        List<Integer> goods = new ArrayList<>();
        double price, service, distance, volume, weight;
        long created, sdate, edate, receiveTime, loadTime, arrivalTime, completeTime, cancelTime;
        Map<Integer, Long> dropped = new HashMap<>(); // drivers who gave the order back, with the time
    }

    /** Wallet / income record. Shipper: type 1 recharge (+), 2 payment (-). Driver: 1 income, 2 withdrawal. */
    static class Rec {
        int owner, type;
        String title;
        double money;
        long created;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final SecureRandom rnd = new SecureRandom();
    private int nextId = 1000;

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> replaced = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), sent = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, Place> warehouses = new LinkedHashMap<>(), companies = new LinkedHashMap<>();
    private final Map<Integer, Park> parks = new LinkedHashMap<>();
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, Object[]> checkPays = new HashMap<>(); // checkPay token -> {account id, amount}
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>(); // path -> status answered instead, 0 = connection dropped
    private final Map<String, Object[]> payments = new LinkedHashMap<>(); // paysn -> {account id, money, type}, never paid
    private final List<Rec> records = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private JSONArray cars, reasons;
    private String latestVersion, updateContent;
    private String okMsg;

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        seed(JSON.parseObject(readSeed()));
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8089;
        StubServer s = start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port());
    }

    // ---- test hooks ----

    /** The last SMS code "sent" to that phone, or null. */
    public synchronized String lastCode(String mobile) {
        return sent.get(mobile);
    }

    /** Adds money to a shipper's wallet (recorded as a recharge). */
    public synchronized void credit(String mobile, double amount) {
        Account a = find(mobile, SHIPPER);
        if (a == null) throw new IllegalArgumentException("no shipper " + mobile);
        a.balance = round2(a.balance + amount);
        record(a.id, 1, "账户充值", amount);
    }

    /** The devices reported through /comm/addDevice: device id -> "widthxheight". */
    public synchronized Map<String, String> devices() {
        return new HashMap<>(devices);
    }

    /**
     * Makes every later request to the path (as NetworkConstants names it, without /v1) fail: status 0 drops the
     * connection unanswered (a network error), 200 answers normally again, any other answers that status.
     */
    public synchronized void fail(String path, int status) {
        failures.put(path, status);
    }

    /** Sets the version /comm/checkUpgrade offers to clients running an older one. */
    public synchronized void setLatestVersion(String versionName) {
        latestVersion = versionName;
    }

    // ---- seed ----

    private static String readSeed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in != null) return new String(readAll(in), UTF8);
        }
        return new String(Files.readAllBytes(new File("stubs/server/stubserver/seed.json").toPath()), UTF8);
    }

    private void seed(JSONObject s) throws IOException {
        for (Map.Entry<String, Object> e : s.getJSONObject("images").entrySet()) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(Color.decode((String) e.getValue()));
            g.fillRect(0, 0, 96, 96);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(e.getKey(), out.toByteArray());
        }
        cars = s.getJSONArray("cars");
        reasons = s.getJSONArray("reasons");
        latestVersion = s.getJSONObject("update").getString("version");
        updateContent = s.getJSONObject("update").getString("content");
        for (Park k : s.getJSONArray("parks").toJavaList(Park.class)) parks.put(k.id, k);
        for (String role : new String[]{"shippers", "drivers"}) {
            for (JSONObject o : objs(s, role)) {
                Account a = o.toJavaObject(Account.class);
                a.type = role.equals("drivers") ? DRIVER : SHIPPER;
                a.hash = sha((a.salt = hex(8)) + o.getString("password"));
                if (o.containsKey("payPassword")) a.payHash = sha((a.paySalt = hex(8)) + o.getString("payPassword"));
                accounts.put(a.id, a);
            }
        }
        for (Place w : s.getJSONArray("warehouses").toJavaList(Place.class)) warehouses.put(w.id, w);
        for (Place c : s.getJSONArray("companies").toJavaList(Place.class)) companies.put(c.id, c);
        for (Goods g : s.getJSONArray("goods").toJavaList(Goods.class)) goods.put(g.id, g);
        // Seeded finished orders run through the same steps as live ones; they were paid before the
        // wallet's history here, and every wallet starts empty: no money is paid in without a payment.
        for (JSONObject o : objs(s, "orders")) {
            List<Integer> ids = o.getJSONArray("goods").toJavaList(Integer.class);
            Goods g0 = goods.get(ids.get(0));
            Account shipper = accounts.get(g0.owner), driver = find(o.getString("driver"), DRIVER);
            long t = now() - o.getLongValue("daysAgo") * 86400;
            Order r = newOrder(o.getIntValue("id"), shipper, ids, g0.warehouse, g0.company, t + 3600, t + 4 * 3600, o.getString("remark"), -1, o.getDoubleValue("service"), t);
            r.driver = driver.id;
            r.receiveTime = t + 600;
            r.loadTime = t + 3600;
            r.arrivalTime = t + 3 * 3600;
            r.receiptsn = o.getString("receiptsn");
            r.receipt = o.getString("receipt");
            complete(r, t + 4 * 3600);
            JSONObject c = o.getJSONObject("comment");
            r.isComment = 1;
            r.score = c.getIntValue("score");
            r.comment = c.getString("content");
        }
        for (Account a : accounts.values()) a.balance = 0;
    }

    private static List<JSONObject> objs(JSONObject s, String key) {
        return s.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private Account newAccount(int id, int type, String mobile, String password) {
        Account a = new Account();
        a.id = id;
        a.type = type;
        a.mobile = mobile;
        a.hash = sha((a.salt = hex(8)) + password);
        accounts.put(id, a);
        return a;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/v1/")) path = path.substring(3); // the app's own base URL ends in /v1
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                String name = path.substring(7);
                if (name.contains("!")) name = name.substring(0, name.indexOf('!')); // image size suffixes
                byte[] f;
                synchronized (this) {
                    f = files.get(name);
                }
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                else send(ex, 200, contentType(name), f);
                return;
            }
            Integer failure;
            synchronized (this) {
                failure = failures.get(path);
            }
            if (failure != null && failure == 0) {
                ex.close();
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> up = new HashMap<>();
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), p, up);
            else parseForm(new String(body, UTF8), p);
            Map<String, Object> reply;
            synchronized (this) {
                okMsg = "成功";
                try {
                    if (!digest("MD5", "device=" + s(p, "device") + "&version=" + s(p, "version") + "&time=" + s(p, "time")).equals(p.get("sign")))
                        throw new Fail(401, "签名错误");
                    if (failure != null && failure != 200) throw new Fail(failure, "服务器繁忙");
                    reply = reply(200, okMsg, dispatch(path, p, up));
                    reply.put("msg", okMsg);
                } catch (Fail f) {
                    reply = reply(f.status, f.getMessage(), new ArrayList<>());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        }
    }

    private List<?> ok(String msg, Object... items) {
        okMsg = msg;
        return list(items);
    }

    private static Map<String, Object> reply(int status, String msg, List<?> result) {
        return m("status", status, "msg", msg, "result", result);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void parseForm(String body, Map<String, String> p) throws IOException {
        for (String kv : body.split("&")) {
            String[] x = kv.split("=", 2);
            if (!kv.isEmpty()) p.put(URLDecoder.decode(x[0], "UTF-8"), x.length > 1 ? URLDecoder.decode(x[1], "UTF-8") : "");
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> f) {
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary.replace("\"", "");
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = pos + delim.length() + 2, next = s.indexOf("\r\n" + delim, start), hdrEnd = s.indexOf("\r\n\r\n", start);
            if (next < 0 || hdrEnd < 0) break;
            String headers = new String(s.substring(start, hdrEnd).getBytes(StandardCharsets.ISO_8859_1), UTF8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, next);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename != null) f.put(name, content);
            p.put(filename != null ? name + ".filename" : name, filename != null ? filename : new String(content, UTF8));
            pos = next + 2;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---- endpoints ----

    private List<?> dispatch(String path, Map<String, String> p, Map<String, byte[]> up) {
        Account a = null;
        for (String[] r : ROLES) if (path.startsWith(r[0])) a = auth(p, Integer.parseInt(r[1]));
        switch (path) {
            // common, no login needed
            case "/send": {
                String mobile = need(p, "mobile"), code = String.format("%06d", rnd.nextInt(1000000));
                codes.put(mobile, code);
                sent.put(mobile, code);
                System.out.println("[stub-sms] " + mobile + " <- " + code);
                return ok("验证码已发送");
            }
            case "/register": {
                String mobile = need(p, "mobile"), pwd = need(p, "password");
                int type = type(p);
                if (find(mobile, type) != null) throw new Fail(400, "该手机号已注册");
                checkCode(mobile, p);
                a = newAccount(++nextId, type, mobile, pwd);
                a.nickname = type == SHIPPER ? "货主" + tail(mobile) : "";
                return ok("注册成功", m("id", String.valueOf(a.id)));
            }
            case "/forgot":
                if ((a = find(need(p, "mobile"), type(p))) == null) throw new Fail(400, "该手机号未注册");
                checkCode(a.mobile, p);
                a.hash = sha((a.salt = hex(8)) + need(p, "password"));
                return ok("密码修改成功");
            case "/login": {
                if ((a = find(need(p, "mobile"), type(p))) == null || !a.hash.equals(sha(a.salt + s(p, "password")))) throw new Fail(400, "账号或密码错误");
                for (Iterator<Map.Entry<String, Integer>> it = tokens.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, Integer> e = it.next();
                    if (e.getValue() == a.id) {
                        replaced.put(e.getKey(), "您的账号已在其他设备登录,如非本人操作请及时修改密码");
                        it.remove();
                    }
                }
                String token = hex(16);
                tokens.put(token, a.id);
                return ok("登录成功", m("token", token, "state", a.type == SHIPPER ? 9 : a.state));
            }
            case "/logout":
                tokens.remove(s(p, "token"));
                return ok("已退出登录");
            case "/comm/addDevice":
                devices.put(s(p, "device"), s(p, "screenWidth") + "x" + s(p, "screenHeight"));
                return list();
            case "/comm/checkUpgrade": {
                if (compareVersions(latestVersion, s(p, "version")) <= 0) {
                    return ok("已是最新版本", m("info", list()));
                }
                String apk = "apk/logistics-" + latestVersion + ".apk";
                if (!files.containsKey(apk)) files.put(apk, placeholderApk(latestVersion));
                return ok("发现新版本", m("info", list(m("title", "发现新版本 V" + latestVersion, "content", updateContent, "url", url(apk), "is_force", 0))));
            }
            case "/comm/canceledeReason":
                return reasons;
            case "/cars": {
                List<Object> out = new ArrayList<>();
                for (JSONObject c : cars.toJavaList(JSONObject.class)) out.add(m("id", c.get("id"), "name", c.get("name"), "icon", url(c.getString("icon"))));
                return out;
            }
            case "/upload": {
                byte[] data = up.get("upload");
                if (data == null || data.length == 0) throw new Fail(400, "请选择要上传的文件");
                String fn = s(p, "upload.filename"), ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg";
                String folder = p.containsKey("folder") ? p.get("folder").replaceAll("[^A-Za-z0-9_-]", "") : "img";
                String name = (folder.isEmpty() ? "img" : folder) + "/" + System.currentTimeMillis() + "_" + (++nextId) + ext; // never reused, as a real store
                files.put(name, data);
                return ok("上传成功", m("url", url(name), "path", name));
            }
            case "/register/userInfo":
                return list(registerInfo(a));
            case "/register/userStep":
                return regStep(p, "保存成功", "province", "city", "surname", "name", "cardno", "urgent_contact", "urgent_phone");
            case "/register/carStep": {
                if (car(s(p, "cid")) == null) throw new Fail(400, "请选择车辆类型");
                return regStep(p, "保存成功", "plate_number", "cid", "length", "with", "high", "load");
            }
            case "/register/certStep": {
                for (String k : new String[]{"card_img", "people_carded_img", "drivers_license", "driving_license", "car_img"})
                    if (!files.containsKey(s(p, k))) throw new Fail(400, "请上传全部证件照片");
                return regStep(p, "资料已提交,请等待审核", "card_img", "people_carded_img", "drivers_license", "driving_license", "car_img");
            }
            case "/feedback": {
                if (s(p, "content").trim().isEmpty()) throw new Fail(400, "请输入反馈内容");
                feedbacks.add(m("account", a.id, "content", s(p, "content"), "imgs", s(p, "imgs"), "created", now()));
                return ok("提交反馈成功");
            }
            case "/park": {
                List<Object> out = new ArrayList<>();
                for (Park k : parks.values()) if (k.city.equals(s(p, "city"))) out.add(m("id", k.id, "title", k.title));
                return out;
            }
            case "/payment": {
                double money = money(p, "money");
                if (money <= 0) throw new Fail(400, "请输入充值金额");
                String paysn = "P" + (++nextId);
                payments.put(paysn, new Object[]{a.id, money, s(p, "type")});
                return ok("待支付", m("option", "unpaid", "paysn", paysn));
            }

            // driver
            case "/driver":
                return list(m("portrait", url(a.portrait), "state", a.state, "nickname", nickname(a), "orders", driverOrders(a, 1).size(),
                        "money", n(a.income), "score", n(score(a.id))));
            case "/driver/account":
                return list(m("portrait", url(a.portrait), "nickname", nickname(a), "code", "", "mobile", a.mobile, "platforms", list()));
            case "/driver/car": {
                JSONObject c = car(a.reg.get("cid"));
                return list(m("number", r(a, "plate_number"), "cars", c == null ? "" : c.getString("name"), "load", r(a, "load"), "length", r(a, "length"),
                        "with", r(a, "with"), "high", r(a, "high"), "drivers", url(r(a, "drivers_license")), "driving", url(r(a, "driving_license")),
                        "car_img", url(r(a, "car_img"))));
            }
            case "/driver/score": {
                List<Object> lists = new ArrayList<>();
                for (int sc = 1; sc <= 5; sc++) {
                    int count = 0;
                    for (Order o : orders.values()) if (o.driver == a.id && o.isComment == 1 && o.score == sc) count++;
                    lists.add(m("score", sc, "total", count));
                }
                return list(m("score", n(score(a.id)), "lists", lists));
            }
            case "/driver/portrait":
            case "/maker/portrait":
                a.portrait = uploaded(p, "portrait");
                return ok("头像修改成功");
            case "/driver/addGeo":
                a.geo = Double.parseDouble(need(p, "lng")) + "," + Double.parseDouble(need(p, "lat"));
                return list();
            case "/driver/income":
                return list(m("statistics", n(a.income), "expend", n(round2(a.income - a.withdrawn)), "total", n(a.withdrawn)));
            case "/driver/incexp": {
                List<Object> out = new ArrayList<>();
                for (Rec r : recordsOf(a.id)) if (String.valueOf(r.type).equals(s(p, "type"))) out.add(rec(r));
                return page(out, p);
            }
            case "/driver/expmode":
                return a.modeAccount.isEmpty() ? list() : list(m("account", a.modeAccount, "nickname", a.modeName));
            case "/driver/bindMode": {
                a.modeAccount = need(p, "account");
                a.modeName = need(p, "nickname");
                return ok("绑定成功");
            }
            case "/driver/unbindMode": {
                if (a.modeAccount.isEmpty()) throw new Fail(400, "尚未绑定提现方式");
                checkCode(a.mobile, p);
                a.modeAccount = "";
                a.modeName = "";
                return ok("解绑成功");
            }
            case "/driver/apply":
                return list(m("mobile", a.mobile, "expend", n(round2(a.income - a.withdrawn)), "isMode", a.modeAccount.isEmpty() ? 0 : 1));
            case "/driver/expApply": {
                double money = money(p, "money"), can = round2(a.income - a.withdrawn);
                if (a.modeAccount.isEmpty()) throw new Fail(400, "请先绑定提现方式");
                if (money <= 0) throw new Fail(400, "请输入提现金额");
                if (money > can) throw new Fail(400, "提现金额超出可提现金额");
                checkCode(a.mobile, p);
                a.withdrawn = round2(a.withdrawn + money);
                record(a.id, 2, "提现到支付宝(" + a.modeAccount + ")", money);
                return ok("提现申请已提交");
            }
            case "/driver/ordersTotal":
                return list(m("complete", driverOrders(a, 1).size(), "cancel", driverOrders(a, 2).size()));
            case "/driver/orders": {
                List<Object> out = new ArrayList<>();
                int tab = "2".equals(s(p, "tab")) ? 2 : 1;
                for (Order o : driverOrders(a, tab)) {
                    long cancel = o.state == 8 && o.driver == a.id ? o.cancelTime : o.dropped.containsKey(a.id) ? o.dropped.get(a.id) : 0;
                    out.add(m("id", o.id, "price", n(o.price), "service", n(o.service), "from", from(o), "to", to(o), "weight", n(o.weight),
                            "volume", n(o.volume), "complete_time", String.valueOf(tab == 1 ? o.completeTime : 0), "cancel_time", String.valueOf(tab == 2 ? cancel : 0)));
                }
                return page(out, p);
            }
            case "/compete": {
                List<Object> out = new ArrayList<>();
                for (Order o : newestFirst()) {
                    if (o.state == 1 || o.state == 2)
                        out.add(m("id", String.valueOf(o.id), "price", n(o.price), "service", n(o.service), "stime", o.sdate, "etime", o.edate,
                                "from", from(o), "to", to(o), "volume", n(o.volume), "weight", n(o.weight), "distance", km(o)));
                }
                return page(out, p);
            }
            case "/compete/details": {
                // Any order: the app tells a cancelled one from one taken by another driver (whose card stays hidden).
                Order o = order(p);
                Map<String, Object> detail = detail(o, false);
                if (o.driver != a.id) detail.remove("driver");
                return list(detail);
            }
            case "/orders/details": {
                // A driver who gave the order back still sees it (his cancelled history, the detail he cancelled from).
                Order o = order(p);
                if (o.driver != a.id && !o.dropped.containsKey(a.id)) throw new Fail(400, "订单不存在");
                return list(detail(o, false));
            }
            case "/compete/pulls": {
                Order o = order(p);
                if (a.state != 9) throw new Fail(400, "您的资料尚未审核通过,暂不能抢单");
                if (o.state == 8) throw new Fail(400, "订单已取消");
                if (o.driver != 0 && o.driver != a.id || o.state > 2) throw new Fail(400, "手慢了,订单已被其他司机抢走");
                o.driver = a.id;
                o.state = 3;
                o.receiveTime = now();
                return ok("抢单成功", m("id", o.id));
            }
            case "/compete/cancel": {
                Order o = driverOrder(p, a);
                if (o.state != 3) throw new Fail(400, "当前状态不能取消订单");
                o.dropped.put(a.id, now());
                o.driver = 0;
                o.state = 1;
                o.receiveTime = 0;
                return ok("订单已取消");
            }
            case "/service": {
                String tab = s(p, "state");
                List<Object> out = new ArrayList<>();
                for (Order o : newestFirst()) {
                    boolean in = "1".equals(tab) ? o.state == 2 || o.state == 3 : "2".equals(tab) ? o.state >= 4 && o.state <= 6 : "3".equals(tab) && o.state == 7;
                    if (o.driver == a.id && in)
                        out.add(m("id", o.id, "price", n(o.price), "service", n(o.service), "stime", o.sdate, "etime", o.edate, "from", from(o),
                                "to", to(o), "volume", n(o.volume), "weight", n(o.weight), "state", o.state));
                }
                return page(out, p);
            }
            case "/service/receive": {
                Order o = driverOrder(p, a);
                if (o.state != 3) throw new Fail(400, "当前状态不能确认收货");
                o.state = 5;
                o.loadTime = now();
                return ok("已确认收货");
            }
            case "/service/arrival": {
                Order o = driverOrder(p, a);
                if (o.state != 5) throw new Fail(400, "当前状态不能确认送达");
                o.state = 6;
                o.arrivalTime = now();
                return ok("已确认送达");
            }
            case "/service/receiptSn": {
                Order o = driverOrder(p, a);
                if (o.state != 6) throw new Fail(400, "送达后才能填写运单号");
                o.receiptsn = need(p, "receiptSn");
                receiptStep(o);
                return list();
            }
            case "/service/receipt": {
                Order o = driverOrder(p, a);
                if (o.state != 6) throw new Fail(400, "送达后才能上传回单");
                o.receipt = uploaded(p, "receipt");
                receiptStep(o);
                return list();
            }
            case "/service/navigation": {
                // Waiting for pickup, the route leads to the warehouse; after it, to the destination.
                Order o = driverOrder(p, a);
                if (o.state == 3) {
                    Place w = warehouses.get(o.warehouse);
                    return list(m("address", w.address, "phone", w.phone, "geo", w.lng + "," + w.lat));
                }
                Place c = companies.get(o.company);
                Park k = parks.get(c.park);
                return list(m("address", to(o), "phone", c.phone, "geo", k.lng + "," + k.lat));
            }

            // shipper
            case "/maker/account":
                return list(m("portrait", url(a.portrait), "nickname", a.nickname, "code", a.code, "mobile", a.mobile, "platforms", a.platforms));
            case "/warehouse":
            case "/company": {
                boolean company = path.equals("/company");
                List<Object> out = new ArrayList<>();
                for (Place w : (company ? companies : warehouses).values()) if (w.owner == a.id) out.add(address(w, company));
                return out;
            }
            case "/warehouse/find":
                return list(address(mine(warehouses, p.get("id"), a), false));
            case "/warehouse/save": {
                Place w = p.containsKey("id") ? mine(warehouses, p.get("id"), a) : new Place();
                String[] v = {need(p, "location"), need(p, "title"), need(p, "address"), need(p, "phone")};
                double lng = Double.parseDouble(need(p, "lng")), lat = Double.parseDouble(need(p, "lat"));
                if (lng == 0 && lat == 0) throw new Fail(400, "请选择仓库定位");
                if (w.id == 0) {
                    w.id = ++nextId;
                    w.owner = a.id;
                    warehouses.put(w.id, w);
                }
                w.location = v[0];
                w.title = v[1];
                w.address = v[2];
                w.phone = v[3];
                w.lng = lng;
                w.lat = lat;
                return ok("保存成功", m("id", String.valueOf(w.id)));
            }
            case "/company/save": {
                Place c = p.containsKey("id") ? mine(companies, p.get("id"), a) : new Place();
                String[] v = {need(p, "title"), need(p, "address"), need(p, "phone")};
                Park k = parks.get(parseInt(need(p, "park_id")));
                if (k == null) throw new Fail(400, "请选择园区");
                if (c.id == 0) {
                    c.id = ++nextId;
                    c.owner = a.id;
                    companies.put(c.id, c);
                }
                c.title = v[0];
                c.address = v[1];
                c.phone = v[2];
                c.park = k.id;
                return ok("保存成功", m("id", String.valueOf(c.id)));
            }
            case "/goods": {
                List<Object> out = new ArrayList<>();
                for (Goods g : goods.values()) {
                    if (g.owner != a.id || g.order != 0) continue;
                    Place c = companies.get(g.company);
                    out.add(m("id", g.id, "ordersn", g.ordersn, "nickname", c == null ? "" : c.title, "phone", c == null ? "" : c.phone,
                            "address", c == null ? "" : parks.get(c.park).title + c.address, "goods", list(g.title + " ×" + g.total), "from", g.from));
                }
                return page(out, p);
            }
            case "/goods/details": {
                List<Goods> gs = waitingGoods(a, s(p, "ids"));
                Map<String, Object> r = m("volume", n(volume(gs)), "weight", n(weight(gs)));
                Set<Integer> ws = new HashSet<>(), cs = new HashSet<>();
                List<Object> ids = new ArrayList<>(), items = new ArrayList<>();
                for (Goods g : gs) {
                    ws.add(g.warehouse);
                    cs.add(g.company);
                    ids.add(String.valueOf(g.id));
                    items.add(m("title", g.title, "length", n(g.length), "width", n(g.width), "height", n(g.height), "weight", String.valueOf(n(g.weight)), "total", String.valueOf(g.total)));
                }
                Place w = ws.size() == 1 ? warehouses.get(ws.iterator().next()) : null, c = cs.size() == 1 ? companies.get(cs.iterator().next()) : null;
                if (w != null) r.put("warehouse", m("id", String.valueOf(w.id), "address", w.address, "phone", w.phone, "location", w.location, "title", w.title,
                        "geo", located(w) ? 1 : 0, "lat", w.lat, "lng", w.lng));
                if (c != null) r.put("company", m("id", String.valueOf(c.id), "parkname", parks.get(c.park).title, "phone", c.phone));
                r.put("ids", ids);
                r.put("goods", items);
                return list(r);
            }
            case "/goods/predict": {
                Place w = mine(warehouses, p.get("warehouse"), a), c = mine(companies, p.get("company"), a);
                return list(m("price", n(quote(distance(w, c), money(p, "volume"), money(p, "weight")))));
            }
            case "/goods/checkPay": {
                double amount = round2(money(p, "price") + money(p, "service"));
                if (a.payHash == null) throw new Fail(202, "请先设置支付密码");
                if (a.balance < amount) throw new Fail(201, "余额不足,请先充值");
                String token = hex(8);
                checkPays.put(token, new Object[]{a.id, amount});
                return list(m("checkPay", token, "balance", String.valueOf(n(a.balance))));
            }
            case "/goods/deliver": {
                Object[] check = checkPays.get(s(p, "checkPay"));
                double price = money(p, "price"), service = money(p, "service"), amount = round2(price + service);
                if (check == null || (Integer) check[0] != a.id || Math.abs((Double) check[1] - amount) > 0.001) throw new Fail(400, "支付信息已失效,请重新支付");
                if (a.payHash == null || !a.payHash.equals(sha(a.paySalt + s(p, "password")))) throw new Fail(400, "支付密码错误");
                if (a.balance < amount) throw new Fail(201, "余额不足,请先充值");
                List<Goods> gs = waitingGoods(a, s(p, "ids"));
                Place w = mine(warehouses, p.get("warehouse"), a), c = mine(companies, p.get("company"), a);
                List<Integer> ids = new ArrayList<>();
                for (Goods g : gs) ids.add(g.id);
                Order o = newOrder(++nextId, a, ids, w.id, c.id, parseInt(s(p, "sdate")), parseInt(s(p, "edate")), s(p, "remark"), price, service, now());
                checkPays.remove(s(p, "checkPay"));
                return ok("下单成功", m("id", String.valueOf(o.id)));
            }
            case "/maker/ordersDetails":
                return list(detail(shipperOrder(p, a), true));
            case "/maker/orders": {
                String st = s(p, "status");
                List<Object> out = new ArrayList<>();
                for (Order o : newestFirst()) {
                    boolean in = "2".equals(st) ? o.state == 9 : "3".equals(st) ? o.state == 8 : o.state < 8;
                    if (o.shipper == a.id && in)
                        out.add(m("id", o.id, "total", String.valueOf(n(round2(o.price + o.service))), "warehouse", from(o), "companyAddress", to(o),
                                "weight", n(o.weight), "volume", n(o.volume), "state", o.state, "created", o.created, "receive", o.receiveTime,
                                "complete", o.state == 8 ? o.cancelTime : o.completeTime));
                }
                return page(out, p);
            }
            case "/maker/cancel": {
                Order o = shipperOrder(p, a);
                if (o.state < 1 || o.state > 3) throw new Fail(400, "司机已收货,订单不能取消");
                String reason = need(p, "reason");
                for (JSONObject r : reasons.toJavaList(JSONObject.class)) if (reason.equals(r.getString("id"))) reason = r.getString("title");
                o.state = 8;
                o.reason = reason;
                o.cancelTime = now();
                return ok("订单已取消");
            }
            case "/maker/confirm": {
                Order o = shipperOrder(p, a);
                if (o.state != 7) throw new Fail(400, "当前状态不能确认完成");
                complete(o, now());
                return ok("订单已完成");
            }
            case "/maker/addComment": {
                Order o = shipperOrder(p, a);
                int score = parseInt(need(p, "score"));
                if (o.state != 9) throw new Fail(400, "订单完成后才能评价");
                if (o.isComment == 1) throw new Fail(400, "该订单已评价");
                if (score < 1 || score > 5) throw new Fail(400, "请选择评分");
                o.isComment = 1;
                o.score = score;
                o.comment = s(p, "content");
                return ok("评价成功");
            }
            case "/maker/getComment": {
                Order o = shipperOrder(p, a);
                return o.isComment == 1 ? list(m("score", o.score, "content", o.comment)) : list();
            }
            case "/maker/wallet":
                return list(m("balance", String.valueOf(n(a.balance)), "isPaypwd", a.payHash == null ? 0 : 1));
            case "/maker/incexp": {
                boolean rechargeOnly = "1".equals(s(p, "recharge"));
                List<Object> out = new ArrayList<>();
                for (Rec r : recordsOf(a.id)) if (!rechargeOnly || r.type == 1) out.add(rec(r));
                return out;
            }
            case "/maker/savePaypwd": {
                String pwd = need(p, "pwd");
                if (!pwd.matches("\\d{6}")) throw new Fail(400, "支付密码为6位数字");
                if (a.payHash != null && !a.payUnlocked) throw new Fail(400, "请先验证原支付密码");
                a.payHash = sha((a.paySalt = hex(8)) + pwd);
                a.payUnlocked = false;
                return ok("设置密码成功");
            }
            case "/maker/checkPaypwd": {
                if (a.payHash == null || !a.payHash.equals(sha(a.paySalt + s(p, "pwd")))) throw new Fail(400, "支付密码错误");
                a.payUnlocked = true;
                return ok("验证成功");
            }
            case "/maker/checkSendPay": {
                checkCode(a.mobile, p);
                a.payUnlocked = true;
                return ok("验证成功");
            }
            case "/maker/favorites": {
                Map<Integer, Integer> served = new LinkedHashMap<>();
                for (Order o : newestFirst()) if (o.shipper == a.id && o.state == 9) served.merge(o.driver, 1, Integer::sum);
                List<Object> out = new ArrayList<>();
                for (Map.Entry<Integer, Integer> e : served.entrySet()) {
                    Account d = accounts.get(e.getKey());
                    JSONObject c = car(d.reg.get("cid"));
                    out.add(m("portrait", url(d.portrait), "nickname", nickname(d), "carNumber", r(d, "plate_number"),
                            "carType", c == null ? "" : c.getString("name"), "total", e.getValue(), "score", n(score(d.id))));
                }
                return out;
            }
            default:
                throw new Fail(404, "接口不存在: " + path);
        }
    }

    // ---- rules ----

    /** Price quote: 50 base + 3 per km (haversine between warehouse and destination park) + 20 per m³ + 0.1 per kg, rounded to 2 decimals. */
    static double quote(double km, double m3, double kg) {
        return round2(50 + 3 * km + 20 * m3 + 0.1 * kg);
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private double distance(Place w, Place c) {
        Park k = parks.get(c.park);
        return Math.round(haversine(w.lat, w.lng, k.lat, k.lng) * 10) / 10.0;
    }

    /** Volume in m³ (goods sizes are in cm), rounded to 2 decimals. */
    private static double volume(List<Goods> gs) {
        double v = 0;
        for (Goods g : gs) v += g.length * g.width * g.height / 1e6 * g.total;
        return round2(v);
    }

    private static double weight(List<Goods> gs) {
        double w = 0;
        for (Goods g : gs) w += g.weight * g.total;
        return round2(w);
    }

    /** Creates an order waiting for a driver, takes its goods off the waiting list and charges the shipper (price < 0: the quote). */
    private Order newOrder(int id, Account shipper, List<Integer> ids, int warehouse, int company, long sdate, long edate, String remark, double price, double service, long created) {
        Order o = new Order();
        o.id = id;
        o.ordersn = new SimpleDateFormat("yyyyMMdd").format(new Date(created * 1000)) + id;
        o.shipper = shipper.id;
        o.state = 1;
        o.goods = ids;
        o.warehouse = warehouse;
        o.company = company;
        o.sdate = sdate;
        o.edate = edate;
        o.remark = remark;
        o.service = service;
        o.created = created;
        List<Goods> gs = new ArrayList<>();
        for (int g : ids) gs.add(goods.get(g));
        for (Goods g : gs) g.order = id;
        o.volume = volume(gs);
        o.weight = weight(gs);
        o.distance = distance(warehouses.get(warehouse), companies.get(company));
        o.price = price < 0 ? quote(o.distance, o.volume, o.weight) : price;
        orders.put(id, o);
        shipper.balance = round2(shipper.balance - o.price - o.service);
        Rec r = record(shipper.id, 2, "运费支付(订单" + o.ordersn + ")", round2(o.price + o.service));
        r.created = created;
        return o;
    }

    private void complete(Order o, long time) {
        o.state = 9;
        o.completeTime = time;
        Account d = accounts.get(o.driver);
        double money = round2(o.price + o.service);
        d.income = round2(d.income + money);
        record(d.id, 1, "订单收入(" + o.ordersn + ")", money).created = time;
    }

    private void receiptStep(Order o) {
        okMsg = "提交成功";
        if (!o.receiptsn.isEmpty() && !o.receipt.isEmpty()) {
            o.state = 7;
            okMsg = "回单已提交,等待货主确认";
        }
    }

    /** Registration steps find the driver by the id from /register (before login), else by the token (the prefilled wizard sends no id); a verified driver needs his token. */
    private List<?> regStep(Map<String, String> p, String msg, String... keys) {
        Account a = parseInt(s(p, "id")) != 0 ? accounts.get(parseInt(s(p, "id"))) : auth(p, DRIVER);
        if (a == null || a.type != DRIVER || a.state == 9 && !Integer.valueOf(a.id).equals(tokens.get(s(p, "token")))) throw new Fail(301, "请先登录");
        for (String k : keys) need(p, k);
        for (String k : keys) a.reg.put(k, p.get(k));
        // Steps given and not yet verified: the driver waits for verification (state 1).
        if (keys[0].equals("card_img") && a.state != 9) a.state = 1;
        return ok(msg);
    }

    private Map<String, Object> registerInfo(Account a) {
        JSONObject c = car(a.reg.get("cid"));
        Map<String, Object> r = m("ctitle", c == null ? "" : c.getString("name"));
        for (String k : new String[]{"surname", "name", "cardno", "urgent_contact", "urgent_phone", "plate_number", "cid", "length", "with", "high", "load"})
            r.put(k, r(a, k));
        r.put("province", parseInt(r(a, "province")));
        r.put("city", parseInt(r(a, "city")));
        for (String k : new String[]{"card_img", "people_carded_img", "drivers_license", "driving_license", "car_img"})
            r.put(k, m("path", r(a, k), "url", url(r(a, k))));
        return r;
    }

    private Map<String, Object> detail(Order o, boolean shipperView) {
        Place w = warehouses.get(o.warehouse), c = companies.get(o.company);
        Park k = parks.get(c.park);
        List<Object> items = new ArrayList<>();
        Set<String> platforms = new LinkedHashSet<>();
        for (int id : o.goods) {
            Goods g = goods.get(id);
            items.add(m("title", g.title, "length", n(g.length), "width", n(g.width), "height", n(g.height), "weight", n(g.weight), "total", String.valueOf(g.total)));
            platforms.add(g.from);
        }
        Map<String, Object> r = m("id", o.id, "ordersn", o.ordersn, "state", o.state,
                "warehouse", m("address", w.address, "phone", w.phone, "title", w.title, "geo", w.lng + "," + w.lat),
                "company", m("address", to(o), "phone", c.phone, "title", c.title, "geo", list(k.lng + "," + k.lat)),
                shipperView ? "start_time" : "stime", o.sdate, shipperView ? "end_time" : "etime", o.edate, "distance", km(o),
                "weight", n(o.weight), "volume", n(o.volume), "goods", items, "platform", new ArrayList<>(platforms), "remark", o.remark,
                "price", n(o.price), "service", n(o.service), "total", n(round2(o.price + o.service)), "receive_time", o.receiveTime,
                "load_time", o.loadTime, "arrival_time", o.arrivalTime, "complete_time", o.completeTime, "receiptsn", o.receiptsn);
        r.put("receipts", o.receipt.isEmpty() ? list() : list(shipperView ? url(o.receipt) : m("url", url(o.receipt))));
        if (shipperView) r.put("isComment", o.isComment);
        if (o.driver != 0) {
            Account d = accounts.get(o.driver);
            r.put("driver", m("nickname", nickname(d), "carNumber", r(d, "plate_number"), "portrait", url(d.portrait), "mobile", d.mobile,
                    "geo", d.geo, "score", n(score(d.id))));
        }
        return r;
    }

    private Map<String, Object> address(Place a, boolean company) {
        Park k = company ? parks.get(a.park) : null;
        return m("id", String.valueOf(a.id), "title", a.title, "address", a.address, "phone", a.phone, "location", company ? k.title : a.location,
                "lat", company ? k.lat : a.lat, "lng", company ? k.lng : a.lng, "state", company || located(a) ? 1 : 0,
                "parkname", company ? k.title : "", "parkid", company ? String.valueOf(k.id) : "");
    }

    private static boolean located(Place w) {
        return !w.location.isEmpty() && (w.lat != 0 || w.lng != 0);
    }

    private String from(Order o) {
        return warehouses.get(o.warehouse).address;
    }

    private String to(Order o) {
        Place c = companies.get(o.company);
        return parks.get(c.park).title + c.address;
    }

    private static String km(Order o) {
        return n(o.distance) + "km";
    }

    /** Tab 1: the driver's finished orders; tab 2: orders cancelled while his, or that he gave back. */
    private List<Order> driverOrders(Account a, int tab) {
        List<Order> out = new ArrayList<>();
        for (Order o : newestFirst()) {
            if (tab == 1 ? o.state == 9 && o.driver == a.id : o.state == 8 && o.driver == a.id || o.dropped.containsKey(a.id)) out.add(o);
        }
        return out;
    }

    private double score(int driver) {
        int sum = 0, count = 0;
        for (Order o : orders.values()) {
            if (o.driver == driver && o.isComment == 1) {
                sum += o.score;
                count++;
            }
        }
        return count == 0 ? 0 : Math.round(sum * 10.0 / count) / 10.0;
    }

    private List<Goods> waitingGoods(Account a, String ids) {
        List<Goods> gs = new ArrayList<>();
        for (String id : ids.split(",")) {
            Goods g = goods.get(parseInt(id.trim()));
            if (g == null || g.owner != a.id) throw new Fail(400, "货物不存在");
            if (g.order != 0) throw new Fail(400, "货物" + g.ordersn + "已发货");
            gs.add(g);
        }
        if (gs.isEmpty()) throw new Fail(400, "请选择货物");
        return gs;
    }

    private Order order(Map<String, String> p) {
        Order o = orders.get(parseInt(s(p, "id")));
        if (o == null) throw new Fail(400, "订单不存在");
        return o;
    }

    private Order driverOrder(Map<String, String> p, Account a) {
        Order o = order(p);
        if (o.driver != a.id) throw new Fail(400, "订单不存在");
        return o;
    }

    private Order shipperOrder(Map<String, String> p, Account a) {
        Order o = order(p);
        if (o.shipper != a.id) throw new Fail(400, "订单不存在");
        return o;
    }

    private Place mine(Map<Integer, Place> from, String id, Account a) {
        Place pl = from.get(parseInt(id));
        if (pl == null || pl.owner != a.id) throw new Fail(400, from == warehouses ? "请选择发货仓库" : "请选择收货地址");
        return pl;
    }

    private List<Order> newestFirst() {
        List<Order> l = new ArrayList<>(orders.values());
        Collections.reverse(l);
        return l;
    }

    private List<Rec> recordsOf(int owner) {
        List<Rec> out = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) if (records.get(i).owner == owner) out.add(records.get(i));
        return out;
    }

    private Rec record(int owner, int type, String title, double money) {
        Rec r = new Rec();
        r.owner = owner;
        r.type = type;
        r.title = title;
        r.money = money;
        r.created = now();
        records.add(r);
        return r;
    }

    private static Map<String, Object> rec(Rec r) {
        return m("title", r.title, "type", r.type, "money", n(r.money), "created", r.created);
    }

    private JSONObject car(String id) {
        for (JSONObject c : cars.toJavaList(JSONObject.class)) if (c.getString("id").equals(id)) return c;
        return null;
    }

    private static String nickname(Account a) {
        String n = a.reg.getOrDefault("surname", "") + a.reg.getOrDefault("name", "");
        return !a.nickname.isEmpty() ? a.nickname : n.isEmpty() ? "司机" + tail(a.mobile) : n;
    }

    private static String r(Account a, String key) {
        return a.reg.getOrDefault(key, "");
    }

    /** A path given back from /upload; must be one of the kept files. */
    private String uploaded(Map<String, String> p, String key) {
        String path = need(p, key);
        if (!files.containsKey(path)) throw new Fail(400, "文件不存在,请重新上传");
        return path;
    }

    private void checkCode(String mobile, Map<String, String> p) {
        if (!s(p, "code").equals(codes.get(mobile))) throw new Fail(400, "验证码错误");
        codes.remove(mobile);
    }

    private Account auth(Map<String, String> p, int role) {
        String t = s(p, "token");
        Integer id = tokens.get(t);
        if (id == null) throw replaced.containsKey(t) ? new Fail(302, replaced.get(t)) : new Fail(301, "登录已失效,请重新登录");
        Account a = accounts.get(id);
        if (role != 0 && a.type != role) throw new Fail(301, "请使用" + (role == DRIVER ? "司机" : "货主") + "账号登录");
        return a;
    }

    private Account find(String mobile, int type) {
        for (Account a : accounts.values()) if (a.type == type && a.mobile.equals(mobile)) return a;
        return null;
    }

    private static int type(Map<String, String> p) {
        String t = s(p, "type");
        if (!t.equals("1") && !t.equals("2")) throw new Fail(400, "账号类型错误");
        return Integer.parseInt(t);
    }

    private String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : base + "/files/" + path;
    }

    private static List<?> page(List<Object> all, Map<String, String> p) {
        int page = Math.max(1, parseInt(s(p, "page").isEmpty() ? "1" : s(p, "page")));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static byte[] placeholderApk(String version) {
        // Not an installable package: a zip the update download can fetch and hand to the installer.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("assets/version.txt"));
                z.write(("logistics " + version + "\n").getBytes(UTF8));
                z.putNextEntry(new ZipEntry("assets/padding.bin"));
                z.setLevel(0);
                z.write(new byte[256 * 1024]);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parseInt(x[i].replaceAll("\\D", "")) : 0, v = i < y.length ? parseInt(y[i].replaceAll("\\D", "")) : 0;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    // ---- small helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    static String need(Map<String, String> p, String k) {
        String v = s(p, k).trim();
        if (v.isEmpty() || v.equals("null")) throw new Fail(400, "请填写完整信息(" + k + ")");
        return v;
    }

    static double money(Map<String, String> p, String k) {
        try {
            return round2(Double.parseDouble(need(p, k)));
        } catch (NumberFormatException e) {
            throw new Fail(400, "金额格式错误");
        }
    }

    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A whole number as Integer, else the double: 120.0 goes out as 120, 0.36 as 0.36. */
    static Number n(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e9 ? (Number) (int) d : (Number) d;
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String tail(String mobile) {
        return mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha(String s) {
        return digest("SHA-256", s);
    }

    private static String digest(String alg, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(s.getBytes(UTF8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
