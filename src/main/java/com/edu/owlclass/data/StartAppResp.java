package com.edu.owlclass.data;

import java.io.Serializable;

/**
 * Holds the start-app reply: a version number, page name, picture URL, action and a data string;
 * only data has a getter, and the rest are read as public fields.
 */
public class StartAppResp implements Serializable {

    public int version;
    public String pageName;
    public String picUrl;
    public String action;
    public String data;


    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "StartAppResp{" +
                "version=" + version +
                ", pageName='" + pageName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", action='" + action + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
