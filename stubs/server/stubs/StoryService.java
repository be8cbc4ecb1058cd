// Stand-in for the photo service's story API (under PhotoService.API), answering from the "reels"
// and "highlights" of stubs/data/photos.json: the reels tray, a user's stories, a user's
// highlights tray, the signed feed/reels_media/ POST that gives a highlight's items, and the
// media files those answers name under cdn/stories/. An item's "age" is how many seconds before
// the request it was posted. The API answers need a session (PhotoService's sign-in cookies).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class StoryService {

    interface Answer {
        JSONObject make(JSONObject data, HttpExchange exchange) throws Exception;
    }

    public static void start() {
        StubServer server = StubServer.get();
        server.handle("/api/v1/feed/reels_tray", withSession(StoryService::tray));
        server.handle("/api/v1/feed/user/", withSession(StoryService::reelMedia));
        server.handle("/api/v1/highlights/", withSession(StoryService::highlightsTray));
        server.handle("/api/v1/feed/reels_media/", withSession(StoryService::reelsMedia));
        server.handle("/cdn/stories/", StoryService::media);
    }

    /** Answers a request with a session by the answer's JSON plus status ok; others fail. */
    static HttpHandler withSession(Answer answer) {
        return exchange -> {
            try {
                if (PhotoService.sessionUser(exchange) == null) {
                    PhotoService.fail(exchange, 403, "login_required");
                    return;
                }
                JSONObject json = answer.make(PhotoService.data(), exchange);
                StubServer.sendJson(exchange, json.put("status", "ok").toString());
            } catch (Exception e) {
                PhotoService.fail(exchange, 500, String.valueOf(e));
            }
        };
    }

    /** The items as the feeds give them: media, taken_at (epoch s) and media_type (1 photo, 2 video). */
    static JSONArray items(HttpExchange exchange, JSONArray items) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONArray answer = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            answer.put(PhotoService.itemMedia(exchange, item).put("taken_at", now - item.getLong("age"))
                    .put("media_type", item.has("video") ? 2 : 1));
        }
        return answer;
    }

    /** feed/reels_tray: every user with stories, the newest story's owner first. */
    static JSONObject tray(JSONObject data, HttpExchange exchange) throws Exception {
        List<JSONObject> tray = new ArrayList<>();
        JSONArray reels = data.getJSONArray("reels");
        for (int i = 0; i < reels.length(); i++) {
            JSONArray items = items(exchange, reels.getJSONObject(i).getJSONArray("items"));
            if (items.length() == 0) {
                continue;
            }
            long latest = 0;
            for (int j = 0; j < items.length(); j++) {
                latest = Math.max(latest, items.getJSONObject(j).getLong("taken_at"));
            }
            JSONObject user = PhotoService.find(data.getJSONArray("users"), "id", reels.getJSONObject(i).getString("user"));
            tray.add(new JSONObject().put("id", user.getString("id")).put("latest_reel_media", latest)
                    .put("user", new JSONObject().put("pk", user.getString("id")).put("username", user.getString("username"))
                            .put("full_name", user.getString("full_name"))
                            .put("profile_pic_url", PhotoService.cdn(exchange, user.getString("profile_pic")))));
        }
        tray.sort((a, b) -> Long.compare(b.optLong("latest_reel_media"), a.optLong("latest_reel_media")));
        return new JSONObject().put("tray", new JSONArray(tray));
    }

    /** feed/user/<id>/reel_media/: that user's stories, in posting order (none for a user without). */
    static JSONObject reelMedia(JSONObject data, HttpExchange exchange) throws Exception {
        String id = exchange.getRequestURI().getPath().split("/")[5];
        JSONObject reel = PhotoService.find(data.getJSONArray("reels"), "user", id);
        return new JSONObject().put("id", id).put("items", items(exchange, reel == null ? new JSONArray() : reel.getJSONArray("items")));
    }

    /** highlights/<id>/highlights_tray: that user's highlights, each with its first item as cover. */
    static JSONObject highlightsTray(JSONObject data, HttpExchange exchange) throws Exception {
        String id = exchange.getRequestURI().getPath().split("/")[4];
        JSONArray highlights = data.getJSONArray("highlights");
        JSONArray tray = new JSONArray();
        for (int i = 0; i < highlights.length(); i++) {
            JSONObject highlight = highlights.getJSONObject(i);
            if (highlight.getString("user").equals(id)) {
                String cover = PhotoService.cdn(exchange, highlight.getJSONArray("items").getJSONObject(0).getString("image"));
                tray.put(new JSONObject().put("id", highlight.getString("id")).put("title", highlight.getString("title"))
                        .put("media_count", highlight.getJSONArray("items").length())
                        .put("cover_media", new JSONObject().put("cropped_image_version", new JSONObject().put("url", cover))));
            }
        }
        return new JSONObject().put("tray", tray);
    }

    /**
     * POST feed/reels_media/, form field signed_body = <signature>.<json>: the items of each
     * highlight the JSON's user_ids names, under reels.<id>. The signature is not checked here.
     */
    static JSONObject reelsMedia(JSONObject data, HttpExchange exchange) throws Exception {
        String signed = "";
        for (String field : StubServer.body(exchange).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair[0].equals("signed_body") && pair.length == 2) {
                signed = URLDecoder.decode(pair[1], "UTF-8");
            }
        }
        JSONArray ids = new JSONObject(signed.substring(signed.indexOf('.') + 1)).getJSONArray("user_ids");
        JSONObject reels = new JSONObject();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject highlight = PhotoService.find(data.getJSONArray("highlights"), "id", ids.getString(i));
            if (highlight != null) {
                reels.put(ids.getString(i), new JSONObject().put("id", ids.getString(i)).put("title", highlight.getString("title"))
                        .put("items", items(exchange, highlight.getJSONArray("items"))));
            }
        }
        return new JSONObject().put("reels", reels);
    }

    /** cdn/stories/<name>: the placeholder image for a story image, small bytes for a story video. */
    static void media(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/cdn/".length());
            JSONObject data = PhotoService.data();
            boolean video = false;
            boolean image = false;
            for (String list : new String[] {"reels", "highlights"}) {
                for (int i = 0; i < data.getJSONArray(list).length(); i++) {
                    JSONArray items = data.getJSONArray(list).getJSONObject(i).getJSONArray("items");
                    video |= PhotoService.find(items, "video", name) != null;
                    image |= PhotoService.find(items, "image", name) != null;
                }
            }
            PhotoService.sendMedia(exchange, name, video, image);
        } catch (Exception e) {
            PhotoService.fail(exchange, 500, String.valueOf(e));
        }
    }
}
