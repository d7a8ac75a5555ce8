/*
 * Agreement returned by the server. toString prints type and title but leaves out content, so a
 * log line stays short however large the HTML body is.
 */
package com.edu.owlclass.data;

public class AgreementResp {
    public int type;
    public String title;
    /**
     * HTML
     */
    public String content;

    @Override
    public String toString() {
        return "AgreementResp{" +
                "type=" + type +
                ", title='" + title + '\'' +
                '}';
    }
}
