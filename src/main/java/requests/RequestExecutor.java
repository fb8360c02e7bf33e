/*
 * Sends one request to a URL and returns its status, headers and body as a Response. When a prior
 * ETag is given, the request is made conditional on it.
 */
package requests;

import com.yandex.metrica.network.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Comparator;
import java.util.TreeMap;

import javax.net.ssl.SSLSocketFactory;

public class RequestExecutor {

    public RequestExecutor(final int unused) {}

    public static Response execute(final String oldETag, final String url,
                                   final SSLSocketFactory sslSocketFactory) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (oldETag != null) {
            connection.setRequestProperty("If-None-Match", oldETag);
        }
        final Response response = new Response();
        response.responseCode = connection.getResponseCode();
        // The case-insensitive order lets callers find headers such as ETag however the server
        // cases them. nullsFirst is needed because HttpURLConnection reports the status line under
        // a null key.
        response.headers = new TreeMap<>(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
        response.headers.putAll(connection.getHeaderFields());
        // Only a 200 reads the body, so a 304 or any other status leaves responseData null.
        if (response.responseCode == 200) {
            response.responseData = connection.getInputStream().readAllBytes();
        }
        return response;
    }
}
