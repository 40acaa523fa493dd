/*
 * Defines the greenDAO schema for the EPC entity table at version 1. The open helpers create the
 * table on a new database, and the dev helper drops and recreates it on upgrade. The master
 * registers the DAO class so that sessions can be opened over an existing database.
 */
package app.db;

import android.content.Context;

import com.privevel.terminal.rfid.greendao.gen.EpcEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class EpcDaoMaster extends AbstractDaoMaster {

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        EpcEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        EpcEntityDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // Version 1 here matches the version the master passes to its superclass; a database
            // stored at a lower version triggers onUpgrade.
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            // Passing false creates the table without IF NOT EXISTS, which works because this runs
            // only on a new database or right after the drop in onUpgrade.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Any version change deletes all stored rows: every table is dropped, then onCreate recreates the
         * tables.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            StringBuilder builder = new StringBuilder();
            builder.append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion).append(" by dropping all tables");
            // Passing true lets the drop succeed even when the table does not exist yet.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public EpcDaoMaster(Database db) {
        super(db, 1);
        // Registering builds the DaoConfig entry that each new session later clones.
        registerDaoClass(EpcEntityDao.class);
    }

    public EpcSession newSession() {
        // A session-scoped identity scope returns the same object when one row is loaded twice
        // within a session.
        return new EpcSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public EpcSession newSession(IdentityScopeType type) {
        return new EpcSession(db, type, daoConfigMap);
    }

}
