/*
 * Gives tests a direct line to the stub server: every request is a form-encoded POST whose JSON
 * reply is parsed and returned. api calls the same routes the app uses with an explicit acting
 * user, so a test can play the call or chat partner. reset restores the server's seeded store, and
 * state and user read it back for assertions.
 */
package kr.belvilor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The tests' line to stubs/server (test.sh starts it): resets its store, and plays a second user by
 * calling the same routes the app calls.
 */
public final class Backend {
    /**
     * The port comes from the stub.port system property, or 8088 when it is unset; each path is
     * appended after the trailing slash.
     */
    public static final String BASE = "http://127.0.0.1:" + System.getProperty("stub.port", "8088") + "/";

    private Backend() {}

    /** The store as seeded, with no push tokens or channel members. */
    public static void reset() throws Exception {
        post("test/reset");
    }

    /** POSTs form parameters (name, value, name, value, ...) to a path under the base URL. */
    public static JSONObject post(String path, Object... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments are read as name-value pairs; an odd last argument has no value and is
        // dropped. For example ("channel", room, "uid", 777) becomes channel=<room>&uid=777, each
        // part URL-encoded as UTF-8.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(String.valueOf(params[i]), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a failed route surfaces as an
        // exception; the body must parse as a JSON object.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return new JSONObject(body.toString("UTF-8"));
        }
    }

    /** Calls an ApiClient route as the user with this number (the second user of a test). */
    public static JSONObject api(int asUserNo, String method, Object... params) throws Exception {
        // my_user_no goes first, followed by the caller's pairs unchanged: api(2, "requestCall",
        // "user_no", 1, "type", 0) posts my_user_no=2&user_no=1&type=0 to api/requestCall.
        Object[] all = new Object[params.length + 2];
        all[0] = "my_user_no";
        all[1] = asUserNo;
        System.arraycopy(params, 0, all, 2, params.length);
        return post("api/" + method, all);
    }

    /** A number the server holds for the user with this number (a key of its user object). */
    public static int user(int no, String key) throws Exception {
        // Each call fetches the whole state anew, so the value is never stale; an unknown user
        // number throws IllegalArgumentException, and a missing key fails in getInt.
        org.json.JSONArray users = state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("no") == no) return users.getJSONObject(i).getInt(key);
        }
        throw new IllegalArgumentException("no user " + no);
    }

    /** The server's users, calls, refunds and counts (GET test/state). */
    public static JSONObject state() throws Exception {
        return post("test/state");
    }
}
