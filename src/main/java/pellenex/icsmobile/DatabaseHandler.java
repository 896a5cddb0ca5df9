package pellenex.icsmobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper that keeps fingerprint bytes in one table, one row per integer id. Raising
 * DATABASE_VERSION runs onUpgrade, which drops the table and loses every stored fingerprint.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "LscMobileApp";

    // Fingerprint table name
    private static final String TABLE_FINGURE_PRINTS = "FingurePrintDB";

    // Fingerprint Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_FINGURE_PRINT = "FingurePrint";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so an id can hold only one row. The blob column is NOT NULL,
        // so a row with null data is refused.
        String CREATE_FINGURE_PRINTS_TABLE = "CREATE TABLE " + TABLE_FINGURE_PRINTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_FINGURE_PRINT + " blob not null" + ")";
        db.execSQL(CREATE_FINGURE_PRINTS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FINGURE_PRINTS);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new fingerprint
    void addFingure(FingurePrint fingurePrint) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FINGURE_PRINT, fingurePrint.getData()); // Fingerprint data
        // The caller chooses the id. Adding an id that already exists leaves the old row in place
        // and insert returns -1. Use updateFingure to replace the data.
        values.put(KEY_ID, fingurePrint.getID()); // Fingerprint id

        // Inserting Row
        db.insert(TABLE_FINGURE_PRINTS, null, values);
        db.close(); // Closing database connection
    }

    // Getting single fingerprint
    FingurePrint getFingure(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The id is passed as a bound argument, so only an exact id match is returned.
        Cursor cursor = db.query(TABLE_FINGURE_PRINTS, new String[] { KEY_ID,
                        KEY_FINGURE_PRINT }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        FingurePrint fingurePrint = null;
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            // Column 0 is the id and column 1 is the blob, in the order of the projection above.
            fingurePrint = new FingurePrint(Integer.parseInt(cursor.getString(0)),
                    cursor.getBlob(1));
        }
        cursor.close();
        // return fingerprint, or null when no row has that id
        return fingurePrint;
    }

    // Updating single fingerprint
    public int updateFingure(FingurePrint fingurePrint) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FINGURE_PRINT,fingurePrint.getData());

        // updating row
        return db.update(TABLE_FINGURE_PRINTS, values, KEY_ID + " = ?",
                new String[] {String.valueOf(fingurePrint.getID())});
    }

    // Deleting all fingerprints
    public void deleteAllFingures() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row, not one id.
        db.execSQL("delete from "+ TABLE_FINGURE_PRINTS);
        db.close();
    }

    // Getting count of rows with the given id
    public int getFingureCount(int id) {
        int count = 0;
        // Because id is the primary key, the count is 0 or 1.
        String countQuery = "SELECT  * FROM " + TABLE_FINGURE_PRINTS+ " WHERE "+ " id=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        // return count
        return count;
    }
    /**
     * getReadableDatabase opens a handle if none is open, and then it is closed.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
}
