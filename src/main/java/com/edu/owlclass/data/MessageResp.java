/*
 * Message reply holding two NoticeBean lists: the ordinary message list and the popup list.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.NoticeBean;

import java.io.Serializable;
import java.util.List;

public class MessageResp implements Serializable {
    public List<NoticeBean> list;  //消息列表
    public List<NoticeBean> popMsg; //弹窗消息列表
}
