/*
 * Sends a map of parameters as a URL-encoded form POST and returns the response body as text.
 * request starts a new thread for each call, runs post on it and reports through the Callback on
 * that same background thread, not the caller's. Any exception reaches onError as its toString,
 * including the one thrown for a non-2xx status. onSuccess receives the whole body decoded as
 * UTF-8.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网络请求：参数以表单形式 POST，在子线程中执行，结果通过回调返回
 */
public class HttpClient {

    public interface Callback {
        void onSuccess(String result);

        void onError(String error);
    }

    /**
     * Returns at once. An exception thrown inside onSuccess is caught by the same catch and also
     * passed to onError, so in that case both callbacks run.
     */
    public static void request(String url, Map<String, String> params, Callback cb) {
        new Thread(() -> {
            try {
                String result = post(url, params);
                cb.onSuccess(result);
            } catch (Exception e) {
                cb.onError(e.toString());
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            // Null values are sent as empty strings, so a uid mapped to null becomes "uid=". Keys
            // and values are encoded as UTF-8, so a space becomes "+".
            String value = entry.getValue() == null ? "" : entry.getValue();
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Output must be enabled before getOutputStream. The body is written and closed before
            // getResponseCode, which sends the request and reads the status.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Only 2xx counts as success. A 404 throws "HTTP 404 <url>", which request turns into
            // onError.
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on failure alike, so each call releases its connection.
            conn.disconnect();
        }
    }
}
