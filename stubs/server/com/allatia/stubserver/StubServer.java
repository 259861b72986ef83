// Stand-in for the maker's servers the app calls, which can't be had here: the shop
// (shop-api.example: myorder, orderpay), the order service (order-api.example: getorderbyid), the
// app API behind the Retrofit DataApi (exampleapp.example/waApi/: user/wx_login, pre_order, orders,
// order_update, goods), the Bmob cloud row UpdateApp/9W2obbbg (api.bmob.example) and the update
// download (download.example). Test scope. Its state lives in memory and is computed from the
// requests: a login code gives a user, an order request creates an unpaid order for that user.
// Nothing is ever paid or updated unless a test calls markPaid or publishUpdate.
package com.allatia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** The update's download address; its bytes are not an APK of the app's signer. */
    public static final String APP_URL = "https://download.example/allatia-update.apk";
    private static final byte[] APP_BYTES = "stand-in update, not an APK".getBytes(StandardCharsets.UTF_8);

    private static final String BASE_ID = "9ffb2a485f2ab776001389ef1c27960d";
    private static final String VIP_ID = "5ddc1fbd5f2ab7b40011c2ac599d4454";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpsServer server;
    private static final Map<String, Map<String, Object>> users = new HashMap<>(); // by _id
    private static final List<Order> orders = new ArrayList<>();
    private static int versionCode = 1; // the installed app's: no update prompt
    private static String updateLog = "";

    private static class Order {
        String id, orderNo, userId, openId, goodId, keyCode = "";
        int state;
        long createTime;
    }

    private StubServer() {
    }

    /** Starts the server on ${stub.ip}:443 once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (relay("start")) {
            return;
        }
        if (server != null) {
            return;
        }
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.dir", "target/stub-server") + "/server.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", StubServer::handle);
        s.start();
        server = s;
    }

    /** Marks the order with this order number (or order id) paid and delivered, with its key. */
    public static synchronized void markPaid(String orderNo) {
        if (relay("markPaid", orderNo)) {
            return;
        }
        Order o = find(orderNo);
        o.state = 2;
        o.keyCode = "KEY-" + o.orderNo;
    }

    /** Makes the UpdateApp row announce this version with this changelog. */
    public static synchronized void publishUpdate(int code, String log) {
        if (relay("publishUpdate", code, log)) {
            return;
        }
        versionCode = code;
        updateLog = log;
    }

    /**
     * Robolectric loads the tests' classes in its own class loaders; the server and its state live
     * once, in the JVM's system class loader, and calls from elsewhere are passed on to it.
     */
    private static boolean relay(String name, Object... args) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() == system) {
            return false;
        }
        try {
            Class<?> home = Class.forName(StubServer.class.getName(), true, system);
            for (Method m : home.getMethods()) {
                if (m.getName().equals(name)) {
                    m.invoke(null, args);
                }
            }
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Object body;
        synchronized (StubServer.class) {
            body = answer(host, path, q);
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body
                : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[]
                ? "application/vnd.android.package-archive" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object answer(String host, String path, Map<String, String> q) {
        switch (host + path) {
            case "exampleapp.example/waApi/user/wx_login":
                return login(q.get("code"));
            case "exampleapp.example/waApi/pre_order": {
                Order o = create(q.get("goodId"), q.get("userId"), null);
                Map<String, Object> info = pay(o);
                info.remove("orderNo");
                return map("orderId", o.id, "orderInfo", info);
            }
            case "exampleapp.example/waApi/orders": {
                List<Object> list = new ArrayList<>();
                // state 0 asks for all of the user's orders, another state for those in it
                int state = Integer.parseInt(q.getOrDefault("state", "0"));
                for (Order o : orders) {
                    if (o.userId.equals(q.get("userId")) && (state == 0 || o.state == state)) {
                        String at = iso(o.createTime);
                        list.add(map("__v", 0, "_id", o.id, "createdAt", at,
                                "good", map("name", goodName(o.goodId), "thumb", img(o.goodId) + "thumb.png"), "goodId", o.goodId,
                                "keyCode", o.keyCode, "orderNo", o.orderNo, "price", price(o.goodId),
                                "state", o.state, "updatedAt", at, "userId", o.userId));
                    }
                }
                return list;
            }
            case "exampleapp.example/waApi/order_update": {
                Order o = find(q.get("orderId"));
                return o == null ? map("code", 1, "data", map("orderId", q.get("orderId"), "orderState", 0), "msg", "订单不存在")
                        : map("code", 0, "data", map("orderId", o.id, "orderState", o.state), "msg", "ok");
            }
            case "exampleapp.example/waApi/goods":
                return Arrays.asList(goods(BASE_ID, 5000, 1, "选择题与操作题真题练习，含解析"),
                        goods(VIP_ID, 10000, 2, "基础题库全部内容，另含操作题视频讲解与模拟考试"));
            case "shop-api.example/myorder": {
                List<Object> list = new ArrayList<>();
                for (Order o : orders) {
                    if (o.openId.equals(q.get("openId"))) {
                        list.add(map("orderNo", o.orderNo, "name", goodName(o.goodId), "price", price(o.goodId),
                                "state", o.state, "key", o.keyCode, "remark", "", "createTime", o.createTime));
                    }
                }
                return list;
            }
            case "shop-api.example/orderpay": {
                Order o = find(q.get("orderNo"));
                return o == null ? null : pay(o);
            }
            case "order-api.example/getorderbyid":
                return pay(create(q.get("goodId"), null, q.get("openId")));
            // This row is answered whatever headers the request carries, unlike the Bmob REST API,
            // which requires the application id and REST key headers.
            case "api.bmob.example/1/classes/UpdateApp/9W2obbbg":
                return map("objectId", "9W2obbbg", "versionCode", versionCode, "updateLog", updateLog, "appUrl", APP_URL);
            default:
                return APP_URL.equals("https://" + host + path) ? APP_BYTES : null;
        }
    }

    private static Map<String, Object> login(String code) {
        String id = hash(code).substring(0, 24);
        Map<String, Object> user = users.get(id);
        if (user == null) {
            user = map("_id", id, "openid", "o" + hash("openid" + code).substring(0, 27),
                    "nickname", "微信用户" + id.substring(0, 4), "headimgurl", "");
            users.put(id, user);
        }
        return user;
    }

    /** A new unpaid order of a known good, for the user given by _id or by openid. */
    private static Order create(String goodId, String userId, String openId) {
        if (goodName(goodId) == null) {
            return null;
        }
        for (Map<String, Object> u : users.values()) {
            if (u.get("_id").equals(userId) || u.get("openid").equals(openId)) {
                userId = (String) u.get("_id");
                openId = (String) u.get("openid");
            }
        }
        Order o = new Order();
        o.createTime = System.currentTimeMillis();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.createTime)) + (1000 + orders.size());
        o.id = hash(o.orderNo).substring(0, 24);
        o.userId = String.valueOf(userId);
        o.openId = String.valueOf(openId);
        o.goodId = goodId;
        orders.add(o);
        return o;
    }

    private static Order find(String idOrNo) {
        for (Order o : orders) {
            if (o.id.equals(idOrNo) || o.orderNo.equals(idOrNo)) {
                return o;
            }
        }
        return null;
    }

    /** What WeChat Pay needs to start paying this order (the stand-in's values, never valid). */
    private static Map<String, Object> pay(Order o) {
        if (o == null) {
            return null;
        }
        return map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000000", "prepayid", "wx" + o.id,
                "package", "Sign=WXPay", "noncestr", hash("nonce" + o.id).substring(0, 32),
                "timestamp", (int) (o.createTime / 1000), "sign", hash("sign" + o.id).toUpperCase(),
                "orderNo", o.orderNo);
    }

    /** The goods as the app's bundled ms2.json lists them. */
    private static Map<String, Object> goods(String id, int oriPrice, int qgId, String desc) {
        String img = img(id);
        return map("_id", id, "banner", img + "banner.png",
                "content", Arrays.asList(img + "content1.png", img + "content2.png"),
                "cover", Arrays.asList(img + "cover1.png"), "desc", desc, "name", goodName(id),
                "oriPrice", oriPrice, "price", price(id), "productImg", img + "product.png",
                "qgId", qgId, "saleCount", 0, "subjectId", 1, "thumb", img + "thumb.png");
    }

    private static String img(String goodId) {
        return "https://cdn.exampleapp.example/goods/" + (BASE_ID.equals(goodId) ? "base/" : "vip/");
    }

    private static String goodName(String goodId) {
        return BASE_ID.equals(goodId) ? "二级MS Office基础题库" : VIP_ID.equals(goodId) ? "二级MS Office VIP题库" : null;
    }

    private static int price(String goodId) {
        return BASE_ID.equals(goodId) ? 2800 : 5800;
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static String hash(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
