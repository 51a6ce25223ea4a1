/* A stand-in for the SDK platform server; sign-in and billing are not rebuilt.
 *
 * It speaks the SDK's own protocol from memory: the body is CryptoUtil.encrypt("k=v&...") as BaseApi
 * builds it, the answer is the encrypted JSON {"status":200,"errmsg":"","data":{...}} the parsers read
 * (status != 200: {"status":code,"errmsg":message}). Activation and init (ServerUrls, ?requestid=appId)
 * use KeyUtils.deriveKey(signKey of that app); every later request uses the protocolKey the init answer
 * hands out. Accounts, tourists, SMS codes, sessions, orders, messages and reports live in memory.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rensavex.core.util.CryptoUtil;
import com.rensavex.core.util.KeyUtils;
import com.rensavex.core.util.SignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class PlatformServer {

    // ---- settings a test may set before the SDK's init; all off by default ----
    /** init data noticeFlag: 1 shows the notice page (web host /notice, noticeContent) at init */
    public static volatile int noticeFlag;
    public static volatile String noticeTitle = "系统公告";
    public static volatile String noticeContent = "欢迎来到游戏";
    /** init data updateFlag: 0 none, 1 forced, 2 optional; updateUrl is then the download host's /update.apk */
    public static volatile int updateFlag;
    /** logins answer authenticationLoginState 2 (real-name check) instead of 1 (none) */
    public static volatile boolean realNameRequired;
    /** init data enableRedPacket; the red-packet protocols fail while it is off */
    public static volatile boolean redPacketEnabled;
    /** init data regViewMode: 0 phone register, 1 account register, 2 with tourist */
    public static volatile int regViewMode = 1;
    /** the init protocols (400008, 400020) answer an error instead of the init data */
    public static volatile boolean failInit;
    /** the bytes served for the update package (DOWNLOAD/update.apk); null: a few bytes naming the file */
    public static volatile byte[] updatePackage;
    /** init data adsFlag: 1 makes the SDK show its own exit dialog (ExitActivity) */
    public static volatile int adsFlag;
    /** the withdraw way the red-packet list names first (the SDK takes the first): 1 Alipay, 2 WeChat */
    public static volatile int redPacketWithdrawType = 1;

    public static final String WEB = "http://web.platform.example";
    public static final String DOWNLOAD = "http://download.platform.example";

    private static final int OK = 200;
    private static final int E_PARAM = 1001;
    private static final int E_SIGN = 1002;
    private static final int E_LOGIN = 1003;
    private static final int E_EXISTS = 1004;
    private static final int E_CODE = 1005;
    private static final int E_SESSION = 1006;
    private static final int E_ORDER = 1007;
    private static final int E_BALANCE = 1008;
    private static final int E_UNPAID = 1009;
    private static final int E_IDCARD = 1010;
    private static final int E_RED_PACKET = 1011;
    private static final int E_PHONE = 1012;
    private static final int E_PASSWORD = 1029; // ErrorMessages.CODE_PASSWORD_WRONG

    private static final String[][] RED_PACKETS = {{"rp1", "1.00", "登录红包"}, {"rp2", "5.00", "等级红包"}};

    private static final Map<String, String> SIGN_KEYS = new LinkedHashMap<>();
    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, Account> SESSIONS = new LinkedHashMap<>();
    private static final Map<String, String> SMS_CODES = new LinkedHashMap<>();
    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final List<String> REPORTS = new ArrayList<>();
    private static final Random RANDOM = new Random();
    private static long nextId = 10001;

    static {
        SIGN_KEYS.put("1001", "sign-key-example");
    }

    private static final class Account {
        long id;
        String username, password, phone, loginToken, token, birthday;
        boolean tourist, auth;
        final List<JSONObject> vouchers = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        final List<JSONObject> records = new ArrayList<>();
    }

    private static final class Order {
        String orderNum, subject, date;
        long userId;
        int payBill;
        boolean paid;
    }

    private PlatformServer() {
    }

    /** Routes the platform hosts (ServerUrls' and those the init answer hands out) to this server. */
    public static void install() {
        for (String host : new String[]{"active", "init", "test.sdk", "account", "login", "pay", "report", "redpacket"}) {
            StandInServer.route(host + ".platform.example", API);
        }
        StandInServer.route("web.platform.example", PAGES);
        StandInServer.route("download.platform.example", FILES);
    }

    /** Lets a test add an app (its AppId and SignKey meta-data). */
    public static synchronized void registerApp(String appId, String signKey) {
        SIGN_KEYS.put(appId, signKey);
    }

    /** The last SMS code sent to the phone (also printed), or null. */
    public static synchronized String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The number of the last order created, or null. */
    public static synchronized String lastOrderNum() {
        String last = null;
        for (String orderNum : ORDERS.keySet()) {
            last = orderNum;
        }
        return last;
    }

    /** The only way an order becomes paid. Returns false for an unknown order. */
    public static synchronized boolean markOrderPaid(String orderNum) {
        Order order = ORDERS.get(orderNum);
        if (order != null) {
            order.paid = true;
        }
        return order != null;
    }

    /** Adds an unread message for the account (the float envelope shows it). */
    public static synchronized boolean addMessage(String username, String url) {
        Account account = ACCOUNTS.get(username);
        if (account != null) {
            addMessage(account, url);
        }
        return account != null;
    }

    /** Adds an earlier withdrawal record for the account (the records screen pages them by ten). */
    public static synchronized boolean addRecord(String username, String title) {
        Account account = ACCOUNTS.get(username);
        if (account != null) {
            account.records.add(new JSONObject().fluentPut("recordId", "rec" + nextId++).fluentPut("title", title)
                    .fluentPut("date", "2026-01-01 12:00").fluentPut("amount", "1.00").fluentPut("stateTip", "已到账").fluentPut("state", 1));
        }
        return account != null;
    }

    /** What was reported (role data, logs, flags, errors, feedback, role checks), oldest first. */
    public static synchronized List<String> reports() {
        return new ArrayList<>(REPORTS);
    }

    /** Forgets accounts, sessions, codes, orders and reports and turns the settings off again. */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        SESSIONS.clear();
        SMS_CODES.clear();
        ORDERS.clear();
        REPORTS.clear();
        noticeFlag = 0;
        updateFlag = 0;
        realNameRequired = false;
        redPacketEnabled = false;
        regViewMode = 1;
        failInit = false;
        updatePackage = null;
        adsFlag = 0;
        redPacketWithdrawType = 1;
    }

    private static final HttpHandler API = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String body = new String(StandInServer.readBody(exchange), "UTF-8");
            String requestId = queryParam(exchange.getRequestURI().getRawQuery(), "requestid");
            List<String> keys = new ArrayList<>();
            synchronized (PlatformServer.class) {
                if (requestId == null) {
                    for (String appId : SIGN_KEYS.keySet()) {
                        keys.add(protocolKey(appId));
                    }
                } else if (SIGN_KEYS.containsKey(requestId)) {
                    keys.add(KeyUtils.deriveKey(SIGN_KEYS.get(requestId)));
                }
            }
            for (String key : keys) {
                Map<String, String> params = decode(body, key);
                if (params != null) {
                    String answer;
                    synchronized (PlatformServer.class) {
                        answer = answer(params, requestId).toJSONString();
                    }
                    try {
                        StandInServer.reply(exchange, 200, CryptoUtil.encrypt(answer, key));
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                    return;
                }
            }
            StandInServer.reply(exchange, 400, "cannot decrypt the request");
        }
    };

    /** Web pages the SDK opens in a WebView (notice, help, messages, cashier, ...). */
    private static final HttpHandler PAGES = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            // This cashier page takes no payment, unlike the platform's cashier; an order only
            // becomes paid through markOrderPaid.
            String text = path.startsWith("/notice") ? noticeTitle + ": " + noticeContent
                    : path.startsWith("/cashier") ? "收银台 (stand-in): 订单 " + queryParam(exchange.getRequestURI().getRawQuery(), "ordernum") + " 待支付"
                    : "stand-in page " + path;
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            StandInServer.reply(exchange, 200, "<html><body><p>" + text + "</p></body></html>");
        }
    };

    /** Files to download (update and app packages): a few bytes naming the file, or updatePackage. */
    private static final HttpHandler FILES = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] update = exchange.getRequestURI().getPath().equals("/update.apk") ? updatePackage : null;
            StandInServer.reply(exchange, 200, update != null ? update
                    : ("stand-in package " + exchange.getRequestURI().getPath()).getBytes("UTF-8"));
        }
    };

    private static Map<String, String> decode(String body, String key) {
        try {
            String plain = CryptoUtil.decrypt(body, key);
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return params.containsKey("protocol") ? params : null;
        } catch (Exception e) {
            return null; // not this key
        }
    }

    private static String queryParam(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static JSONObject answer(Map<String, String> p, String requestId) {
        int protocol;
        try {
            protocol = Integer.parseInt(p.get("protocol"));
        } catch (NumberFormatException e) {
            return error(E_PARAM, "协议号错误");
        }
        String appId = p.get("appid");
        if (!SIGN_KEYS.containsKey(appId) || (requestId != null && !requestId.equals(appId))) {
            return error(E_PARAM, "未知的应用");
        }
        boolean initProtocol = protocol == 100001 || protocol == 400008 || protocol == 400020;
        if (initProtocol != (requestId != null)) {
            return error(E_PARAM, "请求密钥与协议不符");
        }
        if (initProtocol && !SignUtils.sign(appId + "|" + SIGN_KEYS.get(appId)).equals(p.get("sign"))) {
            return error(E_SIGN, "签名错误");
        }
        if (failInit && (protocol == 400008 || protocol == 400020)) {
            return error(E_PARAM, "初始化已关闭 (stand-in setting)");
        }
        String phone = p.get("phone");
        switch (protocol) {
            // ---- activation, init, pay list: no user ----
            case 100001:
                return ok(new JSONObject().fluentPut("content", activationContent(p)).fluentPut("linkId", ""));
            case 400008:
            case 400020:
                return ok(initData(p));
            case 400009:
                return ok(new JSONObject().fluentPut("payTypes", new JSONArray()
                        .fluentAdd(payType(1, "微信支付")).fluentAdd(payType(2, "支付宝"))));
            // ---- sign-in ----
            case 100002:
                return login(findAccount(p.get("username")), p.get("password"));
            case 100003:
                return register(p.get("username"), p.get("password"), false);
            case 100005: {
                Account account = ACCOUNTS.get(p.get("username"));
                return account == null ? register(p.get("username"), p.get("password"), true)
                        : login(account, p.get("password"));
            }
            case 420002: {
                Account account = findAccount(p.get("username"));
                return login(account != null && String.valueOf(account.id).equals(p.get("userid")) ? account : null,
                        p.get("password"));
            }
            case 420001:
            case 420003: {
                if (!checkCode(phone, p.get("validatecode"))) {
                    return error(E_CODE, "验证码错误");
                }
                Account account = findAccount(phone);
                boolean newUser = account == null;
                if (newUser) {
                    account = newAccount(phone, Long.toHexString(RANDOM.nextLong()), false);
                    account.phone = phone;
                }
                account.loginToken = UUID.randomUUID().toString().replace("-", "");
                JSONObject user = startSession(account, newUser);
                return ok(protocol == 420003 ? user : new JSONObject().fluentPut("phone", phone)
                        .fluentPut("loginToken", account.loginToken).fluentPut("userData", user));
            }
            case 420004: {
                Account account = findAccount(phone);
                if (account == null || account.loginToken == null || !account.loginToken.equals(p.get("logintoken"))) {
                    return error(E_LOGIN, "登录凭证已失效,请重新登录");
                }
                return ok(startSession(account, false));
            }
            // ---- SMS codes and passwords without a session ----
            case 100015: {
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return error(E_PARAM, "手机号格式不正确");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                SMS_CODES.put(phone, code);
                // No SMS is sent here, unlike the platform, which texts the code to the phone; a
                // run reads it from this print or from smsCode.
                System.out.println("[PlatformServer] SMS code for " + phone + ": " + code);
                return ok(new JSONObject());
            }
            case 100018:
                if (!checkCode(phone, p.get("validatecode"))) {
                    return error(E_CODE, "验证码错误");
                }
                return findAccount(phone) == null ? error(E_PHONE, "该手机号未绑定账号") : ok(null);
            case 100019: {
                Account account = findAccount(phone);
                if (!checkCode(phone, p.get("validatecode"))) {
                    return error(E_CODE, "验证码错误");
                }
                if (account == null) {
                    return error(E_PHONE, "该手机号未绑定账号");
                }
                return setPassword(account, p.get("newpassword"));
            }
            case 510001:
                return ok(new JSONObject().fluentPut("url", DOWNLOAD + "/app-" + p.get("position") + ".apk")
                        .fluentPut("beforeDownloadTips", "下载游戏客户端?").fluentPut("downloadTips", "正在下载..."));
            // ---- reports that need no session ----
            case 400002:
            case 400003:
            case 400006:
                return report(protocol, p, "flag", "type", "errortype", "errmsg");
            default:
                break;
        }
        // ---- everything below needs the session from fillUserParams ----
        Account user = SESSIONS.get(p.get("sessionid"));
        if (user == null || !String.valueOf(user.id).equals(p.get("userid"))) {
            return error(E_SESSION, "登录已失效,请重新登录");
        }
        switch (protocol) {
            case 100013:
                return ok(userJson(user, p.get("sessionid"), false));
            case 100014:
                return changePassword(user, p.get("oldpassword"), p.get("newpassword"));
            case 300002:
                return changePassword(user, p.get("oldpwd"), p.get("newpwd"));
            case 100016:
                if (!checkCode(phone, p.get("validatecode"))) {
                    return error(E_CODE, "验证码错误");
                }
                return "1".equals(p.get("type")) ? bindPhone(user, phone) : ok(null);
            case 300001:
            case 300003: {
                if (!checkCode(phone, p.get("validatecode"))) {
                    return error(E_CODE, "验证码错误");
                }
                if ("2".equals(p.get("type"))) { // 300001 for an account without a password: sets it
                    JSONObject set = setPassword(user, p.get("password"));
                    return set.getIntValue("status") == OK ? bindPhone(user, phone) : set;
                }
                return user.password.equals(p.get("password")) ? bindPhone(user, phone) : error(E_PASSWORD, "密码错误");
            }
            case 300005:
                if (!checkCode(phone, p.get("validatecode"))) {
                    return error(E_CODE, "验证码错误");
                }
                if (phone == null || !phone.equals(user.phone)) {
                    return error(E_PHONE, "手机号与账号绑定的不符");
                }
                user.phone = null;
                user.loginToken = null;
                return ok(null);
            case 330001:
                return user.password.equals(p.get("password")) ? ok(null) : error(E_PASSWORD, "密码错误");
            case 400010: {
                String idCard = p.get("idcard");
                if (p.get("realname") == null || p.get("realname").isEmpty() || idCard == null
                        || !idCard.matches("\\d{17}[\\dXx]")) {
                    return error(E_IDCARD, "姓名或身份证号码格式不正确");
                }
                user.auth = true;
                user.birthday = idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
                user.tourist = false;
                return ok(new JSONObject().fluentPut("birthday", user.birthday));
            }
            case 100020:
            case 120029:
            case 700003:
                return report(protocol, p, "dataflag", "serverid", "rolename", "level", "extend", "said", "roleid", "type");
            case 700002:
                return ok(new JSONObject().fluentPut("licence", SignUtils.sign(appId + "|" + user.id + "|" + SIGN_KEYS.get(appId))));
            // ---- messages ----
            case 400004:
                for (JSONObject message : user.messages) {
                    if (!message.getBooleanValue("read")) {
                        return ok(new JSONObject().fluentPut("msgId", message.get("msgId")).fluentPut("url", message.get("url"))
                                .fluentPut("type", message.get("type")).fluentPut("showTipsBtn", true));
                    }
                }
                return ok(null);
            case 400005:
                for (JSONObject message : user.messages) {
                    if (message.getString("msgId").equals(p.get("msgid"))) {
                        message.put("read", true);
                        return ok(null);
                    }
                }
                return error(E_PARAM, "消息不存在");
            case 400007:
                return ok(new JSONObject().fluentPut("count", unread(user)));
            // ---- orders and vouchers ----
            case 500001: {
                int payBill = parseInt(p.get("paybill")); // 0 when a voucher covers the whole price
                if (payBill < 0 || parseInt(p.get("gamebill")) <= 0) {
                    return error(E_PARAM, "金额不正确");
                }
                Order order = new Order();
                order.orderNum = "RX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ORDERS.size() + 1);
                order.userId = user.id;
                order.payBill = payBill;
                order.subject = p.get("subject");
                order.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                ORDERS.put(order.orderNum, order);
                String param = "ordernum=" + order.orderNum + "&paybill=" + payBill + "&paytype=" + p.get("paytype");
                return ok(new JSONObject().fluentPut("url", WEB + "/cashier?" + param).fluentPut("method", "GET")
                        .fluentPut("orderNum", order.orderNum).fluentPut("param", param).fluentPut("typeId", p.get("paytype")));
            }
            case 500002: {
                JSONArray records = new JSONArray();
                for (Order order : ORDERS.values()) {
                    if (order.userId == user.id) {
                        records.add(0, new JSONObject().fluentPut("status", order.paid ? "1" : "0")
                                .fluentPut("amount", yuan(order.payBill)).fluentPut("orderNum", order.orderNum).fluentPut("date", order.date));
                    }
                }
                return ok(new JSONObject().fluentPut("chargeRecords", records));
            }
            case 300004: {
                if (!user.password.equals(p.get("password"))) {
                    return error(E_PASSWORD, "支付密码错误");
                }
                Order order = ORDERS.get(p.get("ordernum"));
                if (order == null || order.userId != user.id) {
                    return error(E_ORDER, "订单不存在");
                }
                return error(E_BALANCE, "平台币余额不足"); // every account's platform coin balance is 0
            }
            case 320006: {
                Order order = ORDERS.get(p.get("ordernum"));
                if (order == null || order.userId != user.id) {
                    return error(E_ORDER, "订单不存在");
                }
                return order.paid ? ok(voucherBalance(user)) : error(E_UNPAID, "订单未支付");
            }
            case 320003:
                return ok(voucherBalance(user));
            case 320004: {
                JSONArray available = new JSONArray();
                JSONArray unavailable = new JSONArray();
                for (JSONObject voucher : user.vouchers) {
                    (voucher.getIntValue("type") == 0 ? available : unavailable).add(voucher);
                }
                return ok(new JSONObject().fluentPut("availableList", available).fluentPut("unavailableList", unavailable));
            }
            case 320005: {
                JSONArray usable = new JSONArray();
                for (JSONObject voucher : user.vouchers) {
                    if (voucher.getIntValue("type") == 0 && voucher.getIntValue("bill") * 100 <= parseInt(p.get("bill"))) {
                        usable.add(voucher);
                    }
                }
                return ok(new JSONObject().fluentPut("voucherList", usable));
            }
            // ---- red packets ----
            case 900001:
            case 900002:
            case 900003:
                return redPacketEnabled ? redPacket(protocol, user, p) : error(E_RED_PACKET, "红包活动未开启");
            default:
                return error(E_PARAM, "未知的协议: " + protocol);
        }
    }

    private static JSONObject ok(JSONObject data) {
        JSONObject answer = new JSONObject().fluentPut("status", OK).fluentPut("errmsg", "");
        return data == null ? answer : answer.fluentPut("data", data);
    }

    private static JSONObject error(int status, String message) {
        return new JSONObject().fluentPut("status", status).fluentPut("errmsg", message);
    }

    private static String protocolKey(String appId) {
        return SignUtils.sign("protocol|" + appId + "|" + SIGN_KEYS.get(appId)).substring(0, 32);
    }

    private static String activationContent(Map<String, String> p) {
        return SignUtils.sign("activation|" + p.get("appid") + "|" + p.get("devicecode")).substring(0, 32);
    }

    private static JSONObject initData(Map<String, String> p) {
        String api = ".platform.example/api";
        return new JSONObject()
                .fluentPut("content", activationContent(p))
                .fluentPut("protocolKey", protocolKey(p.get("appid")))
                .fluentPut("linkId", "")
                .fluentPut("accountUrl", "http://account" + api)
                .fluentPut("loginUrl", "http://login" + api)
                .fluentPut("payUrl", "http://pay" + api)
                .fluentPut("reportUrl", "http://report" + api)
                .fluentPut("redPacketUrl", "http://redpacket" + api)
                .fluentPut("msgUrl", WEB + "/msg")
                .fluentPut("helpUrl", WEB + "/help")
                .fluentPut("syncloginurl", WEB + "/sync")
                .fluentPut("userAgreementUrl", WEB + "/agreement")
                .fluentPut("privacyUrl", WEB + "/privacy")
                .fluentPut("noticeFlag", noticeFlag)
                .fluentPut("noticeTitle", noticeTitle)
                .fluentPut("noticeUrl", WEB + "/notice")
                .fluentPut("showNoticeCount", 1)
                .fluentPut("updateFlag", updateFlag)
                .fluentPut("updateUrl", updateFlag == 0 ? "" : DOWNLOAD + "/update.apk")
                .fluentPut("tipInfo", "发现新版本")
                .fluentPut("enableRedPacket", redPacketEnabled)
                .fluentPut("regViewMode", regViewMode)
                .fluentPut("adsFlag", adsFlag)
                .fluentPut("reportFlag", 1)
                .fluentPut("logFlag", true)
                .fluentPut("buoyFlag", true)
                .fluentPut("showVoucher", true)
                .fluentPut("initURLValidFlag", 1)
                .fluentPut("rate", 1)
                .fluentPut("currency", "元")
                .fluentPut("servicePhone", "400-000-0000");
    }

    private static JSONObject payType(int typeId, String name) {
        return new JSONObject().fluentPut("partner", 1).fluentPut("typeId", typeId).fluentPut("name", name).fluentPut("rate", 1);
    }

    private static Account findAccount(String usernameOrPhone) {
        Account account = ACCOUNTS.get(usernameOrPhone);
        if (account == null && usernameOrPhone != null) {
            for (Account a : ACCOUNTS.values()) {
                if (usernameOrPhone.equals(a.phone)) {
                    return a;
                }
            }
        }
        return account;
    }

    private static Account newAccount(String username, String password, boolean tourist) {
        Account account = new Account();
        account.id = nextId++;
        account.username = username;
        account.password = password;
        account.tourist = tourist;
        account.vouchers.add(new JSONObject().fluentPut("voucherId", "v" + account.id).fluentPut("title", "新手代金券")
                .fluentPut("bill", "1").fluentPut("balance", "1").fluentPut("payInfoTip", "满1元可用")
                .fluentPut("expiration", "2099-12-31").fluentPut("type", 0).fluentPut("state", 0));
        addMessage(account, WEB + "/msg?welcome");
        ACCOUNTS.put(username, account);
        return account;
    }

    private static void addMessage(Account account, String url) {
        account.messages.add(new JSONObject().fluentPut("msgId", "m" + account.id + "-" + (account.messages.size() + 1))
                .fluentPut("url", url).fluentPut("type", "1").fluentPut("read", false));
    }

    private static JSONObject register(String username, String password, boolean tourist) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return error(E_PARAM, "账号和密码不能为空");
        }
        if (findAccount(username) != null) {
            return error(E_EXISTS, "账号已存在");
        }
        return ok(startSession(newAccount(username, password, tourist), true));
    }

    private static JSONObject login(Account account, String password) {
        if (account == null || !account.password.equals(password)) {
            return error(E_LOGIN, "账号或密码错误");
        }
        return ok(startSession(account, false));
    }

    private static JSONObject startSession(Account account, boolean newUser) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        account.token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sessionId, account);
        return userJson(account, sessionId, newUser);
    }

    private static JSONObject userJson(Account a, String sessionId, boolean newUser) {
        return new JSONObject()
                .fluentPut("userId", a.id)
                .fluentPut("username", a.username)
                .fluentPut("nickname", a.username)
                .fluentPut("sessionId", sessionId)
                .fluentPut("token", a.token)
                .fluentPut("openId", "open" + a.id)
                .fluentPut("phone", a.phone)
                .fluentPut("boundPhone", a.phone != null)
                .fluentPut("loginToken", a.loginToken)
                .fluentPut("timestamp", System.currentTimeMillis() / 1000)
                .fluentPut("tourist", a.tourist)
                .fluentPut("newUser", newUser)
                .fluentPut("auth", a.auth)
                .fluentPut("birthday", a.birthday)
                .fluentPut("authenticationLoginState", realNameRequired ? 2 : 1)
                .fluentPut("authenticationPayState", 0)
                .fluentPut("verifyType", 2)
                .fluentPut("msgNum", unread(a))
                .fluentPut("ecoinBalance", "0.00");
    }

    private static boolean checkCode(String phone, String code) {
        return code != null && code.equals(SMS_CODES.get(phone));
    }

    private static JSONObject setPassword(Account account, String password) {
        if (password == null || password.isEmpty()) {
            return error(E_PARAM, "新密码不能为空");
        }
        account.password = password;
        return ok(null);
    }

    private static JSONObject changePassword(Account account, String oldPassword, String newPassword) {
        return account.password.equals(oldPassword) ? setPassword(account, newPassword) : error(E_PASSWORD, "原密码错误");
    }

    private static JSONObject bindPhone(Account account, String phone) {
        Account owner = findAccount(phone);
        if (owner != null && owner != account) {
            return error(E_PHONE, "该手机号已绑定其他账号");
        }
        account.phone = phone;
        return ok(null);
    }

    private static JSONObject report(int protocol, Map<String, String> p, String... keys) {
        StringBuilder sb = new StringBuilder().append(protocol);
        for (String key : keys) {
            if (p.containsKey(key)) {
                sb.append(' ').append(key).append('=').append(p.get(key));
            }
        }
        REPORTS.add(sb.toString());
        System.out.println("[PlatformServer] report " + sb);
        return ok(null);
    }

    private static int unread(Account account) {
        int count = 0;
        for (JSONObject message : account.messages) {
            count += message.getBooleanValue("read") ? 0 : 1;
        }
        return count;
    }

    private static JSONObject voucherBalance(Account account) {
        int total = 0;
        int count = 0;
        for (JSONObject voucher : account.vouchers) {
            if (voucher.getIntValue("type") == 0) {
                total += voucher.getIntValue("balance");
                count++;
            }
        }
        return new JSONObject().fluentPut("voucherBalance", total + "元").fluentPut("voucherCount", count);
    }

    private static JSONObject redPacket(int protocol, Account user, Map<String, String> p) {
        if (protocol == 900001) {
            JSONArray packets = new JSONArray();
            double bonus = 0;
            for (String[] packet : RED_PACKETS) {
                if (!withdrawn(user, packet[0])) {
                    packets.add(new JSONObject().fluentPut("redPacketId", packet[0]).fluentPut("amount", packet[1]).fluentPut("desc", packet[2]));
                    bonus += Double.parseDouble(packet[1]);
                }
            }
            return ok(new JSONObject().fluentPut("authType", 1).fluentPut("authConfig", 1)
                    .fluentPut("bonus", String.format("%.2f元", bonus)).fluentPut("tip", "红包可提现到支付宝或微信")
                    .fluentPut("rule", "每个红包只能提现一次").fluentPut("ruleUrl", WEB + "/rule").fluentPut("account", "")
                    .fluentPut("wxAppId", "wx-standin").fluentPut("rate", "1").fluentPut("withdrawSuccessTip", "提现申请已提交")
                    .fluentPut("redPacketInfoList", packets).fluentPut("payTypeList", new JSONArray()
                            .fluentAdd(new JSONObject().fluentPut("type", redPacketWithdrawType).fluentPut("typeId", "" + redPacketWithdrawType))
                            .fluentAdd(new JSONObject().fluentPut("type", 3 - redPacketWithdrawType).fluentPut("typeId", "" + (3 - redPacketWithdrawType)))));
        }
        if (protocol == 900002) {
            int start = 0;
            for (int i = 0; i < user.records.size(); i++) {
                if (user.records.get(i).getString("recordId").equals(p.get("lastid"))) {
                    start = i + 1;
                }
            }
            int end = Math.min(start + 10, user.records.size());
            return ok(new JSONObject().fluentPut("hasMore", end < user.records.size())
                    .fluentPut("recordList", new JSONArray(new ArrayList<Object>(user.records.subList(start, end)))));
        }
        String[] packet = null;
        for (String[] candidate : RED_PACKETS) {
            if (candidate[0].equals(p.get("conditionid")) && !withdrawn(user, candidate[0])) {
                packet = candidate;
            }
        }
        if (packet == null) {
            return error(E_RED_PACKET, "红包不存在或已提现");
        }
        boolean alipay = "1".equals(p.get("typeid"));
        if (alipay ? isEmpty(p.get("zacc")) || isEmpty(p.get("name")) : isEmpty(p.get("code"))) {
            return error(E_PARAM, alipay ? "请填写支付宝账号和姓名" : "微信授权失败");
        }
        user.records.add(new JSONObject().fluentPut("recordId", packet[0]).fluentPut("title", packet[2])
                .fluentPut("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .fluentPut("amount", packet[1]).fluentPut("stateTip", "审核中").fluentPut("state", 0));
        return ok(null);
    }

    private static boolean withdrawn(Account user, String redPacketId) {
        for (JSONObject record : user.records) {
            if (record.getString("recordId").equals(redPacketId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }
}
