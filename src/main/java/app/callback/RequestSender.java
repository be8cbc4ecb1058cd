package app.callback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Executors;

public class RequestSender {

    public static String baseUrl = "";

    public static String token = "";

    public static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // The client keeps one HttpContext for all its requests, so two running at once can read
        // each other's connection and fail; they run one after another.
        client.setThreadPool(Executors.newSingleThreadExecutor());
    }

    private static String buildUrl(String path) {

        return baseUrl + path;
    }

    /**
     * The path is percent-encoded with its '/' kept, so each part reaches the server as one
     * segment, and spaces become %20. token is always added, on a new RequestParams when params
     * is null.
     */
    public static void post(String path, RequestParams params, ResponseHandlerInterface responseHandler) {
        try {
            path = URLEncoder.encode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        path = path.replaceAll("\\+", "%20").replaceAll("%2F", "/");
        if (params == null) {
            params = new RequestParams();
        }
        params.put("token", token);
        client.post(buildUrl(path), params, responseHandler);
    }

}
