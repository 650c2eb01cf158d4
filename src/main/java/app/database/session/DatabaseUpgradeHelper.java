/*
 * The open helper that BrowserDataStore uses for the "browser" database. Its upgrade hook is
 * empty, so raising the schema version leaves existing tables and data as they are.
 */
package app.database.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class DatabaseUpgradeHelper extends BrowserDaoMaster.OpenHelper {

    public DatabaseUpgradeHelper(Context context, String name,
                                 SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // No migrations are performed
    }
}
