package com.edu.owlclass.data.message;

import android.text.TextUtils;

import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.dao.MsgEntityDao;
import com.edu.owlclass.data.MessageReq;
import com.edu.owlclass.data.MessageResp;
import com.edu.owlclass.data.bean.MsgExtraBean;
import com.edu.owlclass.data.bean.NoticeBean;
import com.edu.owlclass.data.event.MsgEvent;
import com.edu.owlclass.greendao.GreenHelper;
import com.edu.owlclass.greendao.MsgEntity;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SharedPrefs;
import com.google.gson.Gson;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 消息管理类：请求、存储、查询
 */

public class MsgManager {

    private static final String TAG = "MsgManager";

    private MsgManager() {
    }

    private MsgCounter msgCounter;
    private String taskId = "";

    private void init() {
        // An empty stored string means nothing was saved yet, so a fresh counter starts with every
        // max id at 0.
        String msgCounterStr = SharedPrefs.getInstance().getStringOrEmpty(MsgCounter.MSG_COUNTER);
        if (TextUtils.isEmpty(msgCounterStr)) {
            msgCounter = new MsgCounter();
        } else {
            msgCounter = new Gson().fromJson(msgCounterStr, MsgCounter.class);
        }
        LogUtils.logWarning(TAG, "Msg Counter = " + msgCounter);
    }

    private static MsgManager instance;

    /**
     * Created on the first call, and the counter is restored from prefs before the instance is
     * returned.
     */
    public static MsgManager getInstance() {
        if (instance == null) {
            instance = new MsgManager();
            instance.init();
        }
        return instance;
    }

    /**
     * 存储消息
     */
    public void saveMsg(List<NoticeBean> list) {
        if (list != null && !list.isEmpty()) {
            // This must be read before saveMaxIds raises it, because filtExist needs the old push
            // max.
            int lastMaxId = getPushMaxId();
            saveMaxIds(list);
            // 排除已存在的队列
            list = filtExist(list, lastMaxId);
            List<MsgEntity> entityList = getEntityList(list);
            AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
            if (entityDao == null) return;
            // If the DAO is null here, the max ids have already been advanced even though no rows
            // are inserted.
            entityDao.insertInTx(entityList);
        }
    }

    /**
     * 存储消息
     */
    public boolean saveMsg(NoticeBean msg) {
        if (msg == null) {
            return false;
        }
        // A duplicate is a stored row with the same memberId, msgId and showType.
        if (getInstance().checkIsExist(msg)) {
            //消息已经存在，不需要保存
            LogUtils.logInfo(TAG, "消息已存在");
            return false;
        }
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        // A missing DAO returns false, the same result as a duplicate.
        if (entityDao == null) return false;
        MsgEntity entity = new MsgEntity();
        entity.setMsgId(msg.msgId);
        entity.setShowType(msg.showType);
        entity.setTitle(msg.title);
        entity.setPic(msg.pic);
        entity.setContent(msg.content);
        entity.setTimestamp(msg.timestamp);
        entity.setAction(msg.action);
        entity.setIsRead(msg.isRead);
        entity.setMemberId(msg.memberId);
        entity.setExtra(msg.getExtraJson());
        entityDao.insert(entity);
        return true;
    }

    /**
     * 检查消息是否保存
     */
    private boolean checkIsExist(NoticeBean msg) {
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        // With no DAO the message counts as not stored.
        if (entityDao == null) return false;
        QueryBuilder queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(MsgEntityDao.Properties.MemberId.eq(msg.memberId),
                MsgEntityDao.Properties.MsgId.eq(msg.msgId),
                MsgEntityDao.Properties.ShowType.eq(msg.showType));
        List<MsgEntity> list = queryBuilder.list();
        return (list != null && !list.isEmpty());
    }

    /**
     * 筛选掉已存储的消息
     *
     * @param list 服务端返回消息集合
     * @param lastMaxId 本地最大推送id
     * @return 排除已存在后的新消息列表
     */
    private List<NoticeBean> filtExist(List<NoticeBean> list, int lastMaxId) {
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        // With no DAO nothing can be compared, so the list comes back unfiltered.
        if (entityDao == null) {
            return list;
        }
        QueryBuilder queryBuilder = entityDao.queryBuilder();
        // 查询 msgId > lastMaxId 的，即本次拉取的
        queryBuilder.where(MsgEntityDao.Properties.MsgId.gt(lastMaxId));
        List<MsgEntity> existList = queryBuilder.list();
        // 本地数据库不为空
        if (existList != null && !existList.isEmpty()) {
            // existList 转成 noticeBeanList
            List<NoticeBean> noticeBeanList = getNoticeList(existList);
            // Matching relies on NoticeBean.equals against beans rebuilt from the stored rows.
            list.removeAll(noticeBeanList);
            LogUtils.logWarning(TAG, "after filter List = " + list);
        }
        return list;
    }

    /**
     * 获取消息详单
     */
    private List<NoticeBean> getMsgList() {
        UserManager.getInstance().getMemberId();
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        // With no DAO this returns null, and reqMsgList passes that null to its list callback.
        if (entityDao == null) return null;
        QueryBuilder queryBuilder = entityDao.queryBuilder();
        queryBuilder.orderDesc(MsgEntityDao.Properties.Timestamp);
        List<MsgEntity> list = queryBuilder.list();
        return getNoticeList(list);
    }

    /**
     * 获取未读消息数
     */
    public int getUnReadCount() {
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        if (entityDao == null) {
            // A MsgEvent is still built here, with no unread flag and empty text, so the badge
            // state is always refreshed.
            EventBus.getDefault().post(new MsgEvent(false, ""));
            return 0;
        }
        int memberId = UserManager.getInstance().getMemberId();
        QueryBuilder<MsgEntity> queryBuilder = entityDao.queryBuilder();
        // Member id -1 marks all-user push rows, as in MsgCounter, next to the current member's
        // own rows.
        queryBuilder.whereOr(MsgEntityDao.Properties.MemberId.eq(-1),
                MsgEntityDao.Properties.MemberId.eq(memberId));
        queryBuilder.where(MsgEntityDao.Properties.IsRead.eq(false));
        List<MsgEntity> list = queryBuilder.list();
        int count = list.size();
        String countText;
        // Caps the badge text. For example, 120 unread gives "99+" and 7 gives "7"; hasUnReadMsg
        // is true only when count is above 0.
        if (count > 99) {
            countText = "99+";
        } else {
            countText = String.valueOf(count);
        }
        EventBus.getDefault().post(new MsgEvent(count > 0, countText));
        LogUtils.logInfo(TAG, "getUnReadCount: "+  countText);
        return count;
    }

    public NoticeBean getUnReadPopMsg(List<NoticeBean> unReadPopMsg){
        if(unReadPopMsg==null ||unReadPopMsg.isEmpty() ){
            return null;
        }
        // Only the first message is considered. A null or empty list, or a read first message,
        // gives null.
        NoticeBean tt=unReadPopMsg.get(0);
        if(isRead(tt)){
            return null;
        }else {
            return tt;
        }

    }

    /**
     * 设置已读消息
     *
     * @param memberId
     */
    public void setReadMsg(int memberId, int msgId) {
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        if (entityDao == null) return;
        QueryBuilder queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(MsgEntityDao.Properties.MsgId.eq(msgId));
        queryBuilder.limit(1);
        List<MsgEntity> list = queryBuilder.list();
        for (MsgEntity msgEntity : list) {
            msgEntity.setIsRead(true);
        }
        // The changed read flags are written back in one transaction.
        entityDao.insertOrReplaceInTx(list);
    }

    /**
     * 设置已读消息
     *
     * @param noticeList
     */
    public void setReadMsgList(List<NoticeBean> noticeList) {
        // A null list throws NullPointerException. Each notice runs its own query and write.
        for (NoticeBean notice : noticeList) {
            setReadMsg(notice);
        }
    }

    /**
     * 设置已读消息
     *
     * @param noticeBean
     */
    public void setReadMsg(NoticeBean noticeBean) {
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        if (entityDao == null) return;
        QueryBuilder queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(MsgEntityDao.Properties.MemberId.eq(noticeBean.memberId),
                MsgEntityDao.Properties.MsgId.eq(noticeBean.msgId),
                MsgEntityDao.Properties.ShowType.eq(noticeBean.showType));
        queryBuilder.limit(1);
        List<MsgEntity> list = queryBuilder.list();
        for (MsgEntity msgEntity : list) {
            msgEntity.setIsRead(true);
        }
        entityDao.insertOrReplaceInTx(list);
    }

    public int getPushMaxId() {
        //全员push最大id
        return getMaxId(-1);
    }

    public int getMsgMaxId(int memberId) {
        // -1为不合法
        if (memberId == -1) {
            return 0;
        }
        return getMaxId(memberId);
    }

    /**
     * 删除消息
     *
     * @param memberId
     * @param msgId
     */
    public void deleteMsg(int memberId, int msgId) {
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        if (entityDao == null) return;
        QueryBuilder queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(MsgEntityDao.Properties.MsgId.eq(msgId));
        entityDao.deleteInTx(queryBuilder.list());
    }

    /**
     * 删除消息
     *
     * @param noticeBean
     */
    public void deleteMsg(NoticeBean noticeBean) {
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        if (entityDao == null) return;
        QueryBuilder queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(MsgEntityDao.Properties.MemberId.eq(noticeBean.memberId),
                MsgEntityDao.Properties.MsgId.eq(noticeBean.msgId),
                MsgEntityDao.Properties.ShowType.eq(noticeBean.showType));
        entityDao.deleteInTx(queryBuilder.list());
    }

    /**
     * 删除消息
     *
     * @param noticeList
     */
    public void deleteMsgList(List<NoticeBean> noticeList) {
        for (NoticeBean notice : noticeList) {
            deleteMsg(notice);
        }
    }

    /**
     * 删除所有消息
     */
    public void deleteAll() {
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        if (entityDao == null) return;
        // Removes stored messages for every member, including push rows.
        entityDao.deleteAll();
    }

    /**
     * 判断消息是否已读
     */
    public boolean isRead(NoticeBean msg) {
        AbstractDao entityDao = GreenHelper.INSTANCE.getMsgEntityDao();
        // Returns false with no DAO and for messages that were never stored.
        if (entityDao == null) return false;
        QueryBuilder queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(MsgEntityDao.Properties.MemberId.eq(msg.memberId),
                MsgEntityDao.Properties.MsgId.eq(msg.msgId),
                MsgEntityDao.Properties.ShowType.eq(msg.showType));
        queryBuilder.limit(1);
        List<MsgEntity> list = queryBuilder.list();
        for (MsgEntity msgEntity : list) {
            if (msgEntity.getIsRead()) {
                return true;
            }
        }
        return false;
    }

    // entity to model list
    private List<NoticeBean> getNoticeList(List<MsgEntity> list) {
        List<NoticeBean> noticeBeanList = new ArrayList<>();
        for (MsgEntity entity : list) {
            NoticeBean noticeBean = new NoticeBean();
            noticeBean.msgId = entity.getMsgId();
            noticeBean.showType = entity.getShowType();
            noticeBean.title = entity.getTitle();
            noticeBean.pic = entity.getPic();
            noticeBean.content = entity.getContent();
            noticeBean.timestamp = entity.getTimestamp();
            noticeBean.action = entity.getAction();
            noticeBean.isRead = entity.getIsRead();
            noticeBean.memberId = entity.getMemberId();
            // Always set, because getExtraBean falls back to an empty bean.
            noticeBean.extra = getExtraBean(entity.getExtra());
            noticeBeanList.add(noticeBean);
        }
        return noticeBeanList;
    }

    // model to entity list
    private List<MsgEntity> getEntityList(List<NoticeBean> list) {
        List<MsgEntity> entityList = new ArrayList<>();
        for (NoticeBean noticeBean : list) {
            MsgEntity entity = new MsgEntity();
            entity.setMsgId(noticeBean.msgId);
            entity.setShowType(noticeBean.showType);
            entity.setTitle(noticeBean.title);
            entity.setPic(noticeBean.pic);
            entity.setContent(noticeBean.content);
            entity.setTimestamp(noticeBean.timestamp);
            entity.setAction(noticeBean.action);
            entity.setIsRead(noticeBean.isRead);
            entity.setMemberId(noticeBean.memberId);
            entity.setExtra(noticeBean.getExtraJson());
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * 取消请求
     */
    public void cancelReq(){
        //取消上一次请求
        HttpManager.getInstance().clearTag(taskId);
        // Clearing taskId lets the next reqMsgList skip clearing a tag that is already gone.
        taskId = "";
    }

    /**
     * 检验最大消息id,并保存最大id
     * @param list  需要保存的消息列表
     */
    private void saveMaxIds(List<NoticeBean> list) {
        int lastPushMsgId = 0;
        int lastPersonMsgId = 0;
        for (NoticeBean bean : list) {
            // Only PUSH ids count toward the all-user counter. Every other showType counts as
            // personal. For example, push ids 5 and 9 and a remind id 12 give push max 9 and
            // personal max 12.
            if (bean.showType == MsgType.PUSH) {
                lastPushMsgId = Math.max(bean.msgId, lastPushMsgId);
            } else {
                lastPersonMsgId = Math.max(bean.msgId, lastPersonMsgId);
            }
        }

        // 更新最大MsgId
        if (lastPushMsgId > msgCounter.getMaxId(-1)) {
            msgCounter.saveMaxId(-1, lastPushMsgId);
        }

        int memberId = UserManager.getInstance().getMemberId();
        boolean hasLogin = UserManager.getInstance().isLoggedIn();
        // A personal max is kept only while logged in. Otherwise it is dropped rather than stored
        // under the logged-out id.
        if (hasLogin && lastPersonMsgId > msgCounter.getMaxId(memberId)) {
            msgCounter.saveMaxId(memberId, lastPersonMsgId);
        }
    }


    // extra json to bean
    private MsgExtraBean getExtraBean(String json) {
        MsgExtraBean bean = null;
        try {
            // Bad JSON is caught and, like a null result, replaced by an empty MsgExtraBean.
            bean = new Gson().fromJson(json, MsgExtraBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            bean = new MsgExtraBean();
        }
        return bean;
    }


    /**
     * 获取最大Id
     * @param id -1表示全部用户，拥有相同权益，memberId表示个人权益
     */
    private int getMaxId(int id) {
        return msgCounter.getMaxId(id);
    }

    /**
     * 存储最大id
     * @param id -1表示全部用户，拥有相同权益，memberId表示个人权益
     * @param maxId
     */
    private void setMaxId(int id, int maxId) {
        msgCounter.saveMaxId(id, maxId);
    }

    /**
     * 请求消息列表
     *
     * @param callback
     */
    public void reqMsgList(final MsgReqCallback callback) {
        // Only the list callback is given, so no pop message is handled.
        reqMsgList(callback, null);
    }

    /**
     * 请求PopMsg列表
     *
     * @param callback     回调
     */
    public void reqPopMsgList(MsgReqCallback callback) {
        // Only the pop callback is given, so the list callback step is skipped.
        reqMsgList(null, callback);
    }


    /** ------拉取消息列表------ 开始 **/
    // 拉取消息列表
    public void reqMsgList(final MsgReqCallback getMsgCallback, final MsgReqCallback getPopMsgCallback) {
        // 所有数据一起拉取
        final int memberId = UserManager.getInstance().getMemberId();
        // The request carries the highest stored push id and personal id. getMsgMaxId gives 0 when
        // memberId is -1.
        int lastPushMsgId = getPushMaxId();
        int lastPersonMsgId = getMsgMaxId(memberId);
        //若已请求过
        if (!TextUtils.isEmpty(taskId)) {
            //取消上一次请求
            HttpManager.getInstance().clearTag(taskId);
        }
        int grade = SessionManager.getGrade();
        LogUtils.logInfo(TAG, "MessageReq grade : " + grade);
        MessageReq req = new MessageReq(memberId, lastPushMsgId, lastPersonMsgId, grade);
        taskId = req.execute(new HttpCallback() {
            @Override
            public void onHttpError(String tag, int httpCode, HttpError error) {
                // Even on failure the badge and the list come from local data, and the pop
                // callback gets an empty list rather than null.
                taskId = "";
                getUnReadCount();
                LogUtils.logInfo(TAG, "MessageReq onHttpError: " + httpCode);
                if (getMsgCallback != null) {
                    getMsgCallback.onMsgCallback(getMsgList());
                }
                if (getPopMsgCallback != null) {
                    getPopMsgCallback.onMsgCallback(new ArrayList<NoticeBean>());
                }
            }

            @Override
            public void onHttpSuccess(String tag, Object o) {
                taskId = "";
                MessageResp resp = (MessageResp) o;
                LogUtils.logInfo(TAG, "MessageReq onHttpSuccess: " + resp);
                // Saving must come before getUnReadCount and getMsgList, so the new messages
                // appear in both.
                saveMsg(resp.list);
                getUnReadCount();
                if (getMsgCallback != null) {
                    getMsgCallback.onMsgCallback(getMsgList());
                }
                // If the response has no popMsg, the pop callback is not called at all.
                if (getPopMsgCallback != null && resp.popMsg != null) {
                    List<NoticeBean> list = resp.popMsg;
                    if (!list.isEmpty()) {
                        // Only the first pop message is stored, so that getUnReadPopMsg can later
                        // check whether it was read.
                        saveMsg(resp.popMsg.get(0));
                    }
                    getPopMsgCallback.onMsgCallback(resp.popMsg);
                }
            }
        }, MessageResp.class);
    }
    /** ------拉取消息列表------ 结束 **/

    /**
     * Msg Request Callback
     */
    public interface MsgReqCallback {
        /**
         * success callback
         *
         * @param list msg list
         */
        void onMsgCallback(List<NoticeBean> list);
    }

}
