/*
 * Keeps recent paths in a SQLite table named recent, with one row per path and the time it was
 * last added. addPath inserts a new path or refreshes the time of a known one. getPaths returns
 * the paths newest first, and clearHistory deletes each path that getPaths returns. Times are
 * stored as text holding whole seconds since the epoch, and are parsed back to numbers for
 * sorting.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.hashtags.RecentItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HistoryDatabase extends SQLiteOpenHelper {
    public HistoryDatabase(Context context) {
        // Opens the file history.db at schema version 1; onCreate builds the table the first time
        // the file is opened.
        super(context, "history.db", null, 1);
    }
    /**
     * Counts whole seconds, not milliseconds: 12345678 ms becomes the string "12345".
     */
    private String currentTimestamp(){
        return Long.valueOf(System.currentTimeMillis()/1000L).toString();
    }
    /**
     * Looks the path up with a bound parameter, so quotes in a path cannot break the query.
     * Returns false both when no row matches and when the query throws.
     */
    private boolean hasPath(String path){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            Cursor c = sqLiteDatabase.rawQuery("select " + "path" + " FROM recent where " + "path"
                    + "=?", new String[] { path });

            if (c != null) {
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++) {
                    if (c.getString(0).equals(path)) {
                        c.close();
                        return true;
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void clearHistory(){
        ArrayList<String> paths = getPaths();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        for(int i =0;i<paths.size();i++){
            sqLiteDatabase.delete("recent", "path" + " = ?", new String[] { paths.get(i) });
        }
    }
    /**
     * Reads every row and sorts them in memory with RecentComparator; items only carries each path
     * with its time through the sort.
     */
    public ArrayList<String> getPaths(){
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<RecentItem> items = new ArrayList<>();
        // Select All Query
        String selectQuery = "Select * from recent";

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 is path and column 2 is last, following the column order in
                    // onCreate; changing that statement changes these indexes.
                    String path = cursor.getString(1);
                    String timestamp = cursor.getString(2);
                    RecentItem item = new RecentItem();
                    item.setPath(path);
                    item.setTimestamp(timestamp);
                    items.add(item);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        Collections.sort(items,new RecentComparator());
        for(int i=0;i<items.size();i++){
            paths.add(items.get(i).getPath());
        }
        return paths;
    }
    /**
     * Both branches stamp the current time, so a path that is added again moves to the front of
     * getPaths.
     */
    public void addPath(String path) {
        if (hasPath(path)) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("path", path);
            values.put("last", currentTimestamp());
            db.update("recent", values, "path" + " = ?",
                    new String[] { path });
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("path", path);
            values.put("last", currentTimestamp());
            db.insert("recent", null, values);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String create = "create table recent(id integer primary key autoincrement, path text,last text)";
        db.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Compares parsed numbers, newest first: times "120" and "45" sort as 120 then 45, where a
     * text comparison would put "45" first. A time that is not a number makes parseLong throw.
     */
    private class RecentComparator implements Comparator<RecentItem> {

        @Override
        public int compare(RecentItem r1, RecentItem r2) {
            String t1 = r1.getTimestamp();
            String t2 = r2.getTimestamp();
            Long l1 = Long.parseLong(t1);
            Long l2 = Long.parseLong(t2);
            return l2.compareTo(l1);
        }
    }
}
