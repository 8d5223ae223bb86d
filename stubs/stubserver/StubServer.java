// Stand-in for the outside servers that the code asks over HTTP: the game's own 360 token server
// (/360Server/user.php), the time server (/time.asp) and Umeng's online configuration
// (/check_config_update). One server on a loopback port; the JVM's http.proxyHost and
// http.proxyPort point the code's URLs, which stay as they are, at it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

    private static HttpServer sServer = null;
    private static String sOnlineParams = "{}";

    /** Starts the server once, on the port that http.proxyPort names. */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18765"));
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sServer.createContext("/", StubServer::handle);
        sServer.start();
    }

    /** The online parameters that the configuration answers from now on; none by default. */
    public static void setOnlineParams(JSONObject params) {
        sOnlineParams = params.toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        try {
            if (path.endsWith("/360Server/user.php") && "get_info".equals(query.get("act"))) {
                body = userInfo(query.get("code"));
            } else if (path.endsWith("/time.asp")) {
                Calendar now = Calendar.getInstance();
                body = "nyear=" + now.get(Calendar.YEAR) + ";nmonth=" + (now.get(Calendar.MONTH) + 1)
                        + ";nday=" + now.get(Calendar.DATE) + ";";
            } else if (path.endsWith("/check_config_update")) {
                body = sOnlineParams;
            } else {
                status = 404;
                body = "not found";
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The game server's answer to a 360 authorization code: a token and a user made from it. */
    private static String userInfo(String code) throws JSONException {
        if (code == null || code.isEmpty() || code.equals("null")) {
            return new JSONObject().put("error_code", 4010201).put("error", "invalid code").toString();
        }
        JSONObject user = new JSONObject()
                .put("id", String.valueOf(code.hashCode() & 0x7fffffff))
                .put("name", "player_" + code);
        return new JSONObject().put("access_token", "token_" + code).put("user", user).toString();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
