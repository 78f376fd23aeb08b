/*
 * Replacement of the restaurant backend (the real REST service cannot be had): a small
 * HTTP server on the JDK's com.sun.net.httpserver with Gson, all state in memory, seeded at start
 * (see Seed). It answers the calls declared in ApiService and serves the terms page, the payment
 * page and the banner images. Every URL it hands out is built from its own base URL.
 */
package com.lorsara.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMMM-yyyy", Locale.US);
    static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final int SPAN = 30;              // minutes between time slots
    static final int TABLES_PER_SLOT = 5;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private volatile String appVersion = "1.1";
    private volatile boolean menuCleared;

    final Seed seed;
    private final Map<String, Seed.User> tokens = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();   // email -> last code
    private final Map<String, String> resetTokens = new HashMap<>();  // token -> email
    private final List<Seed.Order> orders = new ArrayList<>();
    private final List<String[]> bookings = new ArrayList<>();         // {outletId, date, time}
    private int nextId = 1000;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        seed = new Seed(LocalDateTime.now());
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + server.baseUrl() + " (user " + Seed.DEMO_EMAIL + " / " + Seed.DEMO_PASSWORD + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public synchronized String resetCode(String email) {
        return resetCodes.get(email.trim().toLowerCase(Locale.US));
    }

    /** The table bookings stored so far, each {outletId, date, time}. */
    public synchronized List<String[]> bookings() {
        return new ArrayList<>(bookings);
    }

    /** The version AppInfo reports; anything above "1.1" makes the app show its update dialog. */
    public void setAppVersion(String version) {
        appVersion = version;
    }

    /** Lets an outlet hand delivery to a third-party service: its delivery row then shows a button for it. */
    public synchronized void addThirdPartyDelivery(int outletId, String name, String url) {
        Seed.Outlet o = seed.outlets.get(outletId);
        o.thirdParty.add(map("id", o.thirdParty.size() + 1, "name", name, "url", url));
    }

    /** Turns an outlet's ordering (its menu can still be viewed) and guest checkout on or off. */
    public void setOutletFlags(int outletId, boolean ordering, boolean guestUser) {
        seed.outlets.get(outletId).ordering = ordering;
        seed.outlets.get(outletId).guestUser = guestUser;
    }

    /** From now on the menu has no categories. */
    public void clearMenu() {
        menuCleared = true;
    }

    // ---------------------------------------------------------------- plumbing

    record Reply(int status, String type, byte[] body) {}

    private void handle(HttpExchange ex) throws IOException {
        if (heldReward(ex)) return;
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        requests.add(method + " " + path);
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = answers.containsKey(method + " " + path) ? answers.get(method + " " + path) : route(method, path, body, ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(400, map("message", "Bad request: " + e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String method, String path, String body, HttpExchange ex) {
        String r = method + " " + path;
        Seed.User user = userOf(ex);
        String[] g;
        switch (r) {
            case "POST /api/common/appinfo": return appInfo(obj(body));
            case "POST /token": return login(body);
            case "POST /api/account": return signup(obj(body));
            case "POST /api/account/changePassword": return user == null ? unauthorized() : changePassword(obj(body), user);
            case "POST /api/account/forgotPassword": return forgotPassword(obj(body));
            case "POST /api/account/deactivate": return user == null ? unauthorized() : deactivate(user);
            case "GET /api/user": return user == null ? unauthorized() : json(profile(user));
            case "PUT /api/user": return user == null ? unauthorized() : updateProfile(obj(body), user);
            case "GET /api/address": return user == null ? unauthorized() : addressList(user);
            case "POST /api/address":
            case "PUT /api/address": return user == null ? unauthorized() : saveAddress(obj(body), user, method.equals("POST"));
            case "POST /api/address/distance": return distance(obj(body));
            case "POST /api/outlet": return outletList(obj(body));
            case "POST /api/menu": return menu(obj(body));
            case "POST /api/order/save": return saveOrder(obj(body), user);
            case "POST /api/order/list": return user == null ? unauthorized() : orderList(obj(body), user);
            case "POST /api/table": return bookTable(obj(body));
            case "GET /api/reward": return user == null ? unauthorized() : json(map("key", "Reward Points", "value", round2(user.reward)));
            case "GET /terms": return html(200, "<html><body><h2>Terms and Conditions</h2><p>Orders placed through this app are subject to the restaurant's terms.</p></body></html>");
            case "GET /payment": return paymentPage(query(ex, "Batchno"));
            case "GET /PaymentSuccess": return paymentResult(query(ex, "Batchno"), true);
            case "GET /PaymentFailed": return paymentResult(query(ex, "Batchno"), false);
            default: break;
        }
        if ((g = match(r, "GET /api/restaurant/(\\d+)")) != null) return restaurant(Integer.parseInt(g[0]));
        if ((g = match(r, "GET /api/restaurant/features/(\\d+)")) != null) return restaurantFeatures(Integer.parseInt(g[0]));
        if ((g = match(r, "GET /api/table/(\\d+)")) != null) return Integer.parseInt(g[0]) == Seed.RESTAURANT_ID ? json(outlets(null, null)) : notFound();
        if ((g = match(r, "GET /api/outlet/features/(\\d+)")) != null) return outletFeatures(outlet(g[0]));
        if ((g = match(r, "GET /api/payment/feeTaxes/(\\d+)")) != null) return feeTaxes(outlet(g[0]));
        if ((g = match(r, "GET /api/payment/tip/(\\d+)")) != null) return outlet(g[0]) == null ? notFound() : json(tips());
        if ((g = match(r, "GET /api/coupon/(\\d+)")) != null) return outlet(g[0]) == null ? notFound() : json(couponList(outlet(g[0])));
        if ((g = match(r, "GET /api/event/(\\d+)")) != null) return outlet(g[0]) == null ? notFound() : json(eventList(outlet(g[0])));
        if ((g = match(r, "GET /api/notification/(\\d+)")) != null) return notifications(Integer.parseInt(g[0]));
        if ((g = match(r, "GET /api/order/(?:lastOrder|customerOrder)/([^/]+)")) != null) return viewOrder(g[0]);
        if ((g = match(r, "DELETE /api/address/(-?\\d+)")) != null) return user == null ? unauthorized() : deleteAddress(Integer.parseInt(g[0]), user);
        if ((g = match(r, "GET /images/([A-Za-z0-9_-]+)\\.png")) != null) return new Reply(200, "image/png", png(320, 160, g[0].hashCode() & 0xffffff));
        return json(404, map("message", "No HTTP resource was found that matches the request URI"));
    }

    private static String[] match(String route, String regex) {
        Matcher m = Pattern.compile(regex).matcher(route);
        if (!m.matches()) return null;
        String[] groups = new String[m.groupCount()];
        for (int i = 0; i < groups.length; i++) groups[i] = m.group(i + 1);
        return groups;
    }

    private Seed.User userOf(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        return tokens.get(auth.substring(7).trim());
    }

    private static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getQuery();
        if (q == null) return "";
        for (String part : q.split("&")) {
            if (part.startsWith(key + "=")) return part.substring(key.length() + 1);
        }
        return "";
    }

    private Reply json(Object value) {
        return json(200, value);
    }

    private Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int status, String page) {
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private Reply notFound() {
        return json(404, map("message", "Not found"));
    }

    private Reply unauthorized() {
        return json(401, map("message", "Authorization has been denied for this request."));
    }

    /** The envelope all write endpoints answer with. */
    private Reply envelope(List<String> errors, List<String> responses) {
        boolean ok = errors.isEmpty();
        return json(map("errors", errors, "hasErrors", !ok, "isSuccess", ok, "responses", responses,
                "result", ok, "timeStamp", LocalDateTime.now().format(ISO)));
    }

    private Reply ok(String... responses) {
        return envelope(List.of(), List.of(responses));
    }

    private Reply fail(String message) {
        return envelope(List.of(message), List.of());
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static JsonObject obj(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(JsonObject o, String key) {
        return (int) dbl(o, key);
    }

    private static boolean bool(JsonObject o, String key) {
        return str(o, key).equals("true");
    }

    static double round2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private String newToken() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private Seed.Outlet outlet(String id) {
        return seed.outlets.get(Integer.parseInt(id));
    }

    private Seed.User findUser(String email) {
        for (Seed.User u : seed.users) {
            if (u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- start-up and restaurant

    private Reply appInfo(JsonObject req) {
        if (num(req, "RestaurantId") != Seed.RESTAURANT_ID) return notFound();
        return json(map("androidAppVersion", appVersion, "deviceToken", str(req, "DeviceToken"), "iosAppVersion", "1.0",
                "isAndroidUpdate", false, "isIosUpdate", false, "restaurantId", Seed.RESTAURANT_ID));
    }

    private Reply restaurant(int id) {
        if (id != Seed.RESTAURANT_ID) return notFound();
        LocalDateTime now = LocalDateTime.now();
        List<Object> active = new ArrayList<>();
        for (Seed.Note n : seed.notes) {
            if (n.start().isBefore(now) && n.end().isAfter(now)) {
                active.add(map("message", n.message(), "startDate", n.start().format(ISO), "endDate", n.end().format(ISO)));
            }
        }
        return json(map("address", "100 Main St, New York, NY 10001", "androidAppLink", "", "backgroundImage", "",
                "bannerImages", List.of(map("imagePath", baseUrl() + "images/banner1.png"), map("imagePath", baseUrl() + "images/banner2.png")),
                "city", "New York", "cityId", 1, "clientId", String.valueOf(Seed.RESTAURANT_ID), "colorCode", "#C62828",
                "country", "USA", "countryId", 1, "currency", "$", "email", "info@sampleshop.example", "facebookLink", "",
                "id", Seed.RESTAURANT_ID, "iosAppLink", "", "isRewardPoints", true, "logo", "", "mobile", "2125550100",
                "name", "Sample Shop", "newUserRewardPoints", Seed.NEW_USER_REWARD, "notification", active, "ownerName", "Sample Owner",
                "rewardPointPerDollar", Seed.REWARD_PERCENT, "showAndroidStore", false, "showFacebook", false, "showIosStore", false,
                "showMap", false, "state", "NY", "stateId", 1, "timeZone", ZoneId.systemDefault().getId(), "totalRecords", 1,
                "webSiteLink", "", "zipCode", "10001"));
    }

    private Reply restaurantFeatures(int id) {
        if (id != Seed.RESTAURANT_ID) return notFound();
        int deliveryOption = 0;
        boolean coupon = false, event = false, booking = false;
        for (Seed.Outlet o : seed.outlets.values()) {
            deliveryOption |= o.deliveryOption;
            coupon |= !couponList(o).isEmpty();
            event |= !eventList(o).isEmpty();
            booking |= o.reservation;
        }
        return json(map("deliveryOption", deliveryOption, "isCoupon", coupon, "termsUrl", baseUrl() + "terms",
                "isEvent", event, "isTableBooking", booking));
    }

    private Reply notifications(int id) {
        if (id != Seed.RESTAURANT_ID && !seed.outlets.containsKey(id)) return notFound();
        LocalDateTime now = LocalDateTime.now();
        List<Object> list = new ArrayList<>();
        for (Seed.Note n : seed.notes) {
            if (!n.start().isAfter(now)) {
                list.add(map("endDate", n.end().format(ISO), "id", n.id(), "message", n.message(), "startDate", n.start().format(ISO)));
            }
        }
        return json(list);
    }

    // ---------------------------------------------------------------- outlets, slots, menu

    private List<Object> outlets(Double lat, Double lon) {
        List<Object[]> rows = new ArrayList<>();
        for (Seed.Outlet o : seed.outlets.values()) {
            double miles = lat == null ? 0.0 : round2(miles(o.lat, o.lon, lat, lon));
            rows.add(new Object[] {miles, map("address", o.address, "backgroundImage", "", "clientId", String.valueOf(Seed.RESTAURANT_ID),
                    "deliveryOption", o.deliveryOption, "deliveryTime", o.deliveryTime, "id", o.id, "isOnlineServices", o.openAt(LocalTime.now()),
                    "isOrderingServices", o.ordering, "isScheduleOrder", true, "isTableBooking", o.reservation, "isThirdPartyDelivery", !o.thirdParty.isEmpty(),
                    "miles", miles, "minDeliveryAmount", o.minDelivery, "mobile", o.mobile, "name", o.name, "outletCoordinates", "",
                    "ownerName", "Sample Owner", "pickupTime", o.pickupTime, "thirdPartyDelivery", o.thirdParty, "timeSlotSpan", SPAN,
                    "totalRecords", seed.outlets.size(), "workingDays", workingDays(o), "isExpended", false, "showMap", false,
                    "onlyScheduleOrder", false, "isCoupon", !couponList(o).isEmpty(), "isEvent", !eventList(o).isEmpty(),
                    "isReservation", o.reservation)});
        }
        rows.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] row : rows) list.add(row[1]);
        return list;
    }

    private Reply outletList(JsonObject req) {
        if (num(req, "id") != Seed.RESTAURANT_ID) return notFound();
        boolean byDistance = bool(req, "isCoordinates");
        return json(outlets(byDistance ? dbl(req, "latitude") : null, byDistance ? dbl(req, "longitude") : null));
    }

    /** The next seven days that still have slots; date comes back as scheduledOrderDate / requestDate. */
    List<Map<String, Object>> workingDays(Seed.Outlet o) {
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            LocalDate date = now.toLocalDate().plusDays(d);
            List<String> pickup = slots(o, date, now.plusMinutes(o.pickupTime));
            List<String> delivery = (o.deliveryOption & 1) != 0 ? slots(o, date, now.plusMinutes(o.deliveryTime)) : List.of();
            if (pickup.isEmpty() && delivery.isEmpty()) continue;
            days.add(map("date", date.atStartOfDay().format(ISO), "day", date.format(DAY),
                    "deliveryTimeSlots", delivery, "pickupTimeSlots", pickup));
        }
        return days;
    }

    private static List<String> slots(Seed.Outlet o, LocalDate date, LocalDateTime earliest) {
        List<String> list = new ArrayList<>();
        LocalDateTime last = date.atTime(o.close).minusMinutes(SPAN);
        for (LocalDateTime t = date.atTime(o.open); !t.isAfter(last); t = t.plusMinutes(SPAN)) {
            if (!t.isBefore(earliest)) list.add(t.format(SLOT));
        }
        return list;
    }

    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Reply outletFeatures(Seed.Outlet o) {
        if (o == null) return notFound();
        return json(map("cardText", "Card payments are processed securely", "cash", true, "coupon", o.coupon, "credit", o.credit,
                "customTip", true, "email", true, "event", o.event, "fax", false, "fee", true, "guestUser", o.guestUser, "id", o.id,
                "isCardText", true, "isTextCash", true, "menuNote", true, "orderNote", true, "paymentMode", 2,
                "paymentModeFeatures", List.of(map("isDelivery", true, "isPickup", true, "paymentMode", 1),
                        map("isDelivery", o.credit, "isPickup", o.credit, "paymentMode", 2)),
                "paymentUrl", baseUrl() + "payment", "tableBooking", o.reservation, "text", true, "tip", true, "tipType", 1));
    }

    private Reply menu(JsonObject req) {
        if (seed.outlets.get(num(req, "id")) == null) return notFound();
        List<Object> cats = new ArrayList<>();
        if (menuCleared) return json(cats);
        for (Seed.Cat c : seed.menu) {
            List<Object> subs = new ArrayList<>();
            for (Seed.Sub s : c.subs()) {
                List<Object> items = new ArrayList<>();
                for (Seed.Item item : s.items()) items.add(menuItem(item, item.groups(), null));
                subs.add(map("id", s.id(), "menuItems", items, "name", s.name(), "order", subs.size() + 1));
            }
            cats.add(map("id", c.id(), "menuLevel", c.level(), "name", c.name(), "order", cats.size() + 1, "subCategory", subs));
        }
        return json(cats);
    }

    /** A menu item; with a quantity it is the view-order line (add-ons = the chosen ones, unitPrice includes them). */
    private Map<String, Object> menuItem(Seed.Item item, List<Seed.Group> groups, Integer quantity) {
        double unit = item.price();
        List<Object> addons = new ArrayList<>();
        if (emptyAddonGroup && quantity == null) addons.add(map("addonSelectionType", 1, "groupName", "Sauce", "id", 9, "maxChoice", 1, "menuAddonItems", List.of(), "minChoice", 0));
        for (Seed.Group g : groups) {
            List<Object> choices = new ArrayList<>();
            for (Seed.AddonItem a : g.items()) {
                choices.add(map("groupName", g.name(), "id", a.id(), "isSelected", quantity != null || a.selected(), "name", a.name(), "price", a.price()));
                if (quantity != null) unit += a.price();
            }
            addons.add(map("addonSelectionType", g.type(), "groupName", g.name(), "id", g.id(), "maxChoice", g.max(),
                    "menuAddonItems", choices, "minChoice", g.min()));
        }
        Map<String, Object> m = map("basePrice", item.price(), "description", item.description(), "id", item.id(),
                "imagePath", item.image() ? baseUrl() + "images/item" + item.id() + ".png" : "", "isImage", item.image(),
                "itemName", item.name(), "menuAddons", addons, "order", item.id() % 100, "unitPrice", round2(unit));
        if (quantity != null) m.put("quantity", quantity);
        return m;
    }

    // ---------------------------------------------------------------- checkout configuration

    private Reply feeTaxes(Seed.Outlet o) {
        if (o == null) return notFound();
        List<Object> fees = new ArrayList<>();
        for (Seed.Fee f : seed.fees) {
            fees.add(map("amount", f.amount(), "calculationType", f.calcType(), "description", f.name(), "feeName", f.name(),
                    "feeType", f.feeType(), "id", f.id(), "isCash", f.cash(), "isCredit", f.credit(), "isDelivery", true,
                    "isPickup", true, "defaultPercentage", f.feeType() == 1 ? f.amount() : 0.0));
        }
        return json(map("fees", fees, "taxes", List.of(map("key", "Sales Tax", "value", o.taxRate, "description", ""))));
    }

    private List<Object> tips() {
        List<Object> list = new ArrayList<>();
        for (Seed.Tip t : seed.tips) {
            list.add(map("id", t.id(), "isDefault", t.isDefault(), "tipAmount", t.amount(), "tipType", t.type(), "name", t.name()));
        }
        return list;
    }

    private List<Object> couponList(Seed.Outlet o) {
        List<Object> list = new ArrayList<>();
        for (Seed.Coupon c : seed.coupons) {
            if (c.outletId() == o.id && o.coupon && c.activeAt(LocalDateTime.now())) {
                list.add(map("couponCode", c.code(), "couponTitle", c.title(), "description", c.description(), "discount", c.discount(),
                        "discountMode", c.mode(), "id", c.id(), "minOrderAmount", c.min(), "validFrom", c.from().format(ISO),
                        "validTo", c.to().format(ISO)));
            }
        }
        return list;
    }

    private List<Object> eventList(Seed.Outlet o) {
        List<Object> list = new ArrayList<>();
        for (Seed.Event e : seed.events) {
            if (e.outletId() == o.id && o.event && e.to().isAfter(LocalDateTime.now())) {
                list.add(map("description", e.description(), "id", e.id(), "name", e.name(),
                        "validFrom", eventDates == null ? e.from().format(ISO) : eventDates[0],
                        "validTo", eventDates == null ? e.to().format(ISO) : eventDates[1]));
            }
        }
        return list;
    }

    /** Delivery charge for a distance; free from the outlet's threshold on. */
    private static double deliveryFee(Seed.Outlet o, double miles, double amount) {
        return amount >= o.freeOver ? 0.0 : round2(o.baseFee + o.perMile * miles);
    }

    private Reply distance(JsonObject req) {
        Seed.Outlet o = seed.outlets.get(num(req, "outletId"));
        if (o == null) return notFound();
        boolean delivery = num(req, "deliveryType") == 1;
        if (!bool(req, "isScheduleOrder") && !o.openAt(LocalTime.now())) return distanceFail("Outlet is closed now. Please schedule your order");
        if ((o.deliveryOption & (delivery ? 1 : 2)) == 0) {
            return distanceFail((delivery ? "Delivery" : "Pickup") + " is not available at this outlet");
        }
        double charges = 0;
        int deliveryTime = o.deliveryTime;
        List<Object> deliveryInfo = new ArrayList<>();
        if (delivery) {
            double lat = dbl(req, "latitude"), lon = dbl(req, "longitude");
            if (lat == 0 && lon == 0) return distanceFail("Please select a delivery address");
            double miles = round2(miles(o.lat, o.lon, lat, lon));
            if (miles > o.maxMiles) {
                return distanceFail(String.format(Locale.US, "Sorry, this address is %.2f miles away; we deliver within %.0f miles", miles, o.maxMiles));
            }
            charges = deliveryFee(o, miles, dbl(req, "orderAmount"));
            deliveryTime += (int) Math.round(2 * miles);
            deliveryInfo.add(info("Miles", String.format(Locale.US, "%.2f", miles)));
            deliveryInfo.add(info("Mins", String.valueOf(deliveryTime)));
            deliveryInfo.add(info("Delivery Fee", String.format(Locale.US, "$%.2f", charges)));
            deliveryInfo.add(info("Min Order", String.format(Locale.US, "$%.2f", o.minDelivery)));
        }
        List<Object> pickupInfo = new ArrayList<>();
        for (Seed.Pickup p : seed.pickups) {
            Map<String, Object> m = info("Mins", String.valueOf(o.pickupTime));
            m.put("advancePickupId", p.id());
            m.put("pickupType", p.id());
            m.put("title", p.title());
            m.put("instruction", p.instruction());
            List<Object> questions = new ArrayList<>();
            for (int i = 0; i < p.questions().size(); i++) questions.add(map("id", i + 1, "title", p.questions().get(i)));
            m.put("pickupQuestions", questions);
            pickupInfo.add(m);
        }
        Map<String, Object> result = map("deliveryCharges", charges, "deliveryInfo", deliveryInfo, "deliveryOption", o.deliveryOption,
                "deliveryTime", deliveryTime, "isFreeDelivery", true, "minAmountForFreeDelivery", o.freeOver,
                "minDeliveryAmount", delivery ? o.minDelivery : 0.0, "pickupInfo", pickupInfo);
        return json(map("errors", List.of(), "hasErrors", false, "isSuccess", true, "responses", List.of(), "result", result,
                "timeStamp", LocalDateTime.now().format(ISO)));
    }

    /** Distance failures carry result null: the app reads result as an object. */
    private Reply distanceFail(String message) {
        return json(map("errors", List.of(message), "hasErrors", true, "isSuccess", false, "responses", List.of(), "result", null,
                "timeStamp", LocalDateTime.now().format(ISO)));
    }

    private static Map<String, Object> info(String key, String value) {
        return map("key", key, "value", value, "advancePickupId", "", "pickupType", "", "title", "", "instruction", "",
                "pickupQuestions", List.of());
    }

    // ---------------------------------------------------------------- accounts

    /** Body is the text LoginFragment builds: userName=U&password=P&grant_type=password (U and P URL-encoded). */
    private Reply login(String body) {
        int p = body.indexOf("&password="), gt = body.lastIndexOf("&grant_type=");
        // A standard OAuth 2.0 token endpoint accepts these form fields in any order, but this one
        // needs userName first and grant_type last.
        if (!body.startsWith("userName=") || p < 0 || gt < p || !body.substring(gt + 12).trim().equals("password")) {
            return json(400, map("error", "unsupported_grant_type"));
        }
        Seed.User u = findUser(URLDecoder.decode(body.substring(9, p), StandardCharsets.UTF_8));
        if (u == null || !u.password.equals(URLDecoder.decode(body.substring(p + 10, gt), StandardCharsets.UTF_8))) {
            return json(400, map("error", "invalid_grant", "error_description", "The user name or password is incorrect."));
        }
        String token = newToken();
        tokens.put(token, u);
        return json(map("access_token", token, "fullName", u.name, "mobile", u.mobile, "email", u.email, "dob", u.dob));
    }

    private Reply signup(JsonObject req) {
        if (findUser(str(req, "email")) != null) return fail("Email already registered");
        seed.users.add(new Seed.User(str(req, "name"), str(req, "email").trim(), str(req, "mobile"),
                str(req, "password"), Seed.NEW_USER_REWARD));
        return ok("Registration successful");
    }

    private Reply changePassword(JsonObject req, Seed.User u) {
        if (!u.password.equals(str(req, "oldPassword"))) return fail("Old password is incorrect");
        u.password = str(req, "password");
        return ok("Password changed successfully");
    }

    /** requestType 1 = send link, 2 = send a code (token in responses[0]), 3 = set the password with token + code. */
    private Reply forgotPassword(JsonObject req) {
        Seed.User u = findUser(str(req, "email"));
        if (u == null) return fail("This email is not registered with us");
        String email = u.email.toLowerCase(Locale.US);
        if (num(req, "requestType") != 3) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            String token = newToken();
            resetCodes.put(email, code);
            resetTokens.put(token, email);
            System.out.println("[stub mail] to " + u.email + ": your verification code is " + code);
            return num(req, "requestType") == 2 ? ok(token) : ok();
        }
        if (!email.equals(resetTokens.get(str(req, "token")))) return fail("Verification code expired");
        if (!str(req, "verificationCode").equals(resetCodes.get(email))) return fail("Invalid verification code");
        u.password = str(req, "password");
        resetTokens.remove(str(req, "token"));
        resetCodes.remove(email);
        return ok("Password changed successfully");
    }

    private Reply deactivate(Seed.User u) {
        seed.users.remove(u);
        tokens.values().removeIf(x -> x == u);
        return ok("Account deactivated");
    }

    private static Map<String, Object> profile(Seed.User u) {
        return map("address", null, "dob", u.dob, "email", u.email, "mobile", u.mobile, "name", u.name,
                "password", null, "restaurantId", Seed.RESTAURANT_ID);
    }

    private Reply updateProfile(JsonObject req, Seed.User u) {
        u.name = str(req, "name");
        u.mobile = str(req, "mobile");
        String dob = str(req, "Dob").trim();
        if (!dob.isEmpty()) u.dob = dob.contains("T") ? dob : dob + "T00:00:00";
        return ok("Profile updated successfully");
    }

    private static Map<String, Object> addressJson(Seed.Address a) {
        return map("address", a.address, "city", "", "country", "", "deliveryType", 0, "id", a.id, "isScheduleOrder", false,
                "latitude", String.valueOf(a.lat), "longitude", String.valueOf(a.lon), "orderAmount", 0.0, "outletId", 0,
                "state", "", "title", a.title, "zipCode", a.zipCode);
    }

    private Reply addressList(Seed.User u) {
        List<Object> list = new ArrayList<>();
        for (int i = u.addresses.size() - 1; i >= 0; i--) list.add(addressJson(u.addresses.get(i)));
        return json(list);
    }

    private Reply saveAddress(JsonObject req, Seed.User u, boolean add) {
        Seed.Address a;
        if (add) {
            a = new Seed.Address(nextId++, "", "", 0, 0, "");
            u.addresses.add(a);
        } else {
            a = u.address(num(req, "id"));
            if (a == null) return fail("Address not found");
        }
        a.title = str(req, "title");
        a.address = str(req, "address");
        a.lat = dbl(req, "latitude");
        a.lon = dbl(req, "longitude");
        a.zipCode = str(req, "zipCode");
        return ok(String.valueOf(a.id));
    }

    private Reply deleteAddress(int id, Seed.User u) {
        Seed.Address a = u.address(id);
        if (a == null) return fail("Address not found");
        u.addresses.remove(a);
        return ok("Address deleted");
    }

    // ---------------------------------------------------------------- orders

    /** Recomputes every amount from the outlet's data; the client's totals are not trusted. */
    private Reply saveOrder(JsonObject req, Seed.User u) {
        boolean guest = bool(req, "isGuestUser");
        if (!guest && u == null) return unauthorized();
        Seed.Outlet o = seed.outlets.get(num(req, "outletId"));
        if (o == null) return notFound();
        JsonObject guestUser = obj(req, "guestUser");
        if (guest && (guestUser == null || !o.guestUser)) return fail("Please login to place the order");
        JsonArray cart = arr(req, "cartItems");
        if (cart.isEmpty()) return fail("Your cart is empty");

        double subtotal = 0;
        List<Object> lines = new ArrayList<>(), cartItems = new ArrayList<>();
        for (JsonElement e : cart) {
            JsonObject ci = e.getAsJsonObject();
            Seed.Item item = seed.item(num(ci, "menuItemId"));
            if (item == null) return fail("Item is not available: " + str(ci, "name"));
            List<Seed.Group> chosen = new ArrayList<>();
            List<Object> chosenJson = new ArrayList<>();
            for (JsonElement ae : arr(ci, "menuAddonItems")) {
                int id = num(ae.getAsJsonObject(), "id");
                Seed.Group group = item.groupOf(id);
                if (group == null) return fail("Add-on is not available for " + item.name());
                Seed.AddonItem addon = group.item(id);
                Seed.Group line = null;
                for (Seed.Group g : chosen) if (g.id() == group.id()) line = g;
                if (line == null) chosen.add(line = new Seed.Group(group.id(), group.name(), group.type(), group.min(), group.max(), new ArrayList<>()));
                line.items().add(addon);
                chosenJson.add(map("groupName", group.name(), "id", addon.id(), "isSelected", true, "name", addon.name(), "price", addon.price()));
            }
            int quantity = Math.max(1, num(ci, "quantity"));
            Map<String, Object> line = menuItem(item, chosen, quantity);
            double unit = (Double) line.get("unitPrice");
            subtotal += unit * quantity;
            lines.add(line);
            cartItems.add(map("categoryId", num(ci, "categoryId"), "menuAddonItems", chosenJson, "menuItemId", item.id(),
                    "name", item.name(), "note", str(ci, "note"), "price", unit, "quantity", quantity,
                    "subCategoryId", num(ci, "subCategoryId"), "tempId", str(ci, "tempId")));
        }
        subtotal = round2(subtotal);

        Seed.Coupon coupon = null;
        double couponDiscount = 0;
        if (bool(req, "isCouponApplied")) {
            int couponId = num(obj(req, "coupon"), "id");
            for (Seed.Coupon c : seed.coupons) {
                if (c.id() == couponId && c.outletId() == o.id && c.activeAt(LocalDateTime.now())) coupon = c;
            }
            if (coupon == null) return fail("This coupon is not valid");
            if (coupon.mode() != 2 && subtotal < coupon.min()) return fail("Minimum order for this coupon is $" + coupon.min());
            // Mode 2 is a free-item coupon: the app shows it with no money off, so none is taken here.
            couponDiscount = round2(Math.min(subtotal, coupon.mode() == 1 ? subtotal * coupon.discount() / 100.0 : 0));
        }
        double rewards = u == null ? 0 : round2(Math.max(0, Math.min(dbl(req, "rewardsDiscount"), Math.min(u.reward, subtotal - couponDiscount))));
        double discounted = round2(subtotal - couponDiscount - rewards);

        boolean delivery = num(req, "deliveryType") == 1;
        JsonObject address = obj(req, "address");
        double deliveryCharges = 0;
        if (delivery) {
            if (address == null) return fail("Please select a delivery address");
            double miles = miles(o.lat, o.lon, dbl(address, "latitude"), dbl(address, "longitude"));
            deliveryCharges = deliveryFee(o, miles, discounted);
        }

        double taxAmount = round2(discounted * o.taxRate / 100);
        List<Object> taxes = List.of(map("name", "Sales Tax", "rate", o.taxRate, "amount", taxAmount));

        double tip = 0;
        JsonObject tipJson = obj(req, "tip");
        if (bool(req, "isTipPaid") && tipJson != null) {
            tip = dbl(req, "tipAmount");
            for (Seed.Tip t : seed.tips) {
                if (String.valueOf(t.id()).equals(str(tipJson, "id")) && !bool(tipJson, "isCustomTip")) {
                    tip = t.type() == 1 ? subtotal * t.amount() / 100 : t.amount();
                }
            }
            tip = round2(Math.max(0, tip));
        }

        boolean cash = num(req, "paymentType") == 1;
        List<Object> fees = new ArrayList<>();
        double totalFees = 0;
        for (int calc = 1; calc <= 3; calc++) {
            for (Seed.Fee f : seed.fees) {
                if (f.calcType() != calc || !(cash ? f.cash() : f.credit())) continue;
                double base = calc == 1 ? subtotal : calc == 2 ? discounted : discounted + taxAmount + deliveryCharges + tip + totalFees;
                double amount = round2(f.feeType() == 1 ? base * f.amount() / 100 : f.amount());
                totalFees += amount;
                fees.add(map("name", f.name(), "rate", -1.0, "amount", amount));
            }
        }
        totalFees = round2(totalFees);
        double total = round2(discounted + taxAmount + deliveryCharges + totalFees + tip);
        double earned = u == null ? 0 : round2(discounted * Seed.REWARD_PERCENT / 100);

        Seed.Order order = new Seed.Order();
        order.id = nextId++;
        order.date = LocalDateTime.now().withNano(0);
        order.batchNo = String.format("B%d-%s-%04d", o.id, order.date.format(DateTimeFormatter.BASIC_ISO_DATE), orders.size() + 1);
        order.user = u;
        order.outlet = o;
        order.delivery = delivery;
        order.scheduled = bool(req, "isScheduleOrder");
        order.scheduledDate = order.scheduled ? str(req, "scheduledOrderDate") : order.date.toLocalDate().atStartOfDay().format(ISO);
        order.scheduledTime = order.scheduled ? str(req, "scheduledOrderTime") : "";
        order.total = total;
        order.rewardsUsed = rewards;
        order.rewardsEarned = earned;
        order.status = !cash && total > 0 ? "Awaiting Payment" : "Placed";
        order.menuItems = lines;
        order.guest = guestUser;

        Map<String, Object> billingAddress = delivery
                ? map("address", str(address, "address"), "city", str(address, "city"), "country", str(address, "country"),
                        "deliveryType", 1, "id", num(address, "id"), "isScheduleOrder", order.scheduled,
                        "latitude", str(address, "latitude"), "longitude", str(address, "longitude"), "orderAmount", discounted,
                        "outletId", o.id, "state", str(address, "state"), "title", str(address, "title"), "zipCode", str(address, "zipCode"))
                : map("address", o.address, "city", "", "country", "", "deliveryType", 2, "id", 0, "isScheduleOrder", order.scheduled,
                        "latitude", String.valueOf(o.lat), "longitude", String.valueOf(o.lon), "orderAmount", discounted,
                        "outletId", o.id, "state", "", "title", o.name, "zipCode", "");
        order.billing = map("address", billingAddress, "browserName", "Android", "cartAmount", subtotal, "cartItems", cartItems,
                "coupon", map("amount", couponDiscount, "code", coupon == null ? "" : coupon.code(), "id", coupon == null ? 0 : coupon.id(),
                        "name", coupon == null ? "" : coupon.title()),
                "couponDiscount", couponDiscount, "deliveryCharges", deliveryCharges, "deliveryType", delivery ? 1 : 2,
                "discountedAmount", discounted, "fees", fees, "guestUser", guestUser, "isCouponApplied", coupon != null,
                "isGuestUser", guest, "isRewardPoints", rewards > 0, "isScheduleOrder", order.scheduled, "isTipPaid", tip > 0,
                "isVoucherApplied", false, "orderId", order.batchNo, "outletId", o.id, "paymentReponse", null,
                "paymentType", cash ? 1 : 2, "restaurantId", Seed.RESTAURANT_ID, "rewardsDiscount", rewards, "rewardsEarned", earned,
                "scheduledOrderDate", order.scheduledDate, "scheduledOrderTime", order.scheduledTime,
                "specialInstructions", str(req, "specialInstructions"), "taxes", taxes,
                "tip", map("id", tipJson == null ? "" : str(tipJson, "id"), "name", tipJson == null ? "" : str(tipJson, "name"),
                        "tipType", num(tipJson, "tipType"), "tipAmount", tip, "isCustomTip", bool(tipJson, "isCustomTip"),
                        "customTipAmount", bool(tipJson, "isCustomTip") ? tip : 0.0),
                "tipAmount", tip, "totalAmount", total, "totalFees", totalFees, "totalTaxes", taxAmount, "voucher", null);

        if (u != null) {
            u.reward = round2(u.reward - rewards + (order.status.equals("Placed") ? earned : 0));
        }
        orders.add(order);
        return ok(order.batchNo);
    }

    private Seed.Order findOrder(String key) {
        for (Seed.Order order : orders) {
            if (order.batchNo.equals(key) || String.valueOf(order.id).equals(key)) return order;
        }
        return null;
    }

    private LocalDateTime expected(Seed.Order order) {
        if (order.scheduled) {
            try {
                return LocalDate.parse(order.scheduledDate, ISO).atTime(LocalTime.parse(order.scheduledTime, SLOT));
            } catch (RuntimeException ignored) {
                // not one of our slots: fall back to the immediate estimate
            }
        }
        return order.date.plusMinutes(order.delivery ? order.outlet.deliveryTime : order.outlet.pickupTime);
    }

    private static String withOffset(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private Reply viewOrder(String key) {
        Seed.Order order = findOrder(key);
        if (order == null) return notFound();
        Seed.Outlet o = order.outlet;
        Map<String, Object> user = order.user != null ? profile(order.user)
                : map("address", null, "dob", null, "email", str(order.guest, "email"), "mobile", str(order.guest, "mobile"),
                        "name", str(order.guest, "name"), "password", null, "restaurantId", Seed.RESTAURANT_ID);
        return json(map("batchNo", order.batchNo, "billing", order.billing, "currency", "$", "currencyCode", "USD", "customTime", 0,
                "deliveryTime", o.deliveryTime, "expectedOrderTime", expected(order).format(ISO), "id", order.id, "isNewOrOld", "New",
                "menuItems", order.menuItems, "orderDate", order.date.format(ISO), "orderDateWithOffset", withOffset(order.date),
                "orderJson", null, "outletAddress", o.address, "outletEmail", "", "outletGuid", String.valueOf(o.id),
                "outletName", o.name, "outletPhone", o.mobile, "pickupTime", o.pickupTime, "restaurantId", Seed.RESTAURANT_ID,
                "restaurantName", "Sample Shop", "tableNo", null, "timeSlot", order.scheduledTime,
                "timeZone", ZoneId.systemDefault().getId(), "transactionNo", order.transactionNo, "user", user));
    }

    private Reply orderList(JsonObject req, Seed.User u) {
        List<Seed.Order> mine = new ArrayList<>();
        for (Seed.Order order : orders) if (order.user == u) mine.add(0, order);
        int skip = Math.max(0, num(req, "skip")), take = Math.max(0, num(req, "take"));
        List<Object> page = new ArrayList<>();
        for (int i = skip; i < mine.size() && i < skip + take; i++) {
            Seed.Order order = mine.get(i);
            page.add(map("amount", order.total, "currency", "$", "customTime", 0, "deliveryTime", order.outlet.deliveryTime,
                    "expectedOrderTime", expected(order).format(ISO), "id", order.id, "isScheduleOrder", order.scheduled,
                    "orderDate", order.date.format(ISO), "orderDateWithOffset", withOffset(order.date),
                    "orderDeliveryOption", order.delivery ? 1 : 2, "orderId", order.batchNo, "orderStatus", order.status,
                    "pickupTime", order.outlet.pickupTime, "scheduledOrderDate", order.scheduledDate,
                    "scheduledOrderTime", order.scheduledTime, "timeZone", ZoneId.systemDefault().getId(), "totalRecords", mine.size()));
        }
        return json(page);
    }

    private Reply paymentPage(String batchNo) {
        Seed.Order order = findOrder(batchNo);
        if (order == null) return html(404, "<html><body><h3>Order not found</h3></body></html>");
        return html(200, "<html><body><h3>Order " + batchNo + "</h3><p>Amount due: $" + String.format(Locale.US, "%.2f", order.total)
                + "</p><p><a id=\"pay\" href=\"" + baseUrl() + "PaymentSuccess?Batchno=" + batchNo + "\">Pay now</a></p>"
                + "<p><a id=\"fail\" href=\"" + baseUrl() + "PaymentFailed?Batchno=" + batchNo + "\">Cancel payment</a></p></body></html>");
    }

    private Reply paymentResult(String batchNo, boolean paid) {
        Seed.Order order = findOrder(batchNo);
        if (order == null) return html(404, "<html><body><h3>Order not found</h3></body></html>");
        if (order.status.equals("Awaiting Payment")) {
            if (paid) {
                order.status = "Placed";
                order.transactionNo = "T" + order.id;
                order.billing.put("paymentReponse", map("status", "Paid", "transactionNo", order.transactionNo));
                if (order.user != null) order.user.reward = round2(order.user.reward + order.rewardsEarned);
            } else {
                order.status = "Payment Failed";
                if (order.user != null) order.user.reward = round2(order.user.reward + order.rewardsUsed);
            }
        }
        return html(200, "<html><body><h3>" + (paid ? "Payment successful" : "Payment failed") + "</h3></body></html>");
    }

    // ---------------------------------------------------------------- table booking

    private Reply bookTable(JsonObject req) {
        Seed.Outlet o = seed.outlets.get(num(req, "outletId"));
        if (o == null || !o.reservation) return fail("Table booking is not available at this outlet");
        String date = str(req, "requestDate"), time = str(req, "requestTime");
        boolean open = false;
        for (Map<String, Object> day : workingDays(o)) {
            if (day.get("date").equals(date) && ((List<?>) day.get("pickupTimeSlots")).contains(time)) open = true;
        }
        if (!open) return fail("Please select an available date and time");
        int taken = 0;
        for (String[] b : bookings) if (b[0].equals(String.valueOf(o.id)) && b[1].equals(date) && b[2].equals(time)) taken++;
        if (taken >= TABLES_PER_SLOT) return fail("No tables available at this time");
        bookings.add(new String[] {String.valueOf(o.id), date, time});
        return ok(String.valueOf(bookings.size()));
    }

    // ---------------------------------------------------------------- images

    /** A solid-colour RGB PNG, encoded by hand. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private final Map<String, Reply> answers = new HashMap<>();

    /** From now on answers route ("METHOD /path") with status and value as JSON, as a failing backend would. */
    public synchronized void answer(String route, int status, Object value) {
        answers.put(route, json(status, value));
    }

    private volatile boolean emptyAddonGroup;

    /** From now on each menu item lists first an add-on group with no choices ("Sauce", none required). */
    public void addEmptyAddonGroup() {
        emptyAddonGroup = true;
    }

    private volatile boolean rewardHeld;

    /** While held, reward requests wait unanswered and the others are served, as on a slow network. */
    public void holdReward(boolean held) {
        rewardHeld = held;
    }

    /** Answers a held reward request on its own thread once released; false when none is held. */
    private boolean heldReward(HttpExchange ex) {
        if (!rewardHeld || !ex.getRequestURI().getPath().equals("/api/reward")) return false;
        new Thread(() -> {
            while (rewardHeld) java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
            try {
                handle(ex);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        return true;
    }

    private volatile String[] eventDates;

    /** From now on every event's validity reads as given. */
    public void setEventDates(String from, String to) {
        eventDates = new String[] {from, to};
    }

    /** Adds an account, as signing up does. */
    public synchronized void addUser(String email, String password) {
        seed.users.add(new Seed.User("Test User", email, "5550100", password, 0));
    }
}
