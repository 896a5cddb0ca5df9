/*
 * Asks the server to confirm a password and, only after it does, deletes all fingerprint records
 * through the local DatabaseHandler. CheckPass checks connectivity and runs CheckPassword4Fing,
 * which copies the password on the UI thread and posts it from a worker thread. An "error" value
 * of 0 triggers deleteAllFingures, a "Finger Reset" toast and a start of activity_fingerprint. Any
 * other value shows a mismatch toast and deletes nothing, and an unreadable reply goes to
 * JSONParser.toastNoValidReply.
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

public class ResetFingureDb extends AppCompatActivity {
    /**
     * Password snapshot, taken in onPreExecute for doInBackground.
     */
    String passwordST;
    EditText passwordT;
    private static final String TAG_SUCCESS = "error";
    private static String url_Login4Fing = "https://www.service-host.example/level3/mobilefile/checkfingpass.php";
    private ProgressDialog pDialog;
    // JSON parser class
    JSONParser jParser = new JSONParser();
    DatabaseHandler db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_fingure_db);
        // The password field is the view with id reportTitle in activity_reset_fingure_db.
        passwordT = (EditText) findViewById(R.id.reportTitle);
        // This handler is used later from the worker thread in doInBackground.
        db = new DatabaseHandler(this);
    }
    /**
     * Unlike the other forms there is no blank check, so an empty field is still sent to the
     * server.
     */
    public void CheckPass(View sender)
    {
        if (isOnline()) {
            new CheckPassword4Fing().execute();
        }else{
            displayAlert();
        }
    }
    /**
     * OK finishes this screen entirely; Back only closes the dialog.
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
    class CheckPassword4Fing extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            passwordST = passwordT.getText().toString();
            pDialog = new ProgressDialog(ResetFingureDb.this);
            pDialog.setMessage("Wait Reseting ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> map = new HashMap<String, String>();
            JSONObject json;
            try
            {
                // The password travels under "txtreportTitle", the same key RegisterNewIncident
                // uses for the incident title.
                map.put("txtreportTitle", passwordST);
                Log.d("request!", "starting");
                json = jParser.makeHttpRequest(url_Login4Fing, "POST", map);
                pDialog.dismiss();
                int success = json.getInt(TAG_SUCCESS);
                if (success == 0) {
                    // Runs on the worker thread, before the toast and the screen change.
                    db.deleteAllFingures();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Finger Reset",Toast.LENGTH_LONG).show();
                        }
                    });
                    Intent in=new Intent(getApplicationContext(),activity_fingerprint.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This screen is not finished here. If an activity_fingerprint is already
                    // below it in the task, CLEAR_TOP removes this screen; otherwise this screen
                    // stays on the back stack.
                    startActivity(in);
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Any non-zero "error" lands here, whatever the server's reason was.
                            Toast.makeText(getApplicationContext(),"Password mis match!!! ", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                // A missing "error" field ends here: nothing is deleted and the user is told.
                e.printStackTrace();
                JSONParser.toastNoValidReply(ResetFingureDb.this);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            // Closes the progress dialog after the catch path as well.
            pDialog.dismiss();
        }
    }
}
