/*
 * Stand-in for the app's web server, used by the tests and the start command.
 * Serves HTTPS on port 443 (the app's API is HTTPS only) at the address that "api.example" resolves to
 * (the JVM maps every app host there with -Djdk.net.hosts.file=stubs/server/hosts).
 * Each area of the API is one class with a static register(StandInServer) that adds its routes.
 * Replies are computed from the request, the data file (stubs/server/data.json) and the areas' state.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /**
     * One endpoint: gets the form (body + query string, and the request's Cookie header under "Cookie"),
     * returns the reply object, or a byte[] / String.
     */
    public interface Route {
        Object handle(Map<String, String> form) throws Exception;
    }

    private static StandInServer instance;

    private final Map<String, Route> routes = new HashMap<>();
    private final List<Runnable> resetHooks = new ArrayList<>();
    private JSONObject data;
    private HttpsServer https;
    private ExecutorService executor;

    /** Starts the stand-in once per JVM (class loader); later calls return the running one. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            StandInServer s = new StandInServer();
            s.listen();
            instance = s;
        }
        return instance;
    }

    private StandInServer() {
        // Areas of the API: one line each.
        Accounts.register(this);
        Profiles.register(this);
        Companies.register(this);
        Home.register(this);
        News.register(this);
        Collections.register(this);
        Joins.register(this);
        Feedback.register(this);
        Start.register(this);
        reset();
    }

    /** Adds a route; path without the leading slash, e.g. "App/Login" (matched ignoring case). */
    public void route(String path, Route route) {
        routes.put(key(path), route);
    }

    /** Registers code that clears an area's state; run now by reset() and on every later reset(). */
    public void onReset(Runnable hook) {
        resetHooks.add(hook);
    }

    /** The parsed data file (reloaded by reset()). */
    public synchronized JSONObject data() {
        return data;
    }

    /** Reloads the data file and clears all state. */
    public synchronized void reset() {
        data = loadData();
        for (Runnable hook : resetHooks) hook.run();
    }

    /** Stops listening (the next start() starts afresh). */
    public static synchronized void stop() {
        if (instance != null) {
            instance.https.stop(0);
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    // ---- reply helpers ----

    public static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("status", "success");
        r.put("data", data);
        r.put("Msg", "操作成功");
        return r;
    }

    public static JSONObject ok(Object data, int totalCount) {
        JSONObject r = ok(data);
        r.put("totalCount", totalCount);
        return r;
    }

    public static JSONObject error(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("status", "error");
        r.put("Msg", msg);
        return r;
    }

    // ---- form and page helpers ----

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** The whole number in s, or def. */
    public static int number(String s, int def) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** s as HTML text. */
    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- plumbing ----

    private static JSONObject loadData() {
        String path = System.getProperty("standin.data", "stubs/server/data.json");
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            return JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in data file " + path, e);
        }
    }

    private void listen() {
        InetAddress addr;
        try {
            addr = InetAddress.getByName("api.example");
        } catch (UnknownHostException e) {
            addr = InetAddress.getLoopbackAddress();
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        try {
            https = HttpsServer.create(new InetSocketAddress(addr, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        } catch (Exception e) {
            executor.shutdownNow();
            throw new IllegalStateException("stand-in cannot listen on " + addr + ":443", e);
        }
        https.createContext("/", this::serve);
        https.setExecutor(executor);
        // The server's dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = new Thread(() -> {
            https.start();
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/server/standin.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** "/CompanyApp//VersionLog" -> "companyapp/versionlog". */
    private static String key(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase(Locale.ROOT);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Route route = routes.get(key(ex.getRequestURI().getPath()));
            if (route == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) form.put("Cookie", cookie);
            Object reply;
            synchronized (this) {
                reply = route.handle(form);
            }
            if (reply instanceof byte[]) {
                byte[] b = (byte[]) reply;
                send(ex, 200, contentType(b), b);
            } else if (reply instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8",
                        JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void parseForm(String s, Map<String, String> form) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String contentType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
