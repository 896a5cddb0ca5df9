/*
 * Closes one incident on the server. onCreate stores the "catId" extra and binds the remark field.
 * Each GotoClose call starts CloseIncidentDB, which reads the remark on the UI thread and shows a
 * dialog. It then posts the id, the current time and date in device-locale formats, and the
 * remark. A reply whose "error" value is 0 opens IncidentMenu and finishes this screen. Any other
 * value shows the reply's "error_msg" in a toast.
 */
package pellenex.icsmobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseIncident extends AppCompatActivity {

    /**
     * Id is the incident id from the intent. remarkST is copied from the text field in
     * onPreExecute so that the background thread never reads the view.
     */
    String Id,remarkST;
    EditText remarkT;
    private ProgressDialog pDialog;

    JSONParser jParser = new JSONParser();
    private static String url_closeIncident = "https://www.portal.example/level3/mobilefile/CloseIncident.php";
    /**
     * Despite its name, this holds the key "error", and a value of 0 there means the incident was
     * closed.
     */
    private static final String TAG_SUCCESS = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_incident);

        Intent i = getIntent();

        Id = i.getStringExtra("catId");

        remarkT = (EditText) findViewById(R.id.editText5);
    }

    /**
     * Every call starts a new task, so repeated presses send repeated close requests.
     */
    public void GotoClose(View view) {
        new CloseIncidentDB().execute();
    }

    class CloseIncidentDB extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Read here, on the UI thread, before doInBackground runs on a worker thread.
            remarkST = remarkT.getText().toString();

            // Creating progress dialog
            pDialog = new ProgressDialog(CloseIncident.this);
            pDialog.setMessage("Closing Incident ...");
            pDialog.setIndeterminate(false);
            // Cancelable, so the user can dismiss the dialog; the request still runs to the end.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * sending the close request to url
         */
        protected String doInBackground(String... args) {

                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("incidentId", Id);
                    // Time is sent as "HH:mm" and date as "yyyy-MM-dd", each taken from its own
                    // new Date. The Locale.getDefault() setting decides the digits used.
                    map.put("ClosetimeCr", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                    map.put("CloseDateCr", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
                    map.put("remark", remarkST);
                    Log.d("request!", "starting" + Id);

                    JSONObject json = jParser.makeHttpRequest(url_closeIncident, "POST", map);

                    pDialog.dismiss();
                    // check for close response
                    if (json.getInt(TAG_SUCCESS) == 0) {
                        // incident closed
                        // Launch incident menu
                        Intent i = new Intent(getApplicationContext(), IncidentMenu.class);
                        // Close all views before launching the menu
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Starting an activity from the application context needs NEW_TASK.
                        // CLEAR_TOP removes activities above an existing IncidentMenu.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Add new Flag to start new Activity
                        startActivity(i);
                        // Close this screen
                        finish();
                    }else {
                        // Error while closing
                        final String errorMsg = json.getString("error_msg");

                        // A Toast must be shown from the UI thread, and doInBackground runs on a
                        // worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                } catch (JSONException e) {
                    // On a parse error the screen stays open and no toast appears.
                    e.printStackTrace();
                }

            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // Runs after every path, including the exception path, so the dialog is closed even
            // when nothing was navigated.
            pDialog.dismiss();

        }
    }
}
