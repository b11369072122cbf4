/*
 * A greenDAO session that holds one PluginDao built from its own copy of the master's config, so
 * each session keeps a separate identity scope.
 */
package plugin.store;

import com.vivo.lightloader.manager.entity.PluginDao;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

public class PluginDaoSession extends AbstractDaoSession {

    private final PluginDao pluginDao;
    private final DaoConfig daoConfig;

    public PluginDaoSession(Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type,
                            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                                    daoConfigMap) {
        super(db);

        daoConfig = daoConfigMap.get(PluginDao.class).clone();
        daoConfig.initIdentityScope(type);

        pluginDao = new PluginDao(daoConfig, this);

        // Maps PluginInfo2 to pluginDao so that session-level entity calls for that class go
        // through it.
        registerDao(PluginInfo2.class, pluginDao);
    }

    public PluginDao getPluginDao() {
        return pluginDao;
    }

}
