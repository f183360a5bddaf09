/*
 * Ships a prebuilt SQLite dictionary from the app's assets and serves word lookups, prefix
 * searches and favourite or recent lists from it. The constructor passes version 1001, so when
 * SQLiteOpenHelper opens an existing file with a lower version it runs onUpgrade. onUpgrade
 * deletes that file, copies the asset over it and sets mReplaced, and the overridden
 * getWritableDatabase then reopens so callers see the copied file. Each query method gets the
 * database through getWritableDatabase and reads a cursor into a list, and most of them close the
 * database afterwards, so the next call reopens it.
 */
package com.mimetia.englishtourdr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TB_USER = "eng";
    /**
     * Names both the asset file that is copied and the database file under getDatabasePath.
     */
    public static final String DBNAME = "dictionary";
    private SQLiteDatabase mDatabase;
    private Context mContext;
    /** Set by onUpgrade, which replaces the file while the helper still holds the old one open. */
    private boolean mReplaced;

    /**
     * Scratch set and list shared by Get_Matches, which returns Words itself, so a list a caller
     * holds is cleared and refilled by the next Get_Matches call.
     */
    Set<String> hs = new HashSet<>();
    ArrayList<String> Words = new ArrayList<>();


    public DatabaseHelper(Context context) {
        // An existing file at a lower user version triggers onUpgrade, while a file at version 0
        // goes to onCreate instead.
        super(context, DBNAME, null, 1001);
        this.mContext = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("TAG", "Database Version: OLD: " + oldVersion + " = NEW: " + newVersion);

        // The helper's handle db stays open on the removed file, and the result is only logged;
        // the copy runs either way.
        boolean deleted = mContext.deleteDatabase(DBNAME);
        if (deleted) {
            Log.e("TAG", "Database Deleted....");
        } else {
            Log.e("TAG", "Database Not Deleted..");
        }

        // The copy goes to the file that getDatabasePath names, the one that openDatabase and the
        // helper open.
        boolean copied = copyDatabase(mContext);
        if (copied) {
            Log.e("TAG", "Database Copied..");
        } else {
            Log.e("TAG", "Database Not copy..");
        }
        // Read and cleared by getWritableDatabase, which uses it to swap the stale handle for the
        // copied file.
        mReplaced = true;
    }

    /**
     * After onUpgrade the open handle still points at the deleted file, so it is closed and the
     * asset copy, which carries version 1001 itself, is opened in its place.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        // Clearing the flag before close() means only the first call after an upgrade reopens, and
        // the second super call finds version 1001 and does not upgrade again.
        if (mReplaced) {
            mReplaced = false;
            close();
            db = super.getWritableDatabase();
        }
        return db;
    }
    /**
     * Left empty because every table comes from the asset copy made in onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Keeps a handle in mDatabase, separate from the helper's own connection, and the query
     * methods below do not use it; an already open handle is reused.
     */
    public void openDatabase() {
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes only mDatabase, not the connection opened through getWritableDatabase.
     */
    public void closeDatabase(){
        if(mDatabase!=null) {
            mDatabase.close();
        }
    }

    /**
     * Streams the asset over whatever file sits at the database path; any exception prints its
     * stack trace and returns false.
     */
    private boolean copyDatabase(Context context) {
        try {
            Log.e("TAG", "Started..");
            InputStream inputStream = context.getAssets().open(DBNAME);
            String outFileName = context.getDatabasePath(DBNAME).getPath();
            OutputStream outputStream = new FileOutputStream(outFileName);
            Log.e("TAG", "Started 01..");
            byte[] buff = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the stream; for example a 2500-byte asset is written
            // as 1024, 1024 and 452 bytes.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            Log.e("TAG", "Started02..");
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            Log.e("TAG", "DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * The table name is concatenated into the SQL, so it must be a valid table. LIMIT 100, 100
     * skips the first 100 words shorter than 10 characters and returns up to the next 100.
     */
    public List<String> getAll(String tbname ) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase database = getWritableDatabase();
        try {
            Cursor cursor = database.rawQuery("SELECT word FROM " + tbname + " where length(word) < 10 Limit 100, 100 " , null);
            if(cursor == null){
                return  null;
            }
            // With no rows, moveToFirst fails and getString throws, so the catch logs the error
            // and an empty list is returned.
            cursor.moveToFirst();
            do {
                list.add(cursor.getString(0));
            } while(cursor.moveToNext());
            cursor.close();
        }
        catch (Exception e){
            Log.e("tle99", e.getMessage());
        }
        // Runs after the catch too, so the database is closed even when the query fails.
        database.close();
        return list;
    }

    /**
     * Prefix search in which match_name plus "%" feeds LIKE, for example "ca" matching "cat" and
     * "car". Duplicates are removed through hs.
     */
    public ArrayList<String> Get_Matches(String match_name, String tbname) {

        try {
            Words.clear();
            String query = "SELECT word FROM " + tbname + "  WHERE word LIKE ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(query, new String[]{match_name + "%"});
            if (c.moveToFirst()) {
                do {
                    Words.add(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
            db.close();
            hs.addAll(Words);
            Words.clear();
            // Refilling from the HashSet drops duplicates, but the order becomes the set's
            // iteration order, not the query order.
            Words.addAll(hs);
            hs.clear();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return Words;
    }

    /**
     * For c 'u' the word is looked up in other and its serials are mapped to eng words, plus
     * a_Group meanings. Any other c maps eng serials to other words, plus a_Group words split on
     * commas.
     */
    public List<String> getMeanings(String name, char c) {
        if(c=='u'){
            List<String> labels = new ArrayList<>();
            int[] b = new int[5];
            try {
                String query = "SELECT serial FROM other WHERE word = ?";
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(query, new String[]{name});
                // With no matching row, getInt throws here, so the catch returns check of the
                // still empty labels.
                cursor.moveToFirst();
                cursor.getInt(0);
                int i = 0;
                if (cursor.moveToFirst()) {
                    do {
                        // At most three serials are stored; the remaining slots of b stay 0 and
                        // still go into query2.
                        b[i] = cursor.getInt(0);
                        i++;
                        if (i == 3) {
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                String query2 = "SELECT word FROM eng WHERE serial = '" + b[0] + "' OR serial ='" + b[1] + "' OR serial ='" + b[2] +  "' OR serial ='" + b[3] + "' ";
                SQLiteDatabase db2 = this.getWritableDatabase();
                Cursor cursor2 = db2.rawQuery(query2, null);
                if (cursor2.moveToFirst()) {
                    do {
                        // Strips runs of two spaces from the eng word before it is added.
                        labels.add(cursor2.getString(0).replace("  ", "")) ;
                    } while (cursor2.moveToNext());
                }

                String query3 = "SELECT meaning FROM a_Group WHERE word = ?";
                SQLiteDatabase db3 = this.getWritableDatabase();
                // The lookup key is lowercased and stripped of double spaces in the same way as
                // the eng words above.
                Cursor cursor3 = db3.rawQuery(query3, new String[]{name.toLowerCase().replace("  ","")});
                if (cursor3.moveToFirst()) {
                    do {
                        labels.add(cursor3.getString(0));
                    } while (cursor3.moveToNext());
                }
                cursor2.close();
                cursor3.close();
                db.close();
                return labels;
            }catch (Exception e) {
                Log.e("all_contact", "" + e);
                return check(labels);
            }
        }
        else{
            List<String> labels = new ArrayList<>();
            try {
                // Holds up to 50 serials; a 51st row throws, and the catch then returns
                // check(labels).
                int[] a = new int[50];
                    // Doubles single quotes so the name can sit inside the quoted SQL literals,
                    // for example don't becomes don''t.
                    name = name.replaceAll("'" , "''");
                String query = "SELECT serial FROM eng WHERE word = '" + name + "'";
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(query, null);
                int i = 0;
                if (cursor.moveToFirst()) {
                    do {
                        a[i] = cursor.getInt(0);
                        i++;
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Only the first four serials are used, and slots never filled hold 0.
                String query2 = "SELECT word FROM other WHERE serial ='" + a[0] + "' OR serial ='" + a[1] + "' OR serial ='" + a[2] +  "' OR serial ='" + a[3] + "' ";
                SQLiteDatabase db2 = this.getWritableDatabase();
                Cursor cursor2 = db2.rawQuery(query2, null);
                if (cursor2.moveToFirst()) {
                    do {
                        labels.add(cursor2.getString(0).toLowerCase());
                    } while (cursor2.moveToNext());
                }

                // The name here already has its quotes doubled from the earlier replaceAll.
                String query3 = "SELECT word FROM a_Group WHERE meaning = '" + name.toLowerCase() + "'";
                SQLiteDatabase db3 = this.getWritableDatabase();
                Cursor cursor3 = db3.rawQuery(query3, null);
                if (cursor3.moveToFirst()) {
                    do {
                       String result = cursor3.getString(0);
                       // One a_Group cell can hold several words, for example "big,large" adds two
                       // labels.
                       String array_result[] = result.split(",");
                        for(int ji =0; ji<array_result.length; ji++) {
                            labels.add(array_result[ji]);
                        }
                    } while (cursor3.moveToNext());
                }

                cursor2.close();
                cursor3.close();
                db.close();
                db2.close();
                return labels;
            }catch (Exception e) {
                Log.e("all_contact", "" + e);
                return check(labels);
            }
        }
    }

    /**
     * Deleting before inserting keeps a single row per word, and the word comes back as a freshly
     * inserted row. This database is not closed here.
     */
    public void recent(String Label, String tb_recent)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("word", Label);
        String q = "word = ?";
        database.delete(tb_recent, q, new String[]{Label});
        database.insert(tb_recent,null,contentValues);
    }

    /**
     * Deletes every row in tb_recent whose word equals Label.
     */
    public void remove(String Label, String tb_recent)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("word", Label);
        String q = "word = ?";
        database.delete(tb_recent, q, new String[]{Label});
    }

    /**
     * Checks new_fav for an exact match and returns it with whitespace runs collapsed to single
     * spaces. The result is "" when there is no match, and with several matches the last row wins.
     */
    public String find(String Match, String tbname ) {
        String word = "";
        List<String> labels = new ArrayList<>();
        try {
            String query = "SELECT word FROM new_fav where word = ? ";
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(query , new String[]{Match});
            if(cursor == null){
                return null;
            }
            if (cursor.moveToFirst()) {
                do {
                    word = cursor.getString(0).replaceAll("\\s+"," ");
                } while(cursor.moveToNext());
            }
            // closing connection
            cursor.close();
            database.close();
        }

        catch (Exception e){
            Log.e("tle99", e.getMessage());
        }

        return word;
    }

    /**
     * Returns a table's words newest serial first; the table name is concatenated into the SQL,
     * and on an exception the words read so far are returned.
     */
    public List<String> get(String fav) {

        List<String> labels = new ArrayList<>();
        try {
            String query = "SELECT word FROM " + fav + " ORDER BY serial DESC";
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(query , null);
            if(cursor == null){
                return  null;
            }
            if (cursor.moveToFirst()) {
                do {
                    labels.add(cursor.getString(0));
                } while(cursor.moveToNext());
            }
            // closing connection
            cursor.close();
            database.close();
        }
        catch (Exception e){
            Log.e("tle99", e.getMessage());
        }
        // returning lables
        return labels;
    }

    // Drops the first entry when the last entry already contains it
    public List<String> check(List<String> list) {
        // For example ["run", "running"] becomes ["running"], while a one-element list always
        // becomes empty because its last entry contains itself.
        int b = list.size();
        if(b > 0 && list.get(b - 1).contains(list.get(0))){
            list.remove(0);
        }
        return list;
    }
}
