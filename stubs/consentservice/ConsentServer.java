// Stand-in for the consent service (GdprForAndroid): a JDK HTTP server on loopback that answers each
// device id with the status, approval and privacy policy URL it keeps for it.
package consentservice;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ConsentServer {
    public static final String PATH = "/contact_us/v1/Services/GdprForAndroid/";
    public final Map<String, JSONObject> devices = new HashMap<>();
    public final HttpServer server;

    public ConsentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            JSONObject answer = devices.get(query.get("id"));
            byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Keeps the answer for a device; a null status means consent is not needed. */
    public void putDevice(String id, String status, boolean approved, String privacyPolicyUrl) throws Exception {
        devices.put(id, new JSONObject().put("status", status == null ? JSONObject.NULL : status)
                .put("approved", approved).put("privacyPolicyUrl", privacyPolicyUrl));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
