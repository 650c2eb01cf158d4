/*
 * Wraps the download DAO with save, load, delete and query methods that catch every exception,
 * print its stack trace and return a fallback instead of throwing. The constructor opens a
 * writable database through the nested helper, builds a master and a session, and keeps the
 * session's DAO for all later calls. The filtered list queries select by status code, mostly drop
 * rows flagged Deleted, and sort by newest CreateDate first.
 */
package app.download.storage;

import android.content.Context;

import com.tellalin.tools.downloader.db.DownloadInfo;
import com.tellalin.tools.downloader.db.DownloadInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadRepository {

    public final DownloadInfoDao dao;

    public DownloadRepository(Context context) {

        DownloadDaoMaster.DownloadOpenHelper helper = new RepositoryOpenHelper(context);

        // getWritableDatabase triggers onCreate, and so the table creation, the first time the
        // database file is opened.
        DownloadDaoMaster daoMaster = new DownloadDaoMaster(helper.getWritableDatabase());
        DownloadSession daoSession = daoMaster.newSession();

        dao = daoSession.getDownloadInfoDao();
    }

    public void save(DownloadInfo info) {
        try {
            // insertOrReplace overwrites the row with the same key, so repeated progress saves of
            // one record keep a single row.
            dao.insertOrReplace(info);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DownloadInfo getById(long id) {
        try {
            return dao.load(id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when load throws; a key with no row also yields null straight from load.
        return null;
    }

    public List<DownloadInfo> getCompletedList() {
        try {
            QueryBuilder<DownloadInfo> resQb = dao.queryBuilder();
            resQb.where(DownloadInfoDao.Properties.Status.eq(200)).where(
                    DownloadInfoDao.Properties.Deleted.eq(false)).orderDesc(
                    DownloadInfoDao.Properties.CreateDate);
            return resQb.build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<DownloadInfo> getAllList(boolean containsDeleted) {
        try {
            List<DownloadInfo> downloads;
            // With containsDeleted, loadAll returns every row, unfiltered and in no set order;
            // otherwise deleted rows are dropped and the newest come first.
            if (containsDeleted) {
                downloads = dao.loadAll();
            } else {
                downloads = dao.queryBuilder().where(
                        DownloadInfoDao.Properties.Deleted.eq(false)).orderDesc(
                        DownloadInfoDao.Properties.CreateDate).build().list();
            }
            return downloads;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<DownloadInfo>();
    }

    public void delete(DownloadInfo info) {
        try {
            dao.delete(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the new row id from greenDAO, or -1 when the insert throws.
     */
    public long insert(DownloadInfo downloadInfo) {
        try {
            return dao.insert(downloadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void updateAll(List<DownloadInfo> downloadInfos) {
        try {
            // updateInTx runs all updates in one transaction, so a failure leaves none of them
            // applied and the error is only printed.
            dao.updateInTx(downloadInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DownloadInfo> getPendingList() {
        try {
            QueryBuilder<DownloadInfo> resQb = dao.queryBuilder();
            resQb.where(DownloadInfoDao.Properties.Status.eq(192)).where(
                    DownloadInfoDao.Properties.Deleted.eq(false)).orderDesc(
                    DownloadInfoDao.Properties.CreateDate);
            return resQb.build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<DownloadInfo> getUnfinishedList() {
        try {
            QueryBuilder<DownloadInfo> resQb = dao.queryBuilder();
            // notEq(200) also matches statuses 192, 195 and 196, so rows from getPendingList and
            // getWaitingList appear here too.
            resQb.where(DownloadInfoDao.Properties.Status.notEq(200)).where(
                    DownloadInfoDao.Properties.Deleted.eq(false)).orderDesc(
                    DownloadInfoDao.Properties.CreateDate);
            return resQb.build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<DownloadInfo> getWaitingList() {
        try {
            QueryBuilder<DownloadInfo> resQb = dao.queryBuilder();
            // whereOr matches either status; unlike the other queries, rows flagged Deleted are
            // included and no ordering is requested.
            resQb.whereOr(DownloadInfoDao.Properties.Status.eq(195),
                    DownloadInfoDao.Properties.Status.eq(196));

            return resQb.build().list();

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Binds the open helper to one fixed database file name.
     */
    public static final class RepositoryOpenHelper extends DownloadDaoMaster.DownloadOpenHelper {

        public RepositoryOpenHelper(Context context) {
            super(context, "puredownloader");
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
        }
    }

}
