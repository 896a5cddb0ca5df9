/*
 * Main menu shown after login. It greets the user by the full name held in SessionManager and
 * routes seven button handlers to feature screens. Every handler starts its screen from the
 * application context with CLEAR_TOP and NEW_TASK. goToGroupLocation is the only one that adds an
 * extra, "DBType" set to "GRP", and goToLogout also clears the session and closes this menu.
 */
package pellenex.icsmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class MainMenu extends AppCompatActivity {
    TextView mainTitle;
    SessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mainTitle = (TextView) findViewById(R.id.attTitle1);
        // The session has to be created before the greeting line reads from it.
        session = new SessionManager(getApplicationContext());
        // Example: a stored full name of "Alex" shows as "Demo Company (Hi Alex)".
        mainTitle.setText("Demo Company (Hi "+ session.getFullName()+")");
    }
    public void goToAtt(View sender) {
        // This is the same fingerprint screen that ResetFingureDb opens after a successful reset.
        Intent in=new Intent(getApplicationContext(),activity_fingerprint.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is added to CLEAR_TOP. It is required because the start uses the application
        // context.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
    public void goToInc(View sender) {
        // Opens IncidentMenu, whose handlers lead on to incidentmaster and the title form.
        Intent in=new Intent(getApplicationContext(),IncidentMenu.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
    public void goToSpot(View sender) {
        Intent in=new Intent(getApplicationContext(),SpotcheckNew.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
    public void goToDataBase(View sender) {
        Intent in=new Intent(getApplicationContext(),database_menu.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    public void goToGroupLocation(View sender) {
        Intent in=new Intent(getApplicationContext(),GroupLocation.class);
        in.putExtra("DBType","GRP");
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
    public void goToAlert(View sender) {
        Intent in=new Intent(getApplicationContext(),AlertMaster.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
    public void goToLogout(View sender) {
        // The session is cleared before MainActivity is started.
        session.logoutUser();
        Intent in=new Intent(getApplicationContext(),MainActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        // Clears the stored session, returns to the login screen and removes this menu from the
        // back stack.
        finish();
    }

}
