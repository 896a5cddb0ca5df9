/*
 * Lists the directory entries of one type, chosen by the "DBType" extra. onCreate sets the title
 * from that code, hooks the search field, and starts GetItems. That task fetches the entries with
 * a GET request and turns each reply row into a DBItem in itemList. onPostExecute wraps itemList
 * in a DataBaseAdapter and applies whatever search text was typed meanwhile. From then on, each
 * text change filters through the adapter, which rewrites itemList in place.
 */
package pellenex.icsmobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBase_List extends AppCompatActivity {

    ListView lv;
    TextView mainTitle;
    /**
     * Filled on the worker thread, then handed to the adapter, which clears and refills this same
     * list when filtering.
     */
    private   ArrayList<DBItem> itemList;
    EditText edittext;
    String dbType = "";
    /**
     * Stays null until onPostExecute, which is why the text watcher checks it.
     */
    DataBaseAdapter adapter;

    private ProgressDialog pDialog;

    JSONParser jParser = new JSONParser();
    JSONArray items = null;
    private static String url_database = "https://www.portal.example/level3/mobilefile/showDataBase.php";

    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "products";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_base__list);

        Intent i = getIntent();

        // The key here is "DBType". The detail screens read "DbType" instead.
        dbType = i.getStringExtra("DBType");

        mainTitle = (TextView)findViewById(R.id.attTitle);

        itemList = new ArrayList<DBItem>();
        edittext = (EditText) findViewById(R.id.inputSearch);

        // A code not listed here leaves the layout's title unchanged.
        switch(dbType){
            case "TTS": mainTitle.setText("TT Supplier");break;
            case "TTM": mainTitle.setText("TT Mechanics");break;
            case "AMB": mainTitle.setText("Ambulance");break;
            case "CRA": mainTitle.setText("Crane");break;
            case "DAB": mainTitle.setText("Dabha");break;
            case "HOS": mainTitle.setText("Hospital");break;
            case "FIR": mainTitle.setText("Fire Station");break;
            case "POL": mainTitle.setText("Police Station");break;
            case "OTH": mainTitle.setText("Others");break;
            // Only the chemical type gets this hint; the adapter filters that type by name and all
            // others by city.
            case "CHE": mainTitle.setText("Chemical");
                        edittext.setHint("Search Chemical Name");break;
        }

        /** Enabling Search Filter */
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = edittext.getText().toString();
                // Until the download has set the adapter, onPostExecute applies the text instead.
                if (adapter != null) adapter.filter(text,dbType);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // lv is found after the task starts. This works because onPostExecute runs on the UI
        // thread only after onCreate returns.
        new GetItems().execute();

        lv = (ListView) findViewById(R.id.DatabaseListView);
    }

    class GetItems extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creating progress dialog
            pDialog = new ProgressDialog(DataBase_List.this);
            pDialog.setMessage("Loading Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so the search field is unreachable until loading
            // ends.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting all entries of the selected type from url
         * */
        protected String doInBackground(String... args) {
            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            // The type code is the only parameter, sent as "tpid".
            params.put("tpid", dbType);

            // getting JSON string from URL
            JSONObject json1 = jParser.makeHttpRequest(url_database, "GET", params);


            try {
                // A missing flag throws JSONException, handled below.
                int success = json1.getInt(TAG_SUCCESS);

                if (success == 1) {
                    items = json1.getJSONArray(TAG_PRODUCTS);

                    // looping through all returned entries
                    for (int i = 0; i < items.length(); i++) {
                        // Every row must have all seven keys; a missing key stops the loop at that
                        // row.
                        JSONObject c = items.getJSONObject(i);

                        String Id = c.getString("itemid");
                        String AreaName = c.getString("areaName");
                        String ItemName = c.getString("name");
                        String phone1 = c.getString("phone1");
                        String phone2 = c.getString("phone2");
                        String lang = c.getString("lang");
                        String city = c.getString("city");

                        // Arguments follow the DBItem constructor order: id, area, name, phone1,
                        // phone2, lang, city.
                        DBItem item = new DBItem(Id, AreaName, ItemName, phone1, phone2, lang, city);
                        itemList.add(item);

                    }
                }
            } catch (JSONException e) {
                // Entries parsed before the error stay in the list, and the user is told.
                e.printStackTrace();
                JSONParser.toastNoValidReply(DataBase_List.this);
            }

            // The result is unused; the data travels through itemList.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // Closed before the list is built.
            pDialog.dismiss();
            // updating UI from Background Thread
            runOnUiThread(new Runnable() {
                public void run() {

                    // The adapter gets itemList itself, so filtering changes this list.
                    adapter = new DataBaseAdapter(DataBase_List.this, dbType, itemList);
                    // Replaces any previous adapter and shows the downloaded rows.
                    lv.setAdapter(adapter);
                    // Applies text typed during the download. With empty text this restores the
                    // full list from the adapter's copy.
                    adapter.filter(edittext.getText().toString(), dbType);
                }
            });

        }
    }
}
