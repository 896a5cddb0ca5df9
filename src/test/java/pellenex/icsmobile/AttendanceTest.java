/*
 * Robolectric tests run against the IcsServer and app set up by ServerTestBase, which also
 * supplies login, open, click, type, toast and nextStarted. The tests cover saving attendance with
 * a captured photo, the fingerprint table of DatabaseHandler, the password-guarded fingerprint
 * reset, and the first views of two plain screens. Graphics run in native mode, so Bitmap.compress
 * writes real JPEG bytes.
 */
package pellenex.icsmobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import icsserver.IcsServer;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance with a photo, the fingerprint store and its reset, the plain screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceTest extends ServerTestBase {

    /**
     * Plays the camera app's part. It takes the capture intent that the "Take Photo" step started,
     * writes a 640x480 blue JPEG at quality 90 to the screen's currentPhotoPath, then delivers
     * RESULT_OK with no data Intent.
     */
    private void takePhoto(activity_fingerprint screen) throws Exception {
        Intent capture = startCamera(screen, MediaStore.ACTION_IMAGE_CAPTURE, "Take Photo");
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The file is written before the result is delivered, just as a real camera finishes
        // writing before it returns.
        try (FileOutputStream out = new FileOutputStream(screen.currentPhotoPath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void aPhotoSavedReachesTheServerOnceADay() throws Exception {
        login();
        // Only read storage is granted up front. The camera permission is left to the screen's own
        // request, which the next assertion checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity_fingerprint screen = open(activity_fingerprint.class);
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        takePhoto(screen);
        assertNotNull(screen.<ImageView>findViewById(R.id.icon).getDrawable());

        click(screen, "Save Attendance");

        assertEquals("Attendance Updated", toast());
        assertEquals(MainMenu.class.getName(), nextStarted().getComponent().getClassName());
        // Exactly one attendance record is stored for the one save.
        assertEquals(1, server.attendance.size());
        String key = server.attendance.keySet().iterator().next();
        Map<String, String> saved = server.attendance.get(key);
        assertEquals("1", saved.get("userId"));
        byte[] jpeg = server.attendancePhotos.get(key);
        // 0xFF 0xD8 is the JPEG start-of-image marker, which shows the server stored the decoded
        // image bytes.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});

        // A second photo and save in the same run must be refused, and server.attendance must
        // still hold only one record.
        activity_fingerprint again = open(activity_fingerprint.class);
        takePhoto(again);
        click(again, "Save Attendance");

        assertEquals("Attendance Already Updated", toast());
        assertEquals(1, server.attendance.size());
    }

    @Test
    public void theResetPasswordEmptiesTheFingerprintsAndAWrongOneKeepsThem() {
        DatabaseHandler db = new DatabaseHandler(app);
        // One row for id 1 is seeded, so the tests can show a wrong password keeps it and the
        // right one removes it.
        db.addFingure(new FingurePrint(1, new byte[]{1, 2, 3}));
        ResetFingureDb reset = open(ResetFingureDb.class);
        type(reset, R.id.reportTitle, "reset000");
        click(reset, "Reset");
        // The message is matched exactly, including its trailing space.
        assertEquals("Password mis match!!! ", toast());
        assertEquals(1, db.getFingureCount(1));

        // The password is taken from IcsServer.RESET_PASSWORD, so the test follows whatever value
        // that constant holds.
        type(reset, R.id.reportTitle, IcsServer.RESET_PASSWORD);
        click(reset, "Reset");

        assertEquals("Finger Reset", toast());
        assertEquals(0, db.getFingureCount(1));
        // After a successful reset the app moves on to the fingerprint screen.
        assertEquals(activity_fingerprint.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theFingerprintStoreKeepsOneRowAnIdAndNoEmptyData() {
        DatabaseHandler db = new DatabaseHandler(app);
        db.addFingure(new FingurePrint(7, new byte[]{1}));
        // A second add for the same id 7 is ignored: the first data stays and the count stays at
        // 1.
        db.addFingure(new FingurePrint(7, new byte[]{2}));
        assertArrayEquals(new byte[]{1}, db.getFingure(7).getData());
        assertEquals(1, db.getFingureCount(7));

        // updateFingure returns the number of rows changed. It returns 1 for the stored id 7 and 0
        // for id 8, and creates no row for 8.
        assertEquals(1, db.updateFingure(new FingurePrint(7, new byte[]{3})));
        assertArrayEquals(new byte[]{3}, db.getFingure(7).getData());
        assertEquals(0, db.updateFingure(new FingurePrint(8, new byte[]{4})));
        assertEquals(0, db.getFingureCount(8));
        assertNull(db.getFingure(8));

        // Null data is not stored, so id 9 has no row.
        db.addFingure(new FingurePrint(9, null));
        assertEquals(0, db.getFingureCount(9));

        db.addFingure(new FingurePrint(10, new byte[]{5}));
        // deleteAllFingures removes every id, here both 7 and 10.
        db.deleteAllFingures();
        assertEquals(0, db.getFingureCount(7));
        assertEquals(0, db.getFingureCount(10));
    }

    @Test
    public void incidentScreen1AndInvestigationReportShowTheirLayouts() {
        // Each screen's first child under the content root is its title TextView.
        ViewGroup incident = open(IncidentScreen1.class).findViewById(android.R.id.content);
        assertEquals("Incident", ((TextView) incident.getChildAt(0)).getText().toString());
        ViewGroup report = open(InvestigationReport.class).findViewById(android.R.id.content);
        assertEquals("Investigation Report", ((TextView) report.getChildAt(0)).getText().toString());
        // Neither screen starts another activity on opening.
        assertNull(nextStarted());
    }
}
