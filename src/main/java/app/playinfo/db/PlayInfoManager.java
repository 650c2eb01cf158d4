/*
 * Stores and looks up per-URL playback positions in the video_info database through one shared
 * instance. init opens the database once and must run before the other calls. Until then
 * playInfoDao is null, so the lookups throw inside their try blocks: reads return 0 and saves do
 * nothing.
 */
package app.playinfo.db;

import android.content.Context;
import android.text.TextUtils;

import com.tellalin.tools.player.database.PlayInfo;
import com.tellalin.tools.player.database.PlayInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

public class PlayInfoManager {

    public static PlayInfoManager instance;

    public PlayInfoDao playInfoDao;

    public boolean initialized;

    public static PlayInfoManager getInstance() {
        if (instance == null) {
            instance = new PlayInfoManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (!initialized) {
            VideoInfoDbHelper dbHelper = new VideoInfoDbHelper(context);
            PlayInfoDaoMaster messageDaoMaster = new PlayInfoDaoMaster(dbHelper.getWritableDatabase());
            PlayInfoSession messageDaoSession = messageDaoMaster.newSession();
            playInfoDao = messageDaoSession.getPlayInfoDao();
            initialized = true;
        }
    }

    public long getResumePosition(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        try {
            QueryBuilder<PlayInfo> query = playInfoDao.queryBuilder().where(PlayInfoDao.Properties.Url.eq(url)).limit(1);
            if (query.count() > 0) {
                PlayInfo playInfo = query.list().get(0);
                // Resumes 5000 before the saved position, clamped at zero: a stored 60000 gives
                // 55000, and 3000 gives 0.
                return Math.max(playInfo.getPos() - 5 * 1000, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void savePosition(String name, String url, long position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            QueryBuilder<PlayInfo> query = playInfoDao.queryBuilder().where(PlayInfoDao.Properties.Url.eq(url)).limit(1);
            // An existing row for the URL keeps its name and gets the new position and the current
            // time. Otherwise a new row is inserted with a null id, the given name, URL and
            // position, and the current time.
            if (query.count() > 0) {
                PlayInfo playInfo = query.list().get(0);
                playInfo.setPos(position);
                playInfo.setTime(System.currentTimeMillis());
                playInfoDao.update(playInfo);
            } else {
                PlayInfo playInfo = new PlayInfo(null, name, url, null, position, System.currentTimeMillis(), null,
                        null);
                playInfoDao.insert(playInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
