/*
 * Every task builds its query with query(), sends it with request() from doInBackground, and
 * checks the reply with isSuccess() in onPostExecute. request opens a GET on senderId + "/api/" +
 * route + query, reads the whole body and parses it as one JSON object. Any I/O or parse error,
 * including an HTTP error status that makes getInputStream throw, returns null, which isSuccess
 * counts as failure.
 */
package app.common.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import kr.belvilor.Application;

/**
 * The transport the tasks share: a blocking request, on the task's background thread, to the
 * app's server (the senderId setting) at /api/<route>, answered with the server's JSON reply
 * {result_code, result_msg, ...}; null when the server can't be reached.
 */
public class TaskClient {

  public static JSONObject request(String route, String query) {
    HttpURLConnection connection = null;
    try {
      // query must be empty or start with '?', as query() builds it; route is added without
      // encoding.
      URL url = new URL(Application.instance.senderId + "/api/" + route + query);
      connection = (HttpURLConnection) url.openConnection();
      // Connecting and reading each give up after 10 seconds; the resulting IOException returns
      // null.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int read;
      while ((read = in.read(buffer)) != -1) {
        body.write(buffer, 0, read);
      }
      // The body is decoded as UTF-8 whatever charset the server declares; a body that is not a
      // JSON object throws JSONException and returns null.
      return new JSONObject(body.toString("UTF-8"));
    } catch (IOException | JSONException e) {
      return null;
    } finally {
      if (connection != null) {
        // Runs on success and on failure, so the connection is released on every path.
        connection.disconnect();
      }
    }
  }

  /** "?k1=v1&k2=v2..." from key, value pairs. */
  public static String query(Object... keyValues) {
    StringBuilder query = new StringBuilder();
    try {
      // Pairs are read two at a time and a trailing key without a value is dropped; for example,
      // query("a", 1, "b") gives "?a=1", and no arguments give "". Only values are URL-encoded,
      // keys are added as they are.
      for (int i = 0; i + 1 < keyValues.length; i += 2) {
        query.append(i == 0 ? "?" : "&").append(keyValues[i]).append("=")
            .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
      }
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is always supported, so this branch is not expected to run.
      throw new IllegalStateException(e);
    }
    return query.toString();
  }

  public static boolean isSuccess(JSONObject reply) {
    // A missing result_code defaults to -1, so only an explicit 0 counts as success.
    return reply != null && reply.optInt("result_code", -1) == 0;
  }
}
