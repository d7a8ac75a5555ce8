/*
 * Keeps one shared instance that stores the application context and starts the logger, the event
 * reporter and the HTTP manager from it. Other classes, such as the config provider, read that
 * context through getContext, so init must run before them. Until init runs, getContext returns
 * null.
 */
package com.zalnotix.base.generalness;

import android.content.Context;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.bean.EventReporterConfig;

/**
 * 初始化入口类
 */
public class GeneralnessInitializer {

    private volatile static GeneralnessInitializer sInstance;
    private Context context;


    private GeneralnessInitializer() {
    }

    public static GeneralnessInitializer getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists.
        // Declaring sInstance volatile ensures a thread never sees a half-built instance.
        if (sInstance == null) {
            synchronized (GeneralnessInitializer.class) {
                if (sInstance == null) {
                    sInstance = new GeneralnessInitializer();
                }
            }

        }
        return sInstance;
    }


    /**
     * 初始化方法，使用默认的请求配置和上报配置
     */
    public void init(Context context) {
        // Passes a null builder and a null config, leaving the reporter and HTTP manager to their
        // own handling of null.
        init(context, null,null);
    }

    /**
     * 初始化方法：日志、事件上报和HttpManager
     */
    public void init(Context context, RequestBuilder builder, EventReporterConfig config) {
        // Stores the application context rather than the caller's context, so the singleton never
        // keeps an Activity alive. A null context throws here, before any component is started.
        this.context = context.getApplicationContext();
        Logger.init(this.context);
        EventReporter2.getInstance().init(this.context, config);
        HttpManager.getInstance().init(this.context, builder);
    }

    public Context getContext() {
        return context;
    }
}
