// Stand-in for the app's backend at http://api.example/, which can't be had here: a small HTTP
// server from the JDK on 127.0.0.1. The app reaches it unchanged when the JVM's http.proxyHost and
// http.proxyPort point at its port, as they would at a proxy (useAsProxy does that).
// It serves the latest version code and changes from its settings (by default 300 and none, or
// the system properties backend.latestVersionCode and backend.latestChanges), keeps the words that
// it is sent, and answers every purchase check as unpaid unless a test has called markPaid.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    private final HttpServer server;
    private final List<String> receivedWords = new CopyOnWriteArrayList<>();
    private final Set<String> paidUids = new CopyOnWriteArraySet<>();
    private volatile int latestVersionCode = Integer.getInteger("backend.latestVersionCode", 300);
    private volatile String latestChanges = System.getProperty("backend.latestChanges", "");

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    /** Sends the JVM's plain HTTP requests, those for http://api.example/ among them, to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    public void setLatestVersion(int versionCode, String changes) {
        latestVersionCode = versionCode;
        latestChanges = changes;
    }

    public List<String> receivedWords() {
        return receivedWords;
    }

    /** Only a test calls this: no request to the server can mark a uid paid. */
    public void markPaid(String uid) {
        paidUids.add(uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            if (route.equals("GET /api/configuration/getLatestVersionCode")) {
                answer.put("LatestVersionCode", latestVersionCode).put("LatestChanges", latestChanges);
            } else if (route.equals("POST /api/word/")) {
                receivedWords.add(body(exchange).getString("word"));
            } else if (route.equals("POST /pay/check/")) {
                answer.put("IsPurchased", paidUids.contains(body(exchange).getString("uid")));
            } else {
                status = 404;
                answer.put("error", "unknown request " + route);
            }
        } catch (JSONException e) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }
}
