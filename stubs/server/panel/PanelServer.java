// Stand-in for the panel server that the app talks to through app.panel.api.PanelApi: the JDK's
// HttpServer on loopback, answering each endpoint from the in-memory Store and from what was sent.
package panel;

import static panel.Store.digits;
import static panel.Store.mobile10;
import static panel.Store.num;
import static panel.Store.s;
import static panel.Store.text;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PanelServer {
    private static final String EXPIRED = "نشست شما منقضی شده است، لطفا دوباره وارد شوید";
    private static final String MISSING = "لطفا همه موارد خواسته شده را تکمیل کنید";

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Object[]> topUps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer http;

    interface Handler { JsonElement handle(Req r, JsonObject user); }

    /** Ends a request with an HTTP error and {"msg":…}. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Upload {
        final String filename;
        final byte[] bytes;
        Upload(String filename, byte[] bytes) { this.filename = filename; this.bytes = bytes; }
    }

    /** The fields of a request: form, multipart text parts or query; and the multipart files. */
    static final class Req {
        final Map<String, List<String>> fields = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        String get(String key) { return fields.containsKey(key) ? fields.get(key).get(0) : ""; }
        boolean has(String key) { return fields.containsKey(key); }
        int num(String key, int fallback) { return digits(get(key)).isEmpty() ? fallback : Integer.parseInt(digits(get(key))); }
        void add(String key, String value) { fields.computeIfAbsent(key, k -> new ArrayList<>()).add(value); }

        String need(String key) {
            if (get(key).trim().isEmpty()) throw new Fail(400, MISSING);
            return get(key).trim();
        }
    }

    // ================================================================ the API for tests and the start

    /** Starts a stand-in on 127.0.0.1 and points the system property panel.url at it. */
    public static PanelServer start() {
        PanelServer server = new PanelServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "panel-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        System.setProperty("panel.url", server.url());
        System.out.println("panel stand-in at " + server.url());
        return server;
    }

    public static void main(String[] args) { start(); }
    public void stop() { http.stop(0); }
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** The last login code sent (by "SMS") to that mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile10(mobile));
    }

    /** The token of the account with that mobile, or null. */
    public synchronized String token(String mobile) {
        JsonObject user = store.accountByMobile(mobile);
        return user == null ? null : s(user, "token");
    }

    /** The balance of the account with that mobile in a unit (yuan, rial, urial…). */
    public synchronized String balance(String mobile, String unit) {
        return text(store.balance(store.accountByMobile(mobile), unit));
    }

    /** How many rows of a table (orders, invoices, payments, transactions, deposits, messages…) the account has. */
    public synchronized int count(String mobile, String table) {
        return store.of(table, store.accountByMobile(mobile)).size();
    }

    /** Sets the app version that customerappconfig announces (41 means no update). */
    public synchronized void setAppVersion(int versionCode, boolean force) {
        store.config().addProperty("version_code", versionCode);
        store.config().addProperty("isForce", force);
    }

    // ================================================================ HTTP

    {
        routes.put("api/auth/login.json", this::login);
        routes.put("api/auth/loginbycode.json", this::loginByCode);
        routes.put("api/panel/logout.json", this::logout);
        routes.put("api/panel/getwalletamount.json", this::walletAmount);
        routes.put("api/panel/personeditinformation.json", this::editPerson);
        routes.put("api/panel/formfields.json", this::formFields);
        routes.put("api/panel/customerappconfig.json", this::appConfig);
        routes.put("api/panel/citieslist.json", this::cities);
        routes.put("api/panel/transactionslist.json", (r, u) -> page(store.of("transactions", u), r));
        routes.put("api/panel/invoicepaymentlist.json", this::invoicePayments);
        routes.put("api/panel/userincreasebalance.json", this::increaseBalance);
        routes.put("api/panel/invoicepayinvoicefrombalance.json", this::payFromBalance);
        routes.put("api/panel/orderaddpaymentcreadit.json", this::deposit);
        routes.put("api/panel/chatmessageslist.json", (r, u) -> messages(store.of("messages", u), r));
        routes.put("api/panel/chatmessagesnotreceivedlist.json", this::notReceived);
        routes.put("api/panel/chatsendmessage.json", this::sendMessage);
        routes.put("api/panel/chatmessagereceived.json", this::received);
        routes.put("api/panel/ordersinvoicelist.json", this::invoices);
        routes.put("api/panel/invoiceconfirmcustomer.json", this::confirmInvoice);
        routes.put("api/panel/orderlist.json", this::orders);
        routes.put("api/panel/deliveryaddresslist.json", (r, u) -> page(store.of("addresses", u), r));
        routes.put("api/panel/orderdetails.json", this::orderDetails);
        routes.put("api/panel/orderssactionlist.json", (r, u) -> page(store.of("actions", u), r));
        routes.put("api/panel/orderaddstep1.json", this::addOrder);
        routes.put("api/panel/ordereditstep1.json", this::editOrder);
        routes.put("api/panel/ordercancelstep1.json", this::cancelOrder);
        routes.put("api/panel/orderaddproducts.json", this::addProduct);
        routes.put("api/panel/ordereditproducts.json", this::editProduct);
        routes.put("api/panel/orderdeleteproducts.json", this::deleteProduct);
        routes.put("api/panel/orderproductsaddimage.json", this::addImage);
        routes.put("api/panel/orderproductsdeleteimage.json", this::deleteImage);
        routes.put("api/panel/deliverycallform.json", this::deliveryCall);
        routes.put("api/public/estimateordercost.json", this::estimate);
        routes.put("api/public/track.json", this::track);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("files/")) {
                synchronized (this) {
                    out = store.files.get(path);
                }
                if (out == null) throw new Fail(404, "فایل یافت نشد");
                type = Store.contentType(path);
            } else if (path.startsWith("pay/")) {
                out = pay(path.substring(4)).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Handler handler = routes.get(path);
                if (handler == null) throw new Fail(404, "آدرس درخواست شده یافت نشد");
                Req r = parse(ex);
                JsonElement body;
                synchronized (this) {
                    JsonObject user = store.accountByToken(r.get("token"));
                    boolean search = path.endsWith("orderdetails.json") && r.get("is_search").equals("true");
                    if (path.startsWith("api/panel/") && user == null && !search) throw new Fail(401, EXPIRED);
                    body = handler.handle(r, user);
                }
                // The stored paths (files/…, pay/…) become addresses on this server.
                out = gson.toJson(body).replace("\"files/", "\"" + url() + "files/").replace("\"pay/", "\"" + url() + "pay/")
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            if (!(e instanceof Fail)) e.printStackTrace();
            code = e instanceof Fail ? ((Fail) e).code : 500;
            out = gson.toJson(obj("status", false, "msg", e instanceof Fail ? e.getMessage() : "خطای سرور: " + e))
                    .getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("panel stand-in: " + ex.getRequestMethod() + " /" + path + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) multipart(body, boundary.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r);
        return r;
    }

    private static void form(String text, Req r) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            r.add(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body by its boundary into text fields and files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) return;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0) return;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (filename.find()) r.files.put(name.group(1), new Upload(filename.group(1), content));
                else r.add(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ================================================================ answers

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], Store.json(keysAndValues[i + 1]));
        return o;
    }

    private static JsonObject page(List<JsonObject> rows, Req r) {
        int perPage = Math.max(1, r.num("per_page", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * perPage;
        List<JsonObject> data = new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + perPage, rows.size())));
        return obj("status", true, "msg", "", "total", rows.size(), "data", data);
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    // ---------------------------------------------------------------- login

    private JsonElement login(Req r, JsonObject user) {
        String mobile = mobile10(r.get("mobile"));
        if (mobile.length() != 10) return obj("status", false, "msg", "شماره موبایل وارد شده صحیح نمی باشد");
        String code = String.valueOf(10000 + random.nextInt(90000)), verifyToken = hex(16);
        codes.put(mobile, new String[]{code, verifyToken});
        lastCodes.put(mobile, code);
        System.out.println("panel stand-in SMS to 0" + mobile + ": کد ورود شما " + code);
        return obj("status", true, "msg", "کد ورود به شماره 0" + mobile + " پیامک شد",
                "verifytoken", verifyToken, "mobile", "98" + mobile, "nextform", "code");
    }

    private JsonElement loginByCode(Req r, JsonObject ignored) {
        String mobile = mobile10(r.get("mobile"));
        String[] sent = codes.get(mobile);
        if (sent == null || !sent[0].equals(digits(r.get("code"))) || !sent[1].equals(r.get("verifytoken")))
            return obj("status", false, "msg", "کد وارد شده صحیح نمی باشد");
        codes.remove(mobile);
        JsonObject user = store.accountByMobile(mobile);
        if (user == null) {
            user = obj("id", store.nextId(), "mobile", "0" + mobile, "token", hex(16), "crypttoken", hex(10), "level", "1",
                    "time_created", Store.nowTitle(), "yuan", "0", "rial", "0", "urial", "0",
                    "person", obj("id", store.nextId(), "firstname", "", "lastname", "", "mobile1", "0" + mobile));
            store.table("accounts").add(user);
        }
        JsonObject out = user.deepCopy();
        out.remove("person");
        out.addProperty("active", "1");
        return obj("status", true, "msg", "خوش آمدید", "loggedin", true, "user", out, "person", user.getAsJsonObject("person"));
    }

    /** Ends the session: the token it was called with is refused, the next login gets a new one. */
    private JsonElement logout(Req r, JsonObject user) {
        user.addProperty("token", hex(16));
        return obj("status", true, "msg", "از حساب کاربری خارج شدید", "is_enough", true);
    }

    private JsonElement editPerson(Req r, JsonObject user) {
        JsonObject person = user.getAsJsonObject("person");
        for (String key : new String[]{"firstname", "lastname", "firstname_en", "lastname_en", "gender", "codemelli", "phone1", "address"})
            if (r.has(key)) person.addProperty(key, r.get(key));
        if (r.has("psotalcode")) person.addProperty("postalcode", r.get("psotalcode"));
        store.done("user_account", s(user, "id"));
        return obj("status", true, "msg", "اطلاعات شما با موفقیت ویرایش شد");
    }

    // ---------------------------------------------------------------- settings

    private JsonElement appConfig(Req r, JsonObject user) {
        JsonObject c = store.config();
        JsonObject android = obj("version_code", c.get("version_code"), "update_text", c.get("update_text"),
                "isForce", c.get("isForce"), "update_link", c.get("update_link"));
        return obj("status", 1, "msg", "", "version", obj("android", android),
                "default_fields", obj("order_status", c.get("order_status")));
    }

    private JsonElement formFields(Req r, JsonObject user) {
        JsonObject f = store.seed.getAsJsonObject("form_fields");
        JsonArray payment = new JsonArray();
        payment.add(obj("key", "0", "value", "انتخاب کنید"));
        for (Map.Entry<String, JsonElement> unit : f.getAsJsonObject("payment_type").entrySet())
            if (r.get("unit").isEmpty() || r.get("unit").equals(unit.getKey()))
                for (JsonElement e : unit.getValue().getAsJsonArray()) if (!payment.contains(e)) payment.add(e);
        return obj("status", true, "msg", "", "payment_type", payment,
                "delivery_type", withPlaceholder("0", f.getAsJsonArray("delivery_type")),
                "orderservices", withPlaceholder("0", f.getAsJsonArray("orderservices")),
                "status_reason", withPlaceholder("-", f.getAsJsonArray("status_reason")),
                "bank_account", new JsonArray(), "clearing_type", new JsonArray());
    }

    private static JsonArray withPlaceholder(String key, JsonArray items) {
        JsonArray a = new JsonArray();
        a.add(obj("key", key, "value", "انتخاب کنید"));
        a.addAll(items);
        return a;
    }

    private JsonElement cities(Req r, JsonObject user) {
        String q = r.get("query").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : store.table("cities"))
            if ((s(c, "key") + " " + s(c, "value") + " " + s(c, "fa")).toLowerCase().contains(q))
                found.add(obj("key", s(c, "key"), "value", s(c, "value")));
        return obj("status", true, "msg", "", "data", found);
    }

    // ---------------------------------------------------------------- wallet and invoices

    private JsonElement walletAmount(Req r, JsonObject user) {
        List<JsonObject> data = new ArrayList<>();
        for (String unit : new String[]{"yuan", "rial", "urial"})
            data.add(obj("key", unit, "name", store.unitTitle(unit), "value", text(store.balance(user, unit))));
        return obj("status", true, "msg", "", "data", data);
    }

    private JsonElement increaseBalance(Req r, JsonObject user) {
        BigDecimal amount = num(r.get("amount"));
        if (amount.signum() <= 0) throw new Fail(400, "مبلغ وارد شده صحیح نمی باشد");
        String id = store.nextId();
        topUps.put(id, new Object[]{user, text(amount)});
        return obj("status", true, "msg", "به درگاه پرداخت منتقل می شوید", "paylink", "pay/" + id);
    }

    /** The payment gateway page: pays an invoice (pay/INVOICE_ID) or a rial top-up (pay/ID). */
    private synchronized String pay(String id) {
        Object[] topUp = topUps.remove(id);
        String text;
        if (topUp != null) {
            JsonObject user = (JsonObject) topUp[0];
            user.addProperty("rial", text(store.balance(user, "rial").add(num((String) topUp[1]))));
            store.table("transactions").add(obj("id", store.nextId(), "user_id", s(user, "id"), "title", "افزایش موجودی",
                    "description", "شارژ کیف پول از درگاه", "rial", topUp[1], "time_created_title", Store.nowTitle()));
            text = "مبلغ " + topUp[1] + " ریال به کیف پول شما افزوده شد";
        } else {
            JsonObject invoice = null;
            for (JsonObject i : store.table("invoices")) if (s(i, "id").equals(id) && !i.get("is_paid").getAsBoolean()) invoice = i;
            if (invoice == null) throw new Fail(404, "پرداخت یافت نشد");
            paid(invoice, s(invoice, "priceunit"), s(invoice, "total_price"), "درگاه اینترنتی");
            text = "فاکتور " + id + " پرداخت شد";
        }
        return "<html><body dir=\"rtl\"><h3>" + text + "</h3></body></html>";
    }

    private void paid(JsonObject invoice, String unit, String amount, String how) {
        invoice.addProperty("is_paid", true);
        store.table("payments").add(obj("id", store.nextId(), "user_id", s(invoice, "user_id"), "invoice_id", s(invoice, "id"),
                "order_tn", s(invoice, "order_tn"), "bankaccount_title", how, "priceunit_title", store.unitTitle(unit),
                "payment_type_title", how, "time_created_title", Store.nowTitle(), "amount", amount));
        store.done("pay_invoice", s(invoice, "id"));
    }

    private JsonObject invoice(String id, JsonObject user) {
        for (JsonObject i : store.of("invoices", user)) if (s(i, "id").equals(id.trim())) return i;
        throw new Fail(404, "فاکتور مورد نظر یافت نشد");
    }

    private JsonElement invoices(Req r, JsonObject user) {
        String tn = digits(r.get("order_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : store.of("invoices", user)) {
            if (!tn.isEmpty() && !s(i, "order_tn").equals(tn)) continue;
            JsonObject out = i.deepCopy();
            out.addProperty("order_tn_title", s(i, "order_tn"));
            out.addProperty("priceunit_title", store.unitTitle(s(i, "priceunit")));
            out.addProperty("paylink", "pay/" + s(i, "id"));
            rows.add(out);
        }
        return page(rows, r);
    }

    private JsonElement invoicePayments(Req r, JsonObject user) {
        String tn = digits(r.get("order_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.of("payments", user)) if (tn.isEmpty() || s(p, "order_tn").equals(tn)) rows.add(p);
        return page(rows, r);
    }

    private JsonElement payFromBalance(Req r, JsonObject user) {
        JsonObject invoice = invoice(r.get("invoice_id"), user);
        if (invoice.get("is_paid").getAsBoolean()) throw new Fail(400, "این فاکتور قبلا پرداخت شده است");
        String unit = r.get("unit").trim(), amount = null;
        if (unit.isEmpty() || unit.equals(s(invoice, "priceunit"))) {
            unit = s(invoice, "priceunit");
            amount = s(invoice, "total_price");
        }
        if (invoice.get("pay_btn").isJsonObject())
            for (JsonElement b : invoice.getAsJsonObject("pay_btn").getAsJsonArray("btn"))
                if (s(b.getAsJsonObject(), "unit").equals(unit)) amount = s(b.getAsJsonObject(), "amount");
        if (amount == null) throw new Fail(400, "این فاکتور با " + store.unitTitle(unit) + " قابل پرداخت نیست");
        BigDecimal balance = store.balance(user, unit), price = num(amount);
        if (balance.compareTo(price) < 0)
            return obj("status", true, "is_enough", false, "msg", "موجودی " + store.unitTitle(unit)
                    + " کیف پول شما کافی نیست. لطفا ابتدا کیف پول خود را شارژ کنید");
        user.addProperty(unit, text(balance.subtract(price)));
        store.table("transactions").add(obj("id", store.nextId(), "user_id", s(user, "id"), "title", "پرداخت فاکتور " + s(invoice, "id"),
                "description", "پرداخت از کیف پول", unit, "-" + text(price), "time_created_title", Store.nowTitle()));
        paid(invoice, unit, text(price), "کیف پول");
        return obj("status", true, "is_enough", true, "msg", "فاکتور " + s(invoice, "id") + " با موفقیت از کیف پول پرداخت شد");
    }

    private JsonElement confirmInvoice(Req r, JsonObject user) {
        JsonObject invoice = invoice(r.get("invoice_id"), user);
        invoice.addProperty("customer_confirmed", "1");
        store.done("confirm_invoice", s(invoice, "id"));
        return obj("status", true, "msg", "فاکتور " + s(invoice, "id") + " تایید شد");
    }

    private JsonElement deposit(Req r, JsonObject user) {
        BigDecimal price = num(r.get("price"));
        if (price.signum() <= 0) throw new Fail(400, "مبلغ وارد شده صحیح نمی باشد");
        Upload file = r.files.values().stream().findFirst().orElse(null);
        store.table("deposits").add(obj("id", store.nextId(), "user_id", s(user, "id"), "price", text(price),
                "priceunit", r.need("priceunit"), "payment_type", r.need("payment_type"), "detail", r.get("detail"),
                "bankaccount", r.get("bankaccount"), "attachment_name", r.get("attachment_name"),
                "file", file == null ? "" : store.save("deposit", file), "time_created_title", Store.nowTitle()));
        return obj("status", true, "msg", "درخواست واریز " + text(price) + " " + store.unitTitle(r.get("priceunit"))
                + " ثبت شد و پس از بررسی به کیف پول شما افزوده می شود");
    }

    // ---------------------------------------------------------------- chat

    private JsonObject chatUser(String chat) {
        JsonObject c = store.seed.getAsJsonObject("chat");
        if (chat.isEmpty() || chat.equals("0")) return c.getAsJsonObject("support");
        String name = "گفتگو " + chat;
        for (JsonObject o : store.table("orders")) if (s(o, "id").equals(chat) || s(o, "tn").equals(chat)) name = "سفارش " + s(o, "tn");
        return obj("id", chat, "name", name, "photo", c.get("order_photo"));
    }

    private JsonObject messageOut(JsonObject m) {
        return obj("id", s(m, "id"), "userId", s(m, "chat"), "text", s(m, "text"), "time", s(m, "time"),
                "image", m.get("image"), "voice", m.get("voice"), "document", m.get("document"));
    }

    /** Who a message of the account's own is from: its person, as the app knows itself. */
    private static String sender(JsonObject user) {
        return s(user.getAsJsonObject("person"), "id");
    }

    private JsonElement messages(List<JsonObject> rows, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject m = rows.get(i);
            items.add(obj("user_id_created", s(m, "from"), "read", m.get("read"),
                    "result", obj("user", chatUser(s(m, "chat")), "message", messageOut(m))));
        }
        return page(items, r);
    }

    private JsonElement notReceived(Req r, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : store.of("messages", user))
            if (!s(m, "from").equals(sender(user)) && !m.get("received").getAsBoolean()) rows.add(m);
        return messages(rows, r);
    }

    private JsonElement received(Req r, JsonObject user) {
        for (JsonObject m : store.of("messages", user)) if (s(m, "id").equals(r.get("id").trim())) m.addProperty("received", true);
        return obj("status", true, "msg", "", "is_enough", true);
    }

    private JsonElement sendMessage(Req r, JsonObject user) {
        String chat = r.get("order_id").trim().isEmpty() ? "0" : r.get("order_id").trim(), type = r.get("type").trim();
        Upload file = r.files.values().stream().findFirst().orElse(null);
        if (file == null && r.get("text").trim().isEmpty()) throw new Fail(400, "پیام خالی است");
        JsonObject m = obj("id", store.nextId(), "user_id", s(user, "id"), "chat", chat, "from", sender(user),
                "message_id", r.get("message_id"), "type", type, "text", r.get("text"),
                "time", String.valueOf(System.currentTimeMillis() / 1000), "read", null, "received", true);
        if (file != null) {
            String path = store.save("chat", file);
            if (type.equals("2"))
                m.add("image", obj("thumb", path, "src", path, "name", file.filename, "size", r.get("size"),
                        "width", num(r.get("width")), "height", num(r.get("height"))));
            else if (type.equals("3"))
                m.add("voice", obj("name", file.filename, "src", path, "duration", num(r.get("duration")).intValue()));
            else
                m.add("document", obj("name", file.filename, "showName", r.get("showname").isEmpty() ? file.filename : r.get("showname"),
                        "size", r.get("size"), "src", path));
        }
        store.table("messages").add(m);
        return obj("status", true, "msg", "", "result", obj("user", chatUser(chat), "message", messageOut(m)));
    }

    // ---------------------------------------------------------------- orders

    private JsonElement orders(Req r, JsonObject user) {
        String status = r.get("order_status").trim(), query = r.get("query").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : store.of("orders", user)) {
            if (!status.isEmpty() && !status.equals("0") && !s(o, "order_status").equals(status)) continue;
            JsonObject out = store.orderOut(o, user);
            StringBuilder words = new StringBuilder(s(out, "tn") + " " + s(out, "sender_city_title") + " "
                    + s(out, "receiver_city_title") + " " + s(out, "services_title"));
            for (JsonElement p : o.getAsJsonArray("products"))
                words.append(' ').append(s(p.getAsJsonObject(), "name")).append(' ').append(s(p.getAsJsonObject(), "name_en"));
            if (words.toString().toLowerCase().contains(query)) rows.add(out);
        }
        JsonObject page = page(rows, r);
        page.remove("status");
        return page;
    }

    private JsonElement orderDetails(Req r, JsonObject user) {
        boolean search = r.get("is_search").equals("true");
        JsonObject o = store.order(r.get("tn"), search ? null : user);
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement p : o.getAsJsonArray("products")) products.add(store.productOut(p.getAsJsonObject()));
        return obj("status", true, "msg", "", "order", store.orderOut(o, user), "products", products,
                "trackdata", o.get("track"), "orderstatuslog", new JsonArray(), "delivered", new JsonArray());
    }

    private JsonElement track(Req r, JsonObject user) {
        return store.order(r.get("tn"), null).get("track");
    }

    private JsonObject orderAnswer(JsonObject o, JsonObject user, String msg) {
        return obj("status", true, "msg", msg, "order_id", s(o, "id"), "order", store.orderOut(o, user));
    }

    /** The order named by tn, while it is still open (statuses 1 and 2) to edits and cancelling. */
    private JsonObject open(Req r, JsonObject user, String refused) {
        JsonObject o = store.order(r.get("tn"), user);
        if (!s(o, "order_status").equals("1") && !s(o, "order_status").equals("2")) throw new Fail(400, refused);
        return o;
    }

    private void route(JsonObject o, Req r) {
        for (String key : new String[]{"sender_city", "receiver_city"}) {
            if (store.city(r.need(key)) == null) throw new Fail(400, "شهر انتخاب شده معتبر نیست");
            o.addProperty(key, store.city(r.get(key)).get("key").getAsString());
        }
        o.addProperty("services", r.get("services").trim());
    }

    private JsonElement addOrder(Req r, JsonObject user) {
        String id = store.nextId();
        JsonObject o = obj("id", id, "tn", String.valueOf(140200000 + Long.parseLong(id) % 100000), "user_id", s(user, "id"),
                "order_status", "1", "order_type_title", "عادی", "receiver_p_title", Store.name(user),
                "invoiceto_p_title", Store.name(user), "expert_user_id_title", "", "priceunit", "yuan",
                "time_created_title", Store.nowTitle(), "status_reason", "", "status_text", "",
                "products", new JsonArray(), "track", new JsonArray());
        route(o, r);
        store.addTrack(o, store.statusTitle("1"), "سفارش توسط مشتری ثبت شد");
        store.table("orders").add(o);
        return orderAnswer(o, user, "سفارش شما با کد رهگیری " + s(o, "tn") + " ثبت شد");
    }

    private JsonElement editOrder(Req r, JsonObject user) {
        JsonObject o = open(r, user, "امکان ویرایش این سفارش وجود ندارد");
        route(o, r);
        o.addProperty("time_updated", Store.nowTitle());
        return orderAnswer(o, user, "سفارش با موفقیت ویرایش شد");
    }

    private JsonElement cancelOrder(Req r, JsonObject user) {
        JsonObject o = open(r, user, "امکان لغو این سفارش وجود ندارد");
        String reason = r.need("reason");
        if (reason.equals("other") && r.get("text").trim().isEmpty()) throw new Fail(400, "لطفا توضیحات لغو را بنویسید");
        String cancelled = s(store.config(), "cancel_status");
        o.addProperty("order_status", cancelled);
        o.addProperty("status_reason", reason);
        o.addProperty("status_text", r.get("text"));
        store.addTrack(o, store.statusTitle(cancelled), (store.titles("status_reason", reason) + " " + r.get("text")).trim());
        return orderAnswer(o, user, "سفارش لغو شد");
    }

    private void productFields(JsonObject p, Req r) {
        for (String key : new String[]{"name", "name_en", "quantity", "oneweight", "length", "width", "height"})
            if (r.has(key)) p.addProperty(key, r.get(key).trim());
        for (String key : new String[]{"attach_pi", "attach_pl"}) {
            String delete = r.get(key + "_delete").trim();
            if (delete.equals("1") || delete.equals("true")) p.addProperty(key, "");
            if (r.files.containsKey(key)) p.addProperty(key, store.save("product", r.files.get(key)));
        }
        if (s(p, "name").isEmpty()) throw new Fail(400, "نام کالا را وارد کنید");
    }

    private JsonElement addProduct(Req r, JsonObject user) {
        JsonObject o = store.order(r.get("order_id"), user);
        JsonObject p = obj("id", store.nextId(), "attach_pi", "", "attach_pl", "", "images", new JsonArray(), "poslog", new JsonArray());
        productFields(p, r);
        o.getAsJsonArray("products").add(p);
        return obj("status", true, "msg", "کالا افزوده شد", "op_id", s(p, "id"));
    }

    private JsonElement editProduct(Req r, JsonObject user) {
        JsonObject p = store.product(r.get("id"), user)[1];
        productFields(p, r);
        return obj("status", true, "msg", "کالا ویرایش شد", "op_id", s(p, "id"));
    }

    private JsonElement deleteProduct(Req r, JsonObject user) {
        JsonObject[] found = store.product(r.get("id"), user);
        found[0].getAsJsonArray("products").remove(found[1]);
        return obj("status", true, "msg", "کالا حذف شد", "op_id", s(found[1], "id"));
    }

    private JsonElement addImage(Req r, JsonObject user) {
        JsonObject p = store.product(r.get("op_id"), user)[1];
        Upload image = r.files.values().stream().findFirst().orElseThrow(() -> new Fail(400, "تصویری ارسال نشده است"));
        p.getAsJsonArray("images").add(store.save("product", image));
        return obj("status", true, "msg", "تصویر افزوده شد", "is_enough", true);
    }

    /** "op_id" names the product, "id" the image (its address, file name or index). */
    private JsonElement deleteImage(Req r, JsonObject user) {
        JsonArray images = store.product(r.get("op_id"), user)[1].getAsJsonArray("images");
        String ref = r.get("id");
        for (int i = 0; i < images.size(); i++)
            if (images.get(i).getAsString().endsWith("/" + ref.substring(ref.lastIndexOf('/') + 1)) || ref.trim().equals(String.valueOf(i))) {
                images.remove(i);
                return obj("status", true, "msg", "تصویر حذف شد", "is_enough", true);
            }
        throw new Fail(404, "تصویر مورد نظر یافت نشد");
    }

    private JsonElement deliveryCall(Req r, JsonObject user) {
        JsonObject o = store.order(r.get("order_id"), user);
        JsonObject row = obj("id", store.nextId(), "user_id", s(user, "id"), "order_id", s(o, "id"), "date", r.need("date"),
                "address", r.need("address"), "location", r.get("location"), "name", r.need("name"), "mobile", r.need("mobile"),
                "phone", r.get("phone"), "delivery_type", r.need("delivery_type"), "clearing_type", r.get("clearing_type"),
                "need_invoice", r.get("need_invoice"), "time_created_title", Store.nowTitle());
        store.table("addresses").add(row);
        store.done("delivery_call", s(o, "id"));
        return obj("status", true, "msg", "درخواست تحویل سفارش " + s(o, "tn") + " ثبت شد");
    }

    private JsonElement estimate(Req r, JsonObject user) {
        BigDecimal weight = num(r.get("weight"));
        if (weight.signum() <= 0) throw new Fail(400, "وزن وارد شده صحیح نمی باشد");
        BigDecimal volume = num(r.get("length")).multiply(num(r.get("width"))).multiply(num(r.get("height")))
                .divide(BigDecimal.valueOf(6000), 2, java.math.RoundingMode.HALF_UP);
        String from = r.need("origin"), to = r.need("destination");
        for (JsonObject route : store.table("routes"))
            if (s(route, "from").equalsIgnoreCase(from) && s(route, "to").equalsIgnoreCase(to)) {
                BigDecimal cost = weight.max(volume).multiply(num(s(route, "per_kg")));
                return obj("status", true, "path_exist", true, "msg", "هزینه تقریبی ارسال از " + store.cityTitle(from) + " به "
                        + store.cityTitle(to) + ": " + text(cost) + " " + store.unitTitle(s(route, "unit")));
            }
        return obj("status", true, "path_exist", false, "msg", "در حال حاضر ارسال از " + store.cityTitle(from) + " به "
                + store.cityTitle(to) + " انجام نمی شود");
    }
}
