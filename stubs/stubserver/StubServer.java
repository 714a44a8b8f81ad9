// Stands in for the app's backend, which can't be had: a small in-memory HTTP server answering
// the calls of request.AuthApi from data.json and from the accounts, codes, orders, feedback and
// contributions it keeps, with generated solid-colour placeholder images.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Tests drive what a backend would decide on its own. lastCode reads the code that sendCode made,
 * and issueQuickToken makes a token that account/quickLogin accepts once. markPaid settles an
 * order and makes its account VIP, while setLatestVersion and setConfig change what app/version
 * and app/config answer.
 */
public class StubServer {
    private final HttpServer http;
    private final JsonObject data;
    private final Random random = new Random();
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> quickTokens = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, JsonArray> feedback = new HashMap<>();
    private final Map<String, JsonArray> contributions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1;

    private StubServer(int port) throws Exception {
        data = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println("Stub server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized String issueQuickToken(String mobile) {
        String token = UUID.randomUUID().toString();
        quickTokens.put(token, mobile);
        return token;
    }

    /**
     * This plays the part of the payment notification: no other method sets an order's resultCode
     * to SUCCESS, so pay/queryOrder reports NOTPAY until a test calls this.
     */
    public synchronized void markPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        order.addProperty("resultCode", "SUCCESS");
        byId(order.get("accountId").getAsString()).addProperty("type", "VIP");
    }

    public synchronized void setLatestVersion(String version, int versionCode, boolean forceUp) {
        JsonObject v = data.getAsJsonObject("version");
        v.addProperty("version", version);
        v.addProperty("versionCode", versionCode);
        v.addProperty("forceUp", forceUp);
    }

    public synchronized void setConfig(boolean hide, boolean splashAd) {
        JsonObject c = data.getAsJsonObject("config");
        c.addProperty("hide", hide);
        c.addProperty("splashAd", splashAd);
    }

    private synchronized void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        if (path.startsWith("images/")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            out = image(path.substring(7).replace(".png", ""));
        } else {
            JsonObject answer = new JsonObject();
            try {
                JsonObject body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (body.has("vs")) {
                    body = decrypt(body.get("vs").getAsString());
                }
                answer.add("result", answer(path, body));
                answer.addProperty("success", true);
            } catch (Exception e) {
                answer.addProperty("success", false);
                answer.addProperty("errorMsg", e.getMessage());
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement answer(String path, JsonObject body) {
        switch (path) {
            case "account/sendCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(field(body, "mobile"), code);
                // No SMS is sent. The six-digit code is only printed and kept per mobile, each
                // send replacing the last, so a test reads it with lastCode.
                System.out.println("Code for " + field(body, "mobile") + ": " + code);
                return null;
            }
            case "account/login":
                if (!field(body, "code").equals(codes.get(field(body, "mobile")))) {
                    throw new IllegalStateException("验证码错误");
                }
                return loginBean(field(body, "mobile"));
            case "account/quickLogin": {
                // In the Shanyan flow the backend trades the client token with Shanyan's servers
                // for the number. Here the token must come from issueQuickToken and is removed on
                // use, so it logs in once.
                String mobile = quickTokens.remove(field(body, "token"));
                if (mobile == null) {
                    throw new IllegalStateException("一键登录失败");
                }
                return loginBean(mobile);
            }
            case "account/info":
                return account(body);
            case "account/update":
                account(body).addProperty("nickname", field(body, "nickName"));
                return null;
            case "app/config":
                return data.get("config");
            case "app/version":
                return data.get("version");
            case "wallpaper/classifications":
                return data.get("classifications");
            case "wallpaper/list":
                return wallpapers(body);
            case "pay/products":
                return data.get("products");
            case "pay/createOrder":
                return createOrder(body);
            case "pay/queryOrder": {
                JsonObject order = orders.get(field(body, "orderId"));
                if (order == null) {
                    throw new IllegalStateException("订单不存在");
                }
                JsonObject result = new JsonObject();
                result.add("resultCode", order.get("resultCode"));
                return result;
            }
            case "feedback/list":
                return list(feedback, account(body));
            case "feedback/submit": {
                JsonArray items = list(feedback, account(body));
                if (!body.has("content") || body.get("content").getAsString().trim().isEmpty()) {
                    throw new IllegalStateException("反馈内容不能为空");
                }
                JsonObject item = new JsonObject();
                item.add("content", body.get("content"));
                item.addProperty("createTime", System.currentTimeMillis());
                items.add(item);
                return null;
            }
            case "contribution/list":
                return list(contributions, account(body));
            case "contribution/upload": {
                JsonArray items = list(contributions, account(body));
                String name = "u" + nextId++;
                uploads.put(name, Base64.getDecoder().decode(field(body, "image")));
                JsonObject w = new JsonObject();
                w.addProperty("id", name);
                w.addProperty("thumbImageUrl", url() + "images/" + name + ".png");
                w.addProperty("imageUrl", url() + "images/" + name + ".png");
                w.addProperty("status", "AUDITING");
                items.add(w);
                return w;
            }
            default:
                throw new IllegalStateException("未知接口 " + path);
        }
    }

    private JsonElement wallpapers(JsonObject body) {
        String classification = body.has("classificationId") ? body.get("classificationId").getAsString() : null;
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("wallpapers")) {
            JsonObject w = e.getAsJsonObject();
            if (classification == null || classification.equals(w.get("classificationId").getAsString())) {
                all.add(w);
            }
        }
        JsonArray result = new JsonArray();
        for (int i = page * 30; i >= 0 && i < Math.min(all.size(), page * 30 + 30); i++) {
            JsonObject w = all.get(i).deepCopy();
            w.addProperty("thumbImageUrl", url() + "images/" + w.get("thumbImageUrl").getAsString() + ".png");
            w.addProperty("imageUrl", url() + "images/" + w.get("imageUrl").getAsString() + ".png");
            w.addProperty("status", "NORMAL");
            result.add(w);
        }
        return result;
    }

    private JsonElement createOrder(JsonObject body) {
        JsonObject account = account(body);
        JsonObject product = null;
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(field(body, "productId"))) {
                product = e.getAsJsonObject();
            }
        }
        if (product == null) {
            throw new IllegalStateException("商品不存在");
        }
        String orderId = "O" + System.currentTimeMillis() + nextId++;
        String payData;
        if ("WECHAT_PAY".equals(field(body, "payType"))) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wxstubappid");
            wx.addProperty("partnerid", "1900000109");
            wx.addProperty("prepayid", "wx" + orderId);
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
            wx.addProperty("packageValue", "Sign=WXPay");
            // The sign is only a hex hash of the order id, not the keyed signature that WeChat Pay
            // defines over these fields.
            wx.addProperty("sign", Integer.toHexString(orderId.hashCode()));
            payData = wx.toString();
        } else if ("ALIPAY".equals(field(body, "payType"))) {
            // This is a plain query string with no app_id, biz_content or RSA sign, unlike the
            // signed order string the Alipay SDK expects.
            payData = "out_trade_no=" + orderId + "&total_amount=" + product.get("discountPrice").getAsString()
                    + "&subject=" + product.get("title").getAsString();
        } else {
            throw new IllegalStateException("不支持的支付方式");
        }
        JsonObject order = new JsonObject();
        order.add("accountId", account.get("accountId"));
        order.addProperty("resultCode", "NOTPAY");
        orders.put(orderId, order);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        result.addProperty("payData", payData);
        return result;
    }

    private JsonObject loginBean(String mobile) {
        JsonObject account = accounts.get(mobile);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("accountId", "" + (10000 + nextId++));
            account.addProperty("token", UUID.randomUUID().toString());
            account.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            account.addProperty("mobile", mobile);
            account.addProperty("headImg", url() + "images/head.png");
            account.addProperty("type", "NORMAL");
            accounts.put(mobile, account);
        }
        JsonObject bean = new JsonObject();
        bean.add("accountId", account.get("accountId"));
        bean.add("token", account.get("token"));
        return bean;
    }

    private JsonObject account(JsonObject body) {
        JsonObject account = body.has("accountId") ? byId(body.get("accountId").getAsString()) : null;
        if (account == null) {
            throw new IllegalStateException("账号不存在");
        }
        return account;
    }

    private JsonObject byId(String accountId) {
        for (JsonObject a : accounts.values()) {
            if (a.get("accountId").getAsString().equals(accountId)) {
                return a;
            }
        }
        return null;
    }

    private static JsonArray list(Map<String, JsonArray> lists, JsonObject account) {
        return lists.computeIfAbsent(account.get("accountId").getAsString(), k -> new JsonArray());
    }

    private static String field(JsonObject body, String name) {
        if (!body.has(name) || body.get(name).isJsonNull()) {
            throw new IllegalStateException("缺少参数 " + name);
        }
        return body.get(name).getAsString();
    }

    private static JsonObject decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    com.elnorio.mrbz.request.ApiHelper.BODY_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(text));
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("请求解密失败");
        }
    }

    private byte[] image(String name) throws java.io.IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        boolean thumb = name.endsWith("s");
        BufferedImage img = new BufferedImage(thumb ? 90 : 270, thumb ? 160 : 480, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.getHSBColor((name.replace("s", "").hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }
}
