// Stand-in for the photo service (its web root and its private API under api/v1/), answering from
// stubs/data/photos.json: the post lookup, users/<id>/info/, the media files those answers name,
// and the session cookies a finished sign-in leaves (the sign-in pages themselves are not rebuilt).
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

public class PhotoService {

    /** Web root and API root, as MediaDownloader.webRoot and apiRoot take them. */
    public static final String WEB = StubServer.ROOT;
    public static final String API = StubServer.ROOT + "api/v1/";

    /** sessionid → user id, for the sessions issued here. */
    static final Map<String, String> sessions = new ConcurrentHashMap<>();

    public static void start() {
        StubServer server = StubServer.get();
        server.handle("/p/", PhotoService::post);
        server.handle("/api/v1/users/", PhotoService::userInfo);
        server.handle("/accounts/login/", PhotoService::login);
        server.handle("/cdn/", PhotoService::media);
    }

    static JSONObject data() throws Exception {
        return new JSONObject(StubServer.data("photos.json"));
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString(key).equals(value)) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    /** The user whose session the request's cookies carry, or null. */
    static String sessionUser(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair[0].equals("sessionid") && pair.length == 2 && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        return null;
    }

    static String cdn(HttpExchange exchange, String name) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/cdn/" + name;
    }

    /** A JSON answer, gzipped when the request accepts it, as the service answers. */
    static void sendJson(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(bytes);
            }
            bytes = out.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8", bytes);
    }

    static void fail(HttpExchange exchange, int code, String message) throws IOException {
        String json = "{\"status\":\"fail\",\"message\":" + JSONObject.quote(message) + "}";
        StubServer.send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * p/<shortcode>, any query: without a session the public answer (graphql.shortcode_media), and
     * a failure for a private owner's post; with a session the items answer.
     */
    static void post(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = data();
            String code = exchange.getRequestURI().getPath().split("/")[2];
            JSONObject post = find(data.getJSONArray("posts"), "shortcode", code);
            if (post == null) {
                fail(exchange, 404, "Post not found");
                return;
            }
            JSONObject owner = find(data.getJSONArray("users"), "id", post.getString("owner"));
            JSONArray items = post.getJSONArray("items");
            if (sessionUser(exchange) != null) {
                JSONArray carousel = new JSONArray();
                for (int i = 0; i < items.length(); i++) {
                    carousel.put(itemMedia(exchange, items.getJSONObject(i)));
                }
                JSONObject item = items.length() > 1 ? new JSONObject().put("carousel_media", carousel) : carousel.getJSONObject(0);
                item.put("user", new JSONObject().put("username", owner.getString("username")));
                StubServer.sendJson(exchange, new JSONObject().put("items", new JSONArray().put(item)).toString());
            } else if (owner.optBoolean("private")) {
                fail(exchange, 403, "login_required");
            } else {
                JSONObject media = graphMedia(exchange, items.getJSONObject(0));
                if (items.length() > 1) {
                    JSONArray edges = new JSONArray();
                    for (int i = 0; i < items.length(); i++) {
                        edges.put(new JSONObject().put("node", graphMedia(exchange, items.getJSONObject(i))));
                    }
                    media.put("edge_sidecar_to_children", new JSONObject().put("edges", edges));
                }
                media.put("shortcode", code).put("owner", new JSONObject().put("username", owner.getString("username")));
                StubServer.sendJson(exchange, new JSONObject().put("graphql", new JSONObject().put("shortcode_media", media)).toString());
            }
        } catch (Exception e) {
            fail(exchange, 500, String.valueOf(e));
        }
    }

    static JSONObject graphMedia(HttpExchange exchange, JSONObject item) throws Exception {
        JSONObject media = new JSONObject()
                .put("dimensions", new JSONObject().put("width", item.getInt("width")).put("height", item.getInt("height")))
                .put("display_url", cdn(exchange, item.getString("image")))
                .put("is_video", item.has("video"));
        if (item.has("video")) {
            media.put("video_url", cdn(exchange, item.getString("video")));
        }
        return media;
    }

    static JSONObject itemMedia(HttpExchange exchange, JSONObject item) throws Exception {
        JSONObject candidate = new JSONObject().put("width", item.getInt("width")).put("height", item.getInt("height"))
                .put("url", cdn(exchange, item.getString("image")));
        JSONObject media = new JSONObject().put("image_versions2", new JSONObject().put("candidates", new JSONArray().put(candidate)));
        if (item.has("video")) {
            media.put("video_versions", new JSONArray().put(new JSONObject().put("url", cdn(exchange, item.getString("video")))));
        }
        return media;
    }

    /** api/v1/users/<id>/info/, for a request with a session only. */
    static void userInfo(HttpExchange exchange) throws IOException {
        try {
            if (sessionUser(exchange) == null) {
                fail(exchange, 403, "login_required");
                return;
            }
            JSONObject data = data();
            String id = exchange.getRequestURI().getPath().split("/")[4];
            JSONObject user = find(data.getJSONArray("users"), "id", id);
            if (user == null) {
                fail(exchange, 404, "User not found");
                return;
            }
            int count = 0;
            for (int i = 0; i < data.getJSONArray("posts").length(); i++) {
                count += data.getJSONArray("posts").getJSONObject(i).getString("owner").equals(id) ? 1 : 0;
            }
            String pic = cdn(exchange, user.getString("profile_pic"));
            JSONObject info = new JSONObject().put("pk", id).put("username", user.getString("username"))
                    .put("full_name", user.getString("full_name")).put("is_private", user.optBoolean("private"))
                    .put("profile_pic_url", pic).put("hd_profile_pic_url_info", new JSONObject().put("url", pic))
                    .put("media_count", count).put("follower_count", user.getInt("followers"))
                    .put("following_count", user.getInt("following"));
            sendJson(exchange, new JSONObject().put("status", "ok").put("user", info).toString());
        } catch (Exception e) {
            fail(exchange, 500, String.valueOf(e));
        }
    }

    /**
     * accounts/login/?username=<name>: what a finished sign-in leaves behind, the csrftoken,
     * ds_user_id and sessionid cookies of that user (no password is checked).
     */
    static void login(HttpExchange exchange) throws IOException {
        try {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            JSONObject user = find(data().getJSONArray("users"), "username", query.replaceFirst("^username=", ""));
            if (user != null) {
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.put(session, user.getString("id"));
                exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "ds_user_id=" + user.getString("id") + "; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; Path=/; HttpOnly");
            }
            String page = "<html><body>" + (user != null ? "Logged in" : "Login") + "</body></html>";
            StubServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            fail(exchange, 500, String.valueOf(e));
        }
    }

    /** cdn/<name>: a placeholder image for each image or profile picture, small bytes for a video. */
    static void media(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/cdn/".length());
            JSONObject data = data();
            boolean video = false;
            boolean image = find(data.getJSONArray("users"), "profile_pic", name) != null;
            for (int i = 0; i < data.getJSONArray("posts").length(); i++) {
                JSONArray items = data.getJSONArray("posts").getJSONObject(i).getJSONArray("items");
                video |= find(items, "video", name) != null;
                image |= find(items, "image", name) != null;
            }
            sendMedia(exchange, name, video, image);
        } catch (Exception e) {
            fail(exchange, 500, String.valueOf(e));
        }
    }

    /** A video's few bytes, the placeholder image, or 404 for a name no answer gave. */
    static void sendMedia(HttpExchange exchange, String name, boolean video, boolean image) throws IOException {
        if (video) {
            // The body labelled video/mp4 is only the UTF-8 text "placeholder video " followed by
            // the name, not MP4 data, unlike the service's real media host, which serves the video
            // file itself; a client can check that bytes arrived but cannot play them.
            StubServer.send(exchange, 200, "video/mp4", ("placeholder video " + name).getBytes(StandardCharsets.UTF_8));
        } else if (image) {
            // Every known image name, whether a post image or a profile picture, gets the same
            // stubs/data/placeholder.png bytes, unlike the real host, which serves each image's
            // own content.
            StubServer.send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs", "data", "placeholder.png")));
        } else {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }
}
