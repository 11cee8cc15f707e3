/*
 * OkHttp interceptor that forwards each request as a copy rebuilt from its own builder, with URL,
 * headers and body unchanged.
 */
package app.analytics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class RequestRebuildInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(
                chain.request()
                        .newBuilder()
                        .build()
        );
    }
}
