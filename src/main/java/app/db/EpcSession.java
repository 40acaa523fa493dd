/*
 * Opens a DAO session over a database, giving it its own copy of the EPC DAO configuration with an
 * identity scope of the requested type, and registers the resulting DAO for EpcEntity.
 */
package app.db;

import com.privevel.terminal.rfid.greendao.gen.EpcEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import entity.EpcEntity;

public class EpcSession extends AbstractDaoSession {

    public final DaoConfig epcIdentityScope;

    public final EpcEntityDao epcEntityDao;

    public EpcSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);

        // Cloning gives each session its own identity scope instead of sharing the master's; the
        // map must hold an entry for EpcEntityDao, or get returns null and clone throws.
        epcIdentityScope = map.get(EpcEntityDao.class).clone();
        epcIdentityScope.initIdentityScope(type);

        epcEntityDao = new EpcEntityDao(epcIdentityScope, this);

        registerDao(EpcEntity.class, epcEntityDao);
    }

}
