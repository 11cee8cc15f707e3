package app.analytics2;

import app.model.IncomingMessage;
import app.model.MessageListResponse;

import java.util.Map;

import y.Call;
import y.i0.Body;
import y.i0.HeaderMap;
import y.i0.POST;
import y.i0.Url;

/**
 * Retrofit API whose URL, headers and JSON body are all supplied by each caller.
 */
public interface RemoteApi {
    @POST
    Call<MessageListResponse> postRequest(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body IncomingMessage message
    );
}
