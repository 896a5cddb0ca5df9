/*
 * Sends a new incident title to the server and, on success, returns to IncidentMenu with the id
 * the server assigned. registerNow checks connectivity, then checks for a non-blank title, then
 * runs RegisterIncident. RegisterIncident copies the title on the UI thread and posts it from a
 * worker thread with the current time and the session's user id. A reply whose "error" is 0 opens
 * IncidentMenu with the "incidentId" extra and finishes this form. Any other value shows the
 * server's "error_msg", and an unreadable reply goes to JSONParser.toastNoValidReply.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewIncident extends AppCompatActivity {
    /**
     * Title snapshot, taken in onPreExecute and read by doInBackground.
     */
    String reportTitleST;
    EditText reportTitleT;
    /**
     * As at login, an "error" value of 0 means success.
     */
    private static final String TAG_SUCCESS = "error";
    private static String url_registerIncident = "https://www.service-host.example/level3/mobilefile/saveIncidenTitle.php";
    private ProgressDialog pDialog;
    // JSON parser class
    JSONParser jParser = new JSONParser();
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new_incident);
        reportTitleT = (EditText) findViewById(R.id.reportTitle);
        // The session supplies the UserId that goes into each request.
        session = new SessionManager(getApplicationContext());
    }
    public void registerNow(View sender)
    {
        if (isOnline()) {
            if (checkValidation()) {
                new RegisterIncident().execute();
            }
        }else{
            displayAlert();
        }
    }
    /**
     * Titles made only of whitespace are rejected, but the check trims only a copy: a title of "
     * Fire " is posted with its spaces.
     */
    private boolean checkValidation(){
        final String reportTit = reportTitleT.getText().toString();
        if(reportTit.trim().length() <=0){
            reportTitleT.setError("Invalid Report Title");
            return false;
        }
        return true;
    }
    /**
     * Unlike the login screen's alert, OK here finishes the whole form. Back only closes the
     * dialog, because it is cancelable.
     */
    public void displayAlert() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage("Please Check Your Internet Connection and Try Again");
        adb.setTitle("Network Error");
        adb.setCancelable(true);
        adb.setNeutralButton((android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                finish();
            }
        });
        AlertDialog myAlert = adb.create();
        myAlert.show();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }
    class RegisterIncident extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            reportTitleST = reportTitleT.getText().toString();
            pDialog = new ProgressDialog(RegisterNewIncident.this);
            pDialog.setMessage("Registering ...");
            pDialog.setIndeterminate(false);
            // Back closes the dialog without cancelling the task, which may still open
            // IncidentMenu.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> map = new HashMap<String, String>();
            JSONObject json;
            try
            {
                map.put("txtreportTitle", reportTitleST);
                // Hours and minutes only, e.g. "09:30", whereas the login request sends seconds as
                // well.
                String timeCr = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                map.put("timeCr", timeCr);
                map.put("UserId", session.getUserId());
                Log.d("request!", "starting");
                json = jParser.makeHttpRequest(url_registerIncident, "POST", map);
                // Dismissed once the reply arrives; onPostExecute dismisses it again with no
                // effect.
                pDialog.dismiss();
                int success = json.getInt(TAG_SUCCESS);
                if (success == 0) {
                    Intent in=new Intent(getApplicationContext(),IncidentMenu.class);
                    // A missing incidentId throws JSONException, which the catch below tells the
                    // user of, and the screen stays open.
                    in.putExtra("incidentId",json.getString("incidentId"));
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    // Finishing keeps Back in the menu from returning to the filled-in form.
                    finish();
                } else {
                    final String errorMsg = json.getString("error_msg");
                    // The toast is posted to the UI thread because this code runs on a worker.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(),errorMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                JSONParser.toastNoValidReply(RegisterNewIncident.this);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            // Also runs after the catch path, so the progress dialog is closed after an unreadable
            // reply.
            pDialog.dismiss();
        }
    }


}
