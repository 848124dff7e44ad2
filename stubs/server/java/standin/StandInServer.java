package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to and that can't be had here: the app's backend
 * (gj_app/v1: config list, feedback, agreement list), the image-process API
 * (rest/2.0/image-process/v1, see {@link ImageProcess}) and the SDK's backend (see {@link SdkBackend}).
 * One HTTPS server on 127.0.0.1:443 with its own certificate (standin.p12); the test JVM resolves
 * the hosts named in stubs/server/hosts to this machine and trusts the certificate (pom.xml).
 * Every answer is computed from the request and the files in stubs/server/data.
 */
public final class StandInServer {
    private static final Gson GSON = new Gson();
    private static final Path DIR = Paths.get(System.getProperty("standin.dir", "stubs/server"));
    /** The last request to each path: "host", "body" and the request headers, lower-cased. */
    private static final Map<String, Map<String, String>> LAST = new ConcurrentHashMap<>();
    /** The feedback received, in order. */
    public static final List<JsonObject> FEEDBACK = new ArrayList<>();

    private StandInServer() {
    }

    /** Starts the server once for the whole JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("standin.started") != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR.resolve("standin.p12").toFile())) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/gj_app/v1/", StandInServer::backend);
        server.createContext("/rest/2.0/image-process/v1/", ImageProcess::handle);
        SdkBackend.register(server);
        server.start();
        System.setProperty("standin.started", "true");
    }

    /** The last request to a path, or null: its "host", "body" and headers. */
    public static Map<String, String> lastRequest(String path) {
        return LAST.get(path);
    }

    /** Reads the request body and notes the request as the last one to its path. */
    public static String read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        String body = out.toString(StandardCharsets.UTF_8);
        Map<String, String> seen = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> seen.put(k.toLowerCase(), String.join(",", v)));
        seen.put("host", exchange.getRequestHeaders().getFirst("Host"));
        seen.put("body", body);
        LAST.put(exchange.getRequestURI().getPath(), seen);
        return body;
    }

    /** Decodes an application/x-www-form-urlencoded body. */
    public static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    public static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve("data").resolve(name)), StandardCharsets.UTF_8);
    }

    /** The backend's answer shape: code, message and data. */
    public static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static void backend(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/gj_app/v1/configInfo/list.json": {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                String key = request.has("configKey") ? request.get("configKey").getAsString() : "";
                JsonObject configs = JsonParser.parseString(data("configs.json")).getAsJsonObject();
                if (!configs.has(key)) {
                    send(exchange, 200, result(404, "没有配置 " + key, null));
                    return;
                }
                JsonObject config = configs.getAsJsonObject(key).deepCopy();
                config.addProperty("configKey", key);
                config.add("appSource", request.get("appSource"));
                config.add("channelName", request.get("channelName"));
                send(exchange, 200, result(200, "success", config));
                return;
            }
            case "/gj_app/v1/feedback/add.json": {
                JsonObject feedback = JsonParser.parseString(body).getAsJsonObject();
                if (blank(feedback, "content") || blank(feedback, "contactInformation")) {
                    send(exchange, 200, result(400, "反馈内容或联系方式为空", null));
                    return;
                }
                synchronized (FEEDBACK) {
                    FEEDBACK.add(feedback);
                }
                send(exchange, 200, result(200, "success", "感谢您的反馈"));
                return;
            }
            case "/gj_app/v1/protocol/config/getConfig.json":
                send(exchange, 200, result(200, "success", JsonParser.parseString(data("agreements.json"))));
                return;
            default:
                send(exchange, 404, result(404, "没有这个接口 " + path, null));
        }
    }

    private static boolean blank(JsonObject object, String name) {
        return !object.has(name) || object.get(name).isJsonNull() || object.get(name).getAsString().trim().isEmpty();
    }
}
