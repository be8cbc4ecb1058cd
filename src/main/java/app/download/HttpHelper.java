/*
 * Sets up an HttpURLConnection as a GET with a fixed header set (the shared user agent, the
 * configured web root as referer, and the cookie string from Helper), then reads the whole
 * response body into one string. setHeaders has to run before readResponse, because reading opens
 * the connection, and request properties can't be changed after that. Both methods catch and print
 * every exception rather than throwing it, so a caller sees a failure only as an empty result.
 */
package app.download;

import app.util.Helper;
import app.util.MediaDownloader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

public class HttpHelper {

    /**
     * A gzip body is unzipped and a body with no Content-Encoding is read as it is, the two that
     * setHeaders accepts. Otherwise, and on any exception, the result is the empty string.
     */
    public String readResponse(HttpURLConnection con){

        String resp = "";

        try {

            StringBuilder sb = new StringBuilder();

            // getContentEncoding itself connects to the server, so the headers must already be in
            // place by this point.
            if (con.getContentEncoding() == null || "gzip".equals(con.getContentEncoding())) {

                InputStream inputStream = con.getInputStream();
                InputStreamReader reader = new InputStreamReader("gzip".equals(con.getContentEncoding())
                        ? new GZIPInputStream(inputStream) : inputStream);
                BufferedReader rd = new BufferedReader(reader);

                String line;

                while ((line = rd.readLine()) != null) {
                    // readLine strips line terminators, so a multi-line body is joined with no
                    // separator between lines.
                    sb.append(line);
                }

                if (inputStream != null) {
                    inputStream.close();
                }

                // Closing the reader also closes the streams it wraps; these closes are reached
                // only when reading finished without an exception.
                rd.close();

                resp = sb.toString();

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return resp;
    }

    public void setHeaders(HttpURLConnection con){
        try{
            con.setRequestMethod("GET");
            con.setRequestProperty("Connection", "close");
            // The encoding header is set by hand, so the body comes back still compressed and
            // readResponse has to unzip it itself.
            con.setRequestProperty("accept-encoding", "gzip");
            con.setRequestProperty("x-ig-capabilities", "3w==");
            con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            con.setRequestProperty("User-Agent", MediaDownloader.getInstance().userAgent);
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Referer", MediaDownloader.getInstance().webRoot);
            con.setRequestProperty("authority", "i.instagram.com/");
            con.setRequestProperty("Accept-Charset", "utf-8,*");
            con.setRequestProperty("Content-Type", "application/json");
            // The cookie is set as a raw header on every request and is not managed by a cookie
            // store.
            con.setRequestProperty("Cookie", Helper.getCookie());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
