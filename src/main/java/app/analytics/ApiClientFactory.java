/*
 * Builds the Retrofit client behind RemoteApi. It uses an OkHttp client with 120-second connect,
 * read, write and whole-call timeouts plus RequestRebuildInterceptor, and a Gson converter. The
 * shared instance is handed to LazyKt.lazy, so invoke runs once per lazy holder, on its first
 * access.
 */
package app.analytics;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClientFactory extends Lambda<RemoteApi> implements Function0<RemoteApi> {
    public static final ApiClientFactory instance = new ApiClientFactory();

    @Override
    public RemoteApi invoke() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .callTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(new RequestRebuildInterceptor());

        // RemoteApi calls pass their target through @Url, and an absolute URL there replaces this
        // base; only relative ones resolve against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1")
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

        return retrofit.create(RemoteApi.class);
    }

    public ApiClientFactory() {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
    }
}
