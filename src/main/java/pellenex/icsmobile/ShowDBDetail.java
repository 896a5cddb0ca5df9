/*
 * Displays one record fetched from a remote endpoint for the category and item named by the
 * launching intent. onCreate reads the category code and item id, binds the eleven A/B TextView
 * pairs, sets a title for the category and starts GetDataBaseDetail. That task posts both values
 * and copies the returned pairs into the STItem fields on a worker thread. onPostExecute then
 * pushes those fields into the matching views on the UI thread. GoToMap reuses STItemB2 afterwards
 * to open ShowDBMap.
 */
package pellenex.icsmobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one record of the category named by the "DbType" extra, fetched for the item in the "Id"
 * extra, as eleven A/B text pairs.
 */
public class ShowDBDetail extends AppCompatActivity {

    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the user
     * waits until the request finishes.
     */
    private ProgressDialog pDialog;
    // JSON parser class
    JSONParser jParser = new JSONParser();

    TextView mainTitle;

    TextView TextItemA1, TextItemB1, TextItemA2, TextItemB2;
    TextView TextItemA3, TextItemB3, TextItemA4, TextItemB4;
    TextView TextItemA5, TextItemB5, TextItemA6, TextItemB6;
    TextView TextItemA7, TextItemB7, TextItemA8, TextItemB8;
    TextView TextItemA9, TextItemB9, TextItemA10, TextItemB10, TextItemA11, TextItemB11;

    /**
     * Written by doInBackground and read by onPostExecute and GoToMap, so the UI reads them only
     * after the task has set them.
     */
    String STItemA1, STItemB1, STItemA2, STItemB2;
    String STItemA3, STItemB3, STItemA4, STItemB4;
    String STItemA5, STItemB5, STItemA6, STItemB6;
    String STItemA7, STItemB7, STItemA8, STItemB8;
    String STItemA9, STItemB9, STItemA10, STItemB10, STItemA11, STItemB11;

    String ItemId = "";
    private static String url_detail = "https://www.mobile-portal.example/level3/mobilefile/showDataBaseDetail.php";

    private static final String TAG_PRODUCTS = "products";
    private static final String TAG_SUCCESS = "success";

    // products JSONArray
    JSONArray items = null;
    /**
     * One of the codes handled by the switch in onCreate, such as "DAB" or "HOS", and also sent as
     * the tpid parameter.
     */
    String dbType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_dbdetail);


        Intent intent = getIntent();
        // The caller must supply DbType, because switching on a null String throws
        // NullPointerException.
        dbType = intent.getStringExtra("DbType");
        ItemId = intent.getStringExtra("Id");

        mainTitle = (TextView) findViewById(R.id.attTitle);
        TextItemA1 = (TextView) findViewById(R.id.TextItemA1);
        TextItemB1 = (TextView) findViewById(R.id.TextItemB1);
        TextItemA2 = (TextView) findViewById(R.id.TextItemA2);
        TextItemB2 = (TextView) findViewById(R.id.TextItemB2);
        TextItemA3 = (TextView) findViewById(R.id.TextItemA3);
        TextItemB3 = (TextView) findViewById(R.id.TextItemB3);
        TextItemA4 = (TextView) findViewById(R.id.TextItemA4);
        TextItemB4 = (TextView) findViewById(R.id.TextItemB4);
        TextItemA5 = (TextView) findViewById(R.id.TextItemA5);
        TextItemB5 = (TextView) findViewById(R.id.TextItemB5);
        TextItemA6 = (TextView) findViewById(R.id.TextItemA6);
        TextItemB6 = (TextView) findViewById(R.id.TextItemB6);
        TextItemA7 = (TextView) findViewById(R.id.TextItemA7);
        TextItemB7 = (TextView) findViewById(R.id.TextItemB7);
        TextItemA8 = (TextView) findViewById(R.id.TextItemA8);
        TextItemB8 = (TextView) findViewById(R.id.TextItemB8);
        TextItemA9 = (TextView) findViewById(R.id.TextItemA9);
        TextItemB9 = (TextView) findViewById(R.id.TextItemB9);
        TextItemA10 = (TextView) findViewById(R.id.TextItemA10);
        TextItemB10 = (TextView) findViewById(R.id.TextItemB10);
        TextItemA11 = (TextView) findViewById(R.id.TextItemA11);
        TextItemB11 = (TextView) findViewById(R.id.TextItemB11);

        // Starting every field at "" means a response that sets nothing leaves each view blank
        // instead of showing "null".
        STItemA1 = ""; STItemB1 = "";
        STItemA2 = ""; STItemB2 = "";
        STItemA3 = ""; STItemB3 = "";
        STItemA4 = ""; STItemB4 = "";
        STItemA5 = ""; STItemB5 = "";
        STItemA6 = ""; STItemB6 = "";
        STItemA7 = ""; STItemB7 = "";
        STItemA8 = ""; STItemB8 = "";
        STItemA9 = ""; STItemB9 = "";
        STItemA10 = ""; STItemB10 = "";
        STItemA11 = ""; STItemB11 = "";

        // Codes not listed fall to default and keep whatever title the layout gives.
        switch (dbType) {
            case "DAB":
                mainTitle.setText("Dabha Detail");
                break;
            case "AMB":
                mainTitle.setText("Ambulance Detail");
                break;
            case "POL":
                mainTitle.setText("Police Station Detail");
                break;
            case "HOS":
                mainTitle.setText("Hospital Detail");
                break;
            case "FIR":
                mainTitle.setText("Fire Station Detail");
                break;
            case "TTM":
                mainTitle.setText("TT Mechanics Detail");
                break;
            case "TTS":
                mainTitle.setText("TT Supplier Detail");
                break;
            case "CHE":
                mainTitle.setText("Chemical");
                break;
            case "OTH":
                mainTitle.setText("Others Detail");
                break;
            case "CRA":
                mainTitle.setText("Crane Detail");
                break;
            default:
                break;
        }

        // Started last so every view field is assigned before onPostExecute reads it.
        new GetDataBaseDetail().execute();

    }

    /**
     * Sends STItemB2 with "-BR" appended as the langId extra; for example, "123" becomes "123-BR".
     * Before the task fills the fields, or if the response set nothing, the extra is just "-BR".
     */
    public void GoToMap(View View){
        Intent i = new Intent(getApplicationContext(), ShowDBMap.class);
        i.putExtra("langId",STItemB2 + "-BR");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * The parameter and progress types go unused and the result is always null. onPreExecute and
     * onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
     */
    class GetDataBaseDetail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ShowDBDetail.this);
            pDialog.setMessage("Loading Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * args is ignored; the item id is sent under the key "userId".
         */
        protected String doInBackground(String... args) {

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("tpid", dbType);
            params.put("userId", ItemId);
            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url_detail, "POST", params);

            try {
                // getInt throws JSONException when "success" is absent; it is caught below and
                // leaves the fields unchanged.
                int success = json.getInt(TAG_SUCCESS);

                // Any value other than 1 skips parsing, so the views keep their empty strings.
                if (success == 1) {
                    // products found
                    // Getting Array of Products
                    items = json.getJSONArray(TAG_PRODUCTS);

                    // looping through All Products
                    for (int i = 0; i < items.length(); i++) {

                        // Each element overwrites all twenty-two fields, so with several products
                        // only the last one is shown, and with none the fields stay "".
                        JSONObject c = items.getJSONObject(i);
                        // getString throws JSONException on a missing key and ends the loop;
                        // fields assigned before that keep their new values, so a partly filled
                        // record can be shown.
                        STItemA1 = c.getString("TextItemA1");
                        STItemB1 = c.getString("TextItemB1");
                        STItemA2 = c.getString("TextItemA2");
                        STItemB2 = c.getString("TextItemB2");
                        STItemA3 = c.getString("TextItemA3");
                        STItemB3 = c.getString("TextItemB3");
                        STItemA4 = c.getString("TextItemA4");
                        STItemB4 = c.getString("TextItemB4");
                        STItemA5 = c.getString("TextItemA5");
                        STItemB5 = c.getString("TextItemB5");
                        STItemA6 = c.getString("TextItemA6");
                        STItemB6 = c.getString("TextItemB6");
                        STItemA7 = c.getString("TextItemA7");
                        STItemB7 = c.getString("TextItemB7");
                        STItemA8 = c.getString("TextItemA8");
                        STItemB8 = c.getString("TextItemB8");
                        STItemA9 = c.getString("TextItemA9");
                        STItemB9 = c.getString("TextItemB9");
                        STItemA10 = c.getString("TextItemA10");
                        STItemB10 = c.getString("TextItemB10");
                        STItemA11 = c.getString("TextItemA11");
                        STItemB11 = c.getString("TextItemB11");

                    }
                }
            } catch (JSONException e) {
                // The error is only logged; onPostExecute still runs and shows whatever was
                // assigned.
                e.printStackTrace();
            }

            return null;
        }

        /**
         * file_url is always null here; each field goes to the view of the same A/B name and
         * number.
         */
        protected void onPostExecute(String file_url) {
            TextItemA1.setText(STItemA1);
            TextItemB1.setText(STItemB1);
            TextItemA2.setText(STItemA2);
            TextItemB2.setText(STItemB2);
            TextItemA3.setText(STItemA3);
            TextItemB3.setText(STItemB3);
            TextItemA4.setText(STItemA4);
            TextItemB4.setText(STItemB4);
            TextItemA5.setText(STItemA5);
            TextItemB5.setText(STItemB5);
            TextItemA6.setText(STItemA6);
            TextItemB6.setText(STItemB6);
            TextItemA7.setText(STItemA7);
            TextItemB7.setText(STItemB7);
            TextItemA8.setText(STItemA8);
            TextItemB8.setText(STItemB8);
            TextItemA9.setText(STItemA9);
            TextItemB9.setText(STItemB9);
            TextItemA10.setText(STItemA10);
            TextItemB10.setText(STItemB10);
            TextItemA11.setText(STItemA11);
            TextItemB11.setText(STItemB11);
            // Dismissed last so the dialog stays up until every view has been filled.
            pDialog.dismiss();
        }
    }
}
