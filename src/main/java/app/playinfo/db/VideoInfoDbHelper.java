/*
 * Opens the play-info tables in a database file named "video_info"; onUpgrade does nothing.
 */
package app.playinfo.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class VideoInfoDbHelper extends PlayInfoDaoMaster.PlayInfoDbHelper {

    public VideoInfoDbHelper(Context context) {
        super(context, "video_info");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }
}
