/*
 * Describes a GET request to the agree-report endpoint, with parameters from a Params object
 * holding a client string; path, port and second domain name go to the GetHttpRequest base class.
 */
package com.zalnotix.plugin.api;

import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class AgreereportReq extends GetHttpRequest implements Serializable {

    /**
     * Passes the params to the base class at construction, so a request always carries them.
     */
    public AgreereportReq(Params params) {
        setParamObject(params);
    }

    @Override
    public String getApi() {
        return "/v3/owl/agreereport";
    }

    @Override
    protected int getPort() {
        return 0;
    }

    @Override
    protected String getSecondDomainName() {
        return "agree";
    }

    @Override
    public String toString() {
        return "AgreereportReq{}";
    }

    /**
     * The client string is the only parameter sent.
     */
    public static class Params implements Serializable {
        public String client;

        @Override
        public String toString() {
            return "Params{" +
                    ": client=" + client +
                    '}';
        }
    }
}
