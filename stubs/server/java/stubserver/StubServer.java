/*
 * Stand-in for the app's backend (the real server can't be had here). Plain Java: the JDK's HttpServer
 * and Jackson. The API and the account calls on one port (8060), the file upload and download on another
 * (8088), both on 127.0.0.1 (or the loopback address that education.host names). What it holds is kept in memory, seeded from seed.json beside this class; each
 * route computes its answer from the request and what is held, in the envelope the app's beans read
 * (success, resultCode, msg, obj or data). Login hands out a token and ends the user's earlier one (one session a
 * user); later calls are matched to it, and an unknown or ended token is answered with resultCode -4, as the real
 * server ends a session.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    public static final int API_PORT = 8060;
    public static final int FILE_PORT = 8088;

    /** A route: answers one path from the request. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** What a route gets: the path, the form, query or JSON parameters, uploaded files and the token's user. */
    public static class Request {
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonNode body;
        public ObjectNode user;

        public String get(String name) {
            String v = params.get(name);
            if (v == null && body != null && body.hasNonNull(name)) {
                v = body.get(name).asText();
            }
            return v;
        }

        public long getLong(String name, long orElse) {
            String v = get(name);
            try {
                return v == null || v.isEmpty() ? orElse : Long.parseLong(v);
            } catch (NumberFormatException e) {
                return orElse;
            }
        }
    }

    public final ObjectMapper json = new ObjectMapper();
    /** All that the server holds: one array per kind (users, enterprises, courses ...). */
    public final ObjectNode db;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Routes that answer without a token (the account calls). */
    private final Map<String, Route> open = new HashMap<>();
    /** Routes that need the token of a logged-in user. */
    private final Map<String, Route> routes = new HashMap<>();
    /** The uploaded files by the names that the upload handed out. */
    public final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    /** The texts of the seed: the files among them are made (SeedFiles) when asked for. */
    private final java.util.Set<String> seedTexts = new java.util.HashSet<>();
    private HttpServer api;
    private HttpServer files;
    /** The address the server listens on (the host setting). */
    public String host = "127.0.0.1";

    public StubServer() throws IOException {
        db = json.createObjectNode();
        reset();
        AccountRoutes.register(this);
        TabRoutes.register(this);
        TeacherCenterRoutes.register(this);
        QuestionRoutes.register(this);
        PhotoRoutes.register(this);
        ExamTaskRoutes.register(this);
        VoteRoutes.register(this);
        CenterRoutes.register(this);
        TeacherCenterRoutes.register(this);
        ClassMemberRoutes.register(this);
        StudentCenterRoutes.register(this);
        PaperRoutes.register(this);
        StatisticsRoutes.register(this);
        LanclassRoutes.register(this);
        HomePageRoutes.register(this);
        ClassifyRoutes.register(this);
        DiscoverRoutes.register(this);
        MyStudyRoutes.register(this);
        StudentPaperRoutes.register(this);
        SignRoutes.register(this);
        DiscussRoutes.register(this);
        TeachingClassRoutes.register(this);
        DiscussionRoutes.register(this);
    }

    /** Back to the seed: what the data file holds, no token, no uploaded file. */
    public void reset() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            db.removeAll();
            db.setAll((ObjectNode) json.readTree(in));
        }
        // The seed keeps passwords readable; the app sends their MD5.
        for (JsonNode user : table("users")) {
            ((ObjectNode) user).put("password", md5(user.get("password").asText()));
        }
        tokens.clear();
        stored.clear();
        seedTexts.clear();
        texts(db, seedTexts);
        for (JsonNode cls : table("classes")) {
            TeachingClassRoutes.inviteQr(this, (ObjectNode) cls);
        }
        // The app's update archive: the build's signed copy of the app's package (system property education.update).
        String update = System.getProperty("education.update");
        if (update != null && new java.io.File(update).exists()) {
            store(db.get("app").get("downloadUrl").asText(), java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(update)));
        }
    }

    /** Starts a server seeded afresh on the app's host setting (a loopback address, 127.0.0.1 by default). */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        String host = s.host = System.getProperty("education.host", "127.0.0.1");
        s.api = HttpServer.create(new InetSocketAddress(host, API_PORT), 0);
        s.api.createContext("/", s::serveApi);
        s.files = HttpServer.create(new InetSocketAddress(host, FILE_PORT), 0);
        s.files.createContext("/", s::serveFiles);
        s.api.start();
        s.files.start();
        return s;
    }

    public void stop() {
        api.stop(0);
        files.stop(0);
    }

    public void open(String path, Route route) {
        open.put(path, route);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    // ---- what the routes share ----

    public ArrayNode table(String name) {
        if (!db.has(name)) {
            db.putArray(name);
        }
        return (ArrayNode) db.get(name);
    }

    public ObjectNode find(String table, String field, String value) {
        for (JsonNode row : table(table)) {
            if (value != null && row.hasNonNull(field) && value.equals(row.get(field).asText())) {
                return (ObjectNode) row;
            }
        }
        return null;
    }

    public long nextId(String table) {
        long max = 0;
        for (JsonNode row : table(table)) {
            max = Math.max(max, row.path("id").asLong());
        }
        return max + 1;
    }

    /** A new session for the user: a fresh token, and the user's earlier token ends (a login elsewhere). */
    public String login(ObjectNode user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long id = user.get("id").asLong();
        tokens.values().removeIf(earlier -> earlier == id);
        tokens.put(token, id);
        return token;
    }

    /** Ends every session: each token handed out is unknown from now on. */
    public void forgetTokens() {
        tokens.clear();
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public ObjectNode ok(Object obj) {
        ObjectNode r = envelope(true, 0, "操作成功");
        r.set("obj", json.valueToTree(obj));
        return r;
    }

    public ObjectNode fail(String msg) {
        return envelope(false, -1, msg);
    }

    public ObjectNode envelope(boolean success, int code, String msg) {
        ObjectNode r = json.createObjectNode();
        r.put("success", success);
        r.put("resultCode", code);
        r.put("msg", msg);
        return r;
    }

    // ---- HTTP ----

    private void serveApi(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Request req = read(ex);
            String path = req.path.startsWith("/api/v1") ? req.path.substring("/api/v1".length()) : req.path;
            Route route = open.get(path);
            if (route == null && routes.containsKey(path)) {
                String token = ex.getRequestHeaders().getFirst("token");
                if (token == null) {
                    token = req.get("token");
                }
                Long userId = token == null ? null : tokens.get(token);
                if (userId == null) {
                    answer = envelope(false, -4, "token失效");
                    send(ex, 200, json.writeValueAsBytes(answer), "application/json;charset=utf-8");
                    return;
                }
                req.user = find("users", "id", String.valueOf(userId));
                route = routes.get(path);
            }
            if (route == null) {
                send(ex, 404, ("no route " + req.path).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            answer = route.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(String.valueOf(e));
        }
        send(ex, 200, json.writeValueAsBytes(answer), "application/json;charset=utf-8");
    }

    /** 8088: POST /file/appFileUpload keeps each uploaded part; GET /file/... serves it back, or a file that the seed names. */
    private void serveFiles(HttpExchange ex) throws IOException {
        Request req = read(ex);
        if (req.path.equals("/file/appFileUpload")) {
            java.util.List<String> paths = new java.util.ArrayList<>();
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                String name = UUID.randomUUID().toString().replace("-", "") + "_" + f.getKey();
                stored.put(name, f.getValue());
                paths.add(name);
            }
            send(ex, 200, json.writeValueAsBytes(ok(paths)), "application/json;charset=utf-8");
            return;
        }
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        byte[] data = stored.containsKey(name) ? stored.get(name) : seedTexts.contains(name) ? SeedFiles.make(name) : null;
        if (data == null) {
            send(ex, 404, new byte[0], "text/plain");
        } else {
            send(ex, 200, data, "application/octet-stream");
        }
    }

    private static void texts(JsonNode node, java.util.Set<String> into) {
        if (node.isTextual()) {
            into.add(node.asText());
        }
        for (JsonNode child : node) {
            texts(child, into);
        }
    }

    /** The full address under which the file port serves a held or made file. */
    public String fileUrl(String name) {
        return "http://" + host + ":" + FILE_PORT + "/file/normal/" + name;
    }

    /** Keeps a file under a name, as if uploaded (the seed's pictures and materials). */
    public void store(String name, byte[] data) {
        stored.put(name, data);
    }

    private Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("application/json") && body.length > 0) {
            req.body = json.readTree(body);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        }
        return req;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Splits a multipart body: file parts go to files (by their file name), the others to params. */
    private static void parseMultipart(byte[] body, String boundary, Request req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                req.files.put(file.group(1), bytes);
            } else if (name.find()) {
                req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
