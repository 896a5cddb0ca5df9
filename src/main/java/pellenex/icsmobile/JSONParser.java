package pellenex.icsmobile;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request to a server script and parses the reply into a JSONObject. A failed request or
 * a reply that is not a JSON object gives an empty JSONObject, so the caller's getInt throws
 * JSONException.
 */
public class JSONParser {

    /**
     * When this system property is set (for example http://127.0.0.1:8080), it replaces the scheme
     * and host of every URL. Unset, as on a phone, the URLs stand as given.
     */
    public static final String SERVER_PROPERTY = "icsmobile.server";

    /**
     * GET sends the params as a query string, POST as an application/x-www-form-urlencoded body.
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            String query = encode(params);
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null) {
                URL given = new URL(url);
                url = server + given.getFile();
            }
            boolean post = method.equals("POST");
            if (!post && query.length() > 0) {
                url = url + "?" + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(query.getBytes("UTF-8"));
                os.close();
            }
            InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (is != null && (n = is.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            return new JSONObject(reply.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e("JSONParser", "Request to " + url + " failed: " + e);
            return new JSONObject();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Tells the user, from any thread, that a script's reply could not be read.
     */
    public static void toastNoValidReply(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity.getApplicationContext(), "No valid reply from the server", Toast.LENGTH_LONG).show();
            }
        });
    }

    private static String encode(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
            // A null value is sent as an empty field.
            sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
