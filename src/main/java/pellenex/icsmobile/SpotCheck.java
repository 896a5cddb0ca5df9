/*
 * Collects a vehicle and driver spot check from a form of radio groups, text fields and four
 * checkboxes, and either passes the answers to a preview screen or posts them to a server.
 * onCreate binds the views once. PreviewNow and the saveSpotChecking task each copy the checked
 * button labels and the field text into the same String fields, so whichever ran last decides
 * their values. Saving runs SaveNow, which checks answers and connectivity, then onPreExecute,
 * which reads the views and shows a progress dialog, then doInBackground, which builds and sends
 * the request, then onPostExecute, which dismisses the dialog. If the reply's "error" value is 0,
 * the user goes to MainMenu and this screen closes; any other integer shows the server's message
 * in a toast.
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
import android.widget.CheckBox;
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
 * Holds the form's views and one String per answer. The preview path and the save task share these
 * Strings, and each overwrites them from the views before using them, so no value carries over
 * between the two paths unless a read is skipped.
 */
public class SpotCheck extends AppCompatActivity {
    /**
     * Label text of the checked button in the matching group, from Rule181 for radioRule18T
     * through DrivingLicense1 for radioDrivingLicenseT. These stay null until PreviewNow or
     * onPreExecute first fills them. They are passed on under keys equal to the field names, both
     * in the preview intent and in the save request.
     */
    private String Rule181;
    private String Rule191;
    private String Conduct1;
    private String Knowledge1;
    private String AlwaysPark1;
    private String WhileDriving1;
    private String CDFor1;
    private String Point1;
    private String Pin1;
    private String Kingpin1;
    private String Turntable1;
    private String InternalEF1;
    private String UNHazard1;
    private String Wipers1;
    private String Traffic1;
    private String Lights1;
    private String ReverseAlarm1;
    private String MasterOutside1;
    private String MasterInside1;
    private String VTSFit1;
    private String FireExt1;
    private String Wooden1;
    private String Brake1;
    private String Warning1;
    private String Headlight1;
    private String Mirror1;
    private String radioRef1;
    private String FirstAid1;
    private String Horn1;
    private String Tires1;
    private String DtiCertificate1;
    private String MedicalCheck1;
    private String DrvPol1;
    private String radio3p1;
    private String DrivingLicense1;
    /**
     * Labels from radioRule21T to radioRule24T. They are set only in onPreExecute and sent under
     * the keys Rule21ST to Rule24ST; the preview intent never carries them.
     */
    private String Rule21ST,Rule22ST,Rule23ST,Rule24ST;

    /**
     * Vehicle number text. It is sent as "VehicleNoST" in the preview intent but as "EdVehicleNoT"
     * in the save request, so each receiver's key has to be kept in step separately.
     */
    private String VehicleNo1;


//Text fields
    EditText EdDriverNameT,EdTransNameT,EdProductNameT,EdConDetailT,EdConsigneeDetailT,EdDriverLicenseNoT,EDHelperNameT,EDVehicleAgeT,EdVehicleNoT;

    /**
     * Snapshots of the text fields, taken in PreviewNow and onPreExecute. Text fields are never
     * checked before preview or save, so an empty field gives an empty string.
     */
    String EdDriverNameST,EdTransNameST,EdProductNameST,EdConDetailST,EdConsigneeDetailST,EdDriverLicenseNoST,EDHelperNameST,EDVehicleAgeST;




    // Progress Dialog
    private ProgressDialog pDialog;


    // JSON parser class
    JSONParser jParser = new JSONParser();

    //JSON element ids from response of php script:
    private static final String TAG_SUCCESS = "error";
    /**
     * Created in onCreate. Its getUserId value is sent with each save as "UserId".
     */
    SessionManager session;
    // url to save the spot check

      private static String url_saveSpotCheck = "https://www.spotcheck-server.example/level3/mobilefile/saveSpotCheck.php";

    /**
     * Bound in onCreate. Each group's checked button id is turned into a RadioButton by
     * findViewById and then into its label, so any group that is read must have a checked button.
     * Rule21 to Rule24 are read only when saving.
     */
    private RadioGroup radioRule21T, radioRule22T, radioRule23T, radioRule24T, radioRule18T, radioRule19T, radioConductT, radioKnowledgeT, radioAlwaysParkT, radioWhileDrivingT, radioCDForT, radioPointT,
                       radioPinT, radioKingpinT, radioTurntableT, radioInternalEFT, radioUNHazardT, radioWipersT, radioTrafficT, radioLightsT, radioReverseAlarmT, radioMasterInsideT,
                       radioMasterOutsideT, radioVTSFitT, radioFireExtT, radioWoodenT, radioBrakeT, radioWarningT, radioHeadlightT, radioMirrorT, radioRefT, radioFirstAidT,
                       radioHornT, radioTiresT, radioDtiCertificateT, radioMedicalCheckT, radioDrvPolT, radioradio3pT, radiohazT, radioDrivingLicenseT;

    /**
     * Item checkboxes whose states become titalChk1ST to titalChk4ST.
     */
    private CheckBox titalChk1T,titalChk2T,titalChk3T,titalChk4T;
    /**
     * These start as empty strings in onCreate. The save task sets each one to its item name or
     * "NA". PreviewNow instead builds one combined string in titalChk1ST, so the two paths
     * overwrite each other's value in that field.
     */
    private String titalChk1ST,titalChk2ST,titalChk3ST,titalChk4ST;






    /**
     * Inflates the layout and binds the views. setContentView has to come first, because
     * findViewById searches the content view and returns null before one is set. Nothing is read
     * from the views here; answers are captured only when the user previews or saves.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_check);

        // Looked up once here. Every later read goes through these references rather than a fresh
        // lookup.
        titalChk1T = (CheckBox) findViewById(R.id.titalChk1);
        titalChk2T = (CheckBox) findViewById(R.id.titalChk2);
        titalChk3T = (CheckBox) findViewById(R.id.titalChk3);
        titalChk4T = (CheckBox) findViewById(R.id.titalChk4);

        // Empty until the first preview or save, either of which replaces them.
        titalChk1ST = "";
        titalChk2ST = "";
        titalChk3ST = "";
        titalChk4ST = "";

        radioRule21T = (RadioGroup) findViewById(R.id.radioRule21);
        radioRule22T = (RadioGroup) findViewById(R.id.radioRule22);
        radioRule23T = (RadioGroup) findViewById(R.id.radioRule23);
        radioRule24T = (RadioGroup) findViewById(R.id.radioRule24);
        radioRule18T = (RadioGroup) findViewById(R.id.radioRule18);
        radioRule19T = (RadioGroup) findViewById(R.id.radioRule19);
        radioConductT = (RadioGroup) findViewById(R.id.radioConduct);
        radioKnowledgeT = (RadioGroup) findViewById(R.id.radioKnowledge);
        radioAlwaysParkT = (RadioGroup) findViewById(R.id.radioAlwaysPark);
        radioWhileDrivingT = (RadioGroup) findViewById(R.id.radioWhileDriving);
        radioCDForT = (RadioGroup) findViewById(R.id.radioCDFor);
        radioPointT = (RadioGroup) findViewById(R.id.radioPoint);
        radioPinT = (RadioGroup) findViewById(R.id.radioPin);
        radioKingpinT = (RadioGroup) findViewById(R.id.radioKingpin);
        radioTurntableT = (RadioGroup) findViewById(R.id.radioTurntable);
        radioInternalEFT = (RadioGroup) findViewById(R.id.radioInternalEF);
        radioUNHazardT = (RadioGroup) findViewById(R.id.radioUNHazard);
        radioWipersT = (RadioGroup) findViewById(R.id.radioWipers);
        radioTrafficT = (RadioGroup) findViewById(R.id.radioTraffic);
        radioLightsT = (RadioGroup) findViewById(R.id.radioLights);
        radioReverseAlarmT = (RadioGroup) findViewById(R.id.radioReverseAlarm);
        radioMasterOutsideT = (RadioGroup) findViewById(R.id.radioMasterOutside);
        radioMasterInsideT = (RadioGroup) findViewById(R.id.radioMasterInside);
        radioVTSFitT = (RadioGroup) findViewById(R.id.radioVTSFit);
        radioFireExtT = (RadioGroup) findViewById(R.id.radioFireExt);
        radioWoodenT = (RadioGroup) findViewById(R.id.radioWooden);
        radioBrakeT = (RadioGroup) findViewById(R.id.radioBrake);
        radioWarningT = (RadioGroup) findViewById(R.id.radioWarning);
        radioHeadlightT = (RadioGroup) findViewById(R.id.radioHeadlight);
        radioMirrorT = (RadioGroup) findViewById(R.id.radioMirror);
        radioRefT = (RadioGroup) findViewById(R.id.radioRef);
        radioFirstAidT = (RadioGroup) findViewById(R.id.radioFirstAid);
        radioHornT = (RadioGroup) findViewById(R.id.radioHorn);
        radioTiresT = (RadioGroup) findViewById(R.id.radioTires);
        radioDtiCertificateT = (RadioGroup) findViewById(R.id.radioDtiCertificate);
        radioMedicalCheckT = (RadioGroup) findViewById(R.id.radioMedicalCheck);
        radioDrvPolT = (RadioGroup) findViewById(R.id.radioDrvPol);
        radioradio3pT = (RadioGroup) findViewById(R.id.radio3p);
        radiohazT = (RadioGroup) findViewById(R.id.radiohaz);
        radioDrivingLicenseT = (RadioGroup) findViewById(R.id.radioDrivingLicense);

        //Text fields
        EdDriverNameT= (EditText) findViewById(R.id.EdDriverName);
        EdTransNameT= (EditText) findViewById(R.id.EdTransName);
        EdProductNameT= (EditText) findViewById(R.id.EdProductName);
        EdConDetailT= (EditText) findViewById(R.id.EdConDetail);
        EdConsigneeDetailT= (EditText) findViewById(R.id.EdConsigneeDetail);
        EdDriverLicenseNoT = (EditText) findViewById(R.id.EdDriverLicenseNo);
        EDHelperNameT = (EditText) findViewById(R.id.EDHelperName);
        EDVehicleAgeT = (EditText) findViewById(R.id.EDVehicleAge);
        EdVehicleNoT = (EditText) findViewById(R.id.EdVehicleNo);





        // Created once here, and SaveNow can only run after onCreate, so the save task can rely on
        // it being set.
        session = new SessionManager(getApplicationContext());



}
    /**
     * Button handler for saving. The answers and then connectivity are checked first, so no
     * request or progress dialog is created with a question unanswered or while offline.
     */
    public void SaveNow(View view){

            // Both checks go through isAnswered. Because || short-circuits, the 35 preview groups
            // are checked only after Rule21 to Rule24 pass. Rule21 to Rule24 are checked here,
            // although PreviewNow skips them, because only the save task reads them.
            if (!SpotcheckNew.isAnswered(this, radioRule21T, radioRule22T, radioRule23T, radioRule24T)
                    || !SpotcheckNew.isAnswered(this, previewGroups())) {
                // The user stays on the form with all answers kept.
                return;
            }

            // A connected network does not mean the server will answer; that outcome is known only
            // from the reply handled in doInBackground.
            if (isOnline()) {
                // An AsyncTask instance can be executed only once, so each click builds a new
                // task.
                new saveSpotChecking().execute();
            }else
            {
              // When offline, the alert is shown instead of starting the task; its OK button
              // closes this screen.
              displayAlert();
            }






        }
        /**
         * The 35 groups that PreviewNow reads. The save path reads these and Rule21 to Rule24.
         */
        private RadioGroup[] previewGroups() {
            // The order matches the order in which PreviewNow and onPreExecute read the fields,
            // and a new array is built on each call. Rule21 to Rule24 are left out, so a group
            // added to the form must also be added here or to SaveNow's first check before it is
            // checked.
            return new RadioGroup[] {radioRule18T, radioRule19T, radioConductT, radioKnowledgeT, radioAlwaysParkT, radioWhileDrivingT,
                    radioCDForT, radioPointT, radioPinT, radioKingpinT, radioTurntableT, radioInternalEFT, radioUNHazardT, radioWipersT,
                    radioTrafficT, radioLightsT, radioReverseAlarmT, radioMasterOutsideT, radioMasterInsideT, radioVTSFitT, radioFireExtT,
                    radioWoodenT, radioBrakeT, radioWarningT, radioHeadlightT, radioMirrorT, radioRefT, radioFirstAidT, radioHornT,
                    radioTiresT, radioDtiCertificateT, radioMedicalCheckT, radioDrvPolT, radioradio3pT, radioDrivingLicenseT};
        }

        /**
         * Shown when SaveNow finds no connection. setCancelable(true) lets the back key close only
         * the dialog and keep the form. Pressing OK calls finish, which closes this screen and
         * discards everything entered.
         */
        public void displayAlert(){
        new AlertDialog.Builder(this)
                .setMessage("Please Check Your Internet Connection and Try Again")
                .setTitle("Network Error")
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){
                                finish();}
                        })
                .show();
    }

        /**
         * Asks the system for the active default network. getActiveNetworkInfo returns null when
         * there is none, which gives false before the other calls are made. Otherwise both
         * isConnected and isAvailable must be true.
         */
        public boolean isOnline() {
            ConnectivityManager cm =
                    (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
        }

        /**
         * Button handler that copies the current answers into the shared fields and opens
         * activity_dialog with them as extras. Unlike SaveNow, it does not check connectivity or
         * Rule21 to Rule24, and it sends nothing to the server.
         */
        public void PreviewNow(View view){
        // Each group needs a checked button here, since its label is read from what findViewById
        // returns for getCheckedRadioButtonId. isAnswered asks for any group left unanswered.
        if (!SpotcheckNew.isAnswered(this, previewGroups())) {
            // Nothing is read, so the fields keep whatever an earlier preview or save left in
            // them.
            return;
        }
        // The label text is stored, not the button id, so changing a button's text in the layout
        // changes the value passed on.
        int selectedId1 = radioRule18T.getCheckedRadioButtonId();
        RadioButton radioBtnRule18 = (RadioButton) findViewById(selectedId1);
        Rule181 = radioBtnRule18.getText().toString();

        int selectedId2 = radioRule19T.getCheckedRadioButtonId();
        RadioButton radioBtnRule19 = (RadioButton) findViewById(selectedId2);
        Rule191 = radioBtnRule19.getText().toString();

        int selectedId3 = radioConductT.getCheckedRadioButtonId();
        RadioButton radioBtnConduct = (RadioButton) findViewById(selectedId3);
        Conduct1 = radioBtnConduct.getText().toString();

        int selectedId4 = radioKnowledgeT.getCheckedRadioButtonId();
        RadioButton radioBtnKnowledge = (RadioButton) findViewById(selectedId4);
        Knowledge1 = radioBtnKnowledge.getText().toString();

        int selectedId5 = radioAlwaysParkT.getCheckedRadioButtonId();
        RadioButton radioBtnAlwaysPark = (RadioButton) findViewById(selectedId5);
        AlwaysPark1 = radioBtnAlwaysPark.getText().toString();

        int selectedId6 = radioWhileDrivingT.getCheckedRadioButtonId();
        RadioButton radioBtnWhileDriving = (RadioButton) findViewById(selectedId6);
        WhileDriving1 = radioBtnWhileDriving.getText().toString();

        int selectedId7 = radioCDForT.getCheckedRadioButtonId();
        RadioButton radioBtnCDFor = (RadioButton) findViewById(selectedId7);
        CDFor1 = radioBtnCDFor.getText().toString();

        int selectedId8 = radioPointT.getCheckedRadioButtonId();
        RadioButton radioBtnPoint = (RadioButton) findViewById(selectedId8);
        Point1 = radioBtnPoint.getText().toString();

        int selectedId9 = radioPinT.getCheckedRadioButtonId();
        RadioButton radioBtnPin = (RadioButton) findViewById(selectedId9);
        Pin1 = radioBtnPin.getText().toString();

        int selectedId10 = radioKingpinT.getCheckedRadioButtonId();
        RadioButton radioBtnKingpin = (RadioButton) findViewById(selectedId10);
        Kingpin1 = radioBtnKingpin.getText().toString();

        int selectedId11 = radioTurntableT.getCheckedRadioButtonId();
        RadioButton radioBtnTurntable = (RadioButton) findViewById(selectedId11);
        Turntable1 = radioBtnTurntable.getText().toString();

        int selectedId12 = radioInternalEFT.getCheckedRadioButtonId();
        RadioButton radioBtnInternalEF = (RadioButton) findViewById(selectedId12);
        InternalEF1 = radioBtnInternalEF.getText().toString();

        int selectedId13 = radioUNHazardT.getCheckedRadioButtonId();
        RadioButton radioBtnUNHazard = (RadioButton) findViewById(selectedId13);
        UNHazard1 = radioBtnUNHazard.getText().toString();

        int selectedId14 = radioWipersT.getCheckedRadioButtonId();
        RadioButton radioBtnWipers = (RadioButton) findViewById(selectedId14);
        Wipers1 = radioBtnWipers.getText().toString();

        int selectedId15 = radioTrafficT.getCheckedRadioButtonId();
        RadioButton radioBtnTraffic = (RadioButton) findViewById(selectedId15);
        Traffic1 = radioBtnTraffic.getText().toString();

        int selectedId16 = radioLightsT.getCheckedRadioButtonId();
        RadioButton radioBtnLights= (RadioButton) findViewById(selectedId16);
        Lights1 = radioBtnLights.getText().toString();

        int selectedId17 = radioReverseAlarmT.getCheckedRadioButtonId();
        RadioButton radioBtnReverseAlarm = (RadioButton) findViewById(selectedId17);
        ReverseAlarm1 = radioBtnReverseAlarm.getText().toString();

        int selectedId18 = radioMasterOutsideT.getCheckedRadioButtonId();
        RadioButton radioBtnMasterOutside = (RadioButton) findViewById(selectedId18);
        MasterOutside1 = radioBtnMasterOutside.getText().toString();

        int selectedId19 = radioMasterInsideT.getCheckedRadioButtonId();
        RadioButton radioBtnMasterInside = (RadioButton) findViewById(selectedId19);
        MasterInside1 = radioBtnMasterInside.getText().toString();

        int selectedId20 = radioVTSFitT.getCheckedRadioButtonId();
        RadioButton radioBtnVTSFit = (RadioButton) findViewById(selectedId20);
        VTSFit1 = radioBtnVTSFit.getText().toString();

        int selectedId21 = radioFireExtT.getCheckedRadioButtonId();
        RadioButton radioBtnFireExt = (RadioButton) findViewById(selectedId21);
        FireExt1 = radioBtnFireExt.getText().toString();

        int selectedId22 = radioWoodenT.getCheckedRadioButtonId();
        RadioButton radioBtnWooden = (RadioButton) findViewById(selectedId22);
        Wooden1 = radioBtnWooden.getText().toString();

        int selectedId23 = radioBrakeT.getCheckedRadioButtonId();
        RadioButton radioBtnBrake = (RadioButton) findViewById(selectedId23);
        Brake1 = radioBtnBrake.getText().toString();

        int selectedId24 = radioWarningT.getCheckedRadioButtonId();
        RadioButton radioBtnWarning = (RadioButton) findViewById(selectedId24);
        Warning1 = radioBtnWarning.getText().toString();

        int selectedId25 = radioHeadlightT.getCheckedRadioButtonId();
        RadioButton radioBtnHeadlight = (RadioButton) findViewById(selectedId25);
        Headlight1 = radioBtnHeadlight.getText().toString();

        int selectedId26 = radioMirrorT.getCheckedRadioButtonId();
        RadioButton radioBtnMirror = (RadioButton) findViewById(selectedId26);
        Mirror1 = radioBtnMirror.getText().toString();

        int selectedId27 = radioRefT.getCheckedRadioButtonId();
        RadioButton radioBtnRef = (RadioButton) findViewById(selectedId27);
        radioRef1 = radioBtnRef.getText().toString();

        int selectedId28 = radioFirstAidT.getCheckedRadioButtonId();
        RadioButton radioBtnFirstAid = (RadioButton) findViewById(selectedId28);
        FirstAid1 = radioBtnFirstAid.getText().toString();

        int selectedId29 = radioHornT.getCheckedRadioButtonId();
        RadioButton radioBtnHorn = (RadioButton) findViewById(selectedId29);
        Horn1 = radioBtnHorn.getText().toString();

        int selectedId30 = radioTiresT.getCheckedRadioButtonId();
        RadioButton radioBtnTires = (RadioButton) findViewById(selectedId30);
        Tires1 = radioBtnTires.getText().toString();

        int selectedId31 = radioDtiCertificateT.getCheckedRadioButtonId();
        RadioButton radioBtnDtiCertificate = (RadioButton) findViewById(selectedId31);
        DtiCertificate1 = radioBtnDtiCertificate.getText().toString();

        int selectedId32 = radioMedicalCheckT.getCheckedRadioButtonId();
        RadioButton radioBtnMedicalCheck = (RadioButton) findViewById(selectedId32);
        MedicalCheck1 = radioBtnMedicalCheck.getText().toString();

        int selectedId33 = radioDrvPolT.getCheckedRadioButtonId();
        RadioButton radioBtnDrvPol = (RadioButton) findViewById(selectedId33);
        DrvPol1 = radioBtnDrvPol.getText().toString();

        int selectedId34 = radioradio3pT.getCheckedRadioButtonId();
        RadioButton radioBtnradio3p = (RadioButton) findViewById(selectedId34);
        radio3p1 = radioBtnradio3p.getText().toString();

        int selectedId35 = radioDrivingLicenseT.getCheckedRadioButtonId();
        RadioButton radioBtnDrivingLicense = (RadioButton) findViewById(selectedId35);
        DrivingLicense1 = radioBtnDrivingLicense.getText().toString();

        // An empty field is passed as an empty string, because no text field is checked here.
        EdDriverNameST = EdDriverNameT.getText().toString();
        EdTransNameST = EdTransNameT.getText().toString();
        EdProductNameST = EdProductNameT.getText().toString();
        EdConDetailST = EdConDetailT.getText().toString();
        EdConsigneeDetailST = EdConsigneeDetailT.getText().toString();
        EdDriverLicenseNoST = EdDriverLicenseNoT.getText().toString();
        EDHelperNameST = EDHelperNameT.getText().toString();
        EDVehicleAgeST = EDVehicleAgeT.getText().toString();
        // The vehicle number goes to VehicleNo1 and leaves under the key VehicleNoST below.
        VehicleNo1 = EdVehicleNoT.getText().toString();

            // Reset first, so checkbox 1 alone decides the first word: "Shoes" or "NA".
            titalChk1ST="";

            if (titalChk1T.isChecked()){

                titalChk1ST = "Shoes";
            }else
            {
                titalChk1ST = "NA";

            }
            // The ticked items are appended in turn; an unticked one leaves the string as it is.
            if (titalChk2T.isChecked()){

                // Example: with boxes 1 and 3 unticked and 2 and 4 ticked, the result is "NA
                // Helmet Goggle". With all four ticked, it is "Shoes Helmet Hand Gloves Goggle".
                titalChk1ST = titalChk1ST+" Helmet";
            }
            if (titalChk3T.isChecked()){

                titalChk1ST = titalChk1ST +" Hand Gloves";
            }
            if (titalChk4T.isChecked()){

                titalChk1ST = titalChk1ST + " Goggle";
            }














        // activity_dialog reads these extras by key, so a key changed here has to change there
        // too. Only the combined titalChk1ST goes to the preview; titalChk2ST to titalChk4ST and
        // Rule21 to Rule24 are not sent.
        Intent intent = new Intent(this, activity_dialog.class);
        intent.putExtra("Rule181", Rule181);
        intent.putExtra("Rule191", Rule191);
        intent.putExtra("Conduct1", Conduct1);
        intent.putExtra("Knowledge1", Knowledge1);
        intent.putExtra("AlwaysPark1", AlwaysPark1);
        intent.putExtra("WhileDriving1", WhileDriving1);
        intent.putExtra("CDFor1", CDFor1);
        intent.putExtra("Point1",Point1);
        intent.putExtra("Pin1",Pin1);
        intent.putExtra("Kingpin1",Kingpin1);
        intent.putExtra("Turntable1", Turntable1);
        intent.putExtra("InternalEF1", InternalEF1);
        intent.putExtra("UNHazard1", UNHazard1);
        intent.putExtra("Wipers1", Wipers1);
        intent.putExtra("Traffic1", Traffic1);
        intent.putExtra("Lights1", Lights1);
        intent.putExtra("ReverseAlarm1",ReverseAlarm1);
        intent.putExtra("MasterOutside1", MasterOutside1);
        intent.putExtra("MasterInside1", MasterInside1);
        intent.putExtra("VTSFit1", VTSFit1);
        intent.putExtra("FireExt1", FireExt1);
        intent.putExtra("Wooden1",Wooden1);
        intent.putExtra("Brake1", Brake1);
        intent.putExtra("Warning1", Warning1);
        intent.putExtra("Headlight1", Headlight1);
        intent.putExtra("Mirror1", Mirror1);
        intent.putExtra("radioRef1",radioRef1);
        intent.putExtra("FirstAid1", FirstAid1);
        intent.putExtra("Horn1", Horn1);
        intent.putExtra("Tires1", Tires1);
        intent.putExtra("DtiCertificate1",DtiCertificate1);
        intent.putExtra("MedicalCheck1", MedicalCheck1);
        intent.putExtra("DrvPol1", DrvPol1);
        intent.putExtra("radio3p1",radio3p1);
        intent.putExtra("DrivingLicense1",DrivingLicense1);
        intent.putExtra("EdDriverNameST" , EdDriverNameST);
        intent.putExtra("EdTransNameST" , EdTransNameST);
        intent.putExtra("EdProductNameST" , EdProductNameST);
        intent.putExtra("EdConDetailST" , EdConDetailST);
        intent.putExtra("EdConsigneeDetailST" , EdConsigneeDetailST);
        intent.putExtra("EdDriverLicenseNoST" , EdDriverLicenseNoST);
        intent.putExtra("EDHelperNameST" , EDHelperNameST);
        intent.putExtra("EDVehicleAgeST" , EDVehicleAgeST);
            // Carries the combined item string built above, not the single-item value the save
            // task puts in this same field.
            intent.putExtra("titalChk1ST" , titalChk1ST);
            intent.putExtra("VehicleNoST" , VehicleNo1);
        // No finish follows, so this screen stays beneath the preview with its answers still in
        // place.
        startActivity(intent);
    }




    /**
     * An inner, non-static task, so it reads and writes the activity's fields directly. The work
     * is split by thread: onPreExecute reads the views on the UI thread, doInBackground builds and
     * sends the request on a worker thread, and onPostExecute dismisses the dialog on the UI
     * thread. SaveNow calls execute with no arguments, and doInBackground returns null.
     */
    class saveSpotChecking extends AsyncTask<String, String, String> {


        /**
         * Runs on the UI thread before the request. The views are read here rather than in
         * doInBackground because Android views may be touched only from the UI thread.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();







             // Unlike PreviewNow, each checkbox gets its own field, holding either its item name
             // or "NA". Example: with only boxes 2 and 3 ticked, the four fields become "NA",
             // "Helmet", "Hand Gloves" and "NA". This replaces any combined string PreviewNow left
             // in titalChk1ST.
             if (titalChk1T.isChecked()){

        titalChk1ST = "Shoes";
    }else
{
    titalChk1ST = "NA";

}
        if (titalChk2T.isChecked()){

            titalChk2ST = "Helmet";
        }else
        {

            titalChk2ST = "NA";

        }
        if (titalChk3T.isChecked()){

            titalChk3ST = "Hand Gloves";
        }else
        {

            titalChk3ST = "NA";

        }
        if (titalChk4T.isChecked()){

            titalChk4ST = "Goggle";
        }else
        {

            titalChk4ST = "NA";


        }
















            // Rule21 to Rule24 are read only on this save path. Like the other groups, each has a
            // checked button, as SaveNow checks before starting this task.
            int selectedIdRule21 = radioRule21T.getCheckedRadioButtonId();
            RadioButton radioBtnRule21 = (RadioButton) findViewById(selectedIdRule21);
            Rule21ST = radioBtnRule21.getText().toString();

            int selectedIdRule22 = radioRule22T.getCheckedRadioButtonId();
            RadioButton radioBtnRule22 = (RadioButton) findViewById(selectedIdRule22);
            Rule22ST= radioBtnRule22.getText().toString();

            int selectedIdRule23 = radioRule23T.getCheckedRadioButtonId();
            RadioButton radioBtnRule23 = (RadioButton) findViewById(selectedIdRule23);
            Rule23ST = radioBtnRule23.getText().toString();

            int selectedIdRule24 = radioRule24T.getCheckedRadioButtonId();
            RadioButton radioBtnRule24 = (RadioButton) findViewById(selectedIdRule24);
            Rule24ST = radioBtnRule24.getText().toString();









            // These repeat the reads in PreviewNow, so the request reflects the form as it is when
            // saving, not as it was at the last preview.
            int selectedId1 = radioRule18T.getCheckedRadioButtonId();
            RadioButton radioBtnRule18 = (RadioButton) findViewById(selectedId1);
            Rule181 = radioBtnRule18.getText().toString();

            int selectedId2 = radioRule19T.getCheckedRadioButtonId();
            RadioButton radioBtnRule19 = (RadioButton) findViewById(selectedId2);
            Rule191 = radioBtnRule19.getText().toString();

            int selectedId3 = radioConductT.getCheckedRadioButtonId();
            RadioButton radioBtnConduct = (RadioButton) findViewById(selectedId3);
            Conduct1 = radioBtnConduct.getText().toString();

            int selectedId4 = radioKnowledgeT.getCheckedRadioButtonId();
            RadioButton radioBtnKnowledge = (RadioButton) findViewById(selectedId4);
            Knowledge1 = radioBtnKnowledge.getText().toString();

            int selectedId5 = radioAlwaysParkT.getCheckedRadioButtonId();
            RadioButton radioBtnAlwaysPark = (RadioButton) findViewById(selectedId5);
            AlwaysPark1 = radioBtnAlwaysPark.getText().toString();

            int selectedId6 = radioWhileDrivingT.getCheckedRadioButtonId();
            RadioButton radioBtnWhileDriving = (RadioButton) findViewById(selectedId6);
            WhileDriving1 = radioBtnWhileDriving.getText().toString();

            int selectedId7 = radioCDForT.getCheckedRadioButtonId();
            RadioButton radioBtnCDFor = (RadioButton) findViewById(selectedId7);
            CDFor1 = radioBtnCDFor.getText().toString();

            int selectedId8 = radioPointT.getCheckedRadioButtonId();
            RadioButton radioBtnPoint = (RadioButton) findViewById(selectedId8);
            Point1 = radioBtnPoint.getText().toString();

            int selectedId9 = radioPinT.getCheckedRadioButtonId();
            RadioButton radioBtnPin = (RadioButton) findViewById(selectedId9);
            Pin1 = radioBtnPin.getText().toString();

            int selectedId10 = radioKingpinT.getCheckedRadioButtonId();
            RadioButton radioBtnKingpin = (RadioButton) findViewById(selectedId10);
            Kingpin1 = radioBtnKingpin.getText().toString();

            int selectedId11 = radioTurntableT.getCheckedRadioButtonId();
            RadioButton radioBtnTurntable = (RadioButton) findViewById(selectedId11);
            Turntable1 = radioBtnTurntable.getText().toString();

            int selectedId12 = radioInternalEFT.getCheckedRadioButtonId();
            RadioButton radioBtnInternalEF = (RadioButton) findViewById(selectedId12);
            InternalEF1 = radioBtnInternalEF.getText().toString();

            int selectedId13 = radioUNHazardT.getCheckedRadioButtonId();
            RadioButton radioBtnUNHazard = (RadioButton) findViewById(selectedId13);
            UNHazard1 = radioBtnUNHazard.getText().toString();

            int selectedId14 = radioWipersT.getCheckedRadioButtonId();
            RadioButton radioBtnWipers = (RadioButton) findViewById(selectedId14);
            Wipers1 = radioBtnWipers.getText().toString();

            int selectedId15 = radioTrafficT.getCheckedRadioButtonId();
            RadioButton radioBtnTraffic = (RadioButton) findViewById(selectedId15);
            Traffic1 = radioBtnTraffic.getText().toString();

            int selectedId16 = radioLightsT.getCheckedRadioButtonId();
            RadioButton radioBtnLights= (RadioButton) findViewById(selectedId16);
            Lights1 = radioBtnLights.getText().toString();

            int selectedId17 = radioReverseAlarmT.getCheckedRadioButtonId();
            RadioButton radioBtnReverseAlarm = (RadioButton) findViewById(selectedId17);
            ReverseAlarm1 = radioBtnReverseAlarm.getText().toString();

            int selectedId18 = radioMasterOutsideT.getCheckedRadioButtonId();
            RadioButton radioBtnMasterOutside = (RadioButton) findViewById(selectedId18);
            MasterOutside1 = radioBtnMasterOutside.getText().toString();

            int selectedId19 = radioMasterInsideT.getCheckedRadioButtonId();
            RadioButton radioBtnMasterInside = (RadioButton) findViewById(selectedId19);
            MasterInside1 = radioBtnMasterInside.getText().toString();

            int selectedId20 = radioVTSFitT.getCheckedRadioButtonId();
            RadioButton radioBtnVTSFit = (RadioButton) findViewById(selectedId20);
            VTSFit1 = radioBtnVTSFit.getText().toString();

            int selectedId21 = radioFireExtT.getCheckedRadioButtonId();
            RadioButton radioBtnFireExt = (RadioButton) findViewById(selectedId21);
            FireExt1 = radioBtnFireExt.getText().toString();

            int selectedId22 = radioWoodenT.getCheckedRadioButtonId();
            RadioButton radioBtnWooden = (RadioButton) findViewById(selectedId22);
            Wooden1 = radioBtnWooden.getText().toString();

            int selectedId23 = radioBrakeT.getCheckedRadioButtonId();
            RadioButton radioBtnBrake = (RadioButton) findViewById(selectedId23);
            Brake1 = radioBtnBrake.getText().toString();

            int selectedId24 = radioWarningT.getCheckedRadioButtonId();
            RadioButton radioBtnWarning = (RadioButton) findViewById(selectedId24);
            Warning1 = radioBtnWarning.getText().toString();

            int selectedId25 = radioHeadlightT.getCheckedRadioButtonId();
            RadioButton radioBtnHeadlight = (RadioButton) findViewById(selectedId25);
            Headlight1 = radioBtnHeadlight.getText().toString();

            int selectedId26 = radioMirrorT.getCheckedRadioButtonId();
            RadioButton radioBtnMirror = (RadioButton) findViewById(selectedId26);
            Mirror1 = radioBtnMirror.getText().toString();

            int selectedId27 = radioRefT.getCheckedRadioButtonId();
            RadioButton radioBtnRef = (RadioButton) findViewById(selectedId27);
            radioRef1 = radioBtnRef.getText().toString();

            int selectedId28 = radioFirstAidT.getCheckedRadioButtonId();
            RadioButton radioBtnFirstAid = (RadioButton) findViewById(selectedId28);
            FirstAid1 = radioBtnFirstAid.getText().toString();

            int selectedId29 = radioHornT.getCheckedRadioButtonId();
            RadioButton radioBtnHorn = (RadioButton) findViewById(selectedId29);
            Horn1 = radioBtnHorn.getText().toString();

            int selectedId30 = radioTiresT.getCheckedRadioButtonId();
            RadioButton radioBtnTires = (RadioButton) findViewById(selectedId30);
            Tires1 = radioBtnTires.getText().toString();

            int selectedId31 = radioDtiCertificateT.getCheckedRadioButtonId();
            RadioButton radioBtnDtiCertificate = (RadioButton) findViewById(selectedId31);
            DtiCertificate1 = radioBtnDtiCertificate.getText().toString();

            int selectedId32 = radioMedicalCheckT.getCheckedRadioButtonId();
            RadioButton radioBtnMedicalCheck = (RadioButton) findViewById(selectedId32);
            MedicalCheck1 = radioBtnMedicalCheck.getText().toString();

            int selectedId33 = radioDrvPolT.getCheckedRadioButtonId();
            RadioButton radioBtnDrvPol = (RadioButton) findViewById(selectedId33);
            DrvPol1 = radioBtnDrvPol.getText().toString();

            int selectedId34 = radioradio3pT.getCheckedRadioButtonId();
            RadioButton radioBtnradio3p = (RadioButton) findViewById(selectedId34);
            radio3p1 = radioBtnradio3p.getText().toString();

            int selectedId35 = radioDrivingLicenseT.getCheckedRadioButtonId();
            RadioButton radioBtnDrivingLicense = (RadioButton) findViewById(selectedId35);
            DrivingLicense1 = radioBtnDrivingLicense.getText().toString();

            // The text is taken as it is; an empty field is sent as an empty string.
            EdDriverNameST = EdDriverNameT.getText().toString();
            EdTransNameST = EdTransNameT.getText().toString();
            EdProductNameST = EdProductNameT.getText().toString();
            EdConDetailST = EdConDetailT.getText().toString();
            EdConsigneeDetailST = EdConsigneeDetailT.getText().toString();
            EdDriverLicenseNoST = EdDriverLicenseNoT.getText().toString();
            EDHelperNameST = EDHelperNameT.getText().toString();
            EDVehicleAgeST = EDVehicleAgeT.getText().toString();
            VehicleNo1 = EdVehicleNoT.getText().toString();





            // Preparing progress dialog before sending http request
            pDialog = new ProgressDialog(
                    SpotCheck.this);
            // The dialog is built, configured and shown here, and onPostExecute dismisses it.
            // Cancelable true lets the user close it without stopping the request.
            pDialog.setMessage("Registering ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        /**
         * Sends the spot check to the server
         */
        @Override
        protected String doInBackground(String... args) {



            // Runs on a worker thread. The answer values come from the fields set in onPreExecute,
            // and AsyncTask makes those writes visible here, so no view is touched on this thread.
            try {
                // Keys are the names the server receives. Most match the field names, but the
                // vehicle number goes under "EdVehicleNoT", and the timestamp and user id are
                // added after the answers.
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("Rule181", Rule181);
                params.put("Rule191", Rule191);
                params.put("Conduct1", Conduct1);
                params.put("Knowledge1", Knowledge1);
                params.put("AlwaysPark1", AlwaysPark1);
                params.put("WhileDriving1", WhileDriving1);
                params.put("CDFor1", CDFor1);
                params.put("Point1", Point1);
                params.put("Pin1", Pin1);
                params.put("Kingpin1", Kingpin1);
                params.put("Turntable1", Turntable1);
                params.put("InternalEF1", InternalEF1);
                params.put("UNHazard1", UNHazard1);
                params.put("Wipers1", Wipers1);
                params.put("Traffic1", Traffic1);
                params.put("Lights1", Lights1);
                params.put("ReverseAlarm1", ReverseAlarm1);
                params.put("MasterOutside1", MasterOutside1);
                params.put("MasterInside1", MasterInside1);
                params.put("VTSFit1", VTSFit1);
                params.put("FireExt1", FireExt1);
                params.put("Wooden1", Wooden1);
                params.put("Brake1", Brake1);
                params.put("Warning1", Warning1);
                params.put("Headlight1", Headlight1);
                params.put("Mirror1", Mirror1);
                params.put("radioRef1", radioRef1);
                params.put("FirstAid1", FirstAid1);
                params.put("Horn1", Horn1);
                params.put("Tires1", Tires1);
                params.put("DtiCertificate1", DtiCertificate1);
                params.put("MedicalCheck1", MedicalCheck1);
                params.put("DrvPol1", DrvPol1);
                params.put("radio3p1", radio3p1);
                params.put("DrivingLicense1", DrivingLicense1);
                params.put("EdDriverNameST", EdDriverNameST);
                params.put("EdTransNameST", EdTransNameST);
                params.put("EdProductNameST", EdProductNameST);
                params.put("EdConDetailST", EdConDetailST);
                params.put("EdConsigneeDetailST", EdConsigneeDetailST);
                params.put("EdDriverLicenseNoST", EdDriverLicenseNoST);
                params.put("EDHelperNameST", EDHelperNameST);
                params.put("EDVehicleAgeST", EDVehicleAgeST);
                // This key differs from both the field name and the preview's "VehicleNoST".
                params.put("EdVehicleNoT", VehicleNo1);
                params.put("Rule21ST", Rule21ST);
                params.put("Rule22ST", Rule22ST);
                params.put("Rule23ST", Rule23ST);
                params.put("Rule24ST", Rule24ST);

                // The creation time is formatted as 24-hour hours and minutes, for example 14:05,
                // in the device's default time zone. The date below uses year-month-day with a
                // four-digit year.
                String time =  (new SimpleDateFormat("HH:mm", Locale.getDefault())).format(new Date()); // current time
                String date =  (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());

                params.put("timeCr", time);
                params.put("DateCr", date);
                // One key per checkbox, each holding the item name or "NA" set in onPreExecute.
                params.put("titalChk1ST", titalChk1ST);
                params.put("titalChk2ST", titalChk2ST);
                params.put("titalChk3ST", titalChk3ST);
                params.put("titalChk4ST", titalChk4ST);

                // The user id comes from the session created in onCreate.
                params.put("UserId", session.getUserId());






                Log.d("request!", "starting");

                // Returns the parsed reply, which is read straight away below; this worker thread
                // waits for it.
                JSONObject json = jParser.makeHttpRequest(
                        url_saveSpotCheck, "POST", params);

                // TAG_SUCCESS names the "error" key: 0 takes the success path and any other
                // integer takes the failure path. getInt also accepts a numeric string, and throws
                // JSONException when the key is missing or not a number.
                if (json.getInt(TAG_SUCCESS) == 0) {
                    // A toast has to be shown from the UI thread, so it is posted with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {

                        public void run() {

                            Toast.makeText(getApplicationContext(), "Data Save and Uploaded",
                                    Toast.LENGTH_LONG).show();
                        }

                    });
                    // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                    // needed to start an activity from it. FLAG_ACTIVITY_CLEAR_TOP closes any
                    // activities above an existing MainMenu.
                    Intent in = new Intent(getApplicationContext(),
                            MainMenu.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);


                    // Closes this screen, so back does not return to the saved form.
                    finish();
                } else {
                    // messageError is effectively final, which lets the Runnable below capture it;
                    // the server's own text becomes the toast.
                    String messageError = json.getString("error_msg");
                    runOnUiThread(new Runnable() {

                        public void run() {

                            Toast.makeText(getApplicationContext(), messageError, Toast.LENGTH_LONG).show();
                        }

                    });
                }
            } catch (JSONException e) {
                // A response missing "error", or a failure response without "error_msg", ends up
                // here. The user is told, and the progress dialog is dismissed.
                e.printStackTrace();
                JSONParser.toastNoValidReply(SpotCheck.this);
            }


            // onPostExecute receives this null and uses only the dialog.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            pDialog.dismiss();

        }

    }
}
