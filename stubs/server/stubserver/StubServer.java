/*
 * Stands in for the two servers the app talks to: the shop server (PizzariaService,
 * https://www.shop-api.example/customerservices) and Google Places (PlacesService,
 * https://maps.googleapis.com/maps/api/place). Test use only: HTTPS on 127.0.0.1:443,
 * data from stubs/server/data.json, key from stubs/server/stub.p12.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    static final String DIR = "stubs/server/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static boolean started;

    private StubServer() {
    }

    /** Starts the server once per JVM; returns when it listens. Its threads are daemons. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        final Exception[] error = new Exception[1];
        Thread starter = new Thread(() -> {
            try {
                listen();
            } catch (Exception e) {
                error[0] = e;
            }
        }, "stub-server-start");
        // threads created by a daemon thread (the server's dispatcher too) are daemons
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (error[0] != null) {
            throw new IllegalStateException("stub server did not start", error[0]);
        }
        started = true;
    }

    private static void listen() throws Exception {
        JsonObject data;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(DIR + "data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "stub.p12")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        ShopApi shop = new ShopApi(data);
        PlacesApi places = new PlacesApi(data);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/customerservices/", ex -> serve(ex, () -> {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/customerservices/images/")) {
                send(ex, 200, "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/pin_logo.png")));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
            sendJson(ex, "text/html; charset=UTF-8", shop.reply(name, params(ex)));
        }));
        server.createContext("/maps/api/place/", ex -> serve(ex, () -> {
            sendJson(ex, "application/json; charset=UTF-8", places.reply(ex.getRequestURI().getPath(), params(ex)));
        }));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void serve(HttpExchange ex, Work work) {
        try {
            work.run();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", new byte[0]);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The reply as JSON, or 404 for a call the server does not know. */
    private static void sendJson(HttpExchange ex, String type, Object reply) throws IOException {
        send(ex, reply == null ? 404 : 200, type, reply == null ? new byte[0] : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Query string and url-encoded form fields; empty values count as absent. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        // a '+' in the query is a plus sign (the app's client encodes spaces as %20); in a form it is a space
        String query = ex.getRequestURI().getRawQuery();
        // A '+' in a query string here stays a plus sign, while Google's own servers read it as a
        // space, so a query that spells spaces as '+' would search differently against this stub.
        decode(query == null ? null : query.replace("+", "%2B"), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void decode(String text, Map<String, String> map) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim();
            if (!value.isEmpty()) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), value);
            }
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Lower case without accents, for searching. */
    static String plain(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
