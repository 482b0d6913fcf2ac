/*
 * Reads and writes download-history rows in SQLite and turns each row into a DownloadHistory. The
 * helper is built in the constructor, but open must be called before any insert, delete or query,
 * since those use the database field it sets; close releases the helper's database. Every read
 * goes through allColumns and cursorToDownloadHistory, which depend on the same column order.
 */
package almerex.AFdownloadmanager.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import almerex.AFdownloadmanager.Object.DownloadHistory;

public class HistoryDownloadDataSource {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * This order sets the indexes cursorToDownloadHistory reads: 0 _id, 1 fileName, 2 Size, 3 Status, 4
     * Category, 5 dateTime. It differs from the CREATE TABLE order, so change both together.
     */
    private String[] allColumns = { MySQLiteHelper.COLUMN_ID,MySQLiteHelper.COLUMN_FileName, MySQLiteHelper.COLUMN_Size, MySQLiteHelper.COLUMN_Status,MySQLiteHelper.COLUMN_Category,MySQLiteHelper.COLUMN_DateTime };

    public HistoryDownloadDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts the row, then queries it back by the new id so the returned object carries the _id
     * SQLite generated.
     */
    public DownloadHistory createDownload(String FileName,
                                        Integer size, String Status,String Category,String DateTime) {
        Log.v("file zie ", String.valueOf(size));
        ContentValues values = new ContentValues();
        values.put(MySQLiteHelper.COLUMN_FileName, FileName);
        values.put(MySQLiteHelper.COLUMN_Size, size);
        values.put(MySQLiteHelper.COLUMN_Status,Status);
        values.put(MySQLiteHelper.COLUMN_Category,Category);
        values.put(MySQLiteHelper.COLUMN_DateTime,DateTime);


        long insertId = database.insert(MySQLiteHelper.TABLE_DownloadHistory,null, values);
        Cursor cursor = database.query(MySQLiteHelper.TABLE_DownloadHistory, allColumns,
                MySQLiteHelper.COLUMN_ID + " = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        Log.v("insert Database", String.valueOf(insertId));
        DownloadHistory newDownload = cursorToDownloadHistory(cursor);
        cursor.close();
        return newDownload;
    }

    // Delete
    public void deleteDownload(DownloadHistory download) {
        // Deletes by the object's id alone; other fields are ignored, so an object never read from
        // the database (id 0) matches no autoincrement row.
        long id = download.getId();
        System.out.println("Comment deleted with id: " + id);
        database.delete(MySQLiteHelper.TABLE_DownloadHistory, MySQLiteHelper.COLUMN_ID
                + " = " + id, null);
    }
    /**
     * Returns how many rows were deleted: 1 when the id exists, 0 otherwise, since _id is the
     * primary key.
     */
    public int deleteHistoryByID(long id) {

        Log.v("Comment deleted with id: ",  String.valueOf(id));
        return database.delete(MySQLiteHelper.TABLE_DownloadHistory, MySQLiteHelper.COLUMN_ID
                + " = " + id, null);
    }

    /**
     * Returns every row with the highest _id first, which is the newest insert first.
     */
    public ArrayList<DownloadHistory> getAllDownloadHistory() {
        ArrayList<DownloadHistory> downloads = new ArrayList<DownloadHistory>();

        Cursor cursor = database.query(MySQLiteHelper.TABLE_DownloadHistory,
                allColumns, null, null, null, null, MySQLiteHelper.COLUMN_ID+" DESC");

        // On an empty table the cursor counts as after-last, so the loop never runs and an empty
        // list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DownloadHistory download = cursorToDownloadHistory(cursor);
            downloads.add(download);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return downloads;
    }
    /**
     * Returns the same rows in the same _id-descending order as getAllDownloadHistory; the
     * dateTime column plays no part in the ordering.
     */
    public ArrayList<DownloadHistory> getDownloadByTime() {
        ArrayList<DownloadHistory> downloads = new ArrayList<DownloadHistory>();

        Cursor cursor = database.query(MySQLiteHelper.TABLE_DownloadHistory,
                allColumns, null, null, null, null, MySQLiteHelper.COLUMN_ID+" DESC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DownloadHistory listHistory= cursorToDownloadHistory(cursor);
            downloads.add(listHistory);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return downloads;
    }
    /**
     * Loads all rows and filters them in Java, not in SQL.
     */
    public ArrayList<DownloadHistory> getDownloadByCategory(String category) {
        ArrayList<DownloadHistory> downloads = new ArrayList<DownloadHistory>();

        Cursor cursor = database.query(MySQLiteHelper.TABLE_DownloadHistory,
                allColumns, null, null, null, null, MySQLiteHelper.COLUMN_ID+" DESC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DownloadHistory listHistory= cursorToDownloadHistory(cursor);
            // A case-sensitive substring match: "Video" matches "Videos", and an empty category
            // matches every row.
            if(listHistory.getCategory().indexOf(category)>=0)
            {
                downloads.add(listHistory);
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return downloads;
    }

    private DownloadHistory cursorToDownloadHistory(Cursor cursor) {
        DownloadHistory downloadHistory = new DownloadHistory();
        downloadHistory.setId(cursor.getInt(0));
        downloadHistory.setFileName(cursor.getString(1));
        downloadHistory.setSize(cursor.getInt(2));
        downloadHistory.setStatus(cursor.getString(3));
        downloadHistory.setCategory(cursor.getString(4));
        downloadHistory.setDateTime(cursor.getString(5));
        return downloadHistory;
    }
}
