/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this machine
 * (the JDK's com.sun.net.httpserver). It routes each POST on the endpoint's name (the last path segment,
 * since the app names several hosts and base paths for the same endpoints), keeps its records in memory,
 * seeded from data.json beside this file, serves the pictures that the seed names from pictures/ and the
 * uploaded ones, and answers in the envelope the screens read (success, jsonpCode, message, object).
 * The app reaches it, requests and pictures alike, when the system property "quickrepair.backend" holds
 * its base URL (read by myokhttp.builder.PostBuilder.backendUrl).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Backend {
    /** One endpoint: answers a request with the whole body (usually an envelope). */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** The seed file, relative to the project folder. */
    public static final String DATA_FILE = "stubs/backend/data.json";
    /** The pictures that the seed names (one solid colour each), served under /upload/<name>. */
    public static final String PICTURES = "stubs/backend/pictures";

    private final Map<String, Endpoint> routes = new HashMap<>();
    /** The records: one JSONArray of JSONObjects per table name, as in the seed file. */
    public final JSONObject db;
    /** Live sessions: sessionId to the user record's id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Uploaded pictures, served back under /upload/<name>. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private HttpServer server;

    public Backend() throws IOException, JSONException {
        db = new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8));
        SessionApi.register(this);
        ScanApi.register(this);
        MainApi.register(this);
        MallApi.register(this);
        HistoryApi.register(this);
        OrdersApi.register(this);
        MerchantApi.register(this);
        PersonApi.register(this);
    }

    public void route(String endpoint, Endpoint answer) {
        routes.put(endpoint, answer);
    }

    /** Starts on the given port of 127.0.0.1 (0 picks a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            byte[] picture = path.contains("/upload/") ? picture(name) : null;
            if (picture != null) {
                body = picture;
                type = "image/jpeg";
            } else {
                Endpoint endpoint = routes.get(name);
                if (endpoint == null) {
                    status = 404;
                    body = ("no endpoint " + name).getBytes(StandardCharsets.UTF_8);
                } else {
                    Request request = new Request(this, readForm(exchange));
                    Object answer;
                    synchronized (this) {
                        answer = endpoint.answer(request);
                    }
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The picture served under /upload/<name>: an uploaded one, else one that the seed names, else null. */
    public byte[] picture(String name) throws IOException {
        if (uploads.containsKey(name)) return uploads.get(name);
        File seed = new File(PICTURES, name);
        return seed.isFile() ? Files.readAllBytes(seed.toPath()) : null;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        }
        String form = buffer.toString("UTF-8");
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    // ---- records ----

    public JSONArray table(String name) throws JSONException {
        if (!db.has(name)) db.put(name, new JSONArray());
        return db.getJSONArray(name);
    }

    /** The first record of the table whose field has the value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) throws JSONException {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.has(field) && row.get(field).toString().equals(String.valueOf(value))) return row;
        }
        return null;
    }

    /** The table's records that pass the test. */
    public List<JSONObject> rows(String table, Predicate<JSONObject> keep) throws JSONException {
        JSONArray all = table(table);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (keep.test(all.getJSONObject(i))) found.add(all.getJSONObject(i));
        }
        return found;
    }

    /** The request's page of the list: page counts from 1, pageSize rows (10 unless sent). */
    public static List<JSONObject> page(List<JSONObject> all, Request r) {
        int size = Math.max(1, r.getInt("pageSize", 10));
        int from = (Math.max(1, r.getInt("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** Adds a record, giving it the next free numeric id when it has none. */
    public JSONObject insert(String table, JSONObject row) throws JSONException {
        JSONArray rows = table(table);
        if (!row.has("id")) {
            int max = 0;
            for (int i = 0; i < rows.length(); i++) max = Math.max(max, rows.getJSONObject(i).optInt("id"));
            row.put("id", max + 1);
        }
        rows.put(row);
        return row;
    }

    /**
     * A copy of the order with its customer's fields (name, phone, vehicle ...) where the order has none of its
     * own: an order keeps the contact given when it was booked, else the customer's.
     */
    public JSONObject withCustomer(JSONObject order) throws JSONException {
        JSONObject copy = new JSONObject(order.toString());
        JSONObject customer = find("customers", "id", order.opt("customerId"));
        for (java.util.Iterator<String> keys = customer == null ? null : customer.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            if (!copy.has(key) && !key.equals("id")) copy.put(key, customer.get(key));
        }
        return copy;
    }

    /** The form of the records' times. */
    public static java.text.SimpleDateFormat format() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /** The time as the records keep it. */
    public static String now() {
        return format().format(new java.util.Date());
    }

    /** An amount as the screens show it: two decimals. */
    public static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    public String newSession(String userId) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, userId);
        return session;
    }

    // ---- envelopes ----

    public static JSONObject ok(Object object) throws JSONException {
        return envelope("true", "1", "操作成功", object);
    }

    public static JSONObject fail(String message) throws JSONException {
        return envelope("false", "0", message, "");
    }

    /** A request whose sessionId is not live: jsonpCode -1, as every screen reads it. */
    public static JSONObject expired() throws JSONException {
        return envelope("false", "-1", "登录超时，请重新登录", "");
    }

    public static JSONObject envelope(String success, String code, String message, Object object)
            throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("success", success);
        answer.put("jsonpCode", code);
        answer.put("message", message);
        answer.put("object", object);
        return answer;
    }

    /** The request's parameters and the session they carry. */
    public static class Request {
        public final Backend backend;
        public final Map<String, String> params;

        Request(Backend backend, Map<String, String> params) {
            this.backend = backend;
            this.params = params;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The logged-in user's record for the request's sessionId, or null when the session isn't live. */
        public JSONObject user() throws JSONException {
            String id = backend.sessions.get(get("sessionId"));
            return id == null ? null : backend.find("users", "id", id);
        }
    }
}
