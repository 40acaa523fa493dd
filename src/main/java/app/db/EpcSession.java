package app.db;

import com.privevel.terminal.rfid.greendao.gen.EpcEntityDao;

import java.util.Map;

import org.greenrobot.greendao.database.a_2;

import app.daobase.DaoBase;
import app.daobase.DaoSessionBase;
import app.daoconfig.DaoTableConfig;
import app.entity.EpcEntity;
import app.weakcache.CacheScope;

public class EpcSession extends DaoSessionBase {

    public final DaoTableConfig epcIdentityScope;

    public final EpcEntityDao epcEntityDao;

    public EpcSession(a_2 db, CacheScope type, Map<Class<? extends DaoBase<?, ?>>, DaoTableConfig> map) {
        super(db);

        // The map must hold a config for EpcEntityDao, otherwise get returns null and the clone
        // call throws.
        epcIdentityScope = map.get(EpcEntityDao.class).clone();
        // The scope type must be set before the DAO is built from this config.
        epcIdentityScope.initIdentityScope(type);

        // The DAO must exist before it can be registered for its entity class.
        epcEntityDao = new EpcEntityDao(epcIdentityScope, this);

        registerDao(EpcEntity.class, epcEntityDao);
    }

}
