package app.callback;

import f.b.a.a.a_2;
import f.b.a.a.c_2;
import f.b.a.a.q;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestSender {

    public static String baseUrl = "";

    public static String token = "";

    public static a_2 client = new a_2();

    private static String buildUrl(String str) {

        return baseUrl + str;
    }

    /**
     * The whole path is percent-encoded, so '/' becomes %2F. The replace turns spaces into %20.
     * token is always added, on a new q when params is null.
     */
    public static void post(String path, q params, c_2 responseHandler) {
        try {
            path = URLEncoder.encode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        path = path.replaceAll("\\+", "%20");
        if (params == null) {
            params = new q();
        }
        params.g("token", token);
        client.m(buildUrl(path), params, responseHandler);
    }

}
