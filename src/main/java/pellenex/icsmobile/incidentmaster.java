/*
 * Fetches the incidents for the session's user id from showIncident.php and lists them. onCreate
 * reads uploadType, builds the SessionManager and two empty lists, then starts GetIncidents. The
 * background step sends UserId as a GET query and fills idList and titleList entry by entry.
 * onPostExecute then hands both lists and uploadType to an IncidentLVAdapter. Nothing is shown
 * until the reply has been read.
 */
package pellenex.icsmobile;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's open incidents. The "uploadType" extra (REP, CLS, PIC, VID or AUD) goes to
 * IncidentLVAdapter, which opens the matching screen for the incident tapped.
 */
public class incidentmaster extends AppCompatActivity {
    private ProgressDialog pDialog;
    JSONParser jParser = new JSONParser();

    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "products";
    private static String url_all_incidents = Config.PHP_FILE_URL + "showIncident.php";

    /**
     * Filled side by side with titleList, so position i of each list comes from the same incident
     * in the reply.
     */
    private List<String> idList;
    private List<String> titleList;
    String uploadType;
    SessionManager session;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidentmaster);
        uploadType = getIntent().getStringExtra("uploadType");
        session = new SessionManager(getApplicationContext());
        idList = new ArrayList<>();
        titleList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.incidentListView);
        new GetIncidents().execute();
    }

    class GetIncidents extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(incidentmaster.this);
            pDialog.setMessage("Loading Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            HashMap<String, String> params = new HashMap<String, String>();
            // A null user id is sent as an empty UserId field, which JSONParser allows.
            params.put("UserId", session.getUserId());
            JSONObject json = jParser.makeHttpRequest(url_all_incidents, "GET", params);
            try {
                // An empty reply from a failed request throws here. Any success value but 1 skips
                // the loop. In both cases the adapter gets empty lists and shows no rows.
                if (json.getInt(TAG_SUCCESS) == 1) {
                    JSONArray incidents = json.getJSONArray(TAG_PRODUCTS);
                    for (int i = 0; i < incidents.length(); i++) {
                        JSONObject c = incidents.getJSONObject(i);
                        idList.add(c.getString("incidentId"));
                        titleList.add(c.getString("title"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // Runs on the main thread once the lists are filled. uploadType is passed on as read,
            // and is null if the extra was absent.
            lv.setAdapter(new IncidentLVAdapter(incidentmaster.this, idList, titleList, uploadType));
        }
    }
}
