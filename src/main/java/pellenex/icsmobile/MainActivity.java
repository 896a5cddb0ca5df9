/*
 * Login screen. On creation it requests any missing runtime permissions, reads and shows a GPS fix
 * through GPSTracker, and binds the two input fields. The login button runs ChkLogin, which checks
 * connectivity, then checks for non-blank fields, then starts AttemptLogin. AttemptLogin copies
 * the field text and a fresh location on the UI thread and posts them with the time through
 * JSONParser from a worker thread. An "error" value of 0 stores the session and opens MainMenu in
 * place of this screen; any other value shows the server's "error_msg".
 */
package pellenex.icsmobile;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    Context mContext;
    /**
     * The reply key is "error", yet a value of 0 there means success; any other value is a
     * failure.
     */
    private static final String TAG_SUCCESS = "error";

    // Check Login url
    private static String url_Login = "https://www.service-host.example/level3/mobilefile/checklogin.php";
    // Progress Dialog
    private ProgressDialog pDialog;
    // JSON parser class
    JSONParser jParser = new JSONParser();
    /**
     * Snapshots of the field text, taken on the UI thread in onPreExecute so that doInBackground
     * never reads the EditText views.
     */
    String userNameTxtT,passwordTxtT;
    EditText userNameTxt,passwordTxt;
    /**
     * Written in onCreate and again before each login. If a later read finds no fix, the last
     * value is kept, which is 0.0 if no fix was ever read.
     */
    double latitude;
    double longitude;
    private String uid = "";
    GPSTracker gps,gps1;
    SessionManager session;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The request is asynchronous: it returns before the user answers, so the GPS lookup below
        // can run before location access is granted.
        checkAndRequestPermissions();
        mContext = this;
            gps = new GPSTracker(mContext, MainActivity.this);
            // check if GPS enabled
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                // \n is for new line
                Toast.makeText(
                        getApplicationContext(),
                        "Your Location is - \nLat: " + latitude
                                + "\nLong: " + longitude, Toast.LENGTH_LONG)
                        .show();
            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps.showSettingsAlert();
            }

        // The session has to exist before a login attempt, because a successful reply is written
        // into it.
        session = new SessionManager(getApplicationContext());
        userNameTxt = (EditText) findViewById(R.id.txtUserName);
        passwordTxt=(EditText) findViewById(R.id.txtPassword);

    }

    /**
     * OK only closes the dialog and leaves the user on the login form to try again.
     */
    public void displayAlert() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage("Please Check Your Internet Connection and Try Again");
        adb.setTitle("Network Error");
        adb.setCancelable(true);
        adb.setNeutralButton((android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        AlertDialog myAlert = adb.create();
        myAlert.show();
    }

    /**
     * Input made only of whitespace counts as empty. The username is checked first and a failure
     * returns at once, so only one field shows an error at a time.
     */
    private boolean checkValidation4Login()
    {
        final String userName = userNameTxt.getText().toString();
        final String password = passwordTxt.getText().toString();
        if(userName.trim().length() <=0){
            userNameTxt.setError("Invalid username");
            return false;
        }
        if(password.trim().length() <=0){
            passwordTxt.setError("Invalid Password");
            return false;
        }
        return true;
    }

    /**
     * Connectivity is checked before the fields, so when offline the alert appears even if the
     * fields are blank.
     */
    public void ChkLogin(View sender) {
        if (isOnline())
        {
            if(checkValidation4Login()) {
                new AttemptLogin().execute();
            }
        }else{
            displayAlert();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Collects each of the five permissions not yet granted and asks for all of them in one
     * request. Returns true only when none were missing.
     */
    private boolean checkAndRequestPermissions() {

        int externalStoragePermission = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int externalStorageReadPermission = ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int readPhoneState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        int fineLocation = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();


        if (externalStorageReadPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPhoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (fineLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            // Example: if only the two location permissions are missing, the array is
            // [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION] and the user answers both in one
            // flow.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                // An empty result means the request was interrupted, and in that case nothing is
                // logged.
                if (grantResults.length > 0) {

                    for(int i=0; i<permissions.length;i++){


                        if (permissions[i].equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                                Log.e("msg", "accounts granted");

                            }
                        } else if (permissions[i].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                                Log.e("msg", "storage granted");

                            }
                        }

                    }
                }
                break;
        }

    }

    class AttemptLogin extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            userNameTxtT = userNameTxt.getText().toString();
            passwordTxtT = passwordTxt.getText().toString();
            // A new tracker is read here so that the coordinates sent reflect the moment of the
            // tap rather than onCreate.
            gps1 = new GPSTracker(mContext, MainActivity.this);
            // check if GPS enabled
            if (gps1.canGetLocation()) {
                latitude = gps1.getLatitude();
                longitude = gps1.getLongitude();
            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps1.showSettingsAlert();
            }
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Logging in ...");
            pDialog.setIndeterminate(false);
            // Back closes the progress dialog but does not cancel the task, so the login continues
            // and can still open the main menu.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> map = new HashMap<String, String>();
            JSONObject json;
            try
            {
                map.put("txtUserName", userNameTxtT);
                map.put("txtPassword", passwordTxtT);
                // The concatenation gives Double.toString, e.g. "51.5", or "0.0" when no fix was
                // read.
                map.put("Latitude", ""+latitude);
                map.put("Longitude", ""+longitude);
                // Only the local time of day is sent, in 24-hour form with seconds, e.g.
                // "14:05:09", and no date.
                String timeCr = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                map.put("timeCr", timeCr);
                Log.d("request!", "starting1");
                json = jParser.makeHttpRequest(url_Login, "POST", map);
                // Dismissed as soon as the reply arrives. onPostExecute dismisses it again, and
                // dismissing a dialog that is no longer shown does nothing.
                pDialog.dismiss();
                int success = json.getInt(TAG_SUCCESS);
                if (success == 0) {
                    // All four fields are read before the session call, so a missing one throws
                    // JSONException first: nothing is stored, no screen opens, and the catch only
                    // prints the trace.
                    session.createUserLoginSession(json.getString("EmailId"),json.getString("uid"), json.getString("FullName"),json.getString("UserName"));
                    Intent in=new Intent(getApplicationContext(),MainMenu.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    // Finishing removes the login form, so Back from the main menu does not return
                    // to it.
                    finish();
                } else {
                    final String errorMsg = json.getString("error_msg");
                    // Toasts have to be shown from the UI thread, so the message is posted there
                    // from the worker.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(),errorMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Also runs after an attempt that ended in a JSONException, which closes the dialog in
            // that case too.
            pDialog.dismiss();
        }
    }
}
