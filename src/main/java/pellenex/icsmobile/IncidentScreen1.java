/*
 * Displays the activity_incident_screen1 layout on creation and holds no other logic or state of
 * its own.
 */
package pellenex.icsmobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class IncidentScreen1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_screen1);
    }
}
