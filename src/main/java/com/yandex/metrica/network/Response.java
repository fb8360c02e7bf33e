/*
 * Plain holder for an HTTP status code, header map and body bytes.
 */
package com.yandex.metrica.network;

import java.util.List;
import java.util.Map;

public class Response {

    public int responseCode;

    public Map<String, List<String>> headers;

    public byte[] responseData;
}
