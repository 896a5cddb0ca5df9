package pellenex.icsmobile;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the locations for the "DBType" extra, fetched from the server and shown through
 * GroupAdapter.
 */
public class GroupLocation extends AppCompatActivity {
    private ProgressDialog pDialog;

    // Creating JSON Parser object
    JSONParser jParser = new JSONParser();

    // JSON Node names
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "products";

    // url to get the group location list
    private static String url_group_location = "https://www.incident-app.example/level3/mobilefile/showGroupLocation.php";
    // locations JSONArray
    JSONArray locations = null;

    private List<String> nameList;
    private List<String> idList;
    private List<String> areaList;
    private List<String> phone1List;
    private List<String> phone2List;
    private List<String> langList;

    String dbType="";

    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_location);

        // Sent to the server as "tpid".
        dbType=getIntent().getStringExtra("DBType");
        idList = new ArrayList<>();
        nameList = new ArrayList<>();
        areaList = new ArrayList<>();
        phone1List = new ArrayList<>();
        phone2List= new ArrayList<>();
        langList= new ArrayList<>();

        // The task starts before lv is assigned. This works because lv is used only in
        // onPostExecute, which runs on the UI thread after onCreate returns.
        new GetGroupLocation().execute();
        lv = (ListView) findViewById(R.id.GroupListView);


    }
    class GetGroupLocation extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GroupLocation.this);
            pDialog.setMessage("Loading Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until the request finishes.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Building Parameters
            HashMap<String, String> params = new HashMap<String, String>();
            // getting JSON string from URL
            params.put("tpid", dbType);
            JSONObject json = jParser.makeHttpRequest(url_group_location, "GET", params);

            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);
                // Only success 1 fills the lists. Any other value leaves them empty, and the list
                // shows no rows.
                if (success == 1) {
                    // Getting Array of locations
                    locations = json.getJSONArray(TAG_PRODUCTS);

                    // looping through all locations
                    for (int i = 0; i < locations.length(); i++) {
                        // A missing key in an item throws and ends the loop. Items already added
                        // are kept and still shown.
                        JSONObject c = locations.getJSONObject(i);
                        // Storing each json item in variable
                        String id = c.getString("itemid");
                        String area = c.getString("areaName");
                        String name = c.getString("name");
                        String phone1 = c.getString("phone1");
                        String phone2 = c.getString("phone2");
                        // The "Latitude" value names the place that ShowDBMap looks up.
                        String lang = c.getString("Latitude");

                        idList.add(id);
                        nameList.add(name);
                        areaList.add(area);
                        phone1List.add(phone1);
                        phone2List.add(phone2);
                        langList.add(lang);
                    }
                }
            } catch (JSONException e) {
                // A parse error is only logged. The adapter is still set with whatever was parsed.
                e.printStackTrace();
            }

            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog *
         */
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all locations
            pDialog.dismiss();
            // updating UI from Background Thread
            runOnUiThread(new Runnable() {
                public void run() {
                    // idList sets the row count. The rows show name, "Area:" plus areaName, phone1
                    // and phone2. A tap passes the Latitude value. onPostExecute is already on the
                    // UI thread, so runOnUiThread runs this at once.
                    lv.setAdapter(new GroupAdapter(GroupLocation.this,idList,nameList,areaList,phone1List,phone2List,langList ));

                }
            });
        }
    }
}
