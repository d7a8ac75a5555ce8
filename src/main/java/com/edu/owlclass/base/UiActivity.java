/*
 * Activity base. onCreate sets the layout, binds ButterKnife, registers with SingleActivityUtils
 * and then calls initData. onDestroy first drops queued handler messages, then unregisters and
 * unbinds. Subclasses supply the layout, optional setup and message handling.
 */
package com.edu.owlclass.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.edu.owlclass.utils.SingleActivityUtils;
import com.lordara.base.app.BaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 界面基类: 加载布局 {@link #getLayoutId()}, 绑定 ButterKnife 视图, 再调用 {@link #initData(Bundle)}
 */
public abstract class UiActivity extends BaseActivity {

    /**
     * 界面消息: 交给 {@link #handleMessage(Message)} 处理, 界面销毁时清空
     */
    public final Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, the
        // main thread, so handleMessage runs there.
        @Override
        public void handleMessage(Message msg) {
            UiActivity.this.handleMessage(msg);
        }
    };

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks the views up in it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        SingleActivityUtils.addActivity(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Clearing messages first keeps handleMessage and delayed tasks from running after the
        // views are unbound.
        handler.removeCallbacksAndMessages(null);
        SingleActivityUtils.removeActivity(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * @return 界面的布局
     */
    protected abstract int getLayoutId();

    /**
     * 布局和视图绑定完成后调用
     */
    protected void initData(Bundle savedInstanceState) {
    }

    protected void handleMessage(Message msg) {
    }

    /**
     * @return 上报时的来源页面名
     */
    protected String getDplusReporterFrom() {
        return getPageName();
    }
}
