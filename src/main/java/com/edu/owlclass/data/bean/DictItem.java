/*
 * A plain dictionary entry with an id, a name, an optional group and a description, built by
 * constructors that chain down to the four-argument one.
 */
package com.edu.owlclass.data.bean;

/**
 * 字典条目类
 */
public class DictItem {
    public String dictId;
    public String dictName;
    // 此条的额外说明
    public String desc;
    // 标识一组数据
    public String groupId;

    /**
     * Missing parts become empty strings rather than null, e.g. new DictItem("1", "A") gives
     * groupId "" and desc "".
     */
    public DictItem(String dictId, String dictName) {
        this("", dictId, dictName);
    }

    public DictItem(String groupId, String dictId, String dictName) {
        this(groupId, dictId, dictName, "");
    }

    public DictItem(String groupId, String dictId, String dictName, String desc) {
        this.groupId = groupId;
        this.dictId = dictId;
        this.dictName = dictName;
        this.desc = desc;
    }

}
