/*
 * Shows a read-only summary of one inspection record that another screen passes in through the
 * launching Intent. onCreate copies each string extra into a field, then finds the matching
 * TextView in the activity_dialog layout and writes the value into it. Vehicle and driver details
 * get a fixed label prefix, while each checklist answer is shown exactly as passed. The fields are
 * filled and used only inside onCreate, so the screen keeps no other state. The window closes on a
 * touch outside it or when CloseNow runs.
 */
package pellenex.icsmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class activity_dialog extends Activity {
    /**
     * Vehicle and driver details plus one answer per checklist item, each copied in onCreate from
     * the Intent extra of the same name; the one exception is the vehicle number, which is read
     * from the key "VehicleNoST".
     */
    private String EdVehicleNoST;private String titalChk1ST; private String EdDriverNameST; private  String EdTransNameST; private String EdProductNameST;
    /**
     * EDHelperNameST and EDVehicleAgeST use an upper-case ED prefix, and the extra keys they are
     * read from repeat that exact spelling.
     */
    private String EdConDetailST;  private String EdConsigneeDetailST; private  String EdDriverLicenseNoST; private String EDHelperNameST;
    private String EDVehicleAgeST;    private String radio3p1;  private String Rule181; private String Rule191; private String Conduct1;
    private String Knowledge1; private String AlwaysPark1; private String WhileDriving1; private String CDFor1; private String Point1; private String Pin1; private  String Kingpin1;
    private String Turntable1; private String InternalEF1; private String UNHazard1; private String Wipers1; private String Traffic1; private String Lights1;
    private String ReverseAlarm1; private String MasterOutside1; private String MasterInside1; private String VTSFit1; private String FireExt1;
    private String Wooden1; private String Brake1; private String Warning1; private String Headlight1; private String Mirror1; private String radioRef1; private String FirstAid1;
    private String Horn1;  private String Tires1; private String DtiCertificate1; private String MedicalCheck1; private String DrvPol1; private String DrivingLicense1;
    /**
     * Display targets for the checklist answers, found by id after setContentView; each shows the
     * field whose name it shares, for example radioRule18T shows Rule181, while radiohazT shows
     * radio3p1.
     */
    TextView radioRule19T; TextView radioRule18T;  TextView radioConductT;  TextView radioKnowledgeT; TextView radioAlwaysParkT; TextView radioWhileDrivingT;
    TextView radioCDForT; TextView radioPointT; TextView radioPinT; TextView radioKingpinT; TextView radioTurntableT; TextView radioInternalEFT;
    TextView radioUNHazardT; TextView radioWipersT; TextView radioTrafficT; TextView radioLightsT; TextView radioReverseAlarmT; TextView radioMasterOutsideT;
    TextView radioMasterInsideT; TextView radioVTSFitT; TextView radioFireExtT; TextView radioWoodenT; TextView radioBrakeT; TextView radioWarningT;
    TextView radioHeadlightT; TextView radioMirrorT; TextView radioRefT; TextView radioFirstAidT; TextView radioHornT; TextView radioTiresT;
    TextView radioDtiCertificateT; TextView radioMedicalCheckT; TextView radioDrvPolT; TextView radioDrivingLicenseT; TextView radiohazT;
    //vehicleinfo
    TextView titalChk1T; TextView EdDriverNameT; TextView EdTransNameT; TextView EdProductNameT; TextView EdConDetailT; TextView EdConsigneeDetailT;
    TextView EdDriverLicenseNoT; TextView EDHelperNameT; TextView EDVehicleAgeT; TextView EdVehicleNoT;

    /**
     * getStringExtra returns null for any key the sender did not put, and every value is displayed
     * as it arrives, with no check or formatting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below; without it each lookup
        // returns null and the first setText throws a NullPointerException.
        setContentView(R.layout.activity_dialog);
        // A touch outside the window bounds finishes the activity, which has the same effect as
        // CloseNow.
        this.setFinishOnTouchOutside(true);
        // Extra keys are matched case-sensitively, so a key spelled even slightly differently by
        // the sender leaves the matching field null.
        Intent i = getIntent();
        Rule181 = i.getStringExtra("Rule181");
        Rule191 = i.getStringExtra("Rule191");
        Conduct1 = i.getStringExtra("Conduct1");
        Knowledge1 = i.getStringExtra("Knowledge1");
        AlwaysPark1 = i.getStringExtra("AlwaysPark1");
        WhileDriving1 = i.getStringExtra("WhileDriving1");
        CDFor1 = i.getStringExtra("CDFor1");
        Point1 = i.getStringExtra("Point1");
        Pin1 = i.getStringExtra("Pin1");
        Kingpin1 =  i.getStringExtra("Kingpin1");
        Turntable1 = i.getStringExtra("Turntable1");
        InternalEF1 = i.getStringExtra("InternalEF1");
        UNHazard1 = i.getStringExtra("UNHazard1");
        Wipers1 = i.getStringExtra("Wipers1");
        Traffic1 = i.getStringExtra("Traffic1");
        Lights1 = i.getStringExtra("Lights1");
        ReverseAlarm1 = i.getStringExtra("ReverseAlarm1");
        MasterOutside1 = i.getStringExtra("MasterOutside1");
        MasterInside1 = i.getStringExtra("MasterInside1");
        VTSFit1 = i.getStringExtra("VTSFit1");
        FireExt1 = i.getStringExtra("FireExt1");
        Wooden1 = i.getStringExtra("Wooden1");
        Brake1 = i.getStringExtra("Brake1");
        Warning1 = i.getStringExtra("Warning1");
        Headlight1 = i.getStringExtra("Headlight1");
        Mirror1 = i.getStringExtra("Mirror1");
        radioRef1 = i.getStringExtra("radioRef1");
        FirstAid1 = i.getStringExtra("FirstAid1");
        Horn1 =  i.getStringExtra("Horn1");
        Tires1 = i.getStringExtra("Tires1");
        DtiCertificate1 = i.getStringExtra("DtiCertificate1");
        MedicalCheck1 = i.getStringExtra("MedicalCheck1");
        // DrvPol1 is read from the "DrvPol1" key, radio3p1 from "radio3p1", as SpotCheck puts them.
        DrvPol1 = i.getStringExtra("DrvPol1");
        radio3p1 = i.getStringExtra("radio3p1");
        DrivingLicense1 = i.getStringExtra("DrivingLicense1");
        EdDriverNameST = i.getStringExtra("EdDriverNameST");
        EdTransNameST = i.getStringExtra("EdTransNameST");
        EdProductNameST = i.getStringExtra("EdProductNameST");
        EdConDetailST = i.getStringExtra("EdConDetailST");
        EdConsigneeDetailST = i.getStringExtra("EdConsigneeDetailST");
        EdDriverLicenseNoST = i.getStringExtra("EdDriverLicenseNoST");
        EDHelperNameST = i.getStringExtra("EDHelperNameST");
        EDVehicleAgeST = i.getStringExtra("EDVehicleAgeST");
        titalChk1ST = i.getStringExtra("titalChk1ST");
        // Unlike the other detail keys, this key has no Ed prefix, so the sender must put the
        // vehicle number under "VehicleNoST".
        EdVehicleNoST = i.getStringExtra("VehicleNoST");
        // Labelled values are built by string concatenation, so a missing extra is shown as the
        // label followed by the word null, for example "Vehicle No:null".
        EdVehicleNoT = (TextView)findViewById(R.id.EdVehicleNo); EdVehicleNoT.setText("Vehicle No:"+ EdVehicleNoST);
        // titalChk1 gets the same "Driver Name:" prefix as EdDriverName on the next line, but its
        // value comes from the separate titalChk1ST extra.
        titalChk1T = (TextView)findViewById(R.id.titalChk1); titalChk1T.setText("Driver Name:"+ titalChk1ST);
        EdDriverNameT = (TextView)findViewById(R.id.EdDriverName); EdDriverNameT.setText("Driver Name:"+ EdDriverNameST);
        EdTransNameT = (TextView)findViewById(R.id.EdTransName); EdTransNameT.setText("Trans. Name: "+EdTransNameST);
        EdProductNameT = (TextView)findViewById(R.id.EdProductName); EdProductNameT.setText("Product Name: "+EdProductNameST);
        EdConDetailT = (TextView)findViewById(R.id.EdConDetail); EdConDetailT.setText("Consigner Details: "+EdConDetailST);
        EdConsigneeDetailT = (TextView)findViewById(R.id.EdConsigneeDetail); EdConsigneeDetailT.setText("Consignee Details: "+EdConsigneeDetailST);
        EdDriverLicenseNoT = (TextView)findViewById(R.id.EdDriverLicenseNo); EdDriverLicenseNoT.setText("Dri. License No:"+EdDriverLicenseNoST);
        EDHelperNameT = (TextView)findViewById(R.id.EDHelperName); EDHelperNameT.setText("Helper Name:"+EDHelperNameST);
        EDVehicleAgeT = (TextView)findViewById(R.id.EDVehicleAge); EDVehicleAgeT.setText("Vehicle Age:"+EDVehicleAgeST);
        // Checklist answers are set with no label, so the layout's own text has to name each item;
        // they are assigned in the reverse of the order they were read, which is harmless because
        // no step depends on another.
        radioDrivingLicenseT = (TextView)findViewById(R.id.radioDrivingLicense); radioDrivingLicenseT.setText(DrivingLicense1);
        // radiohaz shows radio3p1, which breaks the pattern used by every other row here, where
        // view radioXT shows field X1.
        radiohazT = (TextView)findViewById(R.id.radiohaz); radiohazT.setText(radio3p1);
        radioDrvPolT = (TextView)findViewById(R.id.radioDrvPol); radioDrvPolT.setText(DrvPol1);
        radioMedicalCheckT = (TextView)findViewById(R.id.radioMedicalCheck); radioMedicalCheckT.setText(MedicalCheck1);
        radioDtiCertificateT = (TextView)findViewById(R.id.radioDtiCertificate); radioDtiCertificateT.setText(DtiCertificate1);
        radioTiresT = (TextView)findViewById(R.id.radioTires); radioTiresT.setText(Tires1);
        radioHornT = (TextView)findViewById(R.id.radioHorn); radioHornT.setText(Horn1);
        radioFirstAidT = (TextView)findViewById(R.id.radioFirstAid); radioFirstAidT.setText(FirstAid1);
        radioRefT = (TextView)findViewById(R.id.radioRef); radioRefT.setText(radioRef1);
        radioMirrorT = (TextView)findViewById(R.id.radioMirror); radioMirrorT.setText(Mirror1);
        radioHeadlightT = (TextView)findViewById(R.id.radioHeadlight); radioHeadlightT.setText(Headlight1);
        radioWarningT = (TextView)findViewById(R.id.radioWarning); radioWarningT.setText(Warning1);
        radioBrakeT = (TextView)findViewById(R.id.radioBrake); radioBrakeT.setText(Brake1);
        radioWoodenT = (TextView)findViewById(R.id.radioWooden); radioWoodenT.setText(Wooden1);
        radioFireExtT = (TextView)findViewById(R.id.radioFireExt); radioFireExtT.setText(FireExt1);
        radioVTSFitT = (TextView)findViewById(R.id.radioVTSFit); radioVTSFitT.setText(VTSFit1);
        radioMasterInsideT = (TextView)findViewById(R.id.radioMasterInside); radioMasterInsideT.setText(MasterInside1);
        radioMasterOutsideT = (TextView)findViewById(R.id.radioMasterOutside); radioMasterOutsideT.setText(MasterOutside1);
        radioReverseAlarmT = (TextView)findViewById(R.id.radioReverseAlarm); radioReverseAlarmT.setText(ReverseAlarm1);
        radioLightsT = (TextView)findViewById(R.id.radioLights); radioLightsT.setText(Lights1);
        radioTrafficT = (TextView)findViewById(R.id.radioTraffic); radioTrafficT.setText(Traffic1);
        radioWipersT = (TextView)findViewById(R.id.radioWipers); radioWipersT.setText(Wipers1);
        radioUNHazardT = (TextView)findViewById(R.id.radioUNHazard); radioUNHazardT.setText(UNHazard1);
        radioInternalEFT = (TextView)findViewById(R.id.radioInternalEF); radioInternalEFT.setText(InternalEF1);
        radioTurntableT = (TextView)findViewById(R.id.radioTurntable); radioTurntableT.setText(Turntable1);
        radioKingpinT = (TextView)findViewById(R.id.radioKingpin); radioKingpinT.setText(Kingpin1);
        radioPinT = (TextView)findViewById(R.id.radioPin); radioPinT.setText(Pin1);
        radioPointT = (TextView)findViewById(R.id.radioPoint); radioPointT.setText(Point1);
        radioCDForT = (TextView)findViewById(R.id.radioCDFor); radioCDForT.setText(CDFor1);
        radioWhileDrivingT = (TextView)findViewById(R.id.radioWhileDriving); radioWhileDrivingT.setText(WhileDriving1);
        radioAlwaysParkT = (TextView)findViewById(R.id.radioAlwaysPark); radioAlwaysParkT.setText(AlwaysPark1);
        radioKnowledgeT = (TextView)findViewById(R.id.radioKnowledge); radioKnowledgeT.setText(Knowledge1);
        radioConductT = (TextView)findViewById(R.id.radioConduct); radioConductT.setText(Conduct1);
        radioRule19T = (TextView)findViewById(R.id.radioRule19); radioRule19T.setText(Rule191);
        radioRule18T = (TextView)findViewById(R.id.radioRule18); radioRule18T.setText(Rule181);
    }
    /**
     * The public, void, single-View signature is the one an android:onClick attribute in a layout
     * requires; finish() closes this screen and returns to the previous activity on the back
     * stack.
     */
    public void CloseNow(View v){finish();}
}
