/*
 * Lets the user capture one media file and upload it for an incident. captureMedia starts a
 * camera, video or sound-recorder app with request code 100, and onActivityResult records and
 * shows the file name. uploadMedia does nothing until that name is set, then starts UploadFile.
 * UploadFile reads the whole file into memory and posts it with catId, uploadType and fileName as
 * form fields. On success it returns to IncidentMenu; otherwise it shows the server's error_msg.
 * fileName, mediaFile and audioUri carry the state from one step to the next.
 */
package pellenex.icsmobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Captures a photo, video or sound for the incident in the "catId" extra, as the "uploadType" extra
 * says (PIC, VID or AUD), and posts it Base64-encoded to Config.FILE_UPLOAD_URL.
 */
public class uploadphoto extends AppCompatActivity {
    /**
     * fileName stays null until a capture returns RESULT_OK, and uploadMedia uses that as its
     * gate.
     */
    String catId, uploadType, fileName;
    /**
     * Photo and video go to this file in the Config.IMAGE_DIRECTORY_NAME folder; a sound is read
     * from the Uri that the recorder app returns.
     */
    File mediaFile;
    /**
     * Set only by a sound capture. When it is non-null the upload reads from it; otherwise it
     * reads mediaFile.
     */
    Uri audioUri;
    TextView txtFileName;
    private ProgressDialog pDialog;
    JSONParser jParser = new JSONParser();
    /**
     * Holds the key "error". doInBackground counts its value 0 as success and any other value as
     * failure.
     */
    private static final String TAG_SUCCESS = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadphoto);
        catId = getIntent().getStringExtra("catId");
        uploadType = getIntent().getStringExtra("uploadType");
        txtFileName = (TextView) findViewById(R.id.txtFileName);
    }

    public void captureMedia(View v) {
        Intent intent;
        // Any uploadType other than AUD or VID, PIC included, takes the photo branch.
        if (uploadType.equals("AUD")) {
            intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        } else {
            boolean video = uploadType.equals("VID");
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Config.IMAGE_DIRECTORY_NAME);
            // mkdirs does nothing if the folder already exists.
            dir.mkdirs();
            // The name has one-second resolution. For example, a video started at 14:05:09 gets
            // VID_, the day, _140509 and .mp4.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            mediaFile = new File(dir, (video ? "VID_" : "IMG_") + timeStamp + (video ? ".mp4" : ".jpg"));
            // The capture app writes into this content Uri, served by the FileProvider with
            // authority pellenex.icsmobile. The write grant on the next line lets it open the Uri
            // for writing.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "pellenex.icsmobile", mediaFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // If no installed app handles the intent, nothing starts and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (uploadType.equals("AUD")) {
                // The recorder returns its file as the data Uri, and the last path segment becomes
                // the name that is sent.
                audioUri = data.getData();
                fileName = audioUri.getLastPathSegment();
            } else {
                // For photo and video, the name comes from the file chosen in captureMedia, not
                // from the returned Intent.
                fileName = mediaFile.getName();
            }
            txtFileName.setText(fileName);
        }
    }

    public void uploadMedia(View v) {
        if (fileName == null) {
            Toast.makeText(getApplicationContext(), "Capture a file first", Toast.LENGTH_LONG).show();
            return;
        }
        new UploadFile().execute();
    }

    class UploadFile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(uploadphoto.this);
            pDialog.setMessage("Uploading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The whole file is held in memory, then grows about a third as Base64. For
                // example, 3 MB of video becomes about 4 MB of form text.
                InputStream is = audioUri != null ? getContentResolver().openInputStream(audioUri) : new FileInputStream(mediaFile);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, n);
                }
                is.close();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("catId", catId);
                params.put("uploadType", uploadType);
                params.put("fileName", fileName);
                // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the form
                // field.
                params.put("fileData", Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
                JSONObject json = jParser.makeHttpRequest(Config.FILE_UPLOAD_URL, "POST", params);
                pDialog.dismiss();
                if (json.getInt(TAG_SUCCESS) == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "File Uploaded", Toast.LENGTH_LONG).show();
                        }
                    });
                    // CLEAR_TOP with NEW_TASK brings back an IncidentMenu already on the stack and
                    // closes the screens above it.
                    Intent in = new Intent(getApplicationContext(), IncidentMenu.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    finish();
                } else {
                    // On failure the reply must carry error_msg. Without it getString throws, and
                    // only the catch below runs.
                    final String errorMsg = json.getString("error_msg");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (IOException | JSONException e) {
                // A read error or an unreadable reply is only logged. The user sees the dialog
                // close with no message.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // This also closes the dialog when doInBackground stopped before its own dismiss, as
            // after an exception.
            pDialog.dismiss();
        }
    }
}
