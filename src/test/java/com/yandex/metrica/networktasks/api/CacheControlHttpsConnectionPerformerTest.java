/*
 * Runs a local HTTP server and checks, through its own callbacks, that three requests give a fresh
 * response, a not-modified answer and an error, in that order.
 */
package com.yandex.metrica.networktasks.api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class CacheControlHttpsConnectionPerformerTest implements CacheControlHttpsConnectionPerformer.Client {

    private String oldETag;

    /**
     * Each callback appends to this string, so the final assertion checks both which callbacks
     * fired and their order.
     */
    private String outcome = "";

    public String getOldETag() {
        return oldETag;
    }

    public void onResponse(final String eTag, final byte[] data) {
        outcome += eTag + new String(data);
    }

    public void onNotModified() {
        outcome += 304;
    }

    public void onError() {
        outcome += "error";
    }

    @Test
    public void reportsEachOutcome() throws Exception {
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/a", exchange -> {
            exchange.getResponseHeaders().add("ETag", "t");
            // Answers 304 with no body only when the request echoes the ETag this handler sends.
            if ("t".equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                exchange.sendResponseHeaders(200, 1);
                exchange.getResponseBody().write('b');
            }
            exchange.close();
        });
        server.start();
        final CacheControlHttpsConnectionPerformer performer = new CacheControlHttpsConnectionPerformer();
        final String url = "http://localhost:" + server.getAddress().getPort() + "/";
        performer.performRequest(url + "a", this);
        // Setting the ETag between the two calls makes the second request conditional, so it hits
        // the 304 branch.
        oldETag = "t";
        performer.performRequest(url + "a", this);
        // No context matches /b, so the server answers with an error status.
        performer.performRequest(url + "b", this);
        server.stop(0);
        assertEquals("tb304error", outcome);
    }
}
