/*
 * INSTANCE is created eagerly and shares one OkHttpClient. get and post run the request with
 * execute, which blocks the calling thread, so they belong off the main thread. The caller
 * receives the open Response and must close it.
 */
package com.star.kxhgr.okhttp;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttp client. get adds the params to the query, post sends them as a form body; both
 * block until the response arrives.
 */
public class OkHttpCientManager {
    private static final OkHttpCientManager INSTANCE = new OkHttpCientManager();
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpCientManager getInstance() {
        return INSTANCE;
    }

    /**
     * Answers this manager itself, not an OkHttpClient.
     */
    public OkHttpCientManager getOkHttpClient() {
        return this;
    }

    public Response get(String url, Map<String, String> params) throws IOException {
        // HttpUrl.get throws IllegalArgumentException for a malformed url before any IOException
        // can occur.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Each key and value is percent-encoded, and the map's iteration order sets the
            // parameter order.
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return client.newCall(new Request.Builder().url(builder.build()).build()).execute();
    }

    public Response post(String url, Map<String, String> params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
    }
}
