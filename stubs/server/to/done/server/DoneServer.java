/*
 * Stand-in for the company's ordering server: the backend that to.done.lib.network.RequestService
 * calls at the Constants.URL_* addresses, with the two Solr look-ups of cities and subareas. The
 * real server cannot be had, so this small one does the same work over a data file of its own
 * (stubs/server/data.json): it lists outlets with their timings and the nearest ones for a
 * subarea, serves an outlet's menu and areas, banners and pages, finds users by phone, makes and
 * checks OTPs (the SMS goes to its log), checks orders against its own prices with the extra
 * charges and the coupon, saves orders and carts with an order number and a transaction id,
 * answers the order history of a mobile number, registers and logs in users, changes and resets
 * passwords (the mail goes to its log), registers devices and saves payment transactions. It also
 * serves a plain one-colour picture for every image address of its data. Its state lives in
 * memory and starts again from the data file on reset().
 *
 * Start:  mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=to.done.server.DoneServer
 * It listens at the address of the system property done.server.url (default
 * http://localhost:18080/), the one that to.done.lib.Constants reads; done.server.data names
 * another data file.
 */
package to.done.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

public class DoneServer {

    private static DoneServer instance;

    private final String base;
    private final String basePath;
    private final Random random = new Random();
    private final Map<String, String> otps = new HashMap<>();
    private JsonObject data;

    public static void main(String[] args) {
        start();
        log("serving at " + instance.base + " (Ctrl-C stops)");
    }

    /**
     * Starts the server at the done.server.url address, once: later calls return the running one.
     */
    public static synchronized DoneServer start() {
        if (instance == null) {
            try {
                instance = new DoneServer(System.getProperty("done.server.url", "http://localhost:18080/"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    private DoneServer(String url) throws IOException {
        base = url.endsWith("/") ? url : url + "/";
        URI uri = URI.create(base);
        basePath = uri.getPath();
        reset();
        HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), 0);
        http.createContext(basePath, this::handle);
        to.done.stubs.gateway.PaymentGatewayStub.start(http, basePath);
        http.start();
    }

    /**
     * Drops every change (orders, users, OTPs, devices) and reads the data file again.
     */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("done.server.data", "stubs/server/data.json"))),
                    StandardCharsets.UTF_8);
            data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        otps.clear();
    }

    /**
     * The server's live state, shaped as the data file.
     */
    public synchronized JsonObject data() {
        return data;
    }

    /**
     * The last OTP sent by SMS to this phone and not yet used.
     */
    public synchronized String otp(String phone) {
        return otps.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(basePath.length());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try (InputStream in = exchange.getRequestBody()) {
            if (path.startsWith("images/")) {
                out = image(path);
                type = "image/png";
            } else if (data.getAsJsonObject("pages").has(path)) {
                // The company's web pages that the app opens in a WebView (offers, feedback).
                out = data.getAsJsonObject("pages").get(path).getAsString().getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                String body = new String(readAll(in), StandardCharsets.UTF_8);
                JsonElement reply;
                synchronized (this) {
                    reply = route(path, body.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body),
                            query(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders());
                }
                if (reply == null) {
                    status = 404;
                    reply = reply(404, "No such service: " + path, null);
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
                JsonElement code = reply.isJsonObject() ? reply.getAsJsonObject().get("responseCode") : null;
                log(exchange.getRequestMethod() + " /" + path + " -> " + (code != null ? code + " " + reply.getAsJsonObject().get("responseMsg") : "ok"));
            }
        } catch (RuntimeException e) {
            status = 400;
            out = reply(400, "Bad request: " + e, null).toString().getBytes(StandardCharsets.UTF_8);
            log("/" + path + " -> " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonElement route(String path, JsonElement body, Map<String, String> query, Headers headers) {
        JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path) {
            case "outlet/getOutletsByCompany":
                return outlets(in, headers, null);
            case "outlet/getNearestOutlet":
                return outlets(in, headers, num(in, "subarea_id"));
            case "outlet/getMenu":
                return menus(body.getAsJsonArray());
            case "outlet/getAreaSubarea":
                return areas(in);
            case "solr/cities/select":
                return solr(("company_id:" + companyId()).equals(query.get("q")) ? table("cities") : new JsonArray());
            case "solr/subareas/select":
                return solrSubareas(query);
            case "banner/getBanner":
                return banners(in);
            case "user/findMe":
                return findMe(in);
            case "otp/generate":
                return generateOtp(in);
            case "otp/check":
                return checkOtp(in);
            case "order/checkOrder":
                return order(in, 0);
            case "order/saveOrder":
                return order(in, 1);
            case "order/saveCart":
                return order(in, 6);
            case "order/getOrderHistory":
                return history(in);
            case "order/saveTransaction":
                return transaction(in);
            case "user/login":
                return login(in);
            case "user/register":
                return register(in);
            case "user/changePassword":
                return changePassword(in);
            case "user/forgotPassword":
                return forgotPassword(in);
            case "device/register":
                return registerDevice(in);
            default:
                return null;
        }
    }

    // Outlets, menus, areas, banners

    /**
     * All outlets of the company, or (for a subarea) those that deliver there, nearest first.
     * Every answer carries the data object, which the app reads before it looks at the code.
     */
    private JsonObject outlets(JsonObject in, Headers headers, Long subareaId) {
        JsonArray outlets = new JsonArray();
        JsonArray timings = new JsonArray();
        JsonObject result = new JsonObject();
        result.add("outlets", outlets);
        result.add("outlet_timing", timings);
        if (num(in, "company_id") != companyId()) {
            return reply(101, "Unknown company", result);
        }
        String version = headers.getFirst("client_version");
        if (version != null && older(version, str(data.getAsJsonObject("company"), "min_app_version"))) {
            return reply(500, "Please update the app", result);
        }
        List<JsonObject> chosen = rows("outlets");
        if (subareaId != null) {
            final JsonObject subarea = find("subareas", "id", subareaId);
            chosen = new ArrayList<>();
            for (JsonObject outlet : rows("outlets")) {
                if (subarea != null && ids(outlet.getAsJsonArray("subarea_ids")).contains(subareaId)) {
                    chosen.add(outlet);
                }
            }
            if (chosen.isEmpty()) {
                return reply(600, "We do not deliver to this area yet", result);
            }
            chosen.sort((a, b) -> Double.compare(distance(subarea, a), distance(subarea, b)));
        }
        for (JsonObject outlet : chosen) {
            outlets.add(outlet);
            for (JsonObject timing : rows("outlet_timing")) {
                if (num(timing, "outlet_id") == num(outlet, "id")) {
                    for (JsonElement day : timing.getAsJsonArray("days")) {
                        JsonObject row = timing.deepCopy();
                        row.remove("days");
                        row.addProperty("id", timings.size() + 1);
                        row.add("day_of_week", day);
                        row.addProperty("row_status", "active");
                        timings.add(row);
                    }
                }
            }
        }
        return reply(0, "Success", result);
    }

    private JsonObject menus(JsonArray requests) {
        JsonArray menus = new JsonArray();
        for (JsonElement request : requests) {
            JsonObject outlet = find("outlets", "id", num(request.getAsJsonObject(), "outlet_id"));
            if (outlet == null) {
                return reply(600, "There is no menu for this outlet", null);
            }
            menus.add(menu(outlet));
        }
        JsonObject reply = reply(0, "Success", null);
        reply.add("dataArray", menus);
        return reply;
    }

    /**
     * The outlet's products at its own prices, with their categories (and the parents of those),
     * customizations and attributes.
     */
    private JsonObject menu(JsonObject outlet) {
        long outletId = num(outlet, "id");
        JsonArray mappings = new JsonArray();
        Map<Long, Double> prices = new HashMap<>();
        for (JsonObject mapping : rows("outlet_product_mapping")) {
            if (num(mapping, "outlet_id") == outletId) {
                mappings.add(mapping);
                prices.putIfAbsent(num(mapping, "product_id"), dbl(mapping, "price"));
            }
        }
        JsonArray products = new JsonArray();
        for (JsonObject product : rows("products")) {
            if (prices.containsKey(num(product, "id"))) {
                JsonObject copy = product.deepCopy();
                copy.addProperty("price", prices.get(num(product, "id")));
                products.add(copy);
            }
        }
        Set<Long> categoryIds = new HashSet<>();
        Set<Long> attributeIds = new HashSet<>();
        Set<Long> groupIds = new HashSet<>();
        JsonArray categoryMappings = select("product_category_mapping", "product_id", prices.keySet(), "category_id", categoryIds);
        int size;
        do {
            size = categoryIds.size();
            for (JsonObject category : rows("categories")) {
                if (categoryIds.contains(num(category, "id")) && category.has("parent_category_id")) {
                    categoryIds.add(num(category, "parent_category_id"));
                }
            }
        } while (categoryIds.size() > size);

        JsonObject menu = new JsonObject();
        menu.addProperty("outlet_id", outletId);
        JsonArray outlets = new JsonArray();
        outlets.add(outlet);
        menu.add("outlet", outlets);
        menu.add("categories", select("categories", "id", categoryIds, null, null));
        menu.add("products", products);
        menu.add("outlet_product_mapping", mappings);
        menu.add("product_category_mapping", categoryMappings);
        menu.add("product_attribute_mapping", select("product_attribute_mapping", "product_id", prices.keySet(), "product_attribute_id", attributeIds));
        menu.add("product_attributes", select("product_attributes", "id", attributeIds, "product_attribute_group_id", groupIds));
        menu.add("product_attribute_group", select("product_attribute_group", "id", groupIds, null, null));
        return menu;
    }

    private JsonObject areas(JsonObject in) {
        JsonObject result = new JsonObject();
        JsonObject outlet = find("outlets", "id", num(in, "outlet_id"));
        if (outlet == null) {
            return reply(101, "Unknown outlet", result);
        }
        Set<Long> areaIds = new HashSet<>();
        result.add("subareas", select("subareas", "id", ids(outlet.getAsJsonArray("subarea_ids")), "area_id", areaIds));
        result.add("areas", select("areas", "id", areaIds, null, null));
        return reply(0, "Success", result);
    }

    /**
     * The subareas of a city (query fq=city_id:N) that some outlet delivers to, as Solr documents.
     */
    private JsonObject solrSubareas(Map<String, String> query) {
        JsonArray docs = new JsonArray();
        if (("company_id:" + companyId()).equals(query.get("q"))) {
            long cityId = Long.parseLong(query.get("fq").replace("city_id:", ""));
            Set<Long> served = new HashSet<>();
            for (JsonObject outlet : rows("outlets")) {
                served.addAll(ids(outlet.getAsJsonArray("subarea_ids")));
            }
            for (JsonObject subarea : rows("subareas")) {
                JsonObject area = find("areas", "id", num(subarea, "area_id"));
                if (served.contains(num(subarea, "id")) && num(area, "city_id") == cityId) {
                    JsonObject doc = new JsonObject();
                    doc.addProperty("subarea_id", num(subarea, "id"));
                    doc.addProperty("subarea_name", str(subarea, "subarea_name"));
                    doc.addProperty("area_id", str(area, "id"));
                    doc.addProperty("area_name", str(area, "area_name"));
                    docs.add(doc);
                }
            }
        }
        return solr(docs);
    }

    private static JsonObject solr(JsonArray docs) {
        JsonObject response = new JsonObject();
        response.addProperty("numFound", docs.size());
        response.addProperty("start", 0);
        response.add("docs", docs);
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        return reply;
    }

    /**
     * Banners of the asked type: those of the company, and those of the asked outlet.
     */
    private JsonObject banners(JsonObject in) {
        JsonArray banners = new JsonArray();
        for (JsonObject banner : rows("banners")) {
            if (Objects.equals(str(banner, "banner_type"), str(in, "banner_type"))
                    && (!banner.has("outlet_id") || (in.has("outlet_id") && num(banner, "outlet_id") == num(in, "outlet_id")))) {
                banners.add(banner);
            }
        }
        return banners.size() == 0 ? reply(151, "No banner found", null) : reply(0, "Success", banners);
    }

    // Users and OTPs

    private JsonObject findMe(JsonObject in) {
        JsonObject user = user("primary_phone", str(in, "primary_phone"));
        if (user == null) {
            return reply(250, "User not found", null);
        }
        JsonObject found = account(user);
        found.add("addresses", user.get("addresses"));
        return reply(0, "Success", found);
    }

    private JsonObject generateOtp(JsonObject in) {
        String phone = str(in, "primary_phone");
        if (phone == null || !phone.matches("\\d{10}")) {
            return reply(101, "Please enter a valid mobile number", null);
        }
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(phone, otp);
        log("SMS from KLPASI to " + phone + ": Your OTP is " + otp);
        return reply(0, "OTP sent", null);
    }

    private JsonObject checkOtp(JsonObject in) {
        String phone = str(in, "primary_phone");
        if (phone != null && otps.containsKey(phone) && otps.get(phone).equals(str(in, "otp"))) {
            otps.remove(phone);
            return reply(0, "OTP verified", null);
        }
        return reply(101, "The OTP is wrong", null);
    }

    private JsonObject login(JsonObject in) {
        JsonObject user = user("primary_email", str(in, "primary_email"));
        if (user == null || !user.has("password") || !str(user, "password").equals(str(in, "password"))) {
            return reply(102, "Wrong email id or password", null);
        }
        return reply(0, "Welcome back, " + str(user, "name"), account(user));
    }

    /**
     * A new account, or a password for the guest who ordered with this phone before.
     */
    private JsonObject register(JsonObject in) {
        String phone = str(in, "primary_phone");
        String email = str(in, "primary_email");
        if (empty(str(in, "name")) || empty(email) || empty(str(in, "password")) || phone == null || !phone.matches("\\d{10}")) {
            return reply(101, "Please give your name, email id, mobile number and password", null);
        }
        JsonObject user = user("primary_phone", phone);
        JsonObject byEmail = user("primary_email", email);
        if ((user != null && user.has("password")) || (byEmail != null && byEmail != user)) {
            return reply(103, "This mobile number or email id is already registered", null);
        }
        if (user == null) {
            user = newUser(phone);
        }
        user.addProperty("name", str(in, "name"));
        user.addProperty("primary_email", email);
        user.addProperty("password", str(in, "password"));
        return reply(0, "Registered", account(user));
    }

    private JsonObject changePassword(JsonObject in) {
        JsonObject user = user("primary_email", str(in, "primary_email"));
        if (user == null || !user.has("password") || !str(user, "password").equals(str(in, "old_password"))) {
            return reply(104, "Your current password is wrong", null);
        }
        if (empty(str(in, "password"))) {
            return reply(101, "Please give a new password", null);
        }
        user.addProperty("password", str(in, "password"));
        return reply(0, "Password changed", account(user));
    }

    /**
     * Sets a new password and mails it (to the log).
     */
    private JsonObject forgotPassword(JsonObject in) {
        JsonObject user = user("primary_email", str(in, "username"));
        if (user == null || !user.has("password")) {
            return reply(105, "This email id is not registered", null);
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        }
        user.addProperty("password", password.toString());
        log("Mail to " + str(user, "primary_email") + ": your new password is " + password);
        return reply(0, "A new password has been mailed to you", null);
    }

    private JsonObject registerDevice(JsonObject in) {
        if (empty(str(in, "device_token")) || empty(str(in, "device_uuid"))) {
            return reply(101, "The device token and id are needed", null);
        }
        data.getAsJsonObject("devices").add(str(in, "device_uuid"), in);
        return reply(0, "Device registered", null);
    }

    // Orders

    /**
     * Checks the orders against this server's menu: 155 when an item or its price is not the
     * outlet's, 156 when the amount is not the sum of the items, 600 for a coupon that does not
     * apply, 101 when the outlet cannot take the order or does not deliver to its subarea. The
     * totals come from its own prices, the extra charges and the coupon. A save status (1 placed,
     * 6 waiting for payment) then stores it.
     */
    private JsonObject order(JsonObject in, int saveStatus) {
        JsonArray orders = array(in, "orders");
        if (orders.size() == 0) {
            return reply(101, "The order has no items", null);
        }
        boolean deliver = "Deliver".equals(str(in, "delivery_type"));
        double subtotal = 0;
        double total = 0;
        double discount = 0;
        JsonArray checked = new JsonArray();
        JsonArray allCharges = new JsonArray();
        JsonArray allOffers = new JsonArray();
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            JsonObject outlet = find("outlets", "id", num(order, "outlet_id"));
            if (outlet == null) {
                return reply(101, "This outlet does not take orders now", null);
            }
            long subareaId = num(in, "subarea_id");
            if (deliver && subareaId != 0 && !ids(outlet.getAsJsonArray("subarea_ids")).contains(subareaId)) {
                return reply(101, str(outlet, "name") + " does not deliver to your area", null);
            }
            double items = 0;
            for (JsonElement productElement : array(order, "products")) {
                JsonObject product = productElement.getAsJsonObject();
                JsonObject mapping = find("outlet_product_mapping", "id", num(product, "outlet_product_id"));
                if (mapping == null || num(mapping, "outlet_id") != num(outlet, "id") || mapping.has("parent_outlet_product_id")
                        || !same(dbl(mapping, "price"), dbl(product, "price"))) {
                    return reply(155, "The price of " + str(product, "name") + " has changed", null);
                }
                product.addProperty("name", str(find("products", "id", num(mapping, "product_id")), "name"));
                items += dbl(mapping, "price");
                for (JsonElement customizationElement : array(product, "customizations")) {
                    JsonObject customization = customizationElement.getAsJsonObject();
                    JsonObject option = find("outlet_product_mapping", "id", num(customization, "outlet_product_id"));
                    if (option == null || num(option, "parent_outlet_product_id") != num(mapping, "id")
                            || !same(dbl(option, "price"), dbl(customization, "price"))) {
                        return reply(155, "The price of a choice on " + str(product, "name") + " has changed", null);
                    }
                    customization.addProperty("name", str(find("products", "id", num(option, "product_id")), "name"));
                    items += dbl(option, "price");
                }
            }
            JsonArray charges = new JsonArray();
            double extra = 0;
            for (JsonObject charge : rows("extra_charges")) {
                JsonObject applied = charge.deepCopy();
                applied.addProperty("extra_charged_amt", amount(charge, items));
                extra += amount(charge, items);
                charges.add(applied);
            }
            String code = empty(str(order, "coupon_code")) ? str(in, "coupon_code") : str(order, "coupon_code");
            JsonArray offers = new JsonArray();
            double off = 0;
            if (!empty(code)) {
                JsonObject coupon = null;
                for (JsonObject row : rows("coupons")) {
                    if (str(row, "code").equalsIgnoreCase(code)) {
                        coupon = row;
                    }
                }
                if (coupon == null) {
                    return reply(600, "The coupon code " + code.toUpperCase() + " is not valid", null);
                }
                if (items < dbl(coupon, "min_amount")) {
                    return reply(600, "The coupon " + code.toUpperCase() + " needs an order of at least Rs. " + str(coupon, "min_amount"), null);
                }
                off = amount(coupon, items);
                JsonObject offer = new JsonObject();
                offer.addProperty("coupon_code", code);
                offer.addProperty("discount_amount", off);
                offers.add(offer);
                order.addProperty("coupon_code", code);
            }
            order.addProperty("total", round(items));
            order.add("applied_extra_charges", charges);
            order.add("applied_offer", offers);
            checked.add(order);
            allCharges.addAll(charges);
            allOffers.addAll(offers);
            subtotal += items;
            total += items + extra - off;
            discount += off;
        }
        if (!same(subtotal, dbl(in, "total_amount"))) {
            return reply(156, "The order amount does not match its items", null);
        }
        JsonObject result = new JsonObject();
        for (String key : new String[]{"is_preorder", "order_date", "delivery_type", "payment_method", "user"}) {
            result.add(key, in.get(key));
        }
        result.addProperty("total_amount", round(total));
        result.addProperty("original_amt", round(subtotal));
        result.addProperty("discounted_amt", round(discount));
        result.add("orders", checked);
        result.add("applied_extra_charges", allCharges);
        result.add("applied_offer", allOffers);
        if (saveStatus == 0) {
            return reply(0, discount > 0 ? "Coupon applied: you save Rs. " + round(discount) : "Order verified", result);
        }
        return save(in, result, saveStatus, deliver);
    }

    /**
     * Stores the checked order under the customer of its phone (new if unknown) with the address.
     */
    private JsonObject save(JsonObject in, JsonObject result, int status, boolean deliver) {
        JsonObject customer = in.get("user") != null && in.get("user").isJsonObject() ? in.getAsJsonObject("user") : new JsonObject();
        String phone = str(customer, "primary_phone");
        JsonObject given = customer.get("address") != null && customer.get("address").isJsonObject() ? customer.getAsJsonObject("address") : null;
        if (phone == null || !phone.matches("\\d{10}")) {
            return reply(101, "Please give a valid mobile number", null);
        }
        if (deliver && given == null) {
            return reply(101, "Please give a delivery address", null);
        }
        JsonObject user = user("primary_phone", phone);
        boolean isNew = user == null;
        if (isNew) {
            user = newUser(phone);
        }
        for (String key : new String[]{"name", "primary_email"}) {
            if (!empty(str(customer, key))) {
                user.addProperty(key, str(customer, key));
            }
        }
        JsonObject saved = account(user);
        saved.addProperty("is_new_user", isNew ? "1" : "0");
        if (given != null) {
            JsonObject address = null;
            long nextId = 1;
            for (JsonObject other : rows("users")) {
                for (JsonElement a : array(other, "addresses")) {
                    nextId = Math.max(nextId, num(a.getAsJsonObject(), "id") + 1);
                    if (other == user && num(a.getAsJsonObject(), "id") == num(given, "id")) {
                        address = a.getAsJsonObject();
                    }
                }
            }
            if (address == null) {
                address = new JsonObject();
                address.addProperty("id", nextId);
                user.getAsJsonArray("addresses").add(address);
            }
            for (Map.Entry<String, JsonElement> entry : given.entrySet()) {
                if (!entry.getKey().equals("id") && !entry.getValue().isJsonNull()) {
                    address.add(entry.getKey(), entry.getValue());
                }
            }
            JsonObject subarea = find("subareas", "id", num(address, "subarea_id"));
            if (subarea != null) {
                address.addProperty("subarea_name", str(subarea, "subarea_name"));
                address.addProperty("area_id", num(subarea, "area_id"));
                address.addProperty("area_name", str(find("areas", "id", num(subarea, "area_id")), "area_name"));
            }
            saved.add("address", address.deepCopy());
        }
        long number = data.get("next_order_number").getAsLong();
        data.addProperty("next_order_number", number + 1);
        String txnId = "TXN" + number + String.format("%04d", random.nextInt(10000));
        for (JsonElement element : result.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            order.addProperty("order_id", table("orders").size() + 1);
            order.addProperty("order_number", number);
            JsonObject stored = new JsonObject();
            stored.add("order_id", order.get("order_id"));
            stored.addProperty("order_number", number);
            stored.add("outlet_id", order.get("outlet_id"));
            stored.add("outlet", find("outlets", "id", num(order, "outlet_id")));
            stored.add("user", saved);
            stored.add("delivery_type", in.get("delivery_type"));
            stored.addProperty("order_date", Instant.ofEpochSecond(num(in, "order_date")).toString());
            stored.add("payment_method", in.get("payment_method"));
            stored.addProperty("total_amount", round(dbl(order, "total") + sum(order, "applied_extra_charges", "extra_charged_amt")
                    - sum(order, "applied_offer", "discount_amount")));
            stored.addProperty("order_status_id", status);
            for (String key : new String[]{"products", "applied_extra_charges", "applied_offer", "comments"}) {
                stored.add(key, order.get(key));
            }
            stored.addProperty("txn_id", txnId);
            table("orders").add(stored);
        }
        result.addProperty("order_number", number);
        result.addProperty("order_group_id", number);
        result.addProperty("txn_id", txnId);
        result.addProperty("is_new_user", isNew ? "1" : "0");
        result.add("user", saved);
        return reply(0, "Order " + number + " placed", result);
    }

    /**
     * The orders of a mobile number, newest first, with every status an order can have.
     */
    private JsonObject history(JsonObject in) {
        String mobile = str(in, "value");
        if (empty(mobile) || !"mobile".equals(str(in, "type"))) {
            return reply(101, "Please give a mobile number", null);
        }
        JsonArray found = new JsonArray();
        List<JsonObject> orders = rows("orders");
        Collections.reverse(orders);
        for (JsonObject order : orders) {
            if (mobile.equals(str(order.getAsJsonObject("user"), "primary_phone"))) {
                found.add(order);
            }
        }
        if (found.size() == 0) {
            return reply(151, "No orders found", null);
        }
        JsonObject result = new JsonObject();
        result.add("orders", found);
        result.add("order_statuses", table("order_statuses"));
        return reply(0, "Success", result);
    }

    /**
     * The gateway's result for a saved cart: a paid order is placed, any other ends as failed.
     */
    private JsonObject transaction(JsonObject in) {
        JsonObject order = find("orders", "order_id", num(in, "order_id"));
        if (order == null || !Objects.equals(str(order, "txn_id"), str(in, "txn_id"))) {
            return reply(101, "Unknown transaction", null);
        }
        boolean paid = "success".equalsIgnoreCase(str(in, "txn_status"));
        order.addProperty("order_status_id", paid ? 1 : 7);
        order.add("transaction", in);
        return reply(0, paid ? "Payment received" : "Payment not completed", null);
    }

    // Helpers

    private static JsonObject reply(long code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responseCode", code);
        reply.addProperty("responseMsg", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private long companyId() {
        return num(data.getAsJsonObject("company"), "id");
    }

    private JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    private JsonObject find(String table, String key, long value) {
        for (JsonObject row : rows(table)) {
            if (row.has(key) && num(row, key) == value) {
                return row;
            }
        }
        return null;
    }

    /**
     * The rows whose key is one of the ids; the collect key of each goes into collected.
     */
    private JsonArray select(String table, String key, Set<Long> ids, String collect, Set<Long> collected) {
        JsonArray selected = new JsonArray();
        for (JsonObject row : rows(table)) {
            if (ids.contains(num(row, key))) {
                selected.add(row);
                if (collect != null) {
                    collected.add(num(row, collect));
                }
            }
        }
        return selected;
    }

    private JsonObject user(String key, String value) {
        for (JsonObject user : rows("users")) {
            if (value != null && value.equalsIgnoreCase(str(user, key))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("id", table("users").size() + 1);
        user.addProperty("primary_phone", phone);
        user.add("addresses", new JsonArray());
        table("users").add(user);
        return user;
    }

    /**
     * A user as the app may see it: no password, no address book.
     */
    private static JsonObject account(JsonObject user) {
        JsonObject account = user.deepCopy();
        account.remove("password");
        account.remove("addresses");
        return account;
    }

    private static double amount(JsonObject rule, double on) {
        return round("percent".equals(str(rule, "type")) ? on * dbl(rule, "value") / 100 : dbl(rule, "value"));
    }

    private static double sum(JsonObject object, String list, String key) {
        double sum = 0;
        for (JsonElement element : array(object, list)) {
            sum += dbl(element.getAsJsonObject(), key);
        }
        return sum;
    }

    private static double distance(JsonObject from, JsonObject to) {
        double lat = dbl(to, "lat") - dbl(from, "lat");
        return Math.hypot(lat, (dbl(to, "lon") - dbl(from, "lon")) * Math.cos(Math.toRadians(dbl(from, "lat"))));
    }

    private static boolean older(String version, String minimum) {
        String[] have = version.split("\\.");
        String[] need = minimum.split("\\.");
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            int a = i < have.length ? number(have[i]) : 0;
            int b = i < need.length ? number(need[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static boolean same(double a, double b) {
        return Math.abs(a - b) < 0.005;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Set<Long> ids(JsonArray array) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement id : array) {
            ids.add(id.getAsLong());
        }
        return ids;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static long num(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }

    private static double dbl(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsDouble();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            try {
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A plain picture in one colour, chosen by its name.
     */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        graphics.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void log(String message) {
        System.out.println("[done-server] " + message);
    }
}
