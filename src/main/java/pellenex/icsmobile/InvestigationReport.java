/*
 * Displays the activity_investigation_report layout on creation and holds no other logic or state
 * of its own.
 */
package pellenex.icsmobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class InvestigationReport extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investigation_report);
    }
}
