/*
 * hostMsgList stays null until a caller assigns a list, and nothing here sizes it to the node
 * count.
 */
package com.zalnotix.vc.bean.report;

import java.util.List;

/**
 * 实时上报中的一个片段：片段名、片段信息和每个节点的信息
 */
public class MomentItem {
    public String ts;
    public String tsMsg;
    public List<String> hostMsgList;
}
