package stubserver;

/*
 * Stand-in support (no library of its own): the small HTTP client that the stand-ins in stubs/java
 * (Agora, Firebase Messaging, ...) use to reach stubs/server. The base URL is the app's string
 * resource "senderId" (it points at 127.0.0.1), read by name so that no R class is needed.
 * Requests send JSON bodies (Content-Type: application/json); replies are JSON objects.
 */

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class StubServer {

    private StubServer() {
    }

    /** The running app's Application, for library entry points that take no Context. */
    public static Context appContext() {
        try {
            // Fetches the Application via reflection on ActivityThread.currentApplication; any
            // failure gives null.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** A string resource of the app, read by name; null when it does not exist. */
    public static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /** senderId without a trailing slash. */
    public static String baseUrl(Context context) {
        String base = string(context, "senderId");
        if (base == null) {
            throw new IllegalStateException("string resource senderId is missing");
        }
        // Strips every trailing slash so joining with "/" + path gives one separator.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET <senderId>/<path>; path may carry a query. */
    public static JSONObject get(Context context, String path) throws IOException {
        return request(context, "GET", path, null);
    }

    /** POST <senderId>/<path> with a JSON body. */
    public static JSONObject post(Context context, String path, JSONObject body) throws IOException {
        return request(context, "POST", path, body);
    }

    private static JSONObject request(Context context, String method, String path, JSONObject body)
            throws IOException {
        HttpURLConnection connection =
                (HttpURLConnection) new URL(baseUrl(context) + "/" + path).openConnection();
        try {
            // Connecting waits at most 3 s and each read 5 s; a timeout surfaces as an
            // IOException.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Any status but 200, even another 2xx, becomes an IOException; PaymentGateway.pay
            // then returns null.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException(method + " " + path + ": HTTP " + code);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            String text = bytes.toString("UTF-8").trim();
            try {
                // A blank body gives an empty object, not a parse error.
                return text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (org.json.JSONException e) {
                throw new IOException(method + " " + path + ": not JSON: " + text, e);
            }
        } finally {
            connection.disconnect();
        }
    }
}
