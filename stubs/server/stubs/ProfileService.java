// Stand-in for the photo service's profile side (its web root and graphql/query/), answering from
// stubs/data/photos.json: the profile lookup <name>, the user search and the pages of a user's
// posts with end cursors. Shares PhotoService's data, session and media helpers.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

public class ProfileService {

    /** Root of the user search, as MediaDownloader.searchQuery takes it. */
    public static final String SEARCH = PhotoService.WEB + "web/search/topsearch/?query=";

    /** Most posts on one page, whatever "first" asks: few, so that the small data set has pages. */
    static final int PAGE = 2;

    public static void start() {
        StubServer server = StubServer.get();
        server.handle("/", ProfileService::profile);
        server.handle("/web/search/topsearch/", ProfileService::search);
        server.handle("/graphql/query/", ProfileService::posts);
    }

    /** <name>, with or without a closing "/", any query: that user as the profile page's JSON. */
    static void profile(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().replaceAll("^/|/$", "");
            JSONObject user = PhotoService.find(PhotoService.data().getJSONArray("users"), "username", name);
            if (user == null) {
                PhotoService.fail(exchange, 404, "User not found");
                return;
            }
            JSONObject info = new JSONObject().put("id", user.getString("id")).put("username", name)
                    .put("full_name", user.getString("full_name")).put("is_private", user.optBoolean("private"))
                    .put("profile_pic_url", PhotoService.cdn(exchange, user.getString("profile_pic")));
            PhotoService.sendJson(exchange, new JSONObject().put("graphql", new JSONObject().put("user", info)).toString());
        } catch (Exception e) {
            PhotoService.fail(exchange, 500, String.valueOf(e));
        }
    }

    /** ?query=<text>: the users whose name or full name holds the text. */
    static void search(HttpExchange exchange) throws IOException {
        try {
            String query = String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^query=", "").toLowerCase();
            JSONArray users = PhotoService.data().getJSONArray("users");
            JSONArray found = new JSONArray();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if ((user.getString("username") + " " + user.getString("full_name")).toLowerCase().contains(query)) {
                    found.put(new JSONObject().put("position", found.length()).put("user", new JSONObject()
                            .put("pk", user.getString("id")).put("username", user.getString("username"))
                            .put("full_name", user.getString("full_name")).put("is_private", user.optBoolean("private"))
                            .put("profile_pic_url", PhotoService.cdn(exchange, user.getString("profile_pic")))
                            .put("is_verified", user.optBoolean("verified")).put("follower_count", user.getInt("followers"))
                            .put("byline", user.getInt("followers") + " followers")));
                }
            }
            PhotoService.sendJson(exchange, new JSONObject().put("status", "ok").put("has_more", false).put("users", found).toString());
        } catch (Exception e) {
            PhotoService.fail(exchange, 500, String.valueOf(e));
        }
    }

    /**
     * ?variables={"id","first","after"}: the user's posts after the cursor (the last shortcode of
     * the page before), at most first or PAGE of them, and the next cursor; a private user's posts
     * only to a session.
     */
    static void posts(HttpExchange exchange) throws IOException {
        try {
            JSONObject variables = new JSONObject(exchange.getRequestURI().getQuery().replaceFirst("^variables=", ""));
            JSONObject data = PhotoService.data();
            JSONObject owner = PhotoService.find(data.getJSONArray("users"), "id", variables.getString("id"));
            if (owner == null) {
                PhotoService.fail(exchange, 404, "User not found");
                return;
            }
            boolean shown = !owner.optBoolean("private") || PhotoService.sessionUser(exchange) != null;
            boolean started = variables.isNull("after"), more = false;
            String cursor = null;
            JSONArray edges = new JSONArray();
            JSONArray posts = data.getJSONArray("posts");
            for (int i = 0; i < posts.length() && shown && !more; i++) {
                JSONObject post = posts.getJSONObject(i);
                if (!post.getString("owner").equals(owner.getString("id"))) {
                    continue;
                }
                if (!started) {
                    started = post.getString("shortcode").equals(variables.getString("after"));
                } else if (edges.length() == Math.min(PAGE, variables.getInt("first"))) {
                    more = true;
                } else {
                    edges.put(new JSONObject().put("node", node(exchange, post)));
                    cursor = post.getString("shortcode");
                }
            }
            JSONObject media = new JSONObject().put("edges", edges).put("page_info",
                    new JSONObject().put("has_next_page", more).put("end_cursor", more ? cursor : JSONObject.NULL));
            JSONObject user = new JSONObject().put("edge_owner_to_timeline_media", media);
            PhotoService.sendJson(exchange, new JSONObject().put("data", new JSONObject().put("user", user)).put("status", "ok").toString());
        } catch (Exception e) {
            PhotoService.fail(exchange, 500, String.valueOf(e));
        }
    }

    /** A post as a page shows it: its first item's image, and its video when that is all it holds. */
    static JSONObject node(HttpExchange exchange, JSONObject post) throws Exception {
        JSONArray items = post.getJSONArray("items");
        boolean video = items.length() == 1 && items.getJSONObject(0).has("video");
        JSONObject node = new JSONObject().put("shortcode", post.getString("shortcode"))
                .put("display_url", PhotoService.cdn(exchange, items.getJSONObject(0).getString("image"))).put("is_video", video);
        if (video) {
            node.put("video_url", PhotoService.cdn(exchange, items.getJSONObject(0).getString("video")));
        }
        return node;
    }
}
