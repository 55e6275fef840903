package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Faked locations (history) and saved places (favorites), newest with the highest _id.
 */
public final class HistoryDbHelper extends SQLiteOpenHelper {
    public HistoryDbHelper(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"history", "favorites"})
            db.execSQL("create table " + table + " (_id integer primary key autoincrement,"
                    + " name text, lat real, long real, zoom integer)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps the newest size rows of the history.
     */
    public final void trimHistory(SQLiteDatabase db, int size) {
        db.execSQL("delete from history where _id not in"
                + " (select _id from history order by _id desc limit ?)", new Object[]{size});
    }
}
