/*
 * Shows a form of nine incident fields, fills it from the server and posts edited values back.
 * onCreate binds the fields and starts GetIncidentData, which posts seaFor, stores the nine reply
 * strings in the ST1 fields on a worker thread and copies them into the fields in onPostExecute.
 * SaveNow checks the network, then validation, and only then runs SaveIncident. That task copies
 * the fields into the ST strings on the UI thread, posts them with seaFor, and on success opens
 * IncidentMenu with the returned incidentId and finishes. Both tasks share the single pDialog
 * field.
 */
package pellenex.icsmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FormIncidentReport extends AppCompatActivity {
    /**
     * The nine input fields. The same field order is used when loading, sending and filling.
     */
    EditText txtvehicleNoT,txtProductT,txtAutoCoOrdinatesT,txtTransporterT,txtDriverNameT,txtDriverPhoneT,txtAccidentTimeT,txtPoliceOfficerNameT,txtPoliceOfficerNoT;
    /**
     * Field text captured in SaveIncident.onPreExecute and sent as request parameters by its
     * doInBackground.
     */
    String txtvehicleNoST,txtProductST,txtAutoCoOrdinatesST,txtTransporterST,txtDriverNameST,txtDriverPhoneST,txtAccidentTimeST,txtPoliceOfficerNameST,txtPoliceOfficerNoST;
    /**
     * Values received from the server. They stay null until a load succeeds, and onPostExecute
     * copies them into the fields as they are.
     */
    String txtvehicleNoST1,txtProductST1,txtAutoCoOrdinatesST1,txtTransporterST1,txtDriverNameST1,txtDriverPhoneST1,txtAccidentTimeST1,txtPoliceOfficerNameST1,txtPoliceOfficerNoST1;

    private static String url_incidenData = "https://www.incident-app.example/level3/mobilefile/getIncidentData.php";
    private static String url_saveIncident = "https://www.incident-app.example/level3/mobilefile/SaveInciden.php";

    // JSON parser class
    JSONParser jParser = new JSONParser();
    // JSON Node names
    private static final String TAG_SUCCESS = "error";
    // Progress Dialog
    private ProgressDialog pDialog;
    /**
     * Holds the "catId" extra from onCreate. It is sent with both the load and the save request,
     * tying them to the same record.
     */
    private String seaFor = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_incident_report);

        // getStringExtra returns null when the extra is absent, so seaFor is then null rather than
        // "".
        seaFor=getIntent().getStringExtra("catId");
// Edit Text
        txtvehicleNoT = (EditText) findViewById(R.id.txtvehicleNo);
        txtProductT= (EditText) findViewById(R.id.txtProduct);
        txtAutoCoOrdinatesT= (EditText) findViewById(R.id.txtAutoCoOrdinates);
        txtTransporterT= (EditText) findViewById(R.id.txtTransporter);
        txtDriverNameT= (EditText) findViewById(R.id.txtDriverName);
        txtDriverPhoneT= (EditText) findViewById(R.id.txtDriverPhone);
        txtAccidentTimeT= (EditText) findViewById(R.id.txtAccidentTime);
        txtPoliceOfficerNameT= (EditText) findViewById(R.id.txtPoliceOfficerName);
        txtPoliceOfficerNoT= (EditText) findViewById(R.id.txtPoliceOfficerNo);
        // The load starts at once. The fields stay empty until its onPostExecute runs.
        new GetIncidentData().execute();
    }

    /**
     * Takes a View so it can serve as a click handler. Offline, only the alert is shown and
     * nothing is sent.
     */
    public void SaveNow(View view){
        if (!isOnline()) {
            displayAlert();
        } else {
            if (checkValidation())
                new SaveIncident().execute();

        }



    }

    // Check Validation Method
    private boolean checkValidation() {
        // Pop up error

        if (txtvehicleNoT.getText().toString().trim().length() <= 0) {
            // Only the vehicle number is required. Text of only spaces trims to length 0 and is
            // rejected here.
            txtvehicleNoT.setError("Invalid Report Title");
            return false;
        }
        return true;
    }

    public void displayAlert() {

        // Pressing OK finishes the activity. Cancelling the dialog by back or an outside touch
        // does not call onClick, so the form stays open.
        new AlertDialog.Builder(this).setMessage("Please Check Your Internet Connection and Try Again").setTitle("Network Error").setCancelable(true).setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                }).show();

    }
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come first.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }
    /**
     * Background Async Task to load existing incident data
     * */
    class GetIncidentData extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task replaces the shared pDialog with its own dialog.
            pDialog = new ProgressDialog(FormIncidentReport.this);
            pDialog.setMessage("Getting Incidenting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Fetching incident data
         * */
        protected String doInBackground(String... args) {

            // Building Parameters
            HashMap<String, String> params = new HashMap<String, String>();
            try{

                params.put("seaFor",seaFor);

                // getting JSON Object
                Log.d("request!", "starting");
                JSONObject json = jParser.makeHttpRequest(url_incidenData,

                        "POST", params);
                // The dialog is dismissed as soon as the reply arrives, before it is parsed.
                pDialog.dismiss();

                // In this reply a "success" value of 0 means the record was found.
                if (json.getInt("success") == 0) {
                    // Data found, store values
                    txtvehicleNoST1=json.getString("vehicleNo");
                    txtProductST1=json.getString("Product");
                    txtAutoCoOrdinatesST1=json.getString("AutoCoOrdinates");
                    txtTransporterST1=json.getString("Transporter");
                    txtDriverNameST1=json.getString("DriverName");
                    txtDriverPhoneST1=json.getString("DriverPhone");
                    txtAccidentTimeST1=json.getString("AccidentTime");
                    txtPoliceOfficerNameST1=json.getString("PoliceOfficerName");
                    txtPoliceOfficerNoST1=json.getString("PoliceOfficerNo");

                } else {
                    // failed to load incident data
                    final String errorMsg = json.getString("error_msg");

                    // doInBackground runs on a worker thread, so the Toast is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();

                        }
                    });
                }
            } catch (JSONException e) {
                // After a parse error the ST1 fields keep their earlier values, and onPostExecute
                // still runs and copies them.
                e.printStackTrace();
            }

            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {

            // onPostExecute runs on the UI thread, which is why the views are filled here and not
            // in doInBackground.
            txtvehicleNoT.setText(txtvehicleNoST1);
            txtProductT.setText(txtProductST1);
            txtAutoCoOrdinatesT.setText(txtAutoCoOrdinatesST1);
            txtTransporterT.setText(txtTransporterST1);
            txtDriverNameT.setText(txtDriverNameST1);
            txtDriverPhoneT.setText(txtDriverPhoneST1);
            txtAccidentTimeT.setText(txtAccidentTimeST1);
            txtPoliceOfficerNameT.setText(txtPoliceOfficerNameST1);
            txtPoliceOfficerNoT.setText(txtPoliceOfficerNoST1);
            // dismiss the dialog once done
            pDialog.dismiss();
        }

    }
    /**
     * Background Async Task to Create new Incidents
     * */
    class SaveIncident extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The text is read on the UI thread before the worker starts, so doInBackground sends
            // this snapshot even if the user types on.
            txtvehicleNoST = txtvehicleNoT.getText().toString();
            txtProductST = txtProductT.getText().toString();
            txtAutoCoOrdinatesST = txtAutoCoOrdinatesT.getText().toString();
            txtTransporterST = txtTransporterT.getText().toString();
            txtDriverNameST = txtDriverNameT.getText().toString();
            txtDriverPhoneST = txtDriverPhoneT.getText().toString();
            txtAccidentTimeST = txtAccidentTimeT.getText().toString();
            txtPoliceOfficerNameST = txtPoliceOfficerNameT.getText().toString();
            txtPoliceOfficerNoST = txtPoliceOfficerNoT.getText().toString();

            pDialog = new ProgressDialog(FormIncidentReport.this);
            pDialog.setMessage("Updating Incident ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Creating Incidents
         * */
        protected String doInBackground(String... args) {

            // Building Parameters
            HashMap<String, String> params = new HashMap<String, String>();
            try{
                // The keys are the parameter names the server reads.
                params.put("txtvehicleNoST",txtvehicleNoST);
                params.put("txtProductST",txtProductST);
                params.put("txtAutoCoOrdinatesST",txtAutoCoOrdinatesST);
                params.put("txtTransporterST",txtTransporterST);
                params.put("txtDriverNameST",txtDriverNameST);
                params.put("txtDriverPhoneST",txtDriverPhoneST);
                params.put("txtAccidentTimeST",txtAccidentTimeST);
                params.put("txtPoliceOfficerNameST",txtPoliceOfficerNameST);
                params.put("txtPoliceOfficerNoST",txtPoliceOfficerNoST);
                // seaFor goes with the save so the server links it to the record that was loaded.
                params.put("seaFor",seaFor);

                // getting JSON Object
                Log.d("request!", "starting");
                JSONObject json = jParser.makeHttpRequest(url_saveIncident,

                        "POST", params);
                pDialog.dismiss();

                // Success is read from the reply's "error" field, through TAG_SUCCESS. A value of
                // 0 counts as saved.
                if (json.getInt(TAG_SUCCESS) == 0) {
                    // Saved successfully
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Data updated successfully", Toast.LENGTH_LONG).show();

                        }
                    });


                    // For a reply of {"error":0,"incidentId":"17"}, IncidentMenu receives the
                    // extra incidentId "17".
                    Intent intent = new Intent(getApplicationContext(), IncidentMenu.class);
                    intent.putExtra("incidentId", json.getString("incidentId"));

                    // With CLEAR_TOP, when IncidentMenu is already in the task, the activities
                    // above it are removed rather than a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The form is finished, so pressing back from IncidentMenu does not return to
                    // it.
                    finish();


                } else {
                    // failed to create Incidents
                    final String errorMsg = json.getString("error_msg");

                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is missing a field or is not valid JSON ends here and is reported
                // through JSONParser.toastNoValidReply.
                JSONParser.toastNoValidReply(FormIncidentReport.this);
            }

            // The result is unused; onPostExecute only dismisses the dialog.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            pDialog.dismiss();
        }

    }
}
