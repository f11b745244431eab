// Stand-in for the SDK maker's platform server: a small HTTP server on 127.0.0.1 that speaks the SDK's wire format.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlenix.sdk.net.ApiService;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.GzipUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bodies are the SDK's obscured gzip (GzipUtils) both ways; each request's "sign" header must be
 * md5hex(md5hex(body) + md5hex(gameId)). Endpoints are named after the ParamsConfig.BaseUrl* field
 * that holds their address, which init hands out pointing at this server. Accounts, tokens, sms codes,
 * orders and reports live in memory, so later answers follow from earlier requests; orders stay
 * unpaid until {@link #markPaid} is called.
 */
public class PlatformServer {
    static final String[] ENDPOINTS = {"BaseUrlRegister", "BaseUrlLogin", "BaseUrlGuestLogin", "BaseUrlTokenLogin",
            "BaseUrlMobileLogin", "BaseUrlOneClickLogin", "BaseUrlWxLogin", "BaseUrlBoxLogin", "BaseUrlSmscode",
            "BaseUrlBindPhone", "BaseUrlCreateOrder", "BaseUrlOrderExtra", "BaseUrlCheckOrder", "BaseUrlSendRoleInfo",
            "BaseUrlRealName", "BaseUrlResetPassword", "BaseUrlChangePassword", "BaseUrlWxBind", "BaseUrlOpenCloseApp",
            "BaseUrlBoost", "BaseUrlTestReport", "BaseUrlAccountRemove", "BaseUrlVivoReport", "BaseUrlHwReport",
            "BaseUrlSubscribe", "BaseUrlAdView", "BaseUrlCoinOrder", "BaseUrlCoinOrderCheck", "BaseUrlCoinOrderExtra",
            "BaseUrlIdReport", "BaseUrlGetLbServiceUrl", "BaseUrlGetLbVipServiceUrl"};

    private final HttpServer http;
    private final String secret;
    /** Extra init values (e.g. isH5Game, wyLoginMethod) a run wants to hand out; JSON merged into the init answer. */
    public final JsonObject initExtra = new JsonObject();
    /** Every request received: endpoint name and its JSON, in order. */
    public final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());
    /** Account by user name: id, name, password (as sent, md5), token, mobile, real_id, real_name. */
    final Map<String, JsonObject> accounts = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, JsonObject> orders = new HashMap<>();
    /** The broker subscribe hands out (type "mqtt"); null answers that push is off. */
    public JsonObject broker;
    /** Whether a login asks an account without a phone to bind one, or without a real name to give it. */
    public boolean requireMobile, requireRealName;
    private int nextId = 10000;

    private PlatformServer(String gameId) throws IOException {
        secret = EncryptUtils.sencryptMD5ToString(gameId);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static PlatformServer start(String gameId) throws IOException {
        return new PlatformServer(gameId);
    }

    /** http://127.0.0.1:port, the address a run hands to RetrofitUrlManager.setGlobalDomain. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).addProperty("pay_status", "1");
    }

    /** The newest JSON received at an endpoint ("init" for init), or null. */
    public JsonObject last(String endpoint) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i)[0].equals(endpoint)) {
                    return JsonParser.parseString(received.get(i)[1]).getAsJsonObject();
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String endpoint = ex.getRequestURI().getPath().substring(1);
        String sign = ex.getRequestHeaders().getFirst(ApiService.SIGN);
        if (endpoint.startsWith("apk/")) {
            // 游戏包下载（H5 盒子 downLoadApk）：内容为包名
            byte[] apk = endpoint.substring(4).getBytes("UTF-8");
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(apk);
            }
            return;
        }
        JsonObject answer;
        if (endpoint.isEmpty() || body.length == 0) {
            answer = error("empty request");
        } else {
            String json = new String(GzipUtils.ungzip(GzipUtils.recoverGzip(body.clone())), "UTF-8");
            received.add(new String[]{endpoint, json});
            if (sign == null || !sign.equals(EncryptUtils.sencryptMD5ToString(EncryptUtils.sencryptMD5ToString(body) + secret))) {
                answer = error("sign error");
            } else {
                synchronized (this) {
                    answer = answer(endpoint, JsonParser.parseString(json).getAsJsonObject());
                }
            }
        }
        byte[] out = GzipUtils.compressForGzip(answer.toString());
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String endpoint, JsonObject req) {
        JsonObject user = req.has("user") ? req.getAsJsonObject("user") : null;
        JsonObject me = user == null ? null : byToken(str(user, "id"), str(user, "token"));
        switch (endpoint) {
            case "init":
                JsonObject init = ok();
                for (String name : ENDPOINTS) {
                    init.addProperty(name, url() + "/" + name);
                }
                init.addProperty("wyServerRunEnv", "test");
                for (Map.Entry<String, JsonElement> e : initExtra.entrySet()) {
                    init.add(e.getKey(), e.getValue());
                }
                return init;
            case "BaseUrlRegister":
                if (accounts.containsKey(str(req, "username"))) {
                    return error("账号已存在");
                }
                return login(newAccount(str(req, "username"), str(req, "password")), true);
            case "BaseUrlLogin":
            case "BaseUrlTokenLogin":
                JsonObject account = accounts.get(str(req, "username"));
                if (me != null || account != null && str(account, "password").equals(str(req, "password"))) {
                    return login(me != null ? me : account, false);
                }
                return error("账号或密码错误");
            case "BaseUrlGuestLogin":
            case "BaseUrlBoxLogin":
                // A channel (oauth) login: one account per channel user token; without oauth a new visitor
                JsonObject oauth = req.getAsJsonObject("oauth");
                String key = oauth == null ? "wy" + (nextId + 1) : str(oauth, "src") + "_" + str(oauth.getAsJsonObject("user"), "token");
                boolean created = !accounts.containsKey(key);
                // a visitor is shown its generated password once; like every account it is kept as the md5 the SDK sends
                String visitorPwd = oauth == null ? Integer.toHexString(key.hashCode()) : "";
                JsonObject channelUser = created ? newAccount(key, oauth == null ? EncryptUtils.sencryptMD5ToString(visitorPwd) : "") : accounts.get(key);
                JsonObject answer = login(channelUser, created);
                answer.getAsJsonObject("user").addProperty("password", visitorPwd);
                return answer;
            case "BaseUrlMobileLogin":
                if (!checkSms(req)) {
                    return error("验证码错误");
                }
                JsonObject byMobile = byMobile(str(req, "mobile"));
                boolean isNew = byMobile == null;
                if (isNew) {
                    byMobile = newAccount(str(req, "mobile"), "");
                    byMobile.addProperty("mobile", str(req, "mobile"));
                }
                return login(byMobile, isNew);
            case "BaseUrlWxLogin":
                String wxKey = "wx_" + str(req.getAsJsonObject("weixin"), "code");
                boolean wxNew = !accounts.containsKey(wxKey);
                return login(wxNew ? newAccount(wxKey, "") : accounts.get(wxKey), wxNew);
            case "BaseUrlSmscode":
                String code = String.valueOf(100000 + (int) (Math.random() * 900000));
                smsCodes.put(str(req, "mobile"), code);
                return ok();
            case "BaseUrlResetPassword":
                JsonObject owner = byMobile(str(req, "mobile"));
                if (owner == null || !checkSms(req)) {
                    return error("验证码错误");
                }
                owner.addProperty("password", str(req, "new_password"));
                JsonObject reset = ok();
                reset.add("user", owner);
                return reset;
            case "BaseUrlOneClickLogin":
                return error("一键登录不可用");
        }
        // Everything below needs a logged-in user
        if (me == null) {
            return error("登录已失效，请重新登录");
        }
        switch (endpoint) {
            case "BaseUrlBindPhone":
                if (!checkSms(req)) {
                    return error("验证码错误");
                }
                me.addProperty("mobile", str(req, "mobile"));
                return ok();
            case "BaseUrlRealName":
                if (!str(req, "real_id").matches("\\d{15}(\\d{2}[0-9xX])?")) {
                    return error("身份证号码错误");
                }
                me.addProperty("real_id", str(req, "real_id"));
                me.addProperty("real_name", str(req, "real_name"));
                return ok();
            case "BaseUrlChangePassword":
                if (!str(me, "password").equals(str(req, "old_password"))) {
                    return error("原密码错误");
                }
                me.addProperty("password", str(req, "new_password"));
                return ok();
            case "BaseUrlCreateOrder":
            case "BaseUrlCoinOrder":
                JsonObject order = req.getAsJsonObject("order").deepCopy();
                String id = String.valueOf(++nextId);
                order.addProperty("id", id);
                order.addProperty("uid", str(me, "id"));
                order.addProperty("pay_status", "0");
                order.addProperty("sign", EncryptUtils.sencryptMD5ToString(id + str(order, "amount") + secret));
                order.addProperty("amount_text", str(order, "amount"));
                order.addProperty("discount_text", "");
                JsonArray methods = new JsonArray();
                methods.add(payMethod("alipay_h5", "支付宝", id));
                methods.add(payMethod("weixin_h5", "微信支付", id));
                order.add("pay_method", methods);
                orders.put(id, order);
                JsonObject created2 = ok();
                created2.add("order", order);
                return created2;
            case "BaseUrlCheckOrder":
            case "BaseUrlCoinOrderCheck":
            case "BaseUrlOrderExtra":
            case "BaseUrlCoinOrderExtra":
                JsonObject known = orders.get(str(req.getAsJsonObject("order"), "id"));
                if (known == null || !str(known, "uid").equals(str(me, "id"))) {
                    return error("订单不存在");
                }
                JsonObject result = ok();
                result.add("order", known);
                // 微信支付先弹出提示页（继续/取消）
                if (endpoint.endsWith("Extra") && str(req.getAsJsonObject("order"), "pay_method").startsWith("weixin")) {
                    JsonObject popup = new JsonObject();
                    popup.addProperty("url", url() + "/popup/pay?order=" + str(known, "id"));
                    popup.addProperty("is_alpha", "0");
                    popup.addProperty("close_button", "1");
                    popup.addProperty("shade_close", "1");
                    popup.addProperty("is_can_back", "0");
                    result.add("popup", popup);
                }
                return result;
            case "BaseUrlSubscribe":
                if (broker == null) {
                    return error("push is off");
                }
                JsonObject sub = ok();
                JsonObject payload = broker.deepCopy();
                // one client id per server and user: the broker drops an older connection with the same id
                payload.addProperty("client_id", "wy_" + http.getAddress().getPort() + "_" + str(me, "id"));
                sub.add("payload", payload);
                return sub;
            case "BaseUrlGetLbServiceUrl":
            case "BaseUrlGetLbVipServiceUrl":
                JsonObject lb = ok();
                lb.addProperty("url", url() + "/gift?uid=" + str(me, "id"));
                return lb;
            case "BaseUrlAccountRemove":
                accounts.remove(str(me, "name"));
                JsonObject removed = ok();
                removed.addProperty("uid", str(me, "id"));
                return removed;
            default:
                // reports: role info, ad view, open/close, id report, boost, wx bind...
                return ok();
        }
    }

    private JsonObject payMethod(String type, String name, String orderId) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("name", name);
        m.addProperty("logo", "");
        m.addProperty("order_url", url() + "/pay/" + type + "?order=" + orderId);
        return m;
    }

    private boolean checkSms(JsonObject req) {
        String code = smsCodes.get(str(req, "mobile"));
        return code != null && code.equals(str(req, "sms_code"));
    }

    private JsonObject newAccount(String name, String password) {
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(++nextId));
        a.addProperty("name", name);
        a.addProperty("password", password);
        accounts.put(name, a);
        return a;
    }

    private JsonObject byToken(String id, String token) {
        for (JsonObject a : accounts.values()) {
            if (str(a, "id").equals(id) && str(a, "token").equals(token) && !token.isEmpty()) {
                return a;
            }
        }
        return null;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject a : accounts.values()) {
            if (mobile.equals(str(a, "mobile"))) {
                return a;
            }
        }
        return null;
    }

    /** A login answer with a fresh token and the actions this account still owes (phone, real name). */
    private JsonObject login(JsonObject account, boolean created) {
        account.addProperty("token", Long.toHexString(Double.doubleToLongBits(Math.random())));
        JsonObject user = account.deepCopy();
        user.addProperty("created", created ? "1" : "0");
        JsonObject oauthUser = new JsonObject();
        oauthUser.addProperty("id", str(account, "id"));
        JsonObject oauth = new JsonObject();
        oauth.add("user", oauthUser);
        user.add("oauth", oauth);
        JsonObject answer = ok();
        answer.add("user", user);
        JsonArray actions = new JsonArray();
        if (requireMobile && str(account, "mobile").isEmpty()) {
            actions.add(action("mobile"));
        }
        if (requireRealName && str(account, "real_id").isEmpty()) {
            actions.add(action("real_name"));
        }
        if (broker != null) {
            actions.add(action("subscribe"));
        }
        answer.add("actions", actions);
        return answer;
    }

    private static JsonObject action(String type) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("force", "0");
        return a;
    }

    static String str(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        return o;
    }

    private static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("errmsg", msg);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
