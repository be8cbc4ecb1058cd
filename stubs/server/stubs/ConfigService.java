// Stand-in for the app's remote config service and its house-ad logo host. POST /config with the
// form field app=<package> is answered with {"data":[...]} as ConfigLoadTask reads it: entry
// 0 the ad unit ids and settings of that app, then one entry per house ad, keyed by its kind (ads,
// int or ntv_big) with logo and package, all from stubs/data/config.json. A package the file has
// no data for gets an answer without data. GET /logos/<name> serves stubs/data/logos.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigService {

    public static void start() {
        StubServer server = StubServer.get();
        server.handle("/config", ConfigService::config);
        server.handle("/logos/", ConfigService::logo);
    }

    static void config(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String app = null;
        for (String pair : StubServer.body(exchange).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("app")) {
                app = URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        JsonObject apps = JsonParser.parseString(StubServer.data("config.json")).getAsJsonObject();
        JsonObject answer = new JsonObject();
        if (app != null && apps.has(app)) {
            JsonObject entry = apps.getAsJsonObject(app);
            JsonArray data = new JsonArray();
            data.add(entry.getAsJsonObject("units"));
            for (JsonElement element : entry.getAsJsonArray("houseAds")) {
                JsonObject ad = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty(ad.get("kind").getAsString(), "1");
                item.add("logo", ad.get("logo"));
                item.add("package", ad.get("package"));
                data.add(item);
            }
            answer.add("data", data);
        }
        StubServer.sendJson(exchange, answer.toString());
    }

    static void logo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/logos/".length());
        Path file = Paths.get("stubs", "data", "logos", name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StubServer.send(exchange, 200, "image/png", Files.readAllBytes(file));
    }
}
