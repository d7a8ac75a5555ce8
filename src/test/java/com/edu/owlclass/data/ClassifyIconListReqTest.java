package com.edu.owlclass.data;

import android.os.Looper;

import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.presenter.RequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ClassifyRoutes;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyIconListReqTest {

    @Test
    public void answeredByTheStandIn() throws Exception {
        assertNotNull("classify endpoints loaded", StubServer.start().routes(ClassifyRoutes.class));
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        HttpManager.getInstance().send(RuntimeEnvironment.getApplication(), new RequestBuilder() {
            @Override
            public String getDomainName() {
                return "api.example";
            }

            @Override
            public String getTestDomainName() {
                return "test-api.example";
            }
        });
        final Object[] answer = new Object[2];
        new ClassifyIconListReq().execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String id, Object data) {
                answer[0] = data;
            }

            @Override
            public void onHttpError(String id, int code, HttpError error) {
                answer[1] = error;
            }
        }, ClassifyIconListResp.class);
        // callbacks arrive on the main looper
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && answer[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNull(answer[1]);
        ClassifyIconListResp resp = (ClassifyIconListResp) answer[0];
        assertEquals(3, resp.items.size());
        assertEquals("小学", resp.items.get(0).title);
        assertEquals(6, resp.items.get(0).list.size());
        assertEquals("初中", resp.items.get(1).title);
    }
}
