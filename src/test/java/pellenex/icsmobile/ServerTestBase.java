/*
 * Gives each Robolectric test a fresh server, a handle on the application, and helpers that open
 * activities, type, tap by label and read what the app started or toasted. Each helper that causes
 * UI work ends with idle(), so work posted to the main looper has run before the test reads the
 * screen.
 */
package pellenex.icsmobile;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import icsserver.IcsServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh IcsServer, with the app pointed at it. AsyncTasks run their
 * background step inline, so a click has done its request when it returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    IcsServer server;
    Application app;

    @Before
    public void startServer() throws Exception {
        server = IcsServer.start();
        // Set before any activity opens and cleared in stopServer, so a later test never reaches
        // the address of a stopped server.
        System.setProperty(JSONParser.SERVER_PROPERTY, server.url());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        System.clearProperty(JSONParser.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Writes a logged-in session directly, without any request, so server.requests is left
     * untouched.
     */
    void login() {
        new SessionManager(app).createUserLoginSession("jane.doe@example.com", "1", "Jane Doe", "jdoe");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible, and
        // idle then drains the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows this text, as a user taps a button. */
    static void click(Activity activity, String label) {
        // The search starts at the activity's decor view, so views in a dialog's separate window
        // are not reached this way.
        View view = find(activity.getWindow().getDecorView(), label);
        if (view == null) {
            throw new AssertionError("No view shows " + label);
        }
        view.performClick();
        idle();
    }

    /**
     * Depth-first in child order, returning the first TextView, Button or EditText whose text
     * equals label exactly, or null; an EditText holding the same text as a button placed later in
     * the tree would be clicked instead.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Installs a phone app that answers this action, taps the button and returns the intent that it gets. */
    Intent startCamera(Activity screen, String action, String button) {
        // Registers a handler activity for the action with the default category, which an implicit
        // startActivity needs in order to resolve; addActivityIfNotPresent lets a test call this
        // more than once.
        ComponentName camera = new ComponentName("phone.camera", "Capture");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        click(screen, button);
        Intent capture = nextStarted();
        assertEquals(action, capture.getAction());
        return capture;
    }

    /** The next screen the app started, past the permission requests. */
    Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes each intent it returns, so this loop discards permission
        // requests and leaves later screens queued in order; null means the queue is empty.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
