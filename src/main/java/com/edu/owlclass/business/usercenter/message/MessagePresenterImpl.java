/*
 * Loads notices from MsgManager into a MessageView and forwards single delete, mark-read and
 * clear-all requests to MsgManager. The constructor registers itself with the view. start shows
 * loading and requests the list; in the callback it hides loading and hands the view one
 * MessageItem per notice. buildItem turns each notice's action into an Intent for the matching
 * detail screen, with no Intent for any other action.
 */
package com.edu.owlclass.business.usercenter.message;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.edu.owlclass.business.ad.AdPlayerActivity;
import com.edu.owlclass.business.detail.CourseActivity;
import com.edu.owlclass.business.meal.MealActivity;
import com.edu.owlclass.business.subject.SubjectActivity;
import com.edu.owlclass.data.bean.NoticeBean;
import com.edu.owlclass.data.message.MsgManager;
import com.lordara.base.app.BaseApplicationLike;

import java.util.ArrayList;
import java.util.List;

class MessagePresenterImpl implements MessagePresenter {

    /**
     * The view receives this presenter through setPresenter during construction, so no separate
     * wiring step is needed.
     */
    MessagePresenterImpl(MessageView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    private MessageView view;

    @Override
    public void deleteItem(int id) {
        //单个删除
        MsgManager.getInstance().deleteMsg(-1, id);
        // The row is removed from the view right after the delete call, without waiting for any
        // result from MsgManager.
        view.removeItem(id);
    }
    @Override
    public void markRead(int id) {
        //设为已读
        MsgManager.getInstance().setReadMsg(-1, id);
    }

    @Override//清空
    public void deleteAll() {
        MsgManager.getInstance().deleteAll();
        view.clearItems();
    }

    @Override
    public void start() {
        view.showLoading();
        MsgManager.getInstance().reqMsgList(new MsgManager.MsgReqCallback() {
            @Override
            public void onMsgCallback(List<NoticeBean> list) {
                view.hideLoading();
                // A null or empty list still reaches showItems as an empty list, so the view gets
                // a call every time loading is hidden here.
                List<MessageItem> itemList = new ArrayList<MessageItem>();
                if (list != null && !list.isEmpty()) {
                    for (NoticeBean noticeBean : list) {
                        itemList.add(buildItem(noticeBean));
                    }
                }
                view.showItems(itemList);
            }
        });
    }

    /**
     * 根据不同action构造对应的跳转intent
     */
    @NonNull
    private MessageItem buildItem(@NonNull  NoticeBean noticeBean) {
        MessageItem item = new MessageItem(noticeBean.msgId, noticeBean.pic, noticeBean.title, noticeBean.getTime());  //标题内容 & 时间
        item.setRead(noticeBean.isRead);       //标志是否已读

        // The Intent stays null for any action other than the four handled below, including a null
        // action; equals is called on the literal, so a null action does not throw.
        Intent intent = null;
        if("course".equals(noticeBean.action)){ //跳课详情页，设置传值
            intent= new Intent(BaseApplicationLike.getContext(), CourseActivity.class);
            intent.putExtra("CourseId", noticeBean.extra.id);
        }else if("package".equals(noticeBean.action)){ //包详情页面
            intent = new Intent(BaseApplicationLike.getContext(), MealActivity.class);
            intent.putExtra("MealId", noticeBean.extra.id);
        }else if("activity".equals(noticeBean.action)){ //活动页
            intent = new Intent(BaseApplicationLike.getContext(), AdPlayerActivity.class);
            intent.putExtra("id", noticeBean.extra.id);
        }else if("subject".equals(noticeBean.action)){ //专辑页
            intent = new Intent(BaseApplicationLike.getContext(), SubjectActivity.class);
            intent.putExtra("subjectId", noticeBean.extra.id);
        }

        item.setIntent(intent);
        // extra is read here and in each branch above, so every notice is expected to carry a
        // non-null extra.
        item.setOffline(noticeBean.extra.isExpired());     //属性[已下架or不存在]
        item.setDetailTitle(noticeBean.extra.homePic);

        return item;
    }

    @Override
    public void stop() {
    }
}
