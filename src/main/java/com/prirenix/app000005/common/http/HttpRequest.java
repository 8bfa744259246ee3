/*
 * Each send runs on a shared cached thread pool and then moves to the main thread to deliver the
 * result. The worker posts a form body, reads the reply as text and parses it as a JSON object.
 * Any exception along the way, from the network or from parsing, becomes a synthetic answer with
 * code -1 and the exception text as msg, so these failures reach onFailure.
 */
package com.prirenix.app000005.common.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import platform.http.callback.RequestCallback;

/**
 * POSTs form parameters to the server's base URL plus a path, off the main thread. The callback runs
 * on the main thread: onResponse when the answer's code is 0, onFailure otherwise.
 */
public class HttpRequest {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String path;

    public HttpRequest(String path) {
        this.path = path;
    }

    public void send(final Map<String, String> params, final RequestCallback callback) {
        // Built on the caller's thread as the server_url resource followed directly by path, so a
        // path like "/Pay/chapter" supplies its own slash.
        final String url = Application.getInstance().getString(R.string.server_url) + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject answer;
                try {
                    answer = JsonParser.parseString(post(url, params)).getAsJsonObject();
                } catch (Exception e) {
                    answer = new JsonObject();
                    answer.addProperty("code", -1);
                    answer.addProperty("msg", e.toString());
                }
                // Copied into a final local because the anonymous Runnable can capture only
                // effectively final variables, and answer is assigned in two branches.
                final JsonObject result = answer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 passes the data element, or null when it is absent, to
                        // onResponse; any other code passes msg to onFailure.
                        if (result.get("code").getAsInt() == 0) {
                            callback.onResponse(result.get("data"));
                        } else {
                            callback.onFailure(result.get("msg").getAsString());
                        }
                    }
                });
            }
        });
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        // Each key and value is URL-encoded, and pairs are joined with & in the map's iteration
        // order. For example, {a: "1", b: "2"} gives a=1&b=2, and an empty map sends an empty
        // body.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(StringUtils.urlEncode(entry.getKey())).append('=').append(StringUtils.urlEncode(entry.getValue()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and above, getInputStream would throw. Reading the error stream instead
        // lets the server's error body reach the parser.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body 4096 bytes at a time until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // Decoded as UTF-8, whatever charset the response declares.
            return bytes.toString("UTF-8");
        } finally {
            // Runs even when reading fails, so the connection is always released.
            connection.disconnect();
        }
    }
}
