package app.analytics2;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import t.q.a.Function0;
import t.q.b.Lambda;

import u.OkHttpClient;

import y.Retrofit;
import y.h0.a.GsonConverterFactory;

/**
 * Builds the Retrofit client for RemoteApi with Gson for JSON bodies.
 */
public final class ApiClientFactory extends Lambda implements Function0<RemoteApi> {
    public static final ApiClientFactory instance = new ApiClientFactory();

    @Override
    public RemoteApi invoke() {
        // Each timeout is 120 seconds. The call timeout limits the whole call, including redirects
        // and retries.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .callTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(new RequestRebuildInterceptor());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1")
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

        return retrofit.create(RemoteApi.class);
    }

    public ApiClientFactory() {
        super(0);
    }
}
