package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum is used (GET and POST).
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }

    private HttpRequest() {
    }
}
