/*
 * Sends no parameters; only the API path and the classify domain name are set here, and retry and
 * timeout are left unset.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.comm.EduGetRequest;

/**
 * 分类-二级分类列表
 */
public class SecondListReq extends EduGetRequest {

    @Override
    public String getApi() {
        return "v3/owl/second_list";
    }

    @Override
    protected String getSecondDomainName() {
        return "classify";
    }
}
