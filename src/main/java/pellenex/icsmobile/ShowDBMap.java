/*
 * Looks up one place by its langId and opens it in a map app. onCreate sets no layout; it reads
 * the extra and starts GetPlace. GetPlace shows a progress dialog, posts langId to showMap.php and
 * builds geoUri from the first entry of products. onPostExecute either starts an ACTION_VIEW on
 * geoUri or shows a toast, and in both cases closes the activity.
 */
package pellenex.icsmobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the place named by the "langId" extra, sent on unchanged, and hands it to the phone's map
 * app as a geo: view intent; then this screen closes.
 */
public class ShowDBMap extends AppCompatActivity {
    private ProgressDialog pDialog;
    JSONParser jParser = new JSONParser();

    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "products";
    private static String url_map = Config.PHP_FILE_URL + "showMap.php";

    String langId;
    /**
     * Stays null when the server knows no such place.
     */
    String geoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the extra is absent. JSONParser then sends langId as an empty field.
        langId = getIntent().getStringExtra("langId");
        new GetPlace().execute();
    }

    class GetPlace extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ShowDBMap.this);
            pDialog.setMessage("Loading Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("langId", langId);
            JSONObject json = jParser.makeHttpRequest(url_map, "POST", params);
            try {
                if (json.getInt(TAG_SUCCESS) == 1) {
                    // Only the first entry is used. An empty products array makes this throw
                    // JSONException, so geoUri stays null.
                    JSONObject c = json.getJSONArray(TAG_PRODUCTS).getJSONObject(0);
                    String latLng = c.getString("Latitude") + "," + c.getString("Longitude");
                    // For example, Latitude 21.1145, Longitude 72.6412 and name Hazira Terminal
                    // give geo:21.1145,72.6412?q=21.1145,72.6412(Hazira%20Terminal). Uri.encode
                    // keeps spaces and other characters in the name from breaking the label.
                    geoUri = "geo:" + latLng + "?q=" + latLng + "(" + Uri.encode(c.getString("name")) + ")";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (geoUri != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)));
            } else {
                Toast.makeText(getApplicationContext(), "Location not found", Toast.LENGTH_LONG).show();
            }
            // finish runs on both paths, so leaving the map app returns to the screen before this
            // one.
            finish();
        }
    }
}
