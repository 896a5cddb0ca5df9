/*
 * Shows the titles from showAlert.php in a list. onCreate sets up an empty titleList and the
 * ListView, then starts GetAlerts. GetAlerts shows a modal progress dialog, fetches the reply and
 * appends each title on a worker thread, then closes the dialog and binds the list to the rows.
 * The list is complete before an adapter is made from it, so it is never changed while it is on
 * screen.
 */
package pellenex.icsmobile;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the alert titles in the order the server sends them, newest first, one incident_list_row
 * each.
 */
public class AlertMaster extends AppCompatActivity {
    private ProgressDialog pDialog;
    JSONParser jParser = new JSONParser();

    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "products";
    private static String url_all_alerts = Config.PHP_FILE_URL + "showAlert.php";

    private List<String> titleList;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_master);
        titleList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.alertListView);
        new GetAlerts().execute();
    }

    class GetAlerts extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AlertMaster.this);
            pDialog.setMessage("Loading Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // An empty map sends no query string. A failed request returns an empty JSONObject, so
            // the getInt below throws and the list stays empty.
            JSONObject json = jParser.makeHttpRequest(url_all_alerts, "GET", new HashMap<String, String>());
            try {
                // Any success value other than 1 leaves titleList empty, and no message is shown.
                if (json.getInt(TAG_SUCCESS) == 1) {
                    JSONArray alerts = json.getJSONArray(TAG_PRODUCTS);
                    for (int i = 0; i < alerts.length(); i++) {
                        titleList.add(alerts.getJSONObject(i).getString("title"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // onPostExecute runs on the main thread after doInBackground returns, so every title
            // is already in titleList when the adapter takes it.
            lv.setAdapter(new ArrayAdapter<>(AlertMaster.this, R.layout.incident_list_row, R.id.incidentTitle, titleList));
        }
    }
}
