/*
 * Base class for GET requests. It logs the subclass's simple name and the parameter object under
 * the HttpParam tag before passing the object on unchanged.
 */
package com.edu.owlclass.data.comm;

import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.api.BaseHttpRequest;
import com.zalnotix.base.http.api.GetHttpRequest;

public abstract class EduGetRequest extends GetHttpRequest {

    @Override
    public BaseHttpRequest setParamObject(Object paramObject) {
        // A null paramObject throws NullPointerException here, before the parent setter is
        // reached.
        LogUtils.logInfo("HttpParam", getClass().getSimpleName() +
                ":" + paramObject.toString());
        return super.setParamObject(paramObject);
    }
}
