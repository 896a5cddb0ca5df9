/*
 * Fills the two spot check forms, SpotcheckNew and SpotCheck, by tapping radio buttons looked up
 * by resource name. It checks what reaches the test server, what the preview screen shows, and the
 * refusals for unanswered questions or a missing vehicle number. Child index 0 is Yes and 1 is No,
 * as the saved and previewed values in the tests show.
 */
package pellenex.icsmobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The new spot check form, and the spot check with its preview. */
public class SpotCheckTest extends ServerTestBase {

    @Before
    public void signIn() {
        login();
    }

    /**
     * Looks the group id up by name at run time, so loops can build names like radio12G, then taps
     * the child of that group at index choice.
     */
    private static void answer(Activity form, String groupId, int choice) {
        int id = form.getResources().getIdentifier(groupId, "id", form.getPackageName());
        ((RadioButton) form.<RadioGroup>findViewById(id).getChildAt(choice)).performClick();
    }

    /** Answers question n with Yes when n is even, else No. */
    private static SpotcheckNew answeredNewForm() {
        SpotcheckNew form = open(SpotcheckNew.class);
        // n % 2 gives child 0 for even n and 1 for odd, so radio2G gets index 0 and radio47G index
        // 1, matching the Yes and No asserted later.
        for (int n = 2; n <= 48; n++) {
            answer(form, "radio" + n + "G", n % 2);
        }
        return form;
    }

    @Test
    public void aFilledNewFormReachesTheServerWithThePickedDateAndTime() {
        SpotcheckNew form = answeredNewForm();
        type(form, R.id.txtVehicleNo, "GJ 05 XY 9876");
        type(form, R.id.remark5, "Tyre worn");
        form.findViewById(R.id.txtDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 11 shows as month 12 in txtDate.
        date.updateDate(2026, 11, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.txtTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 14 and minute 5 are saved as 14:05, with the minute padded to two digits.
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2026-12-17", text(form, R.id.txtDate));

        click(form, "Save");

        // Save shows a progress dialog while it sends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(1, server.spotChecksNew.size());
        Map<String, String> saved = server.spotChecksNew.get(0);
        assertEquals("GJ 05 XY 9876", saved.get("txtVehicleNoST"));
        assertEquals("2026-12-17", saved.get("txtDateST"));
        assertEquals("14:05", saved.get("txtTimeS"));
        assertEquals("Yes", saved.get("radio2GST"));
        assertEquals("No", saved.get("radio47GST"));
        assertEquals("Tyre worn", saved.get("remark5ST"));
        // UserId 1 comes from the session that login() wrote, not from the form.
        assertEquals("1", saved.get("UserId"));
        assertEquals(MainMenu.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    /**
     * The empty vehicle number is not caught in the app: the request goes out, and the server's
     * refusal is toasted while nothing is stored.
     */
    @Test
    public void aSaveWithNoVehicleNoShowsTheServersMessageAndTheFormStays() {
        SpotcheckNew form = answeredNewForm();

        click(form, "Save");

        assertEquals("Vehicle No is required", toast());
        assertTrue(server.spotChecksNew.isEmpty());
        assertNull(nextStarted());
        assertFalse(form.isFinishing());
    }

    @Test
    public void thePreviewShowsTheAnswersAndTheSaveSendsThem() {
        SpotCheck form = open(SpotCheck.class);
        String[] groups = {"radioRule18", "radioRule19", "radioRule21", "radioRule22", "radioRule23", "radioRule24", "radioConduct",
                "radioKnowledge", "radioAlwaysPark", "radioWhileDriving", "radioCDFor", "radioPoint", "radioPin", "radioKingpin",
                "radioTurntable", "radioInternalEF", "radioUNHazard", "radioWipers", "radioTraffic", "radioLights", "radioReverseAlarm",
                "radioMasterOutside", "radioMasterInside", "radioVTSFit", "radioFireExt", "radioWooden", "radioBrake", "radioWarning",
                "radioHeadlight", "radioMirror", "radioRef", "radioFirstAid", "radioHorn", "radioTires", "radioDtiCertificate",
                "radioMedicalCheck", "radio3p", "radiohaz", "radioDrivingLicense"};
        for (String group : groups) {
            answer(form, group, 0);
        }
        // Every group gets index 0 except radioDrvPol, whose index 1 the preview shows as No and
        // the save sends as DrvPol1.
        answer(form, "radioDrvPol", 1);
        type(form, R.id.EdVehicleNo, "MH 04 CD 4321");
        type(form, R.id.EdDriverName, "Ramesh");
        // Shoes and Helmet are tapped by their labels; the preview joins them after a colon and
        // the save sends them as titalChk1ST and titalChk2ST.
        click(form, "Shoes");
        click(form, "Helmet");

        click(form, "Preview");

        Intent preview = nextStarted();
        // Robolectric records started activities without launching them, so the preview intent is
        // opened by hand.
        activity_dialog dialog = open(activity_dialog.class, preview);
        assertEquals("Vehicle No:MH 04 CD 4321", text(dialog, R.id.EdVehicleNo));
        assertEquals("Driver Name:Ramesh", text(dialog, R.id.EdDriverName));
        assertEquals("No", text(dialog, R.id.radioDrvPol));
        assertEquals("Yes", text(dialog, R.id.radiohaz));
        assertEquals("Yes", text(dialog, R.id.radioRule18));
        assertTrue(text(dialog, R.id.titalChk1).endsWith(":Shoes Helmet"));
        click(dialog, "Close");
        assertTrue(dialog.isFinishing());

        click(form, "Save");

        Map<String, String> saved = server.spotChecks.get(0);
        assertEquals("MH 04 CD 4321", saved.get("EdVehicleNoT"));
        assertEquals("No", saved.get("DrvPol1"));
        assertEquals("Yes", saved.get("Rule24ST"));
        assertEquals("Shoes", saved.get("titalChk1ST"));
        assertEquals("Helmet", saved.get("titalChk2ST"));
        assertEquals("1", saved.get("UserId"));
        assertEquals(MainMenu.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anUnansweredQuestionIsAskedForAndNothingIsSent() {
        SpotcheckNew form = open(SpotcheckNew.class);
        // The loop stops at 47, leaving radio48G unanswered, so Save must refuse.
        for (int n = 2; n <= 47; n++) {
            answer(form, "radio" + n + "G", 0);
        }
        click(form, "Save");
        assertEquals("Please answer every question", toast());
        assertFalse(form.isFinishing());

        // A SpotCheck form with nothing answered is refused for both Preview and Save.
        SpotCheck check = open(SpotCheck.class);
        click(check, "Preview");
        assertEquals("Please answer every question", toast());
        // Clears the earlier toast so the next assertion sees a toast made by Save, not the one
        // left by Preview.
        ShadowToast.reset();
        click(check, "Save");
        assertEquals("Please answer every question", toast());

        // Zero overall, because both forms refuse before sending and login() makes no request.
        assertEquals(0, server.requests);
        assertNull(nextStarted());
    }
}
