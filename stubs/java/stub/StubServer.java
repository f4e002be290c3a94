// Stand-in for the app's server, not the real one (see the class comment and README.md).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's ad and content server, not the real one: a small HTTP server on this
 * machine that serves the replies in stubs/data ("{server}" in them becomes its own address), the
 * files under stubs/data/files and the demo APK (under any .apk name) with HTTP Range, names the nearest city in
 * cities.json, and keeps the status and device reports it receives.
 */
public class StubServer {

    public final String base;
    /** Each report received, as path?query, in order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    /** Each request, as path and the Range header it had. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Replies a test puts in place of a path's usual one. */
    public final Map<String, String> replies = Collections.synchronizedMap(new HashMap<String, String>());
    private final File data = new File(System.getProperty("stub.data", "stubs/data"));
    private final File apk = new File(System.getProperty("stub.apk", "target/stub/demo.apk"));
    private final HttpServer server;

    public StubServer(String base) throws IOException {
        this.base = base;
        URI uri = URI.create(base);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the address of the app's server setting. */
    public static StubServer start() throws IOException {
        return new StubServer(System.getProperty("cover.server", "http://127.0.0.1:8765"));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(path + " " + exchange.getRequestHeaders().getFirst("Range"));
        try {
            if (replies.containsKey(path)) {
                send(exchange, 200, replies.get(path).getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (path.equals("/status") || path.equals("/report")) {
                reports.add(path + "?" + exchange.getRequestURI().getQuery());
                send(exchange, 200, "{\"c\":{\"a\":0}}".getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (path.equals("/records")) {
                JSONObject reply = new JSONObject(text("records.json"));
                if (query.getOrDefault("k", "").isEmpty()) {
                    reply.put("c", new JSONObject().put("a", 1).put("b", "no key"));
                }
                send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (path.equals("/city")) {
                String city = nearestCity(Double.parseDouble(query.get("lon")), Double.parseDouble(query.get("lat")));
                send(exchange, 200, city.getBytes(StandardCharsets.UTF_8), "text/plain");
            } else if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                File file = name.endsWith(".apk") ? apk : new File(data, "files/" + name);
                sendFile(exchange, file, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
            } else if (new File(data, path.substring(1) + ".json").isFile()) {
                send(exchange, 200, text(path.substring(1) + ".json").getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                send(exchange, 404, new byte[0], "text/plain");
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8).replace("{server}", base);
    }

    private String nearestCity(double lon, double lat) throws Exception {
        JSONArray cities = new JSONArray(text("cities.json"));
        String best = "";
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            double distance = Math.hypot(city.getDouble("lon") - lon, city.getDouble("lat") - lat);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city.getString("name");
            }
        }
        return best;
    }

    /** The whole file, or the byte range the Range header asks for. */
    private void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, bytes, type);
            return;
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        int start = Integer.parseInt(bounds[0]);
        int end = bounds[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(bounds[1]), bytes.length - 1);
        byte[] part = new byte[Math.max(0, end - start + 1)];
        System.arraycopy(bytes, Math.min(start, bytes.length), part, 0, part.length);
        exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        send(exchange, 206, part, type);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server on " + start().base);
    }
}
