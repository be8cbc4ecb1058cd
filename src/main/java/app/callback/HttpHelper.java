/*
 * Sends a blocking form POST, or a GET with a query string, through DefaultHttpClient and returns
 * the body as text. The field is carries the response stream from the send step to the read step.
 * responseBody keeps the last body that was read. If sending or reading fails, the method returns
 * the previous call's body, or null before any success.
 */
package app.callback;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpHelper {

    InputStream is = null;
    String responseBody;

    /**
     * The network call blocks, so Android requires the caller to be off the main thread. A type
     * other than "POST" or "GET" sends nothing.
     */
    public String executeRequest(String url, String type, List<NameValuePair> params) {

        try {
            if ("POST".equals(type)) {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            } else if ("GET".equals(type)) {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String paramString = URLEncodedUtils.format(params, "utf-8");
                // The "?" is always appended, even with no params. For example, a=1 and b="x y"
                // give "?a=1&b=x+y".
                url += "?" + paramString;
                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If is is null, the reader construction throws. The exception is logged and responseBody
        // is left unchanged.
        try {
            // The answer is read as UTF-8 text. Every line gets "\n", so the result always ends
            // with one.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            // The stream is closed only on a full read; a read failure skips the close.
            is.close();
            responseBody = sb.toString();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        return responseBody;
    }

}
