// Stand-in for the store's REST API (the real server at ImpulsoApplication.ENDPOINT can't be had):
// serves a small catalogue from catalog.json on loopback.
package com.quarovik.webgift.stubs;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.*;
import java.util.stream.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StoreServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Pattern SUBCATEGORIES = Pattern.compile("/categories/(\\d+)/subcategories");
    private static final Pattern PRODUCT = Pattern.compile("/products/(\\d+)(/variants)?");
    private static final Pattern IMAGE = Pattern.compile("/img/([0-9a-fA-F]{6})\\.png");
    private static final Pattern CART = Pattern.compile("/shop/cart/([A-Za-z0-9_-]+)");

    /** Every consultation body received, parsed (whole numbers become Long). */
    public final List<Map<String, Object>> consultations = Collections.synchronizedList(new ArrayList<>());
    /** exchange.getRequestHeaders() of the last accepted /api/v1 request (Headers: case-insensitive get). */
    public volatile Map<String, List<String>> lastHeaders;

    /** A product as listed (no variants) and in full, plus what the filters need. */
    private record Item(JsonObject brief, JsonObject full, long category, long views, boolean featured,
            double promo) { }

    private final HttpServer server;
    private final String base;
    private final AtomicLong nextCart = new AtomicLong(1001);
    private final Map<Long, Long> parentOf = new LinkedHashMap<>(); // category id -> parent id, 0 for roots
    private final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Long, Item> products = new LinkedHashMap<>();
    private final Map<Long, Integer> stock = new HashMap<>(); // variant id -> stock
    private final JsonArray promotions = new JsonArray();

    private StoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        load();
        server.createContext("/", this::handle);
        server.start();
    }

    public static StoreServer start(int port) {
        try {
            return new StoreServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String endpoint() {
        return base + "/api/v1";
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs until killed (the server's dispatcher thread is not a daemon). */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).endpoint());
    }

    /** Turns catalog.json into answer-shaped JSON (absolute image URLs, snake_case fields). */
    private void load() throws IOException {
        JsonObject catalog;
        try (InputStream in = StoreServer.class.getResourceAsStream("/catalog.json")) {
            Objects.requireNonNull(in, "catalog.json not found on the classpath root");
            catalog = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        objects(catalog, "categories").forEach(c ->
                parentOf.put(id(c), c.get("parent").isJsonNull() ? 0L : c.get("parent").getAsLong()));
        for (JsonObject c : objects(catalog, "categories")) {
            JsonArray images = c.has("images") ? images(c.getAsJsonArray("images")) : null; // null: left out
            categories.put(id(c), obj("id", c.get("id"), "name", c.get("name"), "images", images,
                    "has_subcategories", parentOf.containsValue(id(c))));
        }
        for (JsonObject p : objects(catalog, "products")) {
            JsonArray attrs = p.getAsJsonArray("attrs");
            JsonArray variants = new JsonArray();
            for (JsonObject v : objects(p, "variants")) {
                JsonObject values = new JsonObject();
                for (int i = 0; i < attrs.size(); i++) {
                    values.addProperty(attrs.get(i).getAsString(), v.getAsJsonArray("values").get(i).getAsString());
                }
                variants.add(obj("id", v.get("id"), "price", v.get("price"), "promotional_price", v.get("promo"),
                        "stock", v.get("stock"), "weight", 1, "width", 1, "height", 1, "depth", 1,
                        "attributes_values", values));
                stock.put(id(v), v.get("stock").getAsInt());
            }
            JsonObject first = objects(p, "variants").get(0);
            JsonObject brief = obj("id", p.get("id"), "name", p.get("name"), "description", p.get("description"),
                    "product_pictures", images(p.getAsJsonArray("pictures")), "price", first.get("price"),
                    "promotional_price", first.get("promo"), "variant_attributes", attrs, "partner_id", 1,
                    "stock", objects(p, "variants").stream().mapToInt(v -> v.get("stock").getAsInt()).sum());
            JsonObject full = brief.deepCopy();
            full.add("variants", variants);
            products.put(id(p), new Item(brief, full, p.get("category").getAsLong(), p.get("views").getAsLong(),
                    p.get("featured").getAsBoolean(), first.get("promo").getAsDouble()));
        }
        for (JsonObject p : objects(catalog, "promotions")) {
            JsonObject o = p.deepCopy();
            o.addProperty("image", base + p.get("image").getAsString());
            promotions.add(o);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            boolean get = ex.getRequestMethod().equals("GET");
            Matcher m;
            if (path.equals("/api/v1") || path.startsWith("/api/v1/")) {
                if (ex.getRequestHeaders().getFirst("user-id") == null) {
                    sendJson(ex, 401, obj("error", "missing user-id header"));
                    return;
                }
                lastHeaders = ex.getRequestHeaders();
                try {
                    api(ex, path.substring("/api/v1".length()), get);
                } catch (RuntimeException e) { // malformed JSON, numbers or bodies
                    sendJson(ex, 400, obj("error", "bad request: " + e));
                }
            } else if (get && (m = IMAGE.matcher(path)).matches()) {
                send(ex, 200, "image/png", png(Integer.parseInt(m.group(1), 16)));
            } else if (get && (m = CART.matcher(path)).matches()) {
                String title = "Carrito " + m.group(1);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                        + "<body><h1>" + title + "</h1><p>Pago de prueba: no hay nada que pagar.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
            } else {
                sendJson(ex, 404, obj("error", "not found"));
            }
        }
    }

    private void api(HttpExchange ex, String path, boolean get) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Matcher m;
        if (get && path.equals("/categories")) {
            sendJson(ex, 200, categoriesUnder("true".equals(q.get("root")) ? 0L : null));
        } else if (get && (m = SUBCATEGORIES.matcher(path)).matches()) {
            long id = Long.parseLong(m.group(1));
            boolean known = categories.containsKey(id);
            sendJson(ex, known ? 200 : 404, known ? categoriesUnder(id) : obj("error", "unknown category"));
        } else if (get && path.equals("/products")) {
            sendJson(ex, 200, products(q));
        } else if (get && (m = PRODUCT.matcher(path)).matches()) {
            Item p = products.get(Long.parseLong(m.group(1)));
            JsonElement answer = p == null ? obj("error", "unknown product")
                    : m.group(2) != null ? p.full().get("variants") : p.full();
            sendJson(ex, p == null ? 404 : 200, answer);
        } else if (get && path.equals("/promotions")) {
            sendJson(ex, 200, promotions);
        } else if (!get && path.equals("/checkout")) {
            sendJson(ex, 200, checkout(JsonParser.parseString(body(ex)).getAsJsonArray()));
        } else if (!get && path.equals("/consultation")) {
            JsonElement e = JsonParser.parseString(body(ex));
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            boolean valid = Stream.of("email", "message").allMatch(k -> o.has(k) && !o.get(k).isJsonNull());
            if (valid) {
                consultations.add(GSON.fromJson(o, new TypeToken<Map<String, Object>>() { }.getType()));
            }
            sendJson(ex, valid ? 200 : 400, valid ? new JsonObject() : obj("error", "needs email and message"));
        } else {
            sendJson(ex, 404, obj("error", "not found"));
        }
    }

    /** Categories whose parent is the given id (0 = roots), or all of them for null. */
    private JsonArray categoriesUnder(Long parent) {
        JsonArray out = new JsonArray();
        categories.keySet().stream().filter(id -> parent == null || parentOf.get(id).equals(parent))
                .forEach(id -> out.add(categories.get(id)));
        return out;
    }

    /** The category filter also takes products of the category's direct subcategories. */
    private JsonObject products(Map<String, String> q) {
        long cat = Long.parseLong(q.getOrDefault("category", "-1"));
        String text = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        Comparator<Item> order = "true".equals(q.get("most_viewed"))
                ? Comparator.comparingLong(Item::views).reversed() : (x, y) -> 0; // sorted() is stable
        List<Item> all = products.values().stream()
                .filter(p -> cat < 0 || p.category() == cat || parentOf.get(p.category()) == cat)
                .filter(p -> p.featured() || !"true".equals(q.get("featured")))
                .filter(p -> p.promo() > 0 || !"true".equals(q.get("offer")))
                .filter(p -> p.brief().get("name").getAsString().toLowerCase(Locale.ROOT).contains(text))
                .sorted(order).collect(Collectors.toList());
        int limit = Integer.parseInt(q.getOrDefault("limit", "0")); // offset is a page number from 1
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("offset", "1")));
        JsonArray shown = new JsonArray();
        all.stream().skip(limit > 0 ? (long) (page - 1) * limit : 0).limit(limit > 0 ? limit : Long.MAX_VALUE)
                .forEach(p -> shown.add(p.brief()));
        return obj("products", shown, "meta", obj("total", all.size()));
    }

    /** A cart URL when every variant exists and has the stock asked for; empty strings otherwise. */
    private JsonObject checkout(JsonArray items) {
        Map<Long, Long> wanted = new HashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            wanted.merge(item.get("variant_id").getAsLong(), item.get("qtty").getAsLong(), Long::sum);
        }
        boolean ok = !wanted.isEmpty() && wanted.entrySet().stream().allMatch(w ->
                stock.containsKey(w.getKey()) && w.getValue() > 0 && w.getValue() <= stock.get(w.getKey()));
        String id = ok ? String.valueOf(nextCart.getAndIncrement()) : "";
        return obj("url", ok ? base + "/shop/cart/" + id : "", "shop_cart_id", id);
    }

    private JsonArray images(JsonArray paths) {
        JsonArray out = new JsonArray();
        paths.forEach(path -> out.add(obj("thumb", base + path.getAsString(), "large", base + path.getAsString())));
        return out;
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            img.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) { // key, value, key, value...
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        return StreamSupport.stream(o.getAsJsonArray(key).spliterator(), false)
                .map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return q;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), UTF_8);
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
