/*
 * Creates and versions the SQLite file that holds the download-history table, and publishes the
 * table and column names the data source queries by. onCreate runs the CREATE TABLE the first time
 * the file is opened. onUpgrade replaces the table when the stored version is lower than
 * DATABASE_VERSION.
 */
package almerex.AFdownloadmanager.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_DownloadHistory = "DownloadHistory";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_FileName = "fileName";
    public static final String COLUMN_Size = "Size";
    public static final String COLUMN_Status = "Status";
    public static final String COLUMN_Category="Category";
    public static final String COLUMN_DateTime="dateTime";
  

    private static final String DATABASE_NAME = "AFDownloadManagerFree.db";
/**
 * Raising this makes onUpgrade run on existing installs, which drops every saved history row.
 */
private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "CREATE TABLE "
            + TABLE_DownloadHistory
            + " ("
            + COLUMN_ID+"  INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_FileName +" TEXT DEFAULT '' NOT NULL,"
            + COLUMN_Category +" TEXT DEFAULT 'Videos' NOT NULL,"
            + COLUMN_Size+ "  INTEGER DEFAULT '0'  NULL,"
            +COLUMN_Status+" TEXT DEFAULT 'Complete' NOT NULL,"
            +COLUMN_DateTime+" TEXT  NULL"
            +");";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DownloadHistory);
        onCreate(db);
    }

}
