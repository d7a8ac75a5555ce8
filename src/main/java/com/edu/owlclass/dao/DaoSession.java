/*
 * Builds and holds the greenDAO data-access objects for nine entity types that share one Database.
 * The constructor takes each template config from the caller's map, clones it, and gives the clone
 * an identity scope of the requested type. It then builds the matching DAO from that clone and
 * registers the DAO with the AbstractDaoSession base under its entity class. The cloned configs
 * stay in fields so that clear can empty every identity scope later, and the getters return the
 * same DAO objects for the whole life of the session.
 */
package com.edu.owlclass.dao;

import java.util.Map;

import com.edu.owlclass.greendao.CollectEntity;
import com.edu.owlclass.greendao.LayoutEntity;
import com.edu.owlclass.greendao.LessonEntity;
import com.edu.owlclass.greendao.LocalCollectEntity;
import com.edu.owlclass.greendao.LocalHistoryEntity;
import com.edu.owlclass.greendao.LocalLessonEntity;
import com.edu.owlclass.greendao.MsgEntity;
import com.edu.owlclass.greendao.OwlData;
import com.edu.owlclass.greendao.PlayRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, all built on this session's database.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the map's templates; only these clones receive an identity scope, so
     * the template objects in daoConfigMap are not given this session's cache.
     */
    private final DaoConfig collectEntityDaoConfig;
    private final DaoConfig layoutEntityDaoConfig;
    private final DaoConfig lessonEntityDaoConfig;
    private final DaoConfig localCollectEntityDaoConfig;
    private final DaoConfig localHistoryEntityDaoConfig;
    private final DaoConfig localLessonEntityDaoConfig;
    private final DaoConfig msgEntityDaoConfig;
    private final DaoConfig owlDataDaoConfig;
    private final DaoConfig playRecordEntityDaoConfig;

    /**
     * Created once in the constructor and never reassigned, so every getter call hands back the
     * same DAO instance.
     */
    private final CollectEntityDao collectEntityDao;
    private final LayoutEntityDao layoutEntityDao;
    private final LessonEntityDao lessonEntityDao;
    private final LocalCollectEntityDao localCollectEntityDao;
    private final LocalHistoryEntityDao localHistoryEntityDao;
    private final LocalLessonEntityDao localLessonEntityDao;
    private final MsgEntityDao msgEntityDao;
    private final OwlDataDao owlDataDao;
    private final PlayRecordEntityDao playRecordEntityDao;

    /**
     * daoConfigMap must hold all nine DAO classes registered in DaoMaster. A missing one makes
     * get return null, and the call chained on it throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base class keeps the database and the entity-to-DAO registry that registerDao fills
        // below.
        super(db);

        // All configs are prepared before any DAO is built, because each DAO constructor takes its
        // config.
        collectEntityDaoConfig = daoConfigMap.get(CollectEntityDao.class).clone();
        // With IdentityScopeType.None no scope is created; with Session the config gets a scope
        // that caches loaded entities by key, so repeated loads of one key within this session
        // return one object.
        collectEntityDaoConfig.initIdentityScope(type);

        layoutEntityDaoConfig = daoConfigMap.get(LayoutEntityDao.class).clone();
        layoutEntityDaoConfig.initIdentityScope(type);

        lessonEntityDaoConfig = daoConfigMap.get(LessonEntityDao.class).clone();
        lessonEntityDaoConfig.initIdentityScope(type);

        localCollectEntityDaoConfig = daoConfigMap.get(LocalCollectEntityDao.class).clone();
        localCollectEntityDaoConfig.initIdentityScope(type);

        localHistoryEntityDaoConfig = daoConfigMap.get(LocalHistoryEntityDao.class).clone();
        localHistoryEntityDaoConfig.initIdentityScope(type);

        localLessonEntityDaoConfig = daoConfigMap.get(LocalLessonEntityDao.class).clone();
        localLessonEntityDaoConfig.initIdentityScope(type);

        msgEntityDaoConfig = daoConfigMap.get(MsgEntityDao.class).clone();
        msgEntityDaoConfig.initIdentityScope(type);

        owlDataDaoConfig = daoConfigMap.get(OwlDataDao.class).clone();
        owlDataDaoConfig.initIdentityScope(type);

        playRecordEntityDaoConfig = daoConfigMap.get(PlayRecordEntityDao.class).clone();
        playRecordEntityDaoConfig.initIdentityScope(type);

        // Every DAO receives this session along with its own config.
        collectEntityDao = new CollectEntityDao(collectEntityDaoConfig, this);
        // Each DAO is bound to its own cloned config, so its cache is exactly the scope cleared
        // for that config in clear.
        layoutEntityDao = new LayoutEntityDao(layoutEntityDaoConfig, this);
        lessonEntityDao = new LessonEntityDao(lessonEntityDaoConfig, this);
        localCollectEntityDao = new LocalCollectEntityDao(localCollectEntityDaoConfig, this);
        localHistoryEntityDao = new LocalHistoryEntityDao(localHistoryEntityDaoConfig, this);
        localLessonEntityDao = new LocalLessonEntityDao(localLessonEntityDaoConfig, this);
        msgEntityDao = new MsgEntityDao(msgEntityDaoConfig, this);
        owlDataDao = new OwlDataDao(owlDataDaoConfig, this);
        playRecordEntityDao = new PlayRecordEntityDao(playRecordEntityDaoConfig, this);

        // Each DAO is registered under its entity class, so the session can find the DAO that
        // belongs to an entity.
        registerDao(CollectEntity.class, collectEntityDao);
        // The registry is keyed by entity class, so generic session calls such as insert or delete
        // on an entity find the DAO through the object's class; an unregistered class has no DAO
        // there.
        registerDao(LayoutEntity.class, layoutEntityDao);
        registerDao(LessonEntity.class, lessonEntityDao);
        registerDao(LocalCollectEntity.class, localCollectEntityDao);
        registerDao(LocalHistoryEntity.class, localHistoryEntityDao);
        registerDao(LocalLessonEntity.class, localLessonEntityDao);
        registerDao(MsgEntity.class, msgEntityDao);
        registerDao(OwlData.class, owlDataDao);
        registerDao(PlayRecordEntity.class, playRecordEntityDao);
    }
    
    /**
     * Covers all nine configs. An entity added to the session must be added here too.
     */
    public void clear() {
        // Clearing drops cached entity objects, so the next load of a key reads the row from the
        // database again instead of returning the earlier instance; objects already handed out are
        // not changed.
        collectEntityDaoConfig.clearIdentityScope();
        layoutEntityDaoConfig.clearIdentityScope();
        lessonEntityDaoConfig.clearIdentityScope();
        localCollectEntityDaoConfig.clearIdentityScope();
        localHistoryEntityDaoConfig.clearIdentityScope();
        localLessonEntityDaoConfig.clearIdentityScope();
        msgEntityDaoConfig.clearIdentityScope();
        owlDataDaoConfig.clearIdentityScope();
        playRecordEntityDaoConfig.clearIdentityScope();
    }

    /**
     * No getter can return null, because the constructor either assigns every DAO field or throws
     * before the session exists.
     */
    public CollectEntityDao getCollectEntityDao() {
        return collectEntityDao;
    }

    public LayoutEntityDao getLayoutEntityDao() {
        return layoutEntityDao;
    }

    public LessonEntityDao getLessonEntityDao() {
        return lessonEntityDao;
    }

    public LocalCollectEntityDao getLocalCollectEntityDao() {
        return localCollectEntityDao;
    }

    public LocalHistoryEntityDao getLocalHistoryEntityDao() {
        return localHistoryEntityDao;
    }

    public LocalLessonEntityDao getLocalLessonEntityDao() {
        return localLessonEntityDao;
    }

    public MsgEntityDao getMsgEntityDao() {
        return msgEntityDao;
    }

    public OwlDataDao getOwlDataDao() {
        return owlDataDao;
    }

    public PlayRecordEntityDao getPlayRecordEntityDao() {
        return playRecordEntityDao;
    }

}
