/*
 * Incident menu whose six button handlers each start the next screen from the application context
 * with CLEAR_TOP and NEW_TASK. Five of them open incidentmaster and differ only in the
 * "uploadType" extra: "PIC", "VID", "AUD", "REP" or "CLS", the same codes IncidentLVAdapter
 * branches on. goToRegisterIncTitle opens RegisterNewIncident with no extra. Each handler takes
 * the tapped View, which is the signature a layout onClick attribute calls.
 */
package pellenex.icsmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class IncidentMenu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_menu);
    }
    public void goToPic(View sender) {
        Intent in=new Intent(getApplicationContext(),incidentmaster.class);
        in.putExtra("uploadType","PIC");
        // If an incidentmaster is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking another copy.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is added to CLEAR_TOP. It is needed because the start uses the application
        // context, not an Activity.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
    public void goToVideo(View sender) {
        Intent in=new Intent(getApplicationContext(),incidentmaster.class);
        in.putExtra("uploadType","VID");
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
    public void goToAudio(View sender) {
        Intent in=new Intent(getApplicationContext(),incidentmaster.class);
        in.putExtra("uploadType","AUD");
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
    public void goToRegisterIncTitle(View sender) {
        // There is no uploadType here: this opens the title form, which starts this menu again on
        // success.
        Intent in=new Intent(getApplicationContext(),RegisterNewIncident.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
    public void goToRegisterInc(View sender) {
        Intent in=new Intent(getApplicationContext(),incidentmaster.class);
        in.putExtra("uploadType","REP");
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
    public void goToClose(View sender) {
        Intent in=new Intent(getApplicationContext(),incidentmaster.class);
        in.putExtra("uploadType","CLS");
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
}
