/*
 * Declares one POST call whose URL and headers are given per call; Gson writes the IncomingMessage
 * body and parses the reply into MessageListResponse.
 */
package app.analytics;

import app.model.IncomingMessage;
import app.model.MessageListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RemoteApi {
    @POST
    Call<MessageListResponse> postRequest(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body IncomingMessage message
    );
}
