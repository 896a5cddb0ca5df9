/*
 * Drives the incident screens against the test server with a signed-in session. Each test
 * registers an incident through RegisterNewIncident to get its id. It then opens the list, report,
 * close and upload screens with that id in a catId extra. It checks the toasts, the next started
 * screen and what the server now holds, which it can do straight after each click because the
 * click has finished its request.
 */
package pellenex.icsmobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Incidents: register, list, report, close and upload. */
public class IncidentTest extends ServerTestBase {

    @Before
    public void signIn() {
        login();
    }

    /**
     * Returns the new incident's id, read from the incidentId extra of the IncidentMenu intent
     * that a successful Register starts; the assertion fails the test first if Register opened
     * anything else.
     */
    private String register(String title) {
        RegisterNewIncident screen = open(RegisterNewIncident.class);
        type(screen, R.id.reportTitle, title);
        click(screen, "Register");
        Intent menu = nextStarted();
        assertEquals(IncidentMenu.class.getName(), menu.getComponent().getClassName());
        return menu.getStringExtra("incidentId");
    }

    /**
     * The uploadType extra picks which screen a tapped row opens, as the next test checks for REP,
     * CLS, PIC and AUD.
     */
    private ListView list(String uploadType) {
        return open(incidentmaster.class, new Intent().putExtra("uploadType", uploadType)).findViewById(R.id.incidentListView);
    }

    /**
     * The incident screens take the id with a -BN suffix, so id 3 is sent as 3-BN; the row test
     * checks that list rows pass the same form on.
     */
    private static Intent withCatId(String id) {
        return new Intent().putExtra("catId", id + "-BN");
    }

    @Test
    public void aRegisteredTitleIsListedAndARowOpensTheScreenOfItsType() {
        String id = register("Tanker rollover at Kamrej");

        // Each pair maps an uploadType to the screen a row should open; PIC and AUD both lead to
        // uploadphoto and differ only in the uploadType passed on.
        String[][] types = {{"REP", "FormIncidentReport"}, {"CLS", "CloseIncident"}, {"PIC", "uploadphoto"}, {"AUD", "uploadphoto"}};
        for (String[] type : types) {
            ListView lv = list(type[0]);
            // Exactly one row, since each test starts with an empty server and registers a single
            // incident.
            assertEquals(1, lv.getAdapter().getCount());
            lv.getAdapter().getView(0, null, lv).performClick();
            Intent opened = nextStarted();
            assertEquals("pellenex.icsmobile." + type[1], opened.getComponent().getClassName());
            assertEquals(id + "-BN", opened.getStringExtra("catId"));
            if (type[1].equals("uploadphoto")) {
                assertEquals(type[0], opened.getStringExtra("uploadType"));
            }
        }
        assertEquals("Tanker rollover at Kamrej", ((android.widget.TextView) list("REP").getAdapter().getView(0, null, null)
                .findViewById(R.id.incidentTitle)).getText().toString());
    }

    /**
     * Both refusals happen in the app: a title of only spaces and a report with every field left
     * empty send no request.
     */
    @Test
    public void emptyTitleAndEmptyVehicleNoAreRefusedWithNoRequest() {
        RegisterNewIncident screen = open(RegisterNewIncident.class);
        type(screen, R.id.reportTitle, "   ");
        click(screen, "Register");
        assertEquals("Invalid Report Title", screen.<android.widget.EditText>findViewById(R.id.reportTitle).getError().toString());
        // Zero because login() only writes the session and makes no request.
        assertEquals(0, server.requests);

        String id = register("Leak");
        FormIncidentReport form = open(FormIncidentReport.class, withCatId(id));
        // Register has made requests by now, so the count is taken here and compared after Save.
        int before = server.requests;
        click(form, "Save");
        assertEquals(before, server.requests);
        assertFalse(form.isFinishing());
    }

    @Test
    public void theSavedReportIsWhatTheNextLoadShows() {
        String id = register("Leak on NH 48");
        FormIncidentReport form = open(FormIncidentReport.class, withCatId(id));
        type(form, R.id.txtvehicleNo, "MH 46 AB 1234");
        type(form, R.id.txtProduct, "Diesel");
        type(form, R.id.txtDriverName, "Suresh");
        type(form, R.id.txtPoliceOfficerNo, "PC 552");

        click(form, "Save");

        assertEquals("Data updated successfully", toast());
        assertEquals(IncidentMenu.class.getName(), nextStarted().getComponent().getClassName());
        // A fresh form loads its fields from the server, so matching values prove the save reached
        // it; txtTransporter was never typed and comes back empty.
        FormIncidentReport again = open(FormIncidentReport.class, withCatId(id));
        assertEquals("MH 46 AB 1234", text(again, R.id.txtvehicleNo));
        assertEquals("Diesel", text(again, R.id.txtProduct));
        assertEquals("Suresh", text(again, R.id.txtDriverName));
        assertEquals("PC 552", text(again, R.id.txtPoliceOfficerNo));
        assertEquals("", text(again, R.id.txtTransporter));
    }

    @Test
    public void anUnknownIncidentShowsTheServersMessage() {
        // No incident was registered in this test, so id 99 is unknown and the screen toasts the
        // message the server sends back.
        open(FormIncidentReport.class, withCatId("99"));
        assertEquals("Incident not found", toast());
    }

    @Test
    public void aClosedIncidentLeavesTheList() {
        String id = register("Brake failure");
        CloseIncident close = open(CloseIncident.class, withCatId(id));
        type(close, R.id.editText5, "Towed to depot");

        click(close, "Close Incident");

        assertEquals(IncidentMenu.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Towed to depot", server.incidents.get(id).get("remark"));
        assertEquals(0, list("CLS").getAdapter().getCount());

        // Closing the same incident a second time is refused, and the server's refusal is shown as
        // a toast.
        click(open(CloseIncident.class, withCatId(id)), "Close Incident");
        assertEquals("No open incident with that id", toast());
    }

    /**
     * Runs the capture step through startCamera, then hands the screen the activity result with
     * RESULT_OK and the given data, which is null for a photo.
     */
    private void capture(uploadphoto screen, String action, Intent result) {
        Intent capture = startCamera(screen, action, "Capture");
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, result);
    }

    @Test
    public void aCapturedPhotoUploadsAndTheServerHoldsTheSameBytes() throws Exception {
        String id = register("Fire in cabin");
        uploadphoto screen = open(uploadphoto.class, withCatId(id).putExtra("uploadType", "PIC"));
        capture(screen, MediaStore.ACTION_IMAGE_CAPTURE, null);
        assertEquals(Config.IMAGE_DIRECTORY_NAME, screen.mediaFile.getParentFile().getName());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        // Nothing writes the file during the capture, so the test fills mediaFile itself before
        // Upload reads it.
        Files.write(screen.mediaFile.toPath(), photo);

        click(screen, "Upload");

        assertEquals("File Uploaded", toast());
        assertEquals(IncidentMenu.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, byte[]> stored = server.files.get(id);
        // Stored files are keyed by uploadType and file name, so the photo is found under PIC/
        // plus mediaFile's name.
        assertArrayEquals(photo, stored.get("PIC/" + screen.mediaFile.getName()));
    }

    @Test
    public void aRecordedSoundUploadsFromTheRecordersUri() throws Exception {
        String id = register("Horn failure");
        uploadphoto screen = open(uploadphoto.class, withCatId(id).putExtra("uploadType", "AUD"));
        File sound = new File(app.getCacheDir(), "rec_0001.amr");
        byte[] audio = "#!AMR\n audio".getBytes("UTF-8");
        Files.write(sound.toPath(), audio);
        // The recorder hands back a file URI in the result data, and the screen takes the name
        // shown in txtFileName from it; the bytes later stored under AUD/ show Upload read that
        // same file.
        capture(screen, MediaStore.Audio.Media.RECORD_SOUND_ACTION, new Intent().setData(Uri.fromFile(sound)));
        assertEquals("rec_0001.amr", text(screen, R.id.txtFileName));

        click(screen, "Upload");

        assertArrayEquals(audio, server.files.get(id).get("AUD/rec_0001.amr"));
    }

    @Test
    public void anUploadWithNothingCapturedSendsNothing() {
        // No capture was made, so Upload is refused with a toast and the file map stays empty; the
        // id need not be registered for this.
        uploadphoto screen = open(uploadphoto.class, withCatId("42").putExtra("uploadType", "PIC"));
        click(screen, "Upload");
        assertEquals("Capture a file first", toast());
        assertTrue(server.files.isEmpty());
    }
}
