/*
 * Opens the SQLite database choose_file.db and, when the database file does not exist yet, creates
 * its one table, file_bean, whose columns mirror FileBean's fields.
 */
package hpl.kivii.choosefile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * file db
 */
public class FileDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "choose_file.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the schema as it is.
     */
    private static final int DB_VERSION = 1;

    public FileDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table file_bean(path text, name text, extension text, lastModified integer, size integer, type integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
