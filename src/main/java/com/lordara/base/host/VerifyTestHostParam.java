/*
 * Holds the password sent when asking to switch to the test host.
 */
package com.lordara.base.host;

/**
 * 切换测试环境的密码参数
 */
public class VerifyTestHostParam {

    public String password;

    public VerifyTestHostParam(String password) {
        this.password = password;
    }
}
