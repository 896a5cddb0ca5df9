/*
 * Exercises the login screen reached from the launcher intent, its location toast and location-off
 * alert, and the main menu's buttons. It also tries login against the test server when it
 * succeeds, is refused, has empty fields and cannot reach the server. Success is judged by the
 * stored session, the started screen and whether the login screen finishes.
 */
package pellenex.icsmobile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, main menu. */
public class LoginTest extends ServerTestBase {

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    /**
     * Fails unless the manifest's launcher intent names MainActivity, then opens that activity
     * with the same intent.
     */
    private MainActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return open(MainActivity.class, launch);
    }

    @Test
    public void launcherOpensLoginAndToastsTheLocation() {
        // Fine location is granted and GPS enabled before launch so the screen can read the
        // simulated fix; the toast prints latitude and longitude as given.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.1145);
        here.setLongitude(72.6412);
        shadowOf(locationManager()).simulateLocation(here);

        MainActivity login = launch();

        assertEquals("", text(login, R.id.txtUserName));
        assertEquals("", text(login, R.id.txtPassword));
        assertEquals("Your Location is - \nLat: 21.1145\nLong: 72.6412", toast());
    }

    @Test
    public void withLocationOffTheSettingsAlertOpensLocationSettings() {
        // With both the GPS and network providers off the screen shows an alert, whose positive
        // button is expected to open location settings.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        launch();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the started intent is read.
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void goodLoginStoresTheSessionAndGreetsTheUserByName() {
        MainActivity login = launch();
        type(login, R.id.txtUserName, "jdoe");
        type(login, R.id.txtPassword, "pass123");

        click(login, "Login");

        SessionManager session = new SessionManager(app);
        assertTrue(session.isUserLoggedIn());
        // The stored user id is the uid from the login reply.
        assertEquals("1", session.getUserId());
        Intent menu = nextStarted();
        assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The menu title joins the company name with a greeting that uses the full name from the
        // login reply.
        assertEquals("Demo Company (Hi Jane Doe)", text(open(MainMenu.class, menu), R.id.attTitle1));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        MainActivity login = launch();
        type(login, R.id.txtUserName, "jdoe");
        type(login, R.id.txtPassword, "pass456");

        click(login, "Login");

        assertEquals("Incorrect user name or password", toast());
        // Null means nothing was started apart from any permission requests, which nextStarted
        // skips.
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(app).isUserLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedWithNoRequest() {
        MainActivity login = launch();
        type(login, R.id.txtPassword, "pass123");
        click(login, "Login");
        assertEquals("Invalid username", login.<android.widget.EditText>findViewById(R.id.txtUserName).getError().toString());

        type(login, R.id.txtUserName, "jdoe");
        type(login, R.id.txtPassword, "  ");
        click(login, "Login");
        assertEquals("Invalid Password", login.<android.widget.EditText>findViewById(R.id.txtPassword).getError().toString());
        // Zero across both refused attempts, so validation happens before any request is made.
        assertEquals(0, server.requests);
    }

    @Test
    public void anUnreachableServerOpensNothing() {
        // Stopping the server first makes the login request fail to connect; no toast is checked,
        // only that no screen opens and no session is stored.
        server.stop();
        MainActivity login = launch();
        type(login, R.id.txtUserName, "jdoe");
        type(login, R.id.txtPassword, "pass123");

        click(login, "Login");

        assertNull(nextStarted());
        assertFalse(new SessionManager(app).isUserLoggedIn());
    }

    @Test
    public void eachMenuButtonOpensItsScreenAndLogoutReturnsToLogin() {
        login();
        MainMenu menu = open(MainMenu.class);
        // Each pair is a button label and the simple class name of the screen it should start.
        String[][] buttons = {{"Attendance", "activity_fingerprint"}, {"Incident", "IncidentMenu"}, {"Spot Check", "SpotcheckNew"},
                {"Emergency Directory", "database_menu"}, {"Group Locations", "GroupLocation"}, {"Alerts", "AlertMaster"}};
        for (String[] button : buttons) {
            click(menu, button[0]);
            // The label is the assertion message, so a failure names the button.
            assertEquals(button[0], "pellenex.icsmobile." + button[1], nextStarted().getComponent().getClassName());
        }
        click(menu, "Logout");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}
