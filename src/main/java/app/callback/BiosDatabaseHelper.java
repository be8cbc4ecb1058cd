/*
 * Stores task items in two SQLite tables, favourite and saved, and rebuilds them as display lists.
 * isFavourite and isSaved scan a table for the id; toggleFavourite and saveBios call them before
 * they remove or insert. getSaved and getFavourites read rows newest first and mark each row view
 * type 1. After each row they call insertAd, which appends ad placeholders to the same bios list
 * and flips the alternate flag. Both readers reset these two fields at the start and return the
 * field bios itself.
 */
package app.callback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.hashtags.TaskInfo;
import app.util.AdConstants;

import java.util.ArrayList;

/**
 * Both tables share one shape. bios_id holds TaskInfo id as text, bios the title, language
 * the language. Returned lists mix in ad placeholders TaskInfo(2) and TaskInfo(3).
 */
public class BiosDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The list that the latest getSaved or getFavourites call builds and returns; insertAd appends
     * ads to it.
     */
    ArrayList<TaskInfo> bios = new ArrayList<>();

    /**
     * Picks the next ad type. Both readers reset it to false, so the first ad in a list is
     * TaskInfo(2), then TaskInfo(3), and so on in turn.
     */
    boolean alternate = true;

    public BiosDatabaseHelper(Context ctx) {
        // Creates the file bios.db at version 1. onUpgrade is empty, so raising the version leaves
        // the existing tables as they are.
        super(ctx, "bios.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table favourite(id integer primary key autoincrement, bios_id text, bios text, language text)");
        db.execSQL("create table saved(id integer primary key autoincrement, bios_id text, bios text, language text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // inserts an ad placeholder item every fifth entry, alternating between the two ad types
    private void insertAd() {
        // Runs after every add. After five items the size is 5, so an ad makes it 6; four more
        // items reach 10 and add another ad. Ads land at 1-based positions 6, 11, 16 and so on.
        if (bios.size() > 3 && bios.size() % 5 == 0) {
            if (alternate) bios.add(new TaskInfo(3));
            else bios.add(new TaskInfo(2));
            alternate = !alternate;
        }
    }

    /**
     * Opens a readable database and reads the whole favourite table. An empty table returns false,
     * and the cursor is closed on both return paths.
     */
    public boolean isFavourite(TaskInfo taskInfo) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        cursor = db.rawQuery("SELECT * FROM favourite", null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Compares bios_id with id as text and scans every row. It returns on
                    // the first match.
                    if (cursor.getString(1).equalsIgnoreCase(taskInfo.getId() + "")) {
                        cursor.close();
                        return true;
                    }

                }
                while (cursor.moveToNext());

            }
        }
        cursor.close();
        return false;
    }

    /**
     * Does the same full scan as isFavourite, on the saved table; saveBios uses it to find an
     * earlier copy.
     */
    public boolean isSaved(TaskInfo taskInfo) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        cursor = db.rawQuery("SELECT * FROM saved", null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(1).equalsIgnoreCase(taskInfo.getId() + "")) {
                        cursor.close();
                        return true;
                    }

                }
                while (cursor.moveToNext());

            }
        }
        cursor.close();
        return false;
    }


    public void removeFavourite(TaskInfo taskInfo) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Deletes every row whose bios_id equals the id as text, so duplicate rows go too. Any
            // exception is printed and swallowed, so a failed delete leaves the rows in place
            // without telling the caller.
            db.delete("favourite", "bios_id=?",
                    new String[]{taskInfo.getId() + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeSaved(TaskInfo taskInfo) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("saved", "bios_id=?",
                    new String[]{taskInfo.getId() + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current state with a full scan, then either deletes or inserts, so each call makes
     * two database round trips.
     */
    public void toggleFavourite(TaskInfo taskInfo) {
        if (isFavourite(taskInfo))
            removeFavourite(taskInfo);
        else
            addFavourite(taskInfo);
    }

    public void saveBios(TaskInfo taskInfo

    ) {
        // Deleting before inserting gives the item a new autoincrement id. A re-saved item then
        // sorts first under getSaved's id DESC order, and only one row stays for that id.
        if (isSaved(taskInfo)) removeSaved(taskInfo);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The int id goes into the text column bios_id, and SQLite's text affinity stores it as
        // text, which matches the string comparison in the checks.
        cv.put("bios_id", taskInfo.getId()
        );
        cv.put("bios", taskInfo.getTitle());
        cv.put("language", taskInfo.getLanguage());
        db.insert("saved", null, cv);
    }


    /**
     * Inserts without checking for an existing row; toggleFavourite is the path that checks first.
     */
    public void addFavourite(TaskInfo taskInfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("bios_id", taskInfo.getId()
        );
        cv.put("bios", taskInfo.getTitle());
        cv.put("language", taskInfo.getLanguage());
        db.insert("favourite", null, cv);

    }

    public ArrayList<TaskInfo> getSaved() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        bios.clear();
        bios = new ArrayList<>();
        // Starting at false makes the first ad TaskInfo(2), whatever the previous read left in the
        // flag.
        alternate = false;
        cursor = db.rawQuery("SELECT * FROM saved" + " ORDER BY id DESC", null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    TaskInfo taskInfo = new TaskInfo();
                    // bios_id is parsed back to an int; a non-numeric value throws
                    // NumberFormatException out of this method.
                    taskInfo.setId(Integer.parseInt(cursor.getString(1)));
                    taskInfo.setTitle(cursor.getString(2));
                    taskInfo.setLanguage(cursor.getString(3));
                    taskInfo.setViewType(1);
                    bios.add(taskInfo);
                    insertAd();
                }
                while (cursor.moveToNext());

            }
            // Runs only when the table has rows. If the list, ads included, is shorter than
            // AdConstants.frequency, one TaskInfo(2) is appended. An empty table returns an empty
            // list.
            if (bios.size() < AdConstants.frequency) {
                bios.add(new TaskInfo(2));
            }
        }
        cursor.close();
        return bios;
    }

    public ArrayList<TaskInfo> getFavourites() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        bios = new ArrayList<>();
        alternate = false;
        cursor = db.rawQuery("SELECT * FROM favourite" + " ORDER BY id DESC", null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    TaskInfo taskInfo = new TaskInfo();
                    taskInfo.setId(Integer.parseInt(cursor.getString(1)));
                    taskInfo.setTitle(cursor.getString(2));
                    taskInfo.setLanguage(cursor.getString(3));
                    taskInfo.setViewType(1);
                    // Only this reader sets the favourite flag; items from getSaved keep their
                    // default.
                    taskInfo.setFavourite(true);
                    bios.add(taskInfo);
                    insertAd();
                }
                while (cursor.moveToNext());

            }
            if (bios.size() < AdConstants.frequency) {
                bios.add(new TaskInfo(2));
            }
        }
        cursor.close();
        return bios;
    }
}
