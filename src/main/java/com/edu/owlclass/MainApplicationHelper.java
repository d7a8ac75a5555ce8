/*
 * Supplies the app-wide settings that the base helper asks for. Dev mode follows the base debug
 * flag, and the page reporter comes from EventReporter2. Push messages go to one lazily built
 * OwlPushMsgHandler, and requests get both the release and the test server domain from EduServer.
 */
package com.edu.owlclass;

import com.edu.owlclass.base.OwlPushMsgHandler;
import com.edu.owlclass.data.comm.EduServer;
import com.edu.owlclass.report.EventReporter2;
import com.lordara.base.app.BaseApplicationHelper;
import com.lordara.base.app.BaseApplicationLike;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.push.bean.PushMsgHandler;
import com.zalnotix.base.reporter.bean.ActionReportPage;

/**
 * 应用的全局初始化配置：域名、页面上报、推送
 */
public class MainApplicationHelper extends BaseApplicationHelper {

    private PushMsgHandler pushHandler;

    @Override
    public boolean isDevMode() {
        return BaseApplicationLike.isDebug();
    }

    @Override
    public ActionReportPage createReportPage() {
        return EventReporter2.getReportPage();
    }

    @Override
    public synchronized PushMsgHandler getPushHandler() {
        // Because the method is synchronized, concurrent first calls share a single handler
        // instead of each building one.
        if (pushHandler == null) {
            pushHandler = new OwlPushMsgHandler(getAppContext());
        }
        return pushHandler;
    }

    @Override
    protected RequestBuilder createRequestBuilder() {
        // The builder only supplies both domains; it does not choose between them here.
        return new RequestBuilder() {
            @Override
            public String getDomainName() {
                return EduServer.RELEASE_SERVER;
            }

            @Override
            public String getTestDomainName() {
                return EduServer.TEST_SERVER;
            }
        };
    }
}
