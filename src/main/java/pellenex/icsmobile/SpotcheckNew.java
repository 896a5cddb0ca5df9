/*
 * Runs a spot-check form screen. onCreate binds the layout's text fields and 47 radio groups,
 * numbered 2 to 48, each paired with a remark field, and SaveNow sends the filled form to a
 * server. SaveNow first requires an answer in every group, then checks for an active network and
 * either starts the saveSpotCheckingNew task or shows an alert. The task copies every view into
 * the String fields in onPreExecute on the UI thread, then doInBackground builds a key-value map
 * from those copies, posts it and reads the reply's "error" number. Those String fields are the
 * state the two task steps share, so they must be filled before the background step runs. On a
 * zero reply the menu screen opens and this form closes; otherwise the form stays open with its
 * entries.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the form's views, the String copies taken from them for upload, and the nested
 * upload task. The task is an inner class, so it reads these fields and calls the activity's
 * findViewById, runOnUiThread, startActivity and finish directly.
 */
public class SpotcheckNew extends AppCompatActivity {

    /**
     * Created anew in each task's onPreExecute and dismissed in its onPostExecute; it stays null
     * until a save attempt passes validation and the network check.
     */
    private ProgressDialog pDialog;
    /**
     * Built in onCreate from the application context; the upload sends its getUserId result as the
     * UserId parameter.
     */
    SessionManager session;// Session Manager Class
    // JSON parser class
    JSONParser jParser = new JSONParser();

    //url to save the spot check
    private static String url_saveSpotCheckNew = "https://www.app-host.example/level3/mobilefile/saveSpotChecknew.php";

    /**
     * Key in the server's JSON reply whose integer decides the outcome: 0 is treated as saved, and
     * any other number as a failure whose text is read from "error_msg".
     */
    private static final String TAG_SUCCESS = "error";

    /**
     * Free-text views: one remark per radio group, 2 to 48, plus header fields such as vehicle,
     * transporter, driver, location, team code, date, time and product. All are bound in onCreate
     * and read again only in onPreExecute.
     */
    private EditText txtTransExpT,txtRILWorkingT,remark2T,remark3T,remark4T,remark5T,remark6T,remark7T,remark8T,remark9T,remark10T,remark11T,remark12T,remark13T,remark14T,remark15T,remark16T,remark17T,
            remark18T,remark19T,remark20T,remark21T,remark22T,remark23T,remark24T,remark25T,remark26T,remark27T,remark28T,remark29T,remark30T,remark31T,remark32T,remark33T,remark34T,remark35T,remark36T,
            remark37T,remark38T,remark39T,remark40T,remark41T,remark42T,remark43T,remark44T,remark45T,remark46T,remark47T,remark48T,
            txtVehicleNoT,txtTranporterT,txtDriverNameT,txtLocationT,txtTeamCodeT,txtDateT,txtTimeT,txtProductT;

    /**
     * The 47 answer groups, numbered 2 to 48 to match the remark fields; SaveNow validates all of
     * them and onPreExecute reads the checked button of each.
     */
    private RadioGroup radio2GT,radio3GT,radio4GT,radio5GT,radio6GT,radio7GT,radio8GT,radio9GT,radio10GT,radio11GT,radio12GT,radio13GT,radio14GT,radio15GT,radio16GT,radio17GT,radio18GT,radio19GT,radio20GT,
            radio21GT,radio22GT,radio23GT,radio24GT,radio25GT,radio26GT,radio27GT,radio28GT,radio29GT,radio30GT,radio31GT,radio32GT,radio33GT,radio34GT,radio35GT,radio36GT,radio37GT,radio38GT,radio39GT,radio40GT,radio41GT,radio42GT,
            radio43GT,radio44GT,radio45GT,radio46GT,radio47GT,radio48GT;

    /**
     * String copies of every view, written on the UI thread in onPreExecute and read by
     * doInBackground on the worker thread, so the background step never touches a view. Each holds
     * the text as it was when the save began; edits made while the upload runs are not sent.
     */
    private String txtTransExpST,txtRILWorkingST,radio2GST,radio3GST,radio4GST,radio5GST,radio6GST,radio7GST,radio8GST,radio9GST,radio10GST,radio11GST,radio12GST,radio13GST,radio14GST,radio15GST,radio16GST,
            radio17GST,radio18GST,radio19GST,radio20GST,radio21GST,radio22GST,radio23GST,radio24GST,radio25GST,radio26GST,radio27GST,radio28GST,radio29GST,radio30GST,radio31GST,radio32GST,radio33GST,
            radio34GST,radio35GST,radio36GST,radio37GST,radio38GST,radio39GST,radio40GST,radio41GST,radio42GST,radio43GST,radio44GST,radio45GST,radio46GST,radio47GST,radio48GST,remark2ST,remark3ST,
            remark4ST,remark5ST,remark6ST,remark7ST,remark8ST,remark9ST,remark10ST,remark11ST,remark12ST,remark13ST,remark14ST,remark15ST,remark16ST,remark17ST,remark18ST,
            remark19ST,remark20ST,remark21ST,remark22ST,remark23ST,remark24ST,remark25ST,remark26ST,remark27ST,remark28ST,remark29ST,remark30ST,remark31ST,remark32ST,remark33ST,
            remark34ST,remark35ST,remark36ST,remark37ST,remark38ST,remark39ST,remark40ST,remark41ST,remark42ST,remark43ST,remark44ST,remark45ST,remark46ST,remark47ST,remark48ST,
            txtVehicleNoST,txtTranporterST,txtDriverNameST,txtLocationST,txtTeamCodeST,txtDateST,txtTimeST,txtProductST;


    /**
     * Inflates the form and looks up each view by id. setContentView has to come first, because
     * findViewById before it finds nothing, leaving every field null and making the first save
     * fail on a null view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotcheck_new);

        // txtTransExp, txtRILWorking and txtProduct are later sent under the keys TransExp,
        // RILWorking and txtProduct, unlike the other header fields, whose keys keep the ST
        // suffix.
        txtTransExpT = (EditText)findViewById(R.id.txtTransExp);
        txtRILWorkingT = (EditText)findViewById(R.id.txtRILWorking);
        txtProductT = (EditText)findViewById(R.id.txtProduct);
        txtVehicleNoT = (EditText)findViewById(R.id.txtVehicleNo);
        txtTranporterT = (EditText)findViewById(R.id.txtTranporter);
        txtDriverNameT = (EditText)findViewById(R.id.txtDriverName);
        txtLocationT = (EditText)findViewById(R.id.txtLocation);
        txtTeamCodeT = (EditText)findViewById(R.id.txtTeamCode);
        txtDateT = (EditText)findViewById(R.id.txtDate);
        // The setDate object is not stored anywhere, so whatever it does to the date field has to
        // be set up by its constructor, which receives the field and this activity.
        new setDate(this.txtDateT, this);
        txtTimeT = (EditText)findViewById(R.id.txtTime);
        // The setTime object is likewise discarded at once; any effect on the time field comes
        // from its constructor.
        new setTime(this.txtTimeT, this);

        // Remark fields 2 to 48 pair with the radio groups of the same number; both lists start at
        // 2, so there is no remark1 or radio1G to bind.
        remark2T = (EditText)findViewById(R.id.remark2);
        remark3T = (EditText)findViewById(R.id.remark3);
        remark4T = (EditText)findViewById(R.id.remark4);
        remark5T = (EditText)findViewById(R.id.remark5);
        remark6T = (EditText)findViewById(R.id.remark6);
        remark7T = (EditText)findViewById(R.id.remark7);
        remark8T = (EditText)findViewById(R.id.remark8);
        remark9T = (EditText)findViewById(R.id.remark9);
        remark10T = (EditText)findViewById(R.id.remark10);
        remark11T = (EditText)findViewById(R.id.remark11);
        remark12T = (EditText)findViewById(R.id.remark12);
        remark13T = (EditText)findViewById(R.id.remark13);
        remark14T = (EditText)findViewById(R.id.remark14);
        remark15T = (EditText)findViewById(R.id.remark15);
        remark16T = (EditText)findViewById(R.id.remark16);
        remark17T = (EditText)findViewById(R.id.remark17);
        remark18T = (EditText)findViewById(R.id.remark18);
        remark19T = (EditText)findViewById(R.id.remark19);
        remark20T = (EditText)findViewById(R.id.remark20);
        remark21T = (EditText)findViewById(R.id.remark21);
        remark22T = (EditText)findViewById(R.id.remark22);
        remark23T = (EditText)findViewById(R.id.remark23);
        remark24T = (EditText)findViewById(R.id.remark24);
        remark25T = (EditText)findViewById(R.id.remark25);
        remark26T = (EditText)findViewById(R.id.remark26);
        remark27T = (EditText)findViewById(R.id.remark27);
        remark28T = (EditText)findViewById(R.id.remark28);
        remark29T = (EditText)findViewById(R.id.remark29);
        remark30T = (EditText)findViewById(R.id.remark30);
        remark31T = (EditText)findViewById(R.id.remark31);
        remark32T = (EditText)findViewById(R.id.remark32);
        remark33T = (EditText)findViewById(R.id.remark33);
        remark34T = (EditText)findViewById(R.id.remark34);
        remark35T = (EditText)findViewById(R.id.remark35);
        remark36T = (EditText)findViewById(R.id.remark36);
        remark37T = (EditText)findViewById(R.id.remark37);
        remark38T = (EditText)findViewById(R.id.remark38);
        remark39T = (EditText)findViewById(R.id.remark39);
        remark40T = (EditText)findViewById(R.id.remark40);
        remark41T = (EditText)findViewById(R.id.remark41);
        remark42T = (EditText)findViewById(R.id.remark42);
        remark43T = (EditText)findViewById(R.id.remark43);
        remark44T = (EditText)findViewById(R.id.remark44);
        remark45T = (EditText)findViewById(R.id.remark45);
        remark46T = (EditText)findViewById(R.id.remark46);
        remark47T = (EditText)findViewById(R.id.remark47);
        remark48T = (EditText)findViewById(R.id.remark48);

        // Each group is kept in a field so that SaveNow can pass all 47 to isAnswered and
        // onPreExecute can read its checked id.
        radio2GT = (RadioGroup)findViewById(R.id.radio2G);
        radio3GT = (RadioGroup)findViewById(R.id.radio3G);
        radio4GT = (RadioGroup)findViewById(R.id.radio4G);
        radio5GT = (RadioGroup)findViewById(R.id.radio5G);
        radio6GT = (RadioGroup)findViewById(R.id.radio6G);
        radio7GT = (RadioGroup)findViewById(R.id.radio7G);
        radio8GT = (RadioGroup)findViewById(R.id.radio8G);
        radio9GT = (RadioGroup)findViewById(R.id.radio9G);
        radio10GT = (RadioGroup)findViewById(R.id.radio10G);
        radio11GT = (RadioGroup)findViewById(R.id.radio11G);
        radio12GT = (RadioGroup)findViewById(R.id.radio12G);
        radio13GT = (RadioGroup)findViewById(R.id.radio13G);
        radio14GT = (RadioGroup)findViewById(R.id.radio14G);
        radio15GT = (RadioGroup)findViewById(R.id.radio15G);
        radio16GT = (RadioGroup)findViewById(R.id.radio16G);
        radio17GT = (RadioGroup)findViewById(R.id.radio17G);
        radio18GT = (RadioGroup)findViewById(R.id.radio18G);
        radio19GT = (RadioGroup)findViewById(R.id.radio19G);
        radio20GT = (RadioGroup)findViewById(R.id.radio20G);
        radio21GT = (RadioGroup)findViewById(R.id.radio21G);
        radio22GT = (RadioGroup)findViewById(R.id.radio22G);
        radio23GT = (RadioGroup)findViewById(R.id.radio23G);
        radio24GT = (RadioGroup)findViewById(R.id.radio24G);
        radio25GT = (RadioGroup)findViewById(R.id.radio25G);
        radio26GT = (RadioGroup)findViewById(R.id.radio26G);
        radio27GT = (RadioGroup)findViewById(R.id.radio27G);
        radio28GT = (RadioGroup)findViewById(R.id.radio28G);
        radio29GT = (RadioGroup)findViewById(R.id.radio29G);
        radio30GT = (RadioGroup)findViewById(R.id.radio30G);
        radio31GT = (RadioGroup)findViewById(R.id.radio31G);
        radio32GT = (RadioGroup)findViewById(R.id.radio32G);
        radio33GT = (RadioGroup)findViewById(R.id.radio33G);
        radio34GT = (RadioGroup)findViewById(R.id.radio34G);
        radio35GT = (RadioGroup)findViewById(R.id.radio35G);
        radio36GT = (RadioGroup)findViewById(R.id.radio36G);
        radio37GT = (RadioGroup)findViewById(R.id.radio37G);
        radio38GT = (RadioGroup)findViewById(R.id.radio38G);
        radio39GT = (RadioGroup)findViewById(R.id.radio39G);
        radio40GT = (RadioGroup)findViewById(R.id.radio40G);
        radio41GT = (RadioGroup)findViewById(R.id.radio41G);
        radio42GT = (RadioGroup)findViewById(R.id.radio42G);
        radio43GT = (RadioGroup)findViewById(R.id.radio43G);
        radio44GT = (RadioGroup)findViewById(R.id.radio44G);
        radio45GT = (RadioGroup)findViewById(R.id.radio45G);
        radio46GT = (RadioGroup)findViewById(R.id.radio46G);
        radio47GT = (RadioGroup)findViewById(R.id.radio47G);
        radio48GT = (RadioGroup)findViewById(R.id.radio48G);

        // Nothing in onCreate reads the session; only doInBackground uses it, to fetch the user id
        // sent with the form.
        session = new SessionManager(getApplicationContext());

    }

    /**
     * Save handler taking a View, the signature Android uses for click handlers named in a layout.
     * Validation runs before the network check, so an incomplete form is reported even when
     * offline. Passing every group here is what lets onPreExecute assume each group has a checked
     * button. Adding or dropping a group means changing this list, the fields, onCreate and the
     * onPreExecute reads together.
     */
    public void SaveNow(View v){
        if (!isAnswered(this, radio2GT, radio3GT, radio4GT, radio5GT, radio6GT, radio7GT, radio8GT, radio9GT, radio10GT, radio11GT, radio12GT,
                radio13GT, radio14GT, radio15GT, radio16GT, radio17GT, radio18GT, radio19GT, radio20GT, radio21GT, radio22GT, radio23GT,
                radio24GT, radio25GT, radio26GT, radio27GT, radio28GT, radio29GT, radio30GT, radio31GT, radio32GT, radio33GT, radio34GT,
                radio35GT, radio36GT, radio37GT, radio38GT, radio39GT, radio40GT, radio41GT, radio42GT, radio43GT, radio44GT, radio45GT,
                radio46GT, radio47GT, radio48GT))
            return;
        // A fresh task object is created on each successful tap, because an AsyncTask instance can
        // be executed only once; when offline the alert is shown instead and nothing is sent.
        if (isOnline())
            new saveSpotCheckingNew().execute();
        else
            displayAlert();
    }

    /**
     * True when every group has a checked button. Otherwise a toast asks for the missing answer
     * and false is returned, since the form reads each group's checked button.
     */
    static boolean isAnswered(Context context, RadioGroup... groups) {
        // Groups are checked in argument order and the loop stops at the first one without a
        // selection, so a form with ten unanswered groups still shows a single toast. Called with
        // no groups, it returns true.
        for (RadioGroup group : groups) {
            if (group.getCheckedRadioButtonId() == View.NO_ID) {
                Toast.makeText(context, "Please answer every question", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a network error dialog. Its OK button finishes the activity, which discards every
     * entry in the form; because the dialog is cancelable, dismissing it with back instead leaves
     * the form open for another try.
     */
    public void displayAlert(){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder( this);
        builder.setMessage("Please Check Your Internet Connection and Try Again")
                .setTitle("Network Error")
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            // finish closes this form screen, not just the dialog, so the user
                            // returns to whatever screen lies below it in the back stack.
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Reports whether the device has a usable network at this moment. getActiveNetworkInfo returns
     * null when there is no default network, and the null test comes first so isConnected and
     * isAvailable are never called on null. A true result says nothing about whether the server
     * answers.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Upload task using three AsyncTask steps: onPreExecute copies the form on the UI thread,
     * doInBackground sends it on a worker thread, and onPostExecute closes the progress dialog on
     * the UI thread. Its String parameter and result types carry nothing, since execute is called
     * with no arguments and doInBackground returns null on every path.
     */
    class  saveSpotCheckingNew extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread collect the form values and prepare the progress dialog
         * */
        @Override
        protected void onPreExecute() {
            // All view reads happen in this step because it runs on the UI thread, where Android
            // allows views to be accessed; doInBackground then works only from the String copies
            // made here.
            super.onPreExecute();

            // getCheckedRadioButtonId returns -1 when nothing in the group is selected. SaveNow has
            // checked that every one of the 47 groups has a selection.
            int selectedId2G = radio2GT.getCheckedRadioButtonId();
            // The checked id is looked up across the whole activity layout rather than inside
            // radio2GT, so each radio button id must be unique in the layout, or a button from
            // another group could be returned.
            RadioButton radioButton2G = (RadioButton) findViewById(selectedId2G);
            // The value stored and sent is the button's label text, not its id, so changing a
            // button's wording in the layout changes the value the server receives.
            radio2GST = radioButton2G.getText().toString();

            int selectedId3G = radio3GT.getCheckedRadioButtonId();
            RadioButton radioButton3G = (RadioButton) findViewById(selectedId3G);
            radio3GST = radioButton3G.getText().toString();

            int selectedId4G = radio4GT.getCheckedRadioButtonId();
            RadioButton radioButton4G = (RadioButton) findViewById(selectedId4G);
            radio4GST = radioButton4G.getText().toString();

            int selectedId5G = radio5GT.getCheckedRadioButtonId();
            RadioButton radioButton5G = (RadioButton) findViewById(selectedId5G);
            radio5GST = radioButton5G.getText().toString();

            int selectedId6G = radio6GT.getCheckedRadioButtonId();
            RadioButton radioButton6G = (RadioButton) findViewById(selectedId6G);
            radio6GST = radioButton6G.getText().toString();

            int selectedId7G = radio7GT.getCheckedRadioButtonId();
            RadioButton radioButton7G = (RadioButton) findViewById(selectedId7G);
            radio7GST = radioButton7G.getText().toString();

            int selectedId8G = radio8GT.getCheckedRadioButtonId();
            RadioButton radioButton8G = (RadioButton) findViewById(selectedId8G);
            radio8GST = radioButton8G.getText().toString();

            int selectedId9G = radio9GT.getCheckedRadioButtonId();
            RadioButton radioButton9G = (RadioButton) findViewById(selectedId9G);
            radio9GST = radioButton9G.getText().toString();

            int selectedId10G = radio10GT.getCheckedRadioButtonId();
            RadioButton radioButton10G = (RadioButton) findViewById(selectedId10G);
            radio10GST = radioButton10G.getText().toString();

            int selectedId11G = radio11GT.getCheckedRadioButtonId();
            RadioButton radioButton11G = (RadioButton) findViewById(selectedId11G);
            radio11GST = radioButton11G.getText().toString();

            int selectedId12G = radio12GT.getCheckedRadioButtonId();
            RadioButton radioButton12G = (RadioButton) findViewById(selectedId12G);
            radio12GST = radioButton12G.getText().toString();

            int selectedId13G = radio13GT.getCheckedRadioButtonId();
            RadioButton radioButton13G = (RadioButton) findViewById(selectedId13G);
            radio13GST = radioButton13G.getText().toString();

            int selectedId14G = radio14GT.getCheckedRadioButtonId();
            RadioButton radioButton14G = (RadioButton) findViewById(selectedId14G);
            radio14GST = radioButton14G.getText().toString();

            int selectedId15G = radio15GT.getCheckedRadioButtonId();
            RadioButton radioButton15G = (RadioButton) findViewById(selectedId15G);
            radio15GST = radioButton15G.getText().toString();

            int selectedId16G = radio16GT.getCheckedRadioButtonId();
            RadioButton radioButton16G = (RadioButton) findViewById(selectedId16G);
            radio16GST = radioButton16G.getText().toString();

            int selectedId17G = radio17GT.getCheckedRadioButtonId();
            RadioButton radioButton17G = (RadioButton) findViewById(selectedId17G);
            radio17GST = radioButton17G.getText().toString();

            int selectedId18G = radio18GT.getCheckedRadioButtonId();
            RadioButton radioButton18G = (RadioButton) findViewById(selectedId18G);
            radio18GST = radioButton18G.getText().toString();

            int selectedId19G = radio19GT.getCheckedRadioButtonId();
            RadioButton radioButton19G = (RadioButton) findViewById(selectedId19G);
            radio19GST = radioButton19G.getText().toString();

            int selectedId20G = radio20GT.getCheckedRadioButtonId();
            RadioButton radioButton20G = (RadioButton) findViewById(selectedId20G);
            radio20GST = radioButton20G.getText().toString();

            int selectedId21G = radio21GT.getCheckedRadioButtonId();
            RadioButton radioButton21G = (RadioButton) findViewById(selectedId21G);
            radio21GST = radioButton21G.getText().toString();

            int selectedId22G = radio22GT.getCheckedRadioButtonId();
            RadioButton radioButton22G = (RadioButton) findViewById(selectedId22G);
            radio22GST = radioButton22G.getText().toString();

            int selectedId23G = radio23GT.getCheckedRadioButtonId();
            RadioButton radioButton23G = (RadioButton) findViewById(selectedId23G);
            radio23GST = radioButton23G.getText().toString();

            int selectedId24G = radio24GT.getCheckedRadioButtonId();
            RadioButton radioButton24G = (RadioButton) findViewById(selectedId24G);
            radio24GST = radioButton24G.getText().toString();

            int selectedId25G = radio25GT.getCheckedRadioButtonId();
            RadioButton radioButton25G = (RadioButton) findViewById(selectedId25G);
            radio25GST = radioButton25G.getText().toString();

            int selectedId26G = radio26GT.getCheckedRadioButtonId();
            RadioButton radioButton26G = (RadioButton) findViewById(selectedId26G);
            radio26GST = radioButton26G.getText().toString();

            int selectedId27G = radio27GT.getCheckedRadioButtonId();
            RadioButton radioButton27G = (RadioButton) findViewById(selectedId27G);
            radio27GST = radioButton27G.getText().toString();

            int selectedId28G = radio28GT.getCheckedRadioButtonId();
            RadioButton radioButton28G = (RadioButton) findViewById(selectedId28G);
            radio28GST = radioButton28G.getText().toString();

            int selectedId29G = radio29GT.getCheckedRadioButtonId();
            RadioButton radioButton29G = (RadioButton) findViewById(selectedId29G);
            radio29GST = radioButton29G.getText().toString();

            int selectedId30G = radio30GT.getCheckedRadioButtonId();
            RadioButton radioButton30G = (RadioButton) findViewById(selectedId30G);
            radio30GST = radioButton30G.getText().toString();

            int selectedId31G = radio31GT.getCheckedRadioButtonId();
            RadioButton radioButton31G = (RadioButton) findViewById(selectedId31G);
            radio31GST = radioButton31G.getText().toString();

            int selectedId32G = radio32GT.getCheckedRadioButtonId();
            RadioButton radioButton32G = (RadioButton) findViewById(selectedId32G);
            radio32GST = radioButton32G.getText().toString();

            int selectedId33G = radio33GT.getCheckedRadioButtonId();
            RadioButton radioButton33G = (RadioButton) findViewById(selectedId33G);
            radio33GST = radioButton33G.getText().toString();

            int selectedId34G = radio34GT.getCheckedRadioButtonId();
            RadioButton radioButton34G = (RadioButton) findViewById(selectedId34G);
            radio34GST = radioButton34G.getText().toString();

            int selectedId35G = radio35GT.getCheckedRadioButtonId();
            RadioButton radioButton35G = (RadioButton) findViewById(selectedId35G);
            radio35GST = radioButton35G.getText().toString();

            int selectedId36G = radio36GT.getCheckedRadioButtonId();
            RadioButton radioButton36G = (RadioButton) findViewById(selectedId36G);
            radio36GST = radioButton36G.getText().toString();

            int selectedId37G = radio37GT.getCheckedRadioButtonId();
            RadioButton radioButton37G = (RadioButton) findViewById(selectedId37G);
            radio37GST = radioButton37G.getText().toString();

            int selectedId38G = radio38GT.getCheckedRadioButtonId();
            RadioButton radioButton38G = (RadioButton) findViewById(selectedId38G);
            radio38GST = radioButton38G.getText().toString();

            int selectedId39G = radio39GT.getCheckedRadioButtonId();
            RadioButton radioButton39G = (RadioButton) findViewById(selectedId39G);
            radio39GST = radioButton39G.getText().toString();

            int selectedId40G = radio40GT.getCheckedRadioButtonId();
            RadioButton radioButton40G = (RadioButton) findViewById(selectedId40G);
            radio40GST = radioButton40G.getText().toString();

            int selectedId41G = radio41GT.getCheckedRadioButtonId();
            RadioButton radioButton41G = (RadioButton) findViewById(selectedId41G);
            radio41GST = radioButton41G.getText().toString();

            int selectedId42G = radio42GT.getCheckedRadioButtonId();
            RadioButton radioButton42G = (RadioButton) findViewById(selectedId42G);
            radio42GST = radioButton42G.getText().toString();

            int selectedId43G = radio43GT.getCheckedRadioButtonId();
            RadioButton radioButton43G = (RadioButton) findViewById(selectedId43G);
            radio43GST = radioButton43G.getText().toString();

            int selectedId44G = radio44GT.getCheckedRadioButtonId();
            RadioButton radioButton44G = (RadioButton) findViewById(selectedId44G);
            radio44GST = radioButton44G.getText().toString();

            int selectedId45G = radio45GT.getCheckedRadioButtonId();
            RadioButton radioButton45G = (RadioButton) findViewById(selectedId45G);
            radio45GST = radioButton45G.getText().toString();

            int selectedId46G = radio46GT.getCheckedRadioButtonId();
            RadioButton radioButton46G = (RadioButton) findViewById(selectedId46G);
            radio46GST = radioButton46G.getText().toString();

            int selectedId47G = radio47GT.getCheckedRadioButtonId();
            RadioButton radioButton47G = (RadioButton) findViewById(selectedId47G);
            radio47GST = radioButton47G.getText().toString();

            int selectedId48G = radio48GT.getCheckedRadioButtonId();
            RadioButton radioButton48G = (RadioButton) findViewById(selectedId48G);
            radio48GST = radioButton48G.getText().toString();

            // Remarks are copied as typed, with an empty string for a blank field; nothing
            // requires a remark to be filled in.
            remark2ST = remark2T.getText().toString();
            remark3ST = remark3T.getText().toString();
            remark4ST = remark4T.getText().toString();
            remark5ST = remark5T.getText().toString();
            remark6ST = remark6T.getText().toString();
            remark7ST = remark7T.getText().toString();
            remark8ST = remark8T.getText().toString();
            remark9ST = remark9T.getText().toString();
            remark10ST = remark10T.getText().toString();
            remark11ST = remark11T.getText().toString();
            remark12ST = remark12T.getText().toString();
            remark13ST = remark13T.getText().toString();
            remark14ST = remark14T.getText().toString();
            remark15ST = remark15T.getText().toString();
            remark16ST = remark16T.getText().toString();
            remark17ST = remark17T.getText().toString();
            remark18ST = remark18T.getText().toString();
            remark19ST = remark19T.getText().toString();
            remark20ST = remark20T.getText().toString();
            remark21ST = remark21T.getText().toString();
            remark22ST = remark22T.getText().toString();
            remark23ST = remark23T.getText().toString();
            remark24ST = remark24T.getText().toString();
            remark25ST = remark25T.getText().toString();
            remark26ST = remark26T.getText().toString();
            remark27ST = remark27T.getText().toString();
            remark28ST = remark28T.getText().toString();
            remark29ST = remark29T.getText().toString();
            remark30ST = remark30T.getText().toString();
            remark31ST = remark31T.getText().toString();
            remark32ST = remark32T.getText().toString();
            remark33ST = remark33T.getText().toString();
            remark34ST = remark34T.getText().toString();
            remark35ST = remark35T.getText().toString();
            remark36ST = remark36T.getText().toString();
            remark37ST = remark37T.getText().toString();
            remark38ST = remark38T.getText().toString();
            remark39ST = remark39T.getText().toString();
            remark40ST = remark40T.getText().toString();
            remark41ST = remark41T.getText().toString();
            remark42ST = remark42T.getText().toString();
            remark43ST = remark43T.getText().toString();
            remark44ST = remark44T.getText().toString();
            remark45ST = remark45T.getText().toString();
            remark46ST = remark46T.getText().toString();
            remark47ST = remark47T.getText().toString();
            remark48ST = remark48T.getText().toString();

            // Header fields are copied without checks as well, so an empty vehicle number or
            // driver name is sent as an empty string.
            txtVehicleNoST = txtVehicleNoT.getText().toString();
            txtTranporterST = txtTranporterT.getText().toString();
            txtDriverNameST = txtDriverNameT.getText().toString();
            txtLocationST = txtLocationT.getText().toString();
            txtTeamCodeST = txtTeamCodeT.getText().toString();
            txtDateST = txtDateT.getText().toString();
            txtTimeST = txtTimeT.getText().toString();
            txtTransExpST = txtTransExpT.getText().toString();
            txtRILWorkingST = txtRILWorkingT.getText().toString();
            txtProductST = txtProductT.getText().toString();

            // A new dialog replaces the field on each run and is shown only after all values are
            // copied. setCancelable(true) lets back dismiss it while the upload continues, since
            // no cancel listener stops the task.
            pDialog = new ProgressDialog(SpotcheckNew.this);
            pDialog.setMessage("Uploading Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        /**
         * Builds the request only from the String copies, never from views, because this step runs
         * on a worker thread. The map holds 107 entries: TransExp and RILWorking, 47 answers, 47
         * remarks, eight header fields, then timeCr, DateCr and UserId. Key names such as txtTimeS
         * are exactly what the request carries, so renaming one changes what the server is sent.
         */
        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            HashMap<String, String> params = new HashMap<String, String>();

            // HashMap iteration order is unspecified, so the order of the put calls below does not
            // fix any order of the parameters.
            try {
                params.put("TransExp",txtTransExpST);
                params.put("RILWorking",txtRILWorkingST);
                params.put("radio2GST",radio2GST);
                params.put("radio3GST",radio3GST);
                params.put("radio4GST",radio4GST);
                params.put("radio5GST",radio5GST);
                params.put("radio6GST",radio6GST);
                params.put("radio7GST",radio7GST);
                params.put("radio8GST",radio8GST);
                params.put("radio9GST",radio9GST);
                params.put("radio10GST",radio10GST);
                params.put("radio11GST",radio11GST);
                params.put("radio12GST",radio12GST);
                params.put("radio13GST",radio13GST);
                params.put("radio14GST",radio14GST);
                params.put("radio15GST",radio15GST);
                params.put("radio16GST",radio16GST);
                params.put("radio17GST",radio17GST);
                params.put("radio18GST",radio18GST);
                params.put("radio19GST",radio19GST);
                params.put("radio20GST",radio20GST);
                params.put("radio21GST",radio21GST);
                params.put("radio22GST",radio22GST);
                params.put("radio23GST",radio23GST);
                params.put("radio24GST",radio24GST);
                params.put("radio25GST",radio25GST);
                params.put("radio26GST",radio26GST);
                params.put("radio27GST",radio27GST);
                params.put("radio28GST",radio28GST);
                params.put("radio29GST",radio29GST);
                params.put("radio30GST",radio30GST);
                params.put("radio31GST",radio31GST);
                params.put("radio32GST",radio32GST);
                params.put("radio33GST",radio33GST);
                params.put("radio34GST",radio34GST);
                params.put("radio35GST",radio35GST);
                params.put("radio36GST",radio36GST);
                params.put("radio37GST",radio37GST);
                params.put("radio38GST",radio38GST);
                params.put("radio39GST",radio39GST);
                params.put("radio40GST",radio40GST);
                params.put("radio41GST",radio41GST);
                params.put("radio42GST",radio42GST);
                params.put("radio43GST",radio43GST);
                params.put("radio44GST",radio44GST);
                params.put("radio45GST",radio45GST);
                params.put("radio46GST",radio46GST);
                params.put("radio47GST",radio47GST);
                params.put("radio48GST",radio48GST);

                params.put("remark2ST",remark2ST);
                params.put("remark3ST",remark3ST);
                params.put("remark4ST",remark4ST);
                params.put("remark5ST",remark5ST);
                params.put("remark6ST",remark6ST);
                params.put("remark7ST",remark7ST);
                params.put("remark8ST",remark8ST);
                params.put("remark9ST",remark9ST);
                params.put("remark10ST",remark10ST);
                params.put("remark11ST",remark11ST);
                params.put("remark12ST",remark12ST);
                params.put("remark13ST",remark13ST);
                params.put("remark14ST",remark14ST);
                params.put("remark15ST",remark15ST);
                params.put("remark16ST",remark16ST);
                params.put("remark17ST",remark17ST);
                params.put("remark18ST",remark18ST);
                params.put("remark19ST",remark19ST);
                params.put("remark20ST",remark20ST);
                params.put("remark21ST",remark21ST);
                params.put("remark22ST",remark22ST);
                params.put("remark23ST",remark23ST);
                params.put("remark24ST",remark24ST);
                params.put("remark25ST",remark25ST);
                params.put("remark26ST",remark26ST);
                params.put("remark27ST",remark27ST);
                params.put("remark28ST",remark28ST);
                params.put("remark29ST",remark29ST);
                params.put("remark30ST",remark30ST);
                params.put("remark31ST",remark31ST);
                params.put("remark32ST",remark32ST);
                params.put("remark33ST",remark33ST);
                params.put("remark34ST",remark34ST);
                params.put("remark35ST",remark35ST);
                params.put("remark36ST",remark36ST);
                params.put("remark37ST",remark37ST);
                params.put("remark38ST",remark38ST);
                params.put("remark39ST",remark39ST);
                params.put("remark40ST",remark40ST);
                params.put("remark41ST",remark41ST);
                params.put("remark42ST",remark42ST);
                params.put("remark43ST",remark43ST);
                params.put("remark44ST",remark44ST);
                params.put("remark45ST",remark45ST);
                params.put("remark46ST",remark46ST);
                params.put("remark47ST",remark47ST);
                params.put("remark48ST",remark48ST);

                params.put("txtVehicleNoST",txtVehicleNoST);
                params.put("txtTranporterST",txtTranporterST);
                params.put("txtDriverNameST",txtDriverNameST);
                params.put("txtLocationST",txtLocationST);
                params.put("txtTeamCodeST",txtTeamCodeST);

                params.put("txtDateST",txtDateST);
                params.put("txtTimeS",txtTimeST);
                params.put("txtProduct",txtProductST);

                // Creation stamps come from the device clock at send time, separate from the date
                // and time the user entered: "HH:mm" gives a 24-hour time such as 14:05, and
                // "yyyy-MM-dd" gives a four-digit year, month and day joined by hyphens.
                String currentTimeString = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                String currentDateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                params.put("timeCr",currentTimeString);
                params.put("DateCr",currentDateString);
                // The form itself has no user field; the id comes only from the session created in
                // onCreate.
                params.put("UserId",session.getUserId());

                Log.d("request!", "starting");

                // The call hands back the parsed reply as its return value, so it has to run here
                // on the worker thread while the progress dialog stays up.
                JSONObject json = jParser.makeHttpRequest(url_saveSpotCheckNew, "POST", params);
                // getInt throws JSONException when the key is missing or its value is not a
                // number, which sends the flow to the catch block; a numeric string such as "0" is
                // coerced and accepted.
                int success = json.getInt(TAG_SUCCESS);

                // Only exactly 0 counts as saved; a reply with error 1, for example, takes the
                // else branch and shows the server's message.
                if(success == 0){
                    // Toasts have to be shown from the main thread, so the message is posted there
                    // with runOnUiThread instead of being shown from this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Data Save and Uploaded",Toast.LENGTH_LONG).show();
                        }
                    });

                    // start new activity
                    Intent i = new Intent(getApplicationContext(), MainMenu.class);
                    // CLEAR_TOP brings an existing MainMenu in the task to the front and removes
                    // the activities above it, this form included.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The menu is started first and then this activity is finished, so after a
                    // save the form leaves the back stack and its entries are discarded.
                    startActivity(i);
                    // close this activity
                    finish();
                }else{
                    // getString also throws JSONException if the reply has no "error_msg". The catch
                    // below then shows its own toast.
                    final String errorMsg = json.getString("error_msg");
                    // errorMsg is final so the Runnable can capture it, and the text is shown
                    // exactly as the server sent it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }

            } catch (JSONException e) {
                // A malformed reply ends up here. The user is told, the form stays open with its
                // entries, and the progress dialog is still dismissed in onPostExecute.
                e.printStackTrace();
                // The activity is passed as the Context for toastNoValidReply; after the catch,
                // control falls through to the same null return as the other paths.
                JSONParser.toastNoValidReply(SpotcheckNew.this);
            }
            // The null result goes to onPostExecute, which runs after every path above (saved,
            // error reply or caught JSONException) and dismisses the dialog made in onPreExecute.
            // On the saved path, finish has already been requested by then.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once the upload is done
            pDialog.dismiss();
        }

    }

}
