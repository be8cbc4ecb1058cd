/*
 * Adapts an OkHttp Callback to ResponseListener. It passes the body text together with the code
 * given at construction, so one listener can tell its requests apart. A failure passes only the
 * exception message.
 */
package app.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseHandler implements Callback {

    ResponseListener listener;

    int code;

    public ResponseHandler(ResponseListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void onResponse(Call call, Response httpResponse) throws IOException {
        // string() reads the whole body and closes it. The HTTP status is not checked, so error
        // responses also reach onSuccess.
        String json = httpResponse.body().string();
        this.listener.onSuccess(json, code);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.listener.onError(e.getMessage());
    }

    public interface ResponseListener {

        public void onSuccess(String response, int code);


        public void onError(String response);
    }
}
