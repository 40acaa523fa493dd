package app.db;

import android.content.Context;

import com.privevel.terminal.rfid.greendao.gen.EpcEntityDao;

import org.greenrobot.greendao.database.a_2;
import org.greenrobot.greendao.database.b_2;

import app.daobase.DaoMasterBase;
import app.weakcache.CacheScope;

/**
 * Schema version 1 is passed both here and in OpenHelper.
 */
public class EpcDaoMaster extends DaoMasterBase {

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(a_2 db, boolean ifNotExists) {
        EpcEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(a_2 db, boolean ifExists) {
        EpcEntityDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends b_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, 1);
        }

        /**
         * Creates tables without the if-not-exists guard.
         */
        @Override
        public void c(a_2 db) {
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Any version change deletes all stored rows: every table is dropped, then c recreates the
         * tables.
         */
        @Override
        public void e(a_2 db, int oldVersion, int newVersion) {
            StringBuilder builder = new StringBuilder();
            builder.append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion).append(" by dropping all tables");
            dropAllTables(db, true);
            c(db);
        }
    }

    /**
     * The DAO class is registered here; newSession expects a config for it in daoConfigMap.
     */
    public EpcDaoMaster(a_2 db) {
        super(db, 1);
        registerDaoClass(EpcEntityDao.class);
    }

    /**
     * Each session is built with a session-scoped identity cache.
     */
    public EpcSession newSession() {
        return new EpcSession(db, CacheScope.Session, daoConfigMap);
    }

}
