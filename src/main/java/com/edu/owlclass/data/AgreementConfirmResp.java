/*
 * Response body of the agreement confirmation; only status is carried, and toString prints just
 * that field.
 */
package com.edu.owlclass.data;

public class AgreementConfirmResp {
    /**
     * 0 表示已记录
     */
    public int status;

    @Override
    public String toString() {
        return "AgreementConfirmResp{" +
                "status=" + status +
                '}';
    }
}
