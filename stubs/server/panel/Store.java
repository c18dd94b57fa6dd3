// Stand-in for the panel server: the in-memory store of panel.PanelServer, seeded from seed.json,
// with the files it serves (seeded images and PDFs are generated here, uploads are kept here).
package panel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

class Store {
    final JsonObject seed;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private static final Gson GSON = new Gson();
    private final AtomicLong ids = new AtomicLong(10000);

    Store() {
        try (Reader in = new InputStreamReader(PanelServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
        makeFiles(seed);
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of a table that belong to an account, newest first. */
    List<JsonObject> of(String name, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(name)) if (s(row, "user_id").equals(s(user, "id"))) rows.add(0, row);
        return rows;
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    JsonObject config() {
        return seed.getAsJsonObject("config");
    }

    // ---------------------------------------------------------------- accounts

    JsonObject accountByToken(String token) {
        for (JsonObject a : table("accounts")) if (!token.isEmpty() && s(a, "token").equals(token)) return a;
        return null;
    }

    JsonObject accountByMobile(String mobile) {
        String m = mobile10(mobile);
        for (JsonObject a : table("accounts")) if (!m.isEmpty() && mobile10(s(a, "mobile")).equals(m)) return a;
        return null;
    }

    static String name(JsonObject user) {
        JsonObject p = user.getAsJsonObject("person");
        return (s(p, "firstname") + " " + s(p, "lastname")).trim();
    }

    BigDecimal balance(JsonObject user, String unit) {
        return num(s(user, unit));
    }

    // ---------------------------------------------------------------- titles

    String unitTitle(String unit) {
        return seed.getAsJsonObject("units").has(unit) ? s(seed.getAsJsonObject("units"), unit) : unit;
    }

    String statusTitle(String key) {
        for (JsonElement e : config().getAsJsonArray("order_status"))
            if (s(e.getAsJsonObject(), "key").equals(key)) return s(e.getAsJsonObject(), "value");
        return "";
    }

    JsonObject city(String key) {
        for (JsonObject c : table("cities")) if (s(c, "key").equalsIgnoreCase(key.trim())) return c;
        return null;
    }

    String cityTitle(String key) {
        JsonObject c = city(key);
        return c == null ? key : s(c, "value");
    }

    /** The titles of comma separated keys of a form field list, e.g. the services of an order. */
    String titles(String field, String keys) {
        List<String> out = new ArrayList<>();
        for (String k : keys.split(","))
            for (JsonElement e : seed.getAsJsonObject("form_fields").getAsJsonArray(field))
                if (s(e.getAsJsonObject(), "key").equals(k.trim())) out.add(s(e.getAsJsonObject(), "value"));
        return String.join("، ", out);
    }

    // ---------------------------------------------------------------- orders

    /** An order by id or tracking number (digits only, so "140 - 200 - 011" works too). */
    JsonObject order(String ref, JsonObject user) {
        String d = digits(ref);
        for (JsonObject o : table("orders"))
            if (!d.isEmpty() && (d.equals(s(o, "id")) || d.equals(s(o, "tn"))) && (user == null || owns(user, o))) return o;
        throw new PanelServer.Fail(404, "سفارش مورد نظر یافت نشد");
    }

    static boolean owns(JsonObject user, JsonObject row) {
        return user != null && s(row, "user_id").equals(s(user, "id"));
    }

    /** The order with the product of that id, among the orders of the account. */
    JsonObject[] product(String id, JsonObject user) {
        for (JsonObject o : of("orders", user))
            for (JsonElement p : o.getAsJsonArray("products"))
                if (s(p.getAsJsonObject(), "id").equals(id.trim())) return new JsonObject[]{o, p.getAsJsonObject()};
        throw new PanelServer.Fail(404, "کالای مورد نظر یافت نشد");
    }

    /** An order as the panel lists it: the stored fields with their titles and weights. */
    JsonObject orderOut(JsonObject o, JsonObject user) {
        JsonObject j = o.deepCopy();
        j.remove("products");
        j.remove("track");
        BigDecimal weight = BigDecimal.ZERO, volume = BigDecimal.ZERO;
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            BigDecimal q = num(s(p, "quantity"));
            weight = weight.add(q.multiply(num(s(p, "oneweight"))));
            volume = volume.add(q.multiply(num(s(p, "length"))).multiply(num(s(p, "width"))).multiply(num(s(p, "height")))
                    .divide(BigDecimal.valueOf(6000), 2, RoundingMode.HALF_UP));
        }
        JsonObject owner = null;
        for (JsonObject a : table("accounts")) if (s(a, "id").equals(s(o, "user_id"))) owner = a;
        j.addProperty("user_id_created", s(o, "user_id"));
        j.addProperty("user_id_created_title", owner == null ? "" : name(owner));
        j.addProperty("order_status_title", statusTitle(s(o, "order_status")));
        j.addProperty("services_title", titles("orderservices", s(o, "services")));
        j.addProperty("services_value", s(o, "services"));
        j.addProperty("sender_city_title", cityTitle(s(o, "sender_city")));
        j.addProperty("receiver_city_title", cityTitle(s(o, "receiver_city")));
        j.addProperty("priceunit_title", unitTitle(s(o, "priceunit")));
        String[] names = {"totalweight", "totalvweight", "totalcweight"};
        BigDecimal[] weights = {weight, volume, weight.max(volume)};
        for (int i = 0; i < 3; i++) {
            j.addProperty(names[i], text(weights[i]));
            j.addProperty(names[i] + "_title", text(weights[i]) + " کیلوگرم");
        }
        j.addProperty("is_owner", owns(user, o));
        return j;
    }

    JsonObject productOut(JsonObject p) {
        JsonObject j = p.deepCopy();
        j.addProperty("weight", text(num(s(p, "quantity")).multiply(num(s(p, "oneweight")))));
        // A dimension never given is answered as "---", as the app's order form reads it.
        for (String key : new String[]{"length", "width", "height"}) if (s(p, key).trim().isEmpty()) j.addProperty(key, "---");
        return j;
    }

    void addTrack(JsonObject order, String status, String text) {
        order.getAsJsonArray("track").add(PanelServer.obj("status", status, "time", nowTitle(), "text", text));
        order.addProperty("time_updated", nowTitle());
    }

    /** Drops the actions of a kind that point at the given id, once they are done. */
    void done(String kind, String actionId) {
        table("actions").removeIf(a -> s(a, "action_name").equals(kind) && s(a, "action_id").equals(actionId));
    }

    // ---------------------------------------------------------------- files

    /** Keeps an upload and answers the path it is served at. */
    String save(String kind, PanelServer.Upload upload) {
        String name = upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "files/" + kind + "-" + nextId() + "-" + (name.isEmpty() ? "file" : name);
        files.put(path, upload.bytes);
        return path;
    }

    static String contentType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }

    /** Makes a small real file for every files/ path named by the seed. */
    private void makeFiles(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) makeFiles(x);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) makeFiles(x.getValue());
        if (!e.isJsonPrimitive() || !e.getAsString().startsWith("files/")) return;
        String path = e.getAsString(), ext = path.substring(path.lastIndexOf('.') + 1);
        if (ext.equals("pdf")) files.put(path, pdf(path.substring(6)));
        else if (ext.equals("png") || ext.equals("jpg")) files.put(path, image(path, ext));
        else files.put(path, path.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] image(String name, String format) {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int color = name.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 48; y++) img.setRGB(x, y, (x + y) % 16 < 8 ? color : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] pdf(String title) {
        String text = "BT /F1 14 Tf 20 60 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 120] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- values

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** Latin digits of a text, Persian and Arabic digits included. */
    static String digits(String text) {
        StringBuilder d = new StringBuilder();
        for (char c : text.toCharArray()) if (Character.isDigit(c)) d.append(Character.digit(c, 10));
        return d.toString();
    }

    /** The last ten digits of a mobile number, so +98912…, 98912… and 0912… match. */
    static String mobile10(String mobile) {
        String d = digits(mobile);
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    static BigDecimal num(String text) {
        try {
            return new BigDecimal(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String text(BigDecimal n) {
        return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
    }

    static JsonElement json(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** The time now in the Persian calendar, as the panel writes it: "1402/01/15 10:30". */
    static String nowTitle() {
        LocalDateTime t = LocalDateTime.now(ZoneId.of("Asia/Tehran"));
        int[] j = jalali(t.getYear(), t.getMonthValue(), t.getDayOfMonth());
        return String.format("%04d/%02d/%02d %02d:%02d", j[0], j[1], j[2], t.getHour(), t.getMinute());
    }

    static int[] jalali(int gy, int gm, int gd) {
        int[] monthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int jy = gy <= 1600 ? 0 : 979;
        gy -= gy <= 1600 ? 621 : 1600;
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 - 80 + gd + monthDays[gm - 1];
        jy += 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return new int[]{jy, jm, jd};
    }
}
