/*
 * Performs a conditional HTTPS request for a client that supplies its cached ETag, then reports
 * the outcome through the client's callbacks. A 200 delivers new data with its ETag, a 304 signals
 * the cached copy is still current, and anything else ends in onError.
 */
package com.yandex.metrica.networktasks.api;

import com.yandex.metrica.network.Response;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import requests.RequestExecutor;

public class CacheControlHttpsConnectionPerformer {

    /**
     * Implemented by callers to provide the stored ETag and receive the result.
     */
    public interface Client {

        String getOldETag();

        void onResponse(String eTag, byte[] data);

        void onNotModified();

        void onError();
    }

    public final RequestExecutor requestExecutor;

    public final SSLSocketFactory sslSocketFactory;

    public CacheControlHttpsConnectionPerformer() {
        this.requestExecutor = new RequestExecutor(18);
        // null means the default socket factory is used
        this.sslSocketFactory = null;
    }

    public final void performRequest(final String url,
                                     final Client callback) {
        Response response;
        try {
            final String oldETag = callback.getOldETag();
            final SSLSocketFactory sslFactory = this.sslSocketFactory;

            response = RequestExecutor.execute(oldETag, url, sslFactory);

            if (response.responseCode == 200) {
                final List<String> eTagValues = response.headers.get("ETag");
                String eTag = null;
                // Only the first ETag value is used, and a missing header becomes an empty string,
                // so onResponse never receives null.
                if (eTagValues != null && eTagValues.size() > 0) {
                    eTag = eTagValues.get(0);
                }

                if (eTag == null) {
                    eTag = "";
                }

                callback.onResponse(eTag, response.responseData);
                return;
            }

            if (response.responseCode == 304) {
                callback.onNotModified();
                return;
            }
        } catch (final Throwable ignored) {}

        // Reached for any status other than 200 or 304 and for any throwable, including one thrown
        // by onResponse or onNotModified.
        callback.onError();
    }
}
