package pellenex.icsmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Menu of the emergency directory. Each button carries its DBType code as its tag (TTS, TTM, AMB,
 * CRA, DAB, HOS, FIR, POL, OTH, CHE) and opens DataBase_List with it.
 */
public class database_menu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_menu);
    }
    public void goToList(View sender) {
        Intent in=new Intent(getApplicationContext(),DataBase_List.class);
        in.putExtra("DBType",(String) sender.getTag());
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
}
