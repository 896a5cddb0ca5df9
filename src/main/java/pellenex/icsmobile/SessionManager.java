/*
 * Stores one user's email, uid, full name and user name plus a boolean login flag in app-private
 * shared preferences, and reads them back. createUserLoginSession writes the flag and the four
 * strings together in one commit. The getters and isUserLoggedIn read those keys and return null
 * or false when nothing was saved. checkLogin builds on isUserLoggedIn to open MainMenu when no
 * session exists.
 */
package pellenex.icsmobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Wraps the "PELLENEX" preferences file. Every instance reads and writes the same file, so a
 * session created through one instance is visible to all others.
 */
public class SessionManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * Zero is the value of Context.MODE_PRIVATE, so the preferences file is readable only by this
     * app.
     */
    int PRIVATE_MODE = 0;

    private static final String PREFER_NAME = "PELLENEX";

    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    public static final String KEY_EMAILID = "EmailId";

    public static final String KEY_UID = "uid";

    public static final String KEY_FULLNAME = "FullName";

    public static final String KEY_USERNAME = "UserName";

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // One editor serves the instance for its lifetime; each writing method ends with commit,
        // so no staged values stay pending between calls.
        editor = pref.edit();
    }

    public void createUserLoginSession(String uEmailId, String uid,String uFullName,String uUserName) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_EMAILID, uEmailId);
        editor.putString(KEY_UID, uid);
        editor.putString(KEY_FULLNAME, uFullName);
        editor.putString(KEY_USERNAME, uUserName);
        // commit writes synchronously and returns whether it succeeded; that result is discarded
        // here.
        editor.commit();
    }

    public String getUserId(){
        return pref.getString(KEY_UID,null);
    }

    public String getFullName(){
        return pref.getString(KEY_FULLNAME,null);
    }
    /**
     * All four keys are always present in the map; a field that was never saved maps to null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_EMAILID, pref.getString(KEY_EMAILID, null));
        user.put(KEY_UID, pref.getString(KEY_UID, null));
        user.put(KEY_FULLNAME, pref.getString(KEY_FULLNAME, null));
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        return user;
    }

    /**
     * Removes the login flag and all four fields in a single commit.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
    }

    public boolean isUserLoggedIn(){
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    /**
     * Returns true when it redirected because no session exists, and false when the user is logged
     * in. NEW_TASK allows starting from a non-activity context, and CLEAR_TOP drops activities
     * above an existing MainMenu.
     */
    public boolean checkLogin(){

        if (!this.isUserLoggedIn()) {
            Intent i = new Intent(_context, MainMenu.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
            return true;
        } else {
            return false;
        }
    }
}
