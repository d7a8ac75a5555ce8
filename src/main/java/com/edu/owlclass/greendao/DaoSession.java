package com.edu.owlclass.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, all built on this session's database.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig collectEntityDaoConfig;
    private final DaoConfig layoutEntityDaoConfig;
    private final DaoConfig lessonEntityDaoConfig;
    private final DaoConfig localCollectEntityDaoConfig;
    private final DaoConfig localHistoryEntityDaoConfig;
    private final DaoConfig localLessonEntityDaoConfig;
    private final DaoConfig msgEntityDaoConfig;
    private final DaoConfig playRecordEntityDaoConfig;

    private final CollectEntityDao collectEntityDao;
    private final LayoutEntityDao layoutEntityDao;
    private final LessonEntityDao lessonEntityDao;
    private final LocalCollectEntityDao localCollectEntityDao;
    private final LocalHistoryEntityDao localHistoryEntityDao;
    private final LocalLessonEntityDao localLessonEntityDao;
    private final MsgEntityDao msgEntityDao;
    private final PlayRecordEntityDao playRecordEntityDao;

    /**
     * daoConfigMap must hold all eight DAO classes registered in DaoMaster. A missing one makes
     * get return null, and the call chained on it throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // All configs are prepared before any DAO is built, because each DAO constructor takes its
        // config.
        collectEntityDaoConfig = daoConfigMap.get(CollectEntityDao.class).a();
        collectEntityDaoConfig.a(type);

        layoutEntityDaoConfig = daoConfigMap.get(LayoutEntityDao.class).a();
        layoutEntityDaoConfig.a(type);

        lessonEntityDaoConfig = daoConfigMap.get(LessonEntityDao.class).a();
        lessonEntityDaoConfig.a(type);

        localCollectEntityDaoConfig = daoConfigMap.get(LocalCollectEntityDao.class).a();
        localCollectEntityDaoConfig.a(type);

        localHistoryEntityDaoConfig = daoConfigMap.get(LocalHistoryEntityDao.class).a();
        localHistoryEntityDaoConfig.a(type);

        localLessonEntityDaoConfig = daoConfigMap.get(LocalLessonEntityDao.class).a();
        localLessonEntityDaoConfig.a(type);

        msgEntityDaoConfig = daoConfigMap.get(MsgEntityDao.class).a();
        msgEntityDaoConfig.a(type);

        playRecordEntityDaoConfig = daoConfigMap.get(PlayRecordEntityDao.class).a();
        playRecordEntityDaoConfig.a(type);

        // Every DAO receives this session along with its own config.
        collectEntityDao = new CollectEntityDao(collectEntityDaoConfig, this);
        layoutEntityDao = new LayoutEntityDao(layoutEntityDaoConfig, this);
        lessonEntityDao = new LessonEntityDao(lessonEntityDaoConfig, this);
        localCollectEntityDao = new LocalCollectEntityDao(localCollectEntityDaoConfig, this);
        localHistoryEntityDao = new LocalHistoryEntityDao(localHistoryEntityDaoConfig, this);
        localLessonEntityDao = new LocalLessonEntityDao(localLessonEntityDaoConfig, this);
        msgEntityDao = new MsgEntityDao(msgEntityDaoConfig, this);
        playRecordEntityDao = new PlayRecordEntityDao(playRecordEntityDaoConfig, this);

        // Each DAO is registered under its entity class, so the session can find the DAO that
        // belongs to an entity.
        registerDao(CollectEntity.class, collectEntityDao);
        registerDao(LayoutEntity.class, layoutEntityDao);
        registerDao(LessonEntity.class, lessonEntityDao);
        registerDao(LocalCollectEntity.class, localCollectEntityDao);
        registerDao(LocalHistoryEntity.class, localHistoryEntityDao);
        registerDao(LocalLessonEntity.class, localLessonEntityDao);
        registerDao(MsgEntity.class, msgEntityDao);
        registerDao(PlayRecordEntity.class, playRecordEntityDao);
    }
    
    /**
     * Covers all eight configs. An entity added to the session must be added here too.
     */
    public void clear() {
        collectEntityDaoConfig.c();
        layoutEntityDaoConfig.c();
        lessonEntityDaoConfig.c();
        localCollectEntityDaoConfig.c();
        localHistoryEntityDaoConfig.c();
        localLessonEntityDaoConfig.c();
        msgEntityDaoConfig.c();
        playRecordEntityDaoConfig.c();
    }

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

    public PlayRecordEntityDao getPlayRecordEntityDao() {
        return playRecordEntityDao;
    }

}
