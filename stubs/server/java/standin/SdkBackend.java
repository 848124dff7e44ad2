package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the backend of the com.gzh.base ad and attribution SDK (https://sdk-api.ysdk.example/):
 * sdk/app/start (token), attr/device/active (activation and attribution), sdk/ip/region,
 * sdk/switch/config and sdk/track/tags. JSON requests, answers {code, message, data} computed from the
 * request:
 * - token: "tk_" and 32 hex digits of SHA-256 over appSource and deviceId; needs deviceId.
 * - activation: gy (attributed to an ad) when the channel is not empty; needs deviceId.
 * - IP region: flag when the field ip, or else the caller's address, lies in 203.0.113.0/24 (the
 *   stand-in's restricted region), ts the server's time in ms; needs the field fid (may be empty).
 * - switch config: {adSwitch: channel not empty, channel, version} as the request gave them, JSON in
 *   Base64 (what com.gzh.base.ext.decode reads); needs appSource.
 * - track tags: the request's tags, or null without them; needs deviceId.
 * A missing required field answers code 400 with a message.
 */
final class SdkBackend {
    private static final String RESTRICTED = "203.0.113.";

    private SdkBackend() {
    }

    static void register(HttpsServer server) {
        server.createContext("/sdk/", SdkBackend::handle);
        server.createContext("/attr/", SdkBackend::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request;
        try {
            request = JsonParser.parseString(StandInServer.read(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            StandInServer.send(exchange, 200, StandInServer.result(400, "请求不是 JSON", null));
            return;
        }
        String required = path.equals("/sdk/ip/region") ? "fid"
                : path.equals("/sdk/switch/config") ? "appSource" : "deviceId";
        if (!request.has(required) || (!required.equals("fid") && text(request, required).isEmpty())) {
            StandInServer.send(exchange, 200, StandInServer.result(400, required + " 为空", null));
            return;
        }
        Object data;
        switch (path) {
            case "/sdk/app/start":
                data = "tk_" + sha256(text(request, "appSource") + ":" + text(request, "deviceId")).substring(0, 32);
                break;
            case "/attr/device/active": {
                Map<String, Object> active = new LinkedHashMap<>();
                active.put("deviceId", text(request, "deviceId"));
                active.put("gy", !text(request, "channel").isEmpty());
                data = active;
                break;
            }
            case "/sdk/ip/region": {
                String ip = request.has("ip") ? text(request, "ip")
                        : exchange.getRemoteAddress().getAddress().getHostAddress();
                Map<String, Object> region = new LinkedHashMap<>();
                region.put("flag", ip.startsWith(RESTRICTED));
                region.put("ts", System.currentTimeMillis());
                data = region;
                break;
            }
            case "/sdk/switch/config": {
                JsonObject entry = new JsonObject();
                entry.addProperty("adSwitch", !text(request, "channel").isEmpty());
                entry.add("channel", copy(request, "channel"));
                entry.add("version", copy(request, "version"));
                data = Base64.getEncoder().encodeToString(entry.toString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "/sdk/track/tags":
                data = request.has("tags") ? request.get("tags") : null;
                break;
            default:
                StandInServer.send(exchange, 404, StandInServer.result(404, "没有这个接口 " + path, null));
                return;
        }
        StandInServer.send(exchange, 200, StandInServer.result(200, "success", data));
    }

    /** A field as text: "" when missing or null, a string's value, other JSON as written. */
    private static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonElement copy(JsonObject request, String name) {
        return request.has(name) ? request.get(name).deepCopy() : JsonNull.INSTANCE;
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
