package sprit.preis.networking;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request of the app's HTTP clients to the backend named by the system property
 * "spritpreis.backend" (for example http://127.0.0.1:8080), keeping path and query. Without the
 * property the requests go where they were meant to.
 */
public class BackendRedirectInterceptor implements Interceptor {

    public static final String PROPERTY = "spritpreis.backend";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String backend = System.getProperty(PROPERTY);
        if (backend == null || backend.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl target = HttpUrl.get(backend);
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
