// Stand-in for the app's backend server (test scope): a small HTTP server on 127.0.0.1 that answers the calls the app
// makes from the data in stubs/backend/data, for both path prefixes the code uses, and serves the images it names.
package com.talvabex.allfestivalapp.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {
    private static final Path DATA = Paths.get("stubs/backend/data");
    private static final String[] PREFIXES = {"/app_backend/api/public/api/", "/ob_photolab_backend/api/public/api/"};

    /** The JSON bodies posted to registerUserDeviceByDeviceUdid, in order. */
    public final List<String> registrations = new CopyOnWriteArrayList<>();
    /** The APIs called, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** APIs answered with a status of their own and no new token, whatever the request. */
    public final Map<String, Integer> refusals = Collections.synchronizedMap(new HashMap<String, Integer>());
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private final HttpServer server;
    private final String previousServer;
    private final JsonObject data;

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String json = new String(Files.readAllBytes(DATA.resolve("data.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(json.replace("{server}", base)).getAsJsonObject();
        previousServer = System.getProperty("api.server");
        System.setProperty("api.server", base);
        server.start();
    }

    /** Starts a server on a free port and points the app at it (system property api.server). */
    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    /** Stops the server and points the app back at the address it had before. */
    public void stop() {
        server.stop(0);
        if (previousServer == null) {
            System.clearProperty("api.server");
        } else {
            System.setProperty("api.server", previousServer);
        }
    }

    /** Removes every catalog of the sub category from the data. */
    public void emptySubCategory(int subCategoryId) {
        JsonArray catalogs = data.getAsJsonArray("catalogs");
        for (int i = catalogs.size() - 1; i >= 0; i--) {
            if (catalogs.get(i).getAsJsonObject().get("sub_category_id").getAsInt() == subCategoryId) {
                catalogs.remove(i);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            Path file = DATA.resolve("images").resolve(Paths.get(path).getFileName().toString());
            if (Files.isRegularFile(file)) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
            return;
        }
        String api = null;
        for (String prefix : PREFIXES) {
            if (path.startsWith(prefix)) {
                api = path.substring(prefix.length());
            }
        }
        String body = read(exchange.getRequestBody());
        JsonObject answer = new JsonObject();
        calls.add(api);
        if (refusals.containsKey(api)) {
            reply(exchange, refusals.get(api), "Refused.", "", answer);
            return;
        }
        if ("doLoginForGuest".equals(api)) {
            JsonObject session = new JsonObject();
            session.addProperty("token", newToken());
            answer.add("data", session);
            reply(exchange, 200, "Login successfully.", "", answer);
            return;
        }
        if ("registerUserDeviceByDeviceUdid".equals(api)) {
            registrations.add(body);
            reply(exchange, 200, "Device registered successfully.", "", answer);
            return;
        }
        String listKey = "getLink".equals(api) ? "links" : "getSampleImagesForMobile".equals(api) ? "sample_images"
                : "getImagesByCatalogId".equals(api) ? "images"
                : api != null && api.matches("get(Featured|Background)?CatalogBySubCategoryId") ? "catalogs" : null;
        if (listKey == null) {
            reply(exchange, 404, "Unknown API.", "", answer);
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            reply(exchange, 400, "Required field token is missing or empty.", "", answer);
            return;
        }
        if (!tokens.contains(authorization.substring("Bearer ".length()))) {
            reply(exchange, 401, "Token is expired or invalid.", newToken(), answer);
            return;
        }
        JsonObject request = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        JsonArray list = filter(data.getAsJsonArray(listKey), request, "getFeaturedCatalogBySubCategoryId".equals(api));
        JsonObject result = new JsonObject();
        result.add(listKey.equals("links") ? "link_list" : listKey.equals("catalogs") ? "category_list" : "image_list", list);
        if (listKey.equals("images")) {
            for (JsonElement catalog : filter(data.getAsJsonArray("catalogs"), request, false)) {
                result.add("category_name", catalog.getAsJsonObject().get("name"));
            }
            result.addProperty("total_record", list.size());
            result.addProperty("is_next_page", false);
        }
        answer.add("data", result);
        reply(exchange, 200, "Data fetched successfully.", "", answer);
    }

    /** The entries whose fields match every field of the request (but its page); only featured ones if asked. */
    private static JsonArray filter(JsonArray entries, JsonObject request, boolean featuredOnly) {
        JsonArray matching = new JsonArray();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            boolean matches = !featuredOnly || entry.get("is_featured").getAsInt() == 1;
            for (Map.Entry<String, JsonElement> field : request.entrySet()) {
                if (!field.getKey().equals("page") && entry.has(field.getKey())
                        && !entry.get(field.getKey()).getAsString().equals(field.getValue().getAsString())) {
                    matches = false;
                }
            }
            if (matches) {
                matching.add(entry);
            }
        }
        return matching;
    }

    private String newToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    private static void reply(HttpExchange exchange, int code, String message, String cause, JsonObject answer)
            throws IOException {
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("cause", cause);
        if (!answer.has("data")) {
            answer.add("data", new JsonObject());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
