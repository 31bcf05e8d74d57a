/*
 * Part of the stand-in for the SDK's servers: the pay endpoints of the gsdk hosts. The app sells
 * three products (gems_60, gems_330 and the subscription monthly_card) and has one
 * pre-registration reward (preregister_gift, free). It keeps what it was told in memory:
 * - GET /gsdk/payment/goods: the goods on sale to a role (sdk_open_id, server_id and role_id
 *   required, else 400) with their activities (a first-purchase bonus on gems_60) and one
 *   accumulated-spending activity (nothing is spent here: its sum is 0);
 * - GET /gsdk/payment/products: the channel's pay configuration: the store's products (id, price
 *   as shown, currency, price in micros) and whether a guest may pay (visitor_pay: yes, unless the
 *   system property gsdk.standin.pay.visitor is 0 or a test said no, setVisitorPay);
 * - POST /gsdk/payment/order: an order (sdk_open_id, product_id, server_id and role_id required,
 *   else 400; a product it does not sell: 404), each with its own id, signed, its risk data (uid the
 *   sdk_open_id, did the device_id it was sent) in biz_content, under "RiskInfo" for a
 *   subscription and "risk_info" otherwise;
 * - POST /gsdk/payment/rewards/receive: the reward of an order (order_id; unknown: 404) for a
 *   reward product, once a player (sdk_open_id); else 1001, no award;
 * - gsdk/payment/minors (a player's: country, sdk_open_id, server_id) and gsdk/v2/payment/minors
 *   (a country's): POST sets a minor's pay limit (content: a JSON object whose "limit", the most a
 *   minor may pay a month, is a number from 0 to 1000000, else 400), GET answers the content that
 *   was set (no data when none was).
 * Answers are {"code","message","data"}: 0 success, 400 a missing or wrong parameter, 404 unknown.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Pay {
    static final int NO_AWARD = 1001;
    static final long MAX_LIMIT = 1_000_000;

    private static final class Product {
        final String id;
        final String name;
        final int price;
        final int goodsType;
        final boolean reward;

        Product(String id, String name, int price, int goodsType, boolean reward) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.goodsType = goodsType;
            this.reward = reward;
        }
    }

    private static final class Order {
        final String sdkOpenId;
        final Product product;

        Order(String sdkOpenId, Product product) {
            this.sdkOpenId = sdkOpenId;
            this.product = product;
        }
    }

    private static final Map<String, Product> PRODUCTS = new java.util.LinkedHashMap<>();
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final Set<String> rewarded = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> limits = new ConcurrentHashMap<>();
    private static final AtomicLong nextOrder = new AtomicLong();
    private static volatile boolean visitorPay;

    static {
        add(new Product("gems_60", "60 gems", 99, 1, false));
        add(new Product("gems_330", "330 gems", 499, 1, false));
        add(new Product("monthly_card", "Monthly card", 999, 3, false));
        add(new Product("preregister_gift", "Pre-registration gift", 0, 1, true));
    }

    private Pay() {
    }

    private static void add(Product product) {
        PRODUCTS.put(product.id, product);
    }

    /** Whether the channel lets a guest pay (a test's switch; true from start). */
    public static void setVisitorPay(boolean allowed) {
        visitorPay = allowed;
    }

    static void install() {
        orders.clear();
        rewarded.clear();
        limits.clear();
        nextOrder.set(1);
        visitorPay = !"0".equals(System.getProperty("gsdk.standin.pay.visitor"));

        StandInServer.on("GET", "/gsdk/payment/goods", request -> {
            String missing = missing(request.query(), "sdk_open_id", "server_id", "role_id");
            if (missing != null) {
                return error(400, missing + " is missing");
            }
            JsonArray goods = new JsonArray();
            for (Product product : PRODUCTS.values()) {
                if (product.reward) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("product_id", product.id);
                item.addProperty("product_name", product.name);
                item.addProperty("price", product.price);
                item.addProperty("price_desc", priceText(product));
                item.addProperty("currency_type", "USD");
                item.addProperty("status", 1);
                item.addProperty("goods_type", product.goodsType);
                item.addProperty("extra", "");
                JsonArray activities = new JsonArray();
                if (product.id.equals("gems_60")) {
                    JsonObject bonus = new JsonObject();
                    bonus.addProperty("activity_id", 1);
                    bonus.addProperty("activity_type", "first_purchase");
                    bonus.addProperty("gift", "coin");
                    bonus.addProperty("version", 1);
                    bonus.addProperty("active", "1");
                    bonus.addProperty("coin_number", 60);
                    bonus.addProperty("desc", "first purchase: 60 gems more");
                    activities.add(bonus);
                }
                item.add("activity_products", activities);
                goods.add(item);
            }
            JsonObject accumulation = new JsonObject();
            accumulation.addProperty("activity_id", 2);
            accumulation.addProperty("current_sum", 0);
            accumulation.addProperty("version", 1);
            accumulation.addProperty("gift", "item");
            JsonArray details = new JsonArray();
            JsonObject level = new JsonObject();
            level.addProperty("item_id", "golden_sword");
            level.addProperty("item_number", 1);
            level.addProperty("level_config", 999);
            details.add(level);
            accumulation.add("details", details);
            JsonArray accumulations = new JsonArray();
            accumulations.add(accumulation);
            JsonObject data = new JsonObject();
            data.add("goods", goods);
            data.add("accumulations", accumulations);
            return success(data);
        });

        StandInServer.on("GET", "/gsdk/payment/products", request -> {
            JsonArray products = new JsonArray();
            for (Product product : PRODUCTS.values()) {
                if (!product.reward) {
                    JsonObject item = new JsonObject();
                    item.addProperty("product_id", product.id);
                    item.addProperty("price", priceText(product));
                    item.addProperty("currency", "USD");
                    item.addProperty("price_amount_micros", product.price * 10_000L);
                    products.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("products", products);
            data.addProperty("visitor_pay", visitorPay);
            return success(data);
        });

        StandInServer.on("POST", "/gsdk/payment/order", request -> {
            String missing = missing(request.form(), "sdk_open_id", "product_id", "server_id", "role_id");
            if (missing != null) {
                return error(400, missing + " is missing");
            }
            Product product = PRODUCTS.get(request.form("product_id"));
            if (product == null) {
                return error(404, "unknown product id: " + request.form("product_id"));
            }
            String orderId = "order-" + nextOrder.getAndIncrement();
            orders.put(orderId, new Order(request.form("sdk_open_id"), product));
            long timestamp = System.currentTimeMillis() / 1000;
            JsonObject risk = new JsonObject();
            risk.addProperty("uid", request.form("sdk_open_id"));
            risk.addProperty("did", request.form("device_id"));
            JsonObject bizContent = new JsonObject();
            bizContent.addProperty(product.goodsType == 3 ? "RiskInfo" : "risk_info", risk.toString());
            JsonObject data = new JsonObject();
            data.addProperty("order_id", orderId);
            data.addProperty("product_id", product.id);
            data.addProperty("merchant_id", "standin-merchant");
            data.addProperty("timestamp", timestamp);
            data.addProperty("biz_content", bizContent.toString());
            data.addProperty("sign", sha256(orderId + "&" + product.id + "&" + timestamp + "&" + bizContent));
            data.addProperty("price", product.price);
            data.addProperty("currency", "USD");
            return success(data);
        });

        StandInServer.on("POST", "/gsdk/payment/rewards/receive", request -> {
            Order order = request.form("order_id") == null ? null : orders.get(request.form("order_id"));
            if (order == null) {
                return error(404, "unknown order");
            }
            if (!order.product.reward) {
                return error(NO_AWARD, "no pre-registration award for " + order.product.id);
            }
            if (!rewarded.add(order.sdkOpenId + "|" + order.product.id)) {
                return error(NO_AWARD, "the pre-registration award was already received");
            }
            JsonObject data = new JsonObject();
            data.addProperty("order_id", request.form("order_id"));
            data.addProperty("product_id", order.product.id);
            return success(data);
        });

        StandInServer.on("POST", "/gsdk/payment/minors", request ->
                setLimit(request.form("country"), request.form("country") + "|" + request.form("sdk_open_id") + "|" + request.form("server_id"), request.form("content")));
        StandInServer.on("GET", "/gsdk/payment/minors", request ->
                getLimit(request.query("country"), request.query("country") + "|" + request.query("sdk_open_id") + "|" + request.query("server_id")));
        StandInServer.on("POST", "/gsdk/v2/payment/minors", request ->
                setLimit(request.form("country"), "v2|" + request.form("country"), request.form("content")));
        StandInServer.on("GET", "/gsdk/v2/payment/minors", request ->
                getLimit(request.query("country"), "v2|" + request.query("country")));
    }

    private static JsonObject setLimit(String country, String key, String content) {
        if (country == null || country.isEmpty()) {
            return error(400, "country is missing");
        }
        JsonObject limit;
        try {
            limit = JsonParser.parseString(content).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(400, "content is not a JSON object");
        }
        JsonElement value = limit.get("limit");
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()
                || value.getAsDouble() < 0 || value.getAsDouble() > MAX_LIMIT) {
            return error(400, "limit out of range (0 to " + MAX_LIMIT + ")");
        }
        limits.put(key, content);
        return success(null);
    }

    private static JsonObject getLimit(String country, String key) {
        if (country == null || country.isEmpty()) {
            return error(400, "country is missing");
        }
        JsonObject answer = success(null);
        String content = limits.get(key);
        if (content != null) {
            answer.addProperty("data", content);
        }
        return answer;
    }

    private static String missing(Map<String, String> fields, String... names) {
        for (String name : names) {
            if (fields.get(name) == null || fields.get(name).isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static String priceText(Product product) {
        return String.format(java.util.Locale.ROOT, "$%d.%02d", product.price / 100, product.price % 100);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject success(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
