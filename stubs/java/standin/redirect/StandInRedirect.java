/*
 * Part of the stand-in for the SDK's servers: an OkHttp interceptor that, while the system property
 * gsdk.standin.server holds the stand-in server's base URL, sends each request there (scheme, host
 * and port replaced; path and query kept; the original host in X-Forwarded-Host). Without the
 * property requests go where they were addressed. It is loaded with the SDK's OkHttp (inside the
 * Robolectric sandbox), apart from the server's package, which stays outside it.
 */
package standin.redirect;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import standin.server.StandInServer;

public final class StandInRedirect implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty(StandInServer.PROPERTY);
        if (server == null || server.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url();
        HttpUrl moved = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(moved)
                .header(StandInServer.ORIGINAL_HOST, url.host())
                .build());
    }
}
