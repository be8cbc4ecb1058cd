package app.download;

import android.content.Context;

import app.util.Helper;
import app.util.MediaDownloader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import k.a0;
import k.e_2;
import k.w_2;
import k.z;

import app.callback.PersistentCookieJar;

/**
 * Every request here sends userAgentAndroid as User-Agent, whereas HttpHelper sends baseUrl.
 */
public class NetworkClient {

    /**
     * A new client and activity-backed cookie jar are built on every call, so nothing is reused
     * between calls.
     */
    public e_2 sendRequest(Context context, String url){
        final w_2.b_2 client = new w_2.b_2();
        client.c(new PersistentCookieJar(context));
        w_2 instance = client.b();
        z.a_2 builder = new z.a_2();
        builder.h(url);
        builder.c("User-Agent", MediaDownloader.getInstance().userAgentAndroid);
        builder.c("Connection", "close");
        builder.c("language", "en");
        builder.c("Accept", "*/*");
        builder.c("X-IG-Capabilities", "3QI=");
        builder.c("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
        z request = builder.b();
        return instance.p(request);
    }

    /**
     * Rebuilds the incoming request with the same six headers as sendRequest. Keep both lists in
     * sync.
     */
    public z addHeaders(k.u.a_2 chain){
        z.a_2 builder = null;
        z original = chain.request();
        builder = original.g();

        builder.c("User-Agent", MediaDownloader.getInstance().userAgentAndroid);
        builder.c("Connection", "close");
        builder.c("language", "en");
        builder.c("Accept", "*/*");
        builder.c("X-IG-Capabilities", "3QI=");
        builder.c("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");

        return builder.b();
    }

    /**
     * Same reading as HttpHelper.readResponse: only gzip bodies are read, lines join with no
     * separator, and failures give "".
     */
    public String readResponse(HttpURLConnection con){

        String resp = "";

        try {

            StringBuilder sb = new StringBuilder();

            if ("gzip".equals(con.getContentEncoding())) {

                InputStream inputStream = con.getInputStream();
                InputStreamReader reader = new InputStreamReader(new GZIPInputStream(inputStream));
                BufferedReader rd = new BufferedReader(reader);

                String line;

                while ((line = rd.readLine()) != null) {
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
     * Headers are added with a rather than c. This request sends Accept-Language en-US and no
     * X-IG-Capabilities.
     */
    public e_2 postRequest(Context context, String url, a0 body){
        final w_2.b_2 client = new w_2.b_2();
        client.c(new PersistentCookieJar(context));
        w_2 instance = client.b();
        z.a_2 builder = new z.a_2();
        builder.h(url);
        builder.f(body);
        builder.a("User-Agent", MediaDownloader.getInstance().userAgentAndroid);
        builder.a("Connection", "close");
        builder.a("Accept-Language", "en-US");
        builder.a("language", "en");
        builder.a("Accept", "*/*");
        builder.a("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
        z request = builder.b();
        return instance.p(request);
    }

    /**
     * Must run before the connection is used, or the catch leaves later headers unset. The Cookie
     * value comes from Helper.getCookie().
     */
    public void setHeaders(HttpURLConnection con){
        try{
            con.setRequestMethod("GET");
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("accept-encoding", "gzip, deflate, br");
            con.setRequestProperty("x-ig-capabilities", "3w==");
            con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            con.setRequestProperty("User-Agent", MediaDownloader.getInstance().userAgentAndroid);
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Referer", "https://www.instagram.com/");
            con.setRequestProperty("authority", "i.instagram.com/");
            con.setRequestProperty("Accept-Charset", "utf-8,*");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Cookie", Helper.getCookie());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
