/*
 * Opens the app's database through DaoMaster's development helper, but overrides upgrades to do
 * nothing.
 */
package app.storage.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class AppDbHelper extends DaoMaster.DevOpenHelper {

    public AppDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        context.getApplicationContext();
    }

    /**
     * An empty body means a version change runs no migration, so existing tables are kept
     * unaltered.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }
}
