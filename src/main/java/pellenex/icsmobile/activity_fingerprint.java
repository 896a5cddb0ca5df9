/*
 * Records a user's attendance with a photo and a location. The device camera app writes a picture
 * into a file made by createImageFile; onActivityResult then calls setPic, which downsamples,
 * recompresses and rotates the picture and shows it in imageView. On save, SaveDBAttendance takes
 * a fresh GPS reading on the UI thread and Base64-encodes the bitmap currently in imageView into
 * pict1. It then POSTs the picture with the position, time, date and session user id, and after
 * any reply it can parse it opens MainMenu and closes this screen. Permissions are requested as
 * the screen opens.
 */
package pellenex.icsmobile;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class activity_fingerprint extends AppCompatActivity {
    ImageView imageView;
    /**
     * Absolute path of the newest file made by createImageFile; setPic and onActivityResult read
     * it, and each new capture replaces it.
     */
    String currentPhotoPath;
    /**
     * Set by setPic to the last processed photo; the upload does not use this field and reads the
     * bitmap from imageView instead.
     */
    Bitmap Finalbitmap;
    Context mContext;
    ProgressDialog progressDialog;
    SessionManager session;
    private ProgressDialog pDialog;
    JSONParser jParser = new JSONParser();
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Both coordinates default to 0.0, are set in onCreate when a location is available, and are
     * read again in onPreExecute before each upload.
     */
    GPSTracker gps1; double latitude;  double longitude;
    private Button btnSave;
    /**
     * Base64 JPEG of the displayed photo, written in onPreExecute on the UI thread and read in
     * doInBackground, which only starts after onPreExecute returns.
     */
    String pict1="";
    /**
     * Target of the attendance POST made in SaveDBAttendance.
     */
    private static String url_attendance = "https://api.attendance-host.example/level3/mobilefile/SaveAttedance.php";
    /**
     * Name of the integer field in the server's JSON reply; a value of 0 is treated as attendance
     * recorded, and any other value as already recorded.
     */
    private static final String TAG_SUCCESS = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        // The request is asynchronous and its returned flag is ignored, so the rest of onCreate
        // runs before the user answers any permission prompt.
        checkAndRequestPermissions();
        btnSave   = (Button) findViewById(R.id.SvAtt);
        mContext = this;
        imageView = findViewById(R.id.icon);
        session = new SessionManager(getApplicationContext());
        gps1 = new GPSTracker(mContext, activity_fingerprint.this);
        // check if GPS enabled
        if (gps1.canGetLocation()) {
            latitude = gps1.getLatitude();
            longitude = gps1.getLongitude();
        } else {
            gps1.showSettingsAlert();   // can't get location, ask user to enable GPS/network in settings
        }
    }
    public void GoToCam(View v){
        getPhoto();
    }
    /**
     * If no installed app handles image capture, resolveActivity returns null and the tap does
     * nothing.
     */
    public void getPhoto() {   //route to take photo
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, so the capture is skipped and the user told.
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(getApplicationContext(), "Could not create the photo file", Toast.LENGTH_LONG).show();
            }
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws IllegalArgumentException; the content URI lets the camera
                // app write into this app's private pictures folder.
                Uri photoURI = FileProvider.getUriForFile(this, "pellenex.icsmobile", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 100 is never checked in onActivityResult, which reacts to any
                // RESULT_OK.
                startActivityForResult(takePictureIntent, 100);
            }
        }
    }
    private File createImageFile() throws IOException {// for naming image
        // createTempFile inserts random digits between this prefix and .jpg, so two captures in
        // the same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }               //image file name creates here
    private void setPic() {
        // The view's laid-out size is the target; the first decode only measures the file, because
        // inJustDecodeBounds makes decodeFile return null while it fills outWidth and outHeight.
        int targetW = imageView.getWidth();
        int targetH = imageView.getHeight();
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        // Example: a 4000x3000 photo for a 400x300 view gives min(10, 10) = 10, which the decoder
        // rounds down to the power of two 8, giving 500x375; a result of 0 or 1 decodes at full
        // size.
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
        // Orientation is read from the file's EXIF data rather than from the bitmap, since decoded
        // bitmaps carry no EXIF tags, so recompressing first loses nothing.
        bitmap = compressImage(bitmap);
        bitmap = imageOrientationValidator(bitmap, currentPhotoPath);
        imageView.setImageBitmap(bitmap);
        Finalbitmap = bitmap;
    }
    /**
     * Returns a bitmap decoded from the JPEG bytes: the pixel size is unchanged and only the lossy
     * compression is kept.
     */
    private Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
        int quality=90;
        // lower the JPEG quality until the image is at most 400 KB
        while((bos.toByteArray().length/1024)>400){
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG,quality,bos);
            quality-=10;
        }
        ByteArrayInputStream bis=new ByteArrayInputStream(bos.toByteArray());
        bitmap=BitmapFactory.decodeStream(bis,null,null);
        return bitmap;
    }
    private Bitmap imageOrientationValidator(Bitmap bitmap, String path) {
        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; any other orientation value, mirrored
            // ones included, and an IOException while reading the file all return the bitmap as it
            // came in.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    private Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap bitmap;
        try {
            // The rotated copy has its width and height swapped for 90 and 270 degrees; the true
            // flag filters pixels while transforming.
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            source.recycle();
            CharSequence date = DateFormat.format("MM-dd-yy-hh-mm-ss", new Date().getTime());
            String filename = Environment.getExternalStorageDirectory() + "/RYB_pic/" + date.toString() + ".jpg";
            if (filename != null && new File(filename).exists()) {
                new File(filename).delete();
            }
            bitmap = null;
        }
        return bitmap;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result calls setPic, which decodes whatever file currentPhotoPath names; a
        // cancelled capture leaves the view as it was.
        if (resultCode == Activity.RESULT_OK) {
            setPic();
            try {
                Log.e("File Path",currentPhotoPath);
            }catch (Exception e){
                e.printStackTrace();}
        }
    }
    /**
     * NO_WRAP keeps the Base64 text on one line so it travels as a single form value; this JPEG
     * pass at quality 100 comes on top of the recompression already done in setPic.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream bos= new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);    //COMPRESSING BITMAP
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
    public void SaveAttendance12(View v){
        try {
            // parseInt is called only to check that the session user id is numeric; a missing or
            // non-numeric id throws, shows a toast and skips the upload.
            Integer.parseInt(session.getUserId());
            new SaveDBAttendance().execute();
        }catch (Exception ex){Toast.makeText(getApplicationContext(), ex.getStackTrace()+"",Toast.LENGTH_LONG).show();}
    }
    class SaveDBAttendance extends AsyncTask<String, String, String> {
        /**     * Before starting background thread Show Progress Dialog     * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            gps1 = new GPSTracker(mContext, activity_fingerprint.this);
            latitude = gps1.getLatitude();
            longitude = gps1.getLongitude();
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap(); pict1=getStringImage(bitmap);
            pDialog = new ProgressDialog(activity_fingerprint.this);
            pDialog.setMessage("Updating ..."); pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> hm = new HashMap<String, String>();
            try {
                hm.put("Latitude",  latitude+"");
                hm.put("Longitude",  longitude+"");
                hm.put("timeCr", new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
                hm.put("DateCr", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
                hm.put("userId", session.getUserId());
                hm.put("Pict1",  pict1);
                // makeHttpRequest blocks this worker thread until the reply arrives; the toasts
                // below go through runOnUiThread because a Toast needs a thread with a Looper.
                JSONObject json = jParser.makeHttpRequest(url_attendance, "POST", hm); // sending data through http POST request
                pDialog.dismiss();
                int success = json.getInt(TAG_SUCCESS);
                if (success == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Attendance Updated", Toast.LENGTH_LONG).show();
                        }
                    });
                    // Both outcomes open MainMenu and finish this screen; CLEAR_TOP removes any
                    // activities above an existing MainMenu in the task.
                    Intent nxt = new Intent(getApplicationContext(), MainMenu.class);
                    // Both CLEAR_TOP and NEW_TASK are in effect.
                    nxt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); nxt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(nxt);
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Attendance Already Updated", Toast.LENGTH_LONG).show();
                        }
                    });
                    Intent nxt = new Intent(getApplicationContext(), MainMenu.class);
                    nxt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);nxt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(nxt);
                    finish();
                }
            } catch (JSONException e)
            {e.printStackTrace();
                JSONParser.toastNoValidReply(activity_fingerprint.this);
            }
            return null;
        }
        /**        * After completing background task Dismiss the progress dialog     * **/
        protected void onPostExecute(String file_url) {            pDialog.dismiss();       }
    }
    /**
     * PNG is lossless, so the quality value 80 is ignored and the result can be much larger than
     * the JPEG that getStringImage produces.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
    /**
     * Gathers all of the six permissions not yet granted into a single request; returns true only
     * when all six were already granted, and false whenever a request was sent.
     */
    private  boolean checkAndRequestPermissions() {
        int readExternalfilepermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalfilepermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int phone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int perLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int perLocationCoarse = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (camera != PackageManager.PERMISSION_GRANTED) {            listPermissionsNeeded.add(Manifest.permission.CAMERA);        }
        if (readExternalfilepermission != PackageManager.PERMISSION_GRANTED) {            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);        }
        if (writeExternalfilepermission != PackageManager.PERMISSION_GRANTED) {            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);        }
        if (phone != PackageManager.PERMISSION_GRANTED) {            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);        }
        if (perLocation != PackageManager.PERMISSION_GRANTED) {            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);        }
        if (perLocationCoarse != PackageManager.PERMISSION_GRANTED) {            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }
    // permission request callback
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // An empty grantResults means the request was interrupted; only the two storage
                // permissions are checked, and their outcome is only logged, so a refusal is not
                // acted on here.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Log.e("msg", "accounts granted");
                            }
                        }
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Log.e("msg", "storage granted");
                            }
                        }
                    }
                }
            }
        }
    }
}
