/*
 * Shows the detail record of one chemical entry. onCreate reads the "DbType" and "Id" extras,
 * binds the text views, sets the item strings to empty and starts GetDataBaseDetail. That task
 * posts the two values to the detail endpoint in doInBackground and copies string fields of the
 * reply's "products" entries into activity fields. onPostExecute, on the UI thread, then writes
 * those fields into the views and closes the progress dialog. The activity fields are the only
 * state shared between the two steps.
 */
package pellenex.icsmobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChemicalDataDetail extends AppCompatActivity {
    
    private ProgressDialog pDialog;
    /**
     * Both values come from the starting intent and are sent unchanged as the "tpid" and "userId"
     * request parameters.
     */
    String dbType = "",ItemId = "";

    JSONParser jParser = new JSONParser();
    /**
     * Holds the "products" array of the last successful reply.
     */
    JSONArray items = null;
    private static String url_detail = "https://www.portal.example/level3/mobilefile/showDataBaseDetail.php";
    /**
     * Filled in doInBackground and read in onPostExecute. Several names are offset from their
     * view: STItemA21 goes to TextItemA2, STItemA31 to TextItemA3, and STItemA11 (reply key
     * "TextItemA11") to TextItemA1.
     */
    String ChemName, First1, First2, Second1, Second2, Second3,
            STItemA21, STItemB21, STItemA31, STItemB3, STItemA4, STItemB4, STItemA5, STItemB5,
            STItemA6, STItemB6, STItemA7, STItemB7, STItemA8, STItemB8, STItemA9, STItemB9, STItemA10, STItemB10, STItemA11, STItemB11 ;

    /**
     * Bound in onCreate before the task starts, because onPostExecute writes to every one of them.
     */
    TextView  attTitle, txtFlam, txtReac, txtHaza, txtSpec,  TextItemA1, TextItemB1, TextItemA2, TextItemB2,
    TextItemA3, TextItemB3, TextItemA4, TextItemB4, TextItemA5, TextItemB5, TextItemA6, TextItemB6, TextItemA7, TextItemB7, TextItemA8,
            TextItemB8, TextItemA9, TextItemB9, TextItemA10, TextItemB10, TextItemA11, TextItemB11;

    /**
     * Keys of the reply: an integer flag where 1 means data follows, and the array of entries.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCTS = "products";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chemical_data_detail);

        Intent i = getIntent();

        // DataBaseAdapter sends the id with "-BR" appended, so ItemId arrives as, for example,
        // "42-BR".
        dbType = i.getStringExtra("DbType");
        ItemId = i.getStringExtra("Id");

        txtFlam = (TextView) findViewById(R.id.txtFlam);
        txtReac = (TextView) findViewById(R.id.txtReac);
        txtHaza = (TextView) findViewById(R.id.txtHaza);
        txtSpec = (TextView) findViewById(R.id.txtSpec);
        attTitle = (TextView) findViewById(R.id.attTitle);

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
        TextItemB10 = (TextView) findViewById(R.id.TextItemB10);


        // These start empty so that the item views get empty text when the reply holds no entry or
        // the flag is not 1.
        STItemA21 = "";
        STItemB21 = "";
        STItemA31 = "";
        STItemB3 = "";
        STItemA4 = "";
        STItemB4 = "";
        STItemA5 = "";
        STItemB5 = "";
        STItemA6 = "";
        STItemB6 = "";
        STItemA7 = "";
        STItemB7 = "";
        STItemA8 = "";
        STItemB8 = "";
        STItemA9 = "";
        STItemB9 = "";
        STItemA10 = "";
        STItemB10 = "";
        STItemA11 = "";
        STItemB11 = "";

        // Started last, so the views and the empty defaults are in place before onPostExecute can
        // use them.
        new GetDataBaseDetail().execute();
    }

    /**
     * Reads dbType and ItemId and writes the activity's string fields, so it must run while this
     * activity instance is alive.
     */
    class GetDataBaseDetail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creating progress dialog
            pDialog = new ProgressDialog(ChemicalDataDetail.this);
            pDialog.setMessage("Loading Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting the chemical details from url
         */
        protected String doInBackground(String... args) {
            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            // The server reads the database type as "tpid" and the item id as "userId".
            params.put("tpid", dbType);
            params.put("userId", ItemId);

            // getting JSON string from URL
            JSONObject json1 = jParser.makeHttpRequest(url_detail, "POST", params);

            try {
                // getInt throws JSONException if the key is missing. The catch below handles it,
                // and the fields keep their earlier values.
                int success = json1.getInt(TAG_SUCCESS);

                if (success == 1) {
                    items = json1.getJSONArray(TAG_PRODUCTS);

                    // looping through all returned entries
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject c = items.getJSONObject(i);

                        First2 = c.getString("First2");
                        Second1 = c.getString("Second1");
                        Second2 = c.getString("Second2");
                        Second3 = c.getString("Second3");
                        // The "First1" value becomes the screen title through attTitle.
                        ChemName = c.getString("First1");
                        STItemA21 = c.getString("TextItemA21");
                        STItemB21 = c.getString("TextItemB21");
                        STItemA31 = c.getString("TextItemA31");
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
                        STItemB10 = c.getString("TextItemB10");
                        STItemA11 = c.getString("TextItemA11");
                        STItemB11 = c.getString("TextItemB11");

                    }
                }
            } catch (JSONException e) {
                // The error is only logged. Fields assigned before the failing key keep their new
                // values, and the rest keep their defaults.
                e.printStackTrace();
            }

            // The result is not used; onPostExecute reads the activity fields instead.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {

            // Runs on the UI thread after doInBackground returns, which is why the views can be
            // updated here.
            txtFlam.setText(First2);
            txtReac.setText(Second1);
            txtHaza.setText(Second2);
            txtSpec.setText(Second3);
            attTitle.setText(ChemName);

            TextItemA2.setText(STItemA21);
            TextItemB2.setText(STItemB21);

            TextItemA3.setText(STItemA31);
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

            TextItemB10.setText(STItemB10);

            // The "11" values fill the first row of views.
            TextItemA1.setText(STItemA11);
            TextItemB1.setText(STItemB11);

            // Dismissed only after every view has been set.
            pDialog.dismiss();

        }
    }
}
