package platform;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the piling platform's HTTP API (a server that cannot be had here), on
 * 127.0.0.1. It keeps its own store, seeded from its data file (platform.json beside it):
 * users with passwords and their machine, sites, zones, piles with grid ids, terminals,
 * machines and coordinate records. Every answer is {"resultcode": "0" | other, "message", "data"},
 * with the fields named as the app's tables name them. A login hands out a token (randomcode)
 * that the calls that name one must carry; uploads are kept and a result marks its pile finished.
 * Start: java -cp target/classes:$(cat cp.txt) platform.PlatformServer PORT stubs/platform/platform.json
 */
public class PlatformServer {
    private static final Gson GSON = new Gson();
    private final Map<String, List<Map<String, Object>>> store;
    private final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PlatformServer(int port, File seed) throws IOException {
        store = GSON.fromJson(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() {
                }.getType());
        for (String table : new String[]{"uploads", "results"}) {
            store.putIfAbsent(table, new ArrayList<>());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The stored rows of a table, for reading what was uploaded.
     */
    public synchronized List<Map<String, Object>> table(String name) {
        return new ArrayList<>(store.get(name));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject reply = new JsonObject();
        try {
            Object data = answer(exchange.getRequestURI().getPath(), params);
            reply.addProperty("resultcode", "0");
            reply.addProperty("message", "ok");
            reply.add("data", GSON.toJsonTree(data));
        } catch (IllegalArgumentException e) {
            reply.addProperty("resultcode", "1");
            reply.addProperty("message", e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            int length;
            while ((length = in.read(chunk)) > 0) {
                body.write(chunk, 0, length);
            }
        }
        String text = body.toString("UTF-8");
        Map<String, String> params = new HashMap<>();
        if (text.trim().startsWith("{")) {
            Map<String, String> json = GSON.fromJson(text, new TypeToken<Map<String, String>>() {
            }.getType());
            params.putAll(json);
        } else {
            decode(text, params);
        }
        decode(exchange.getRequestURI().getRawQuery(), params);
        params.values().removeIf(value -> value == null || value.isEmpty() || "null".equals(value));
        return params;
    }

    private static void decode(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
    }

    private synchronized Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "/API/pileport/verifyAppUser":
                return login(p.get("account"), p.get("pwd"), p.get("mac"));
            case "/basic/machine/login":
                return login(p.get("userName"), p.get("passWord"), null);
            case "/API/pileport/downSiteBySectId":
                return rows("sites", "AreaId", user(p).get("AreaId"));
            case "/API/pileport/downSiteSiteInterval":
                user(p);
                return rows("zones", "SiteId", p.get("siteid"));
            case "/API/pileport/downCFGSite":
                return rows("piles", "SiteIntervalId", p.get("zoneid"));
            case "/API/pileport/downCFGSiteByAreaId":
                return zonesOfCell(p.get("areaid"));
            case "/API/pileport/downTerminalList":
                user(p);
                return rows("terminals", "AreaId", p.get("areaid"));
            case "/API/pileport/downMachineList":
                user(p);
                return rows("machines", "AreaId", p.get("areaid"));
            case "/basic/worksite/ztlist":
                return filter("sites", p, "bidId", "BidId", "workzoneId", "AreaId");
            case "/jgc/pilearea/ztlist":
                return filter("zones", p, "worksiteId", "SiteId");
            case "/jgc/pilesite/terminallist":
                return filter("piles", p, "worksiteId", "SiteId", "pileareaId", "SiteIntervalId");
            case "/API/pileport/upLoadDepthData":
            case "/API/pileport/upLoadCurrentData":
            case "/API/pileport/upLoadDeviationData":
            case "/API/pileport/upLoadIncIinationData":
                user(p);
                return keep("uploads", withPath(path, p), "path", "uuid", "timestamp");
            case "/API/pileport/upLoadCFGPile":
                user(p);
                for (Map<String, Object> pile : rows("piles", "UUID", p.get("uuid"))) {
                    pile.put("IsFinish", 1);
                }
                return keep("results", new HashMap<String, Object>(p), "uuid", "machineid");
            case "/API/pileport/upFristCFGPile":
                user(p);
                Map<String, Object> pile = new HashMap<>();
                String[] location = p.getOrDefault("designloc", "0λ0λ0").split("λ");
                pile.put("UUID", p.get("uuid"));
                pile.put("PileName", p.get("pilename"));
                pile.put("SiteIntervalId", p.get("siteintervalid"));
                pile.put("DesignX", Double.parseDouble(location[0]));
                pile.put("DesignY", Double.parseDouble(location[1]));
                pile.put("DesignH", Double.parseDouble(location[2]));
                return keep("piles", pile, "UUID");
            case "/basic/projection/terminallist":
            case "/basic/ellipsoid/terminallist":
            case "/basic/altitude/terminallist":
            case "/basic/correct/terminallist":
                return rows(path.split("/")[2], "coordId", p.get("coordId"));
            case "/basic/plane/terminallist":
                return rows("plane", "bidId", p.get("bidId"));
            default:
                throw new IllegalArgumentException("unknown path " + path);
        }
    }

    private Map<String, Object> login(String account, String password, String mac) {
        for (Map<String, Object> user : store.get("users")) {
            if (user.get("account").equals(account) && user.get("pwd").equals(password)) {
                if (mac != null && user.containsKey("mac") && !mac.equals(user.get("mac"))) {
                    throw new IllegalArgumentException("device not bound to this user");
                }
                if (mac != null) {
                    user.put("mac", mac);
                }
                Map<String, Object> login = new HashMap<>(user);
                login.remove("pwd");
                login.remove("account");
                login.remove("mac");
                for (Map<String, Object> machine : rows("machines", "MachineId", String.valueOf(user.get("MachineId")))) {
                    login.put("ProductKey", machine.get("ProductKey"));
                    login.put("DeviceName", machine.get("DeviceName"));
                    login.put("DeviceSecret", machine.get("DeviceSecret"));
                }
                String token = UUID.randomUUID().toString();
                login.put("RandomCode", token);
                login.put("LoginTime", System.currentTimeMillis());
                tokens.put(token, user);
                return login;
            }
        }
        throw new IllegalArgumentException("wrong user or password");
    }

    private Map<String, Object> user(Map<String, String> p) {
        Map<String, Object> user = tokens.get(p.getOrDefault("randomcode", ""));
        if (user == null) {
            throw new IllegalArgumentException("not logged in");
        }
        return user;
    }

    private List<Map<String, Object>> rows(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.getOrDefault(table, new ArrayList<>())) {
            if (value != null && String.valueOf(value).equals(text(row.get(field)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The rows whose fields equal the posted values, for each pair of (parameter, field) given.
     */
    private List<Map<String, Object>> filter(String table, Map<String, String> p, String... pairs) {
        List<Map<String, Object>> rows = new ArrayList<>();
        next:
        for (Map<String, Object> row : store.get(table)) {
            for (int i = 0; i < pairs.length; i += 2) {
                if (p.containsKey(pairs[i]) && !p.get(pairs[i]).equals(text(row.get(pairs[i + 1])))) {
                    continue next;
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private List<Map<String, Object>> zonesOfCell(String rid) {
        Map<String, Map<String, Object>> zones = new LinkedHashMap<>();
        for (Map<String, Object> pile : rows("piles", "Rid", rid)) {
            String id = text(pile.get("SiteIntervalId"));
            Map<String, Object> zone = zones.get(id);
            if (zone == null) {
                zone = new HashMap<>();
                zone.put("SiteIntervalId", id);
                for (Map<String, Object> stored : rows("zones", "SiteIntervalId", id)) {
                    zone.put("PilingZoneName", stored.get("PilingZoneName"));
                }
                zone.put("list", new ArrayList<Map<String, Object>>());
                zones.put(id, zone);
            }
            ((List<Map<String, Object>>) zone.get("list")).add(pile);
        }
        return new ArrayList<>(zones.values());
    }

    /**
     * Stores the row, replacing one with the same key fields.
     */
    private Map<String, Object> keep(String table, Map<String, Object> row, String... keys) {
        List<Map<String, Object>> rows = store.get(table);
        rows.removeIf(old -> {
            for (String key : keys) {
                if (!text(row.get(key)).equals(text(old.get(key)))) {
                    return false;
                }
            }
            return true;
        });
        rows.add(row);
        return row;
    }

    private static Map<String, Object> withPath(String path, Map<String, String> p) {
        Map<String, Object> row = new HashMap<>(p);
        row.put("path", path);
        return row;
    }

    /**
     * Numbers read from the data file are doubles; a whole one reads as its integer text.
     */
    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && Math.abs((Double) value) < 1e15) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    public static void main(String[] args) throws Exception {
        PlatformServer platform = new PlatformServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("platform on http://127.0.0.1:" + platform.getPort());
        Thread.currentThread().join();
    }
}
