/*
 * Posts a JSON envelope to a web API and returns the parsed JSON reply. post wraps the caller's
 * body under KEY.data beside the app language id from AppController and sends it as UTF-8. Before
 * connecting, resolve may retarget the URL to the host in the ixvovik.api.host system property.
 * Each call opens and disconnects its own connection, so nothing is shared between calls.
 */
package com.ixvovik.connector;

import android.app.Activity;
import android.net.Uri;

import com.ixvovik.connector.constant.KEY;
import com.ixvovik.controller.AppController;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class APIConnector {

    /** System property: scheme and host (e.g. http://127.0.0.1:8080) that replace those of every URL asked */
    public static final String API_HOST = "ixvovik.api.host";

    /**
     * @return the JSON object the API answers, null on any failure
     */
    public static JSONObject post(Activity activity, String url, String body) {
        HttpURLConnection connection = null;
        try {
            JSONObject request = new JSONObject();
            request.put(KEY.data, body);
            request.put(KEY.userLanguage, AppController.getAppLanguageId(activity));

            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setRequestMethod("POST");
            // A timeout on either raises an IOException, which the catch turns into null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, including 201 or 204, gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) response.write(buffer, 0, n);
                return new JSONObject(response.toString("UTF-8"));
            }
        } catch (IOException | JSONException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit, including the early null return for a non-200 status.
            if (connection != null) connection.disconnect();
        }
    }

    private static String resolve(String url) {
        String host = System.getProperty(API_HOST);
        if (host == null || host.isEmpty()) return url;
        Uri uri = Uri.parse(url);
        return host + uri.getEncodedPath() + (uri.getEncodedQuery() != null ? "?" + uri.getEncodedQuery() : "");
    }
}
