/*
 * Logout reply with a boolean status and a desc string; toString prints status under the label
 * chapterStatus.
 */
package com.edu.owlclass.data;

public class LogoutResp {
    public boolean status;
    public String desc;

    @Override
    public String toString() {
        return "LogoutResp{" +
                "chapterStatus=" + status +
                ", desc='" + desc + '\'' +
                '}';
    }

}
