// Stand-in for the bios server (RequestSender: form POSTs to its base URL plus a path, with a
// token). Under /bios/ it answers from stubs/data/bios.json:
// contents (the feeds), tags (the tag list), tags/<id> (a tag's bios), search/tags/name/<q>
// (bios of the tags whose name holds q) and languages. Bios lists take page (from 1), limit
// (default 10), order_by (likes: most liked first; random: one fixed shuffle, so pages join up),
// day (bios of the last that many days), filter (boy-active / girl-active: bios written for that
// gender), where (a JSON array of {key, condition "=", value} on a bio's fields) and
// with=languages (adds each bio's language). A wrong token gets 401; a list with nothing in it
// gets status false.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BiosService {

    public static void start() {
        StubServer.get().handle("/bios/", BiosService::answer);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = new JSONObject(StubServer.data("bios.json"));
            Map<String, String> form = form(StubServer.body(exchange));
            if (!data.getString("token").equals(form.get("token"))) {
                StubServer.send(exchange, 401, "application/json", "{\"status\":false,\"message\":\"invalid token\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Each part of the path is one segment; a '/' sent as %2F stays inside its segment.
            String[] path = exchange.getRequestURI().getRawPath().substring("/bios/".length()).split("/");
            for (int i = 0; i < path.length; i++) {
                path[i] = URLDecoder.decode(path[i], "UTF-8");
            }
            JSONObject answer = new JSONObject().put("status", true);
            if (path[0].equals("languages")) {
                answer.put("data", data.getJSONArray("languages"));
            } else if (path[0].equals("tags") && path.length == 1) {
                answer.put("data", data.getJSONArray("tags"));
            } else if (path[0].equals("tags") && path.length == 2) {
                answer = page(data, tagged(data, path[1], false), form);
            } else if (path.length == 4 && String.join("/", path).startsWith("search/tags/name/")) {
                answer = page(data, tagged(data, path[3], true), form);
            } else if (path[0].equals("contents") && path.length == 1) {
                answer = page(data, all(data.getJSONArray("bios")), form);
            } else {
                StubServer.send(exchange, 404, "application/json", "{\"status\":false,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            StubServer.sendJson(exchange, answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            StubServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static List<JSONObject> all(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** Bios carrying the tag with this id, or (byName) any tag whose name holds it. */
    private static List<JSONObject> tagged(JSONObject data, String key, boolean byName) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject tag : all(data.getJSONArray("tags"))) {
            boolean match = byName ? !key.isEmpty() && tag.getString("name").toLowerCase().contains(key.toLowerCase()) : tag.get("id").toString().equals(key);
            if (match) {
                ids.add(tag.get("id").toString());
            }
        }
        List<JSONObject> bios = new ArrayList<>();
        for (JSONObject bio : all(data.getJSONArray("bios"))) {
            JSONArray tags = bio.getJSONArray("tags");
            for (int i = 0; i < tags.length(); i++) {
                if (ids.contains(tags.get(i).toString())) {
                    bios.add(bio);
                    break;
                }
            }
        }
        return bios;
    }

    private static JSONObject page(JSONObject data, List<JSONObject> bios, Map<String, String> form) throws Exception {
        List<JSONObject> chosen = new ArrayList<>();
        JSONArray where = new JSONArray(form.getOrDefault("where", "[]"));
        String filter = form.getOrDefault("filter", "");
        int day = Integer.parseInt(form.getOrDefault("day", "0"));
        for (JSONObject bio : bios) {
            boolean keep = filter.isEmpty() || filter.equals(bio.getString("gender") + "-active");
            keep &= day == 0 || bio.getInt("days_ago") < day;
            for (int i = 0; i < where.length(); i++) {
                JSONObject condition = where.getJSONObject(i);
                boolean equal = bio.opt(condition.getString("key")) != null && bio.get(condition.getString("key")).toString().equals(condition.getString("value"));
                keep &= condition.getString("condition").equals("=") ? equal : !equal;
            }
            if (keep) {
                chosen.add(bio);
            }
        }
        if ("likes".equals(form.get("order_by"))) {
            chosen.sort((a, b) -> b.optInt("likes") - a.optInt("likes"));
        } else if ("random".equals(form.get("order_by"))) {
            Collections.shuffle(chosen, new Random(7));
        }
        if (chosen.isEmpty()) {
            return new JSONObject().put("status", false).put("message", "no bios found");
        }
        int limit = Integer.parseInt(form.getOrDefault("limit", "10"));
        int from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * limit;
        JSONArray rows = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + limit, chosen.size()); i++) {
            JSONObject bio = chosen.get(i);
            JSONObject row = new JSONObject().put("id", bio.getInt("id")).put("bio_text", bio.getString("bio_text")).put("language_id", bio.getInt("language_id"));
            if ("languages".equals(form.get("with"))) {
                for (JSONObject language : all(data.getJSONArray("languages"))) {
                    if (language.getInt("id") == bio.getInt("language_id")) {
                        row.put("languages", language);
                    }
                }
            }
            rows.put(row);
        }
        return new JSONObject().put("status", true).put("count", chosen.size()).put("data", rows);
    }
}
