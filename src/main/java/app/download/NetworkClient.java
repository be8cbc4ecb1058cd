/*
 * Builds OkHttp GET and form-POST calls that carry the Android user agent and a cookie jar tied to
 * the given Context. It also has the same HttpURLConnection header setup and body reading as
 * HttpHelper. sendRequest and postRequest return a Call that has not started, so the caller
 * decides whether to execute or enqueue it. addHeaders is meant for an interceptor: it copies the
 * chain's current request and overwrites the common headers on the copy.
 */
package app.download;

import android.content.Context;

import app.util.Helper;
import app.util.MediaDownloader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.callback.PersistentCookieJar;

/**
 * Every request here sends userAgentAndroid as User-Agent, whereas HttpHelper sends userAgent.
 */
public class NetworkClient {

    public Call sendRequest(Context context, String url){
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Every call gets a new client and a new jar, so only what the jar keeps for this Context
        // carries over between calls.
        clientBuilder.cookieJar(new PersistentCookieJar(context));
        OkHttpClient client = clientBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent", MediaDownloader.getInstance().userAgentAndroid);
        builder.header("Connection", "close");
        builder.header("language", "en");
        builder.header("Accept", "*/*");
        builder.header("X-IG-Capabilities", "3QI=");
        builder.header("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
        Request request = builder.build();
        // Nothing is sent until the caller runs execute or enqueue on this Call.
        return client.newCall(request);
    }

    /**
     * header replaces any value the original request had under the same name; the returned request
     * is sent only if the interceptor passes it to chain.proceed.
     */
    public Request addHeaders(Interceptor.Chain chain){
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        builder.header("User-Agent", MediaDownloader.getInstance().userAgentAndroid);
        builder.header("Connection", "close");
        builder.header("language", "en");
        builder.header("Accept", "*/*");
        builder.header("X-IG-Capabilities", "3QI=");
        builder.header("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");

        return builder.build();
    }

    /**
     * Same reading as HttpHelper.readResponse: gzip and plain bodies are read, lines join with no
     * separator, and failures give "".
     */
    public String readResponse(HttpURLConnection con){

        String resp = "";

        try {

            StringBuilder sb = new StringBuilder();

            // Any encoding other than none or gzip skips reading entirely and leaves the result
            // empty.
            if (con.getContentEncoding() == null || "gzip".equals(con.getContentEncoding())) {

                InputStream inputStream = con.getInputStream();
                InputStreamReader reader = new InputStreamReader("gzip".equals(con.getContentEncoding())
                        ? new GZIPInputStream(inputStream) : inputStream);
                BufferedReader rd = new BufferedReader(reader);

                String line;

                while ((line = rd.readLine()) != null) {
                    // Lines are joined with no separator because readLine drops the terminators.
                    sb.append(line);
                }

                if (inputStream != null) {
                    inputStream.close();
                }

                rd.close();

                resp = sb.toString();

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Headers are added with addHeader rather than header. This request sends Accept-Language
     * en-US and no X-IG-Capabilities.
     */
    public Call postRequest(Context context, String url, RequestBody body){
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.cookieJar(new PersistentCookieJar(context));
        OkHttpClient client = clientBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // builder.post makes this a POST with the given body; each header name below is added
        // once, so addHeader sends a single value for each.
        builder.post(body);
        builder.addHeader("User-Agent", MediaDownloader.getInstance().userAgentAndroid);
        builder.addHeader("Connection", "close");
        builder.addHeader("Accept-Language", "en-US");
        builder.addHeader("language", "en");
        builder.addHeader("Accept", "*/*");
        builder.addHeader("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
        Request request = builder.build();
        return client.newCall(request);
    }

    public void setHeaders(HttpURLConnection con){
        try{
            // The header set matches HttpHelper.setHeaders except for the user agent; it has to be
            // applied before the connection is read.
            con.setRequestMethod("GET");
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("accept-encoding", "gzip");
            con.setRequestProperty("x-ig-capabilities", "3w==");
            con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            con.setRequestProperty("User-Agent", MediaDownloader.getInstance().userAgentAndroid);
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Referer", MediaDownloader.getInstance().webRoot);
            con.setRequestProperty("authority", "i.instagram.com/");
            con.setRequestProperty("Accept-Charset", "utf-8,*");
            con.setRequestProperty("Content-Type", "application/json");
            // Cookies come from Helper as a raw header, not from the PersistentCookieJar the
            // OkHttp calls use.
            con.setRequestProperty("Cookie", Helper.getCookie());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
