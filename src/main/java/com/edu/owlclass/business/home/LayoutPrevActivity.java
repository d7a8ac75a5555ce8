/*
 * Screen for choosing a layout version to preview. It shows the channel name and the stored layout
 * data version, then asks the server for the versions available for the current grade and lists
 * them. Picking an item posts PrevItemClickEvent(true, version) and closes the screen; the back
 * button posts PrevItemClickEvent(false, 0). Server replies are matched by the request id that
 * requestPreContentList stores.
 */
package com.edu.owlclass.business.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.owlclass.R;
import com.edu.owlclass.config.ChannelConfig;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.PreContentListReq;
import com.edu.owlclass.data.PreContentListResp;
import com.edu.owlclass.data.bean.PrevItem;
import com.edu.owlclass.data.event.PrevItemClickEvent;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SharedPrefs;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LayoutPrevActivity extends UiActivity implements AdapterView.OnItemClickListener, HttpCallback {

    @BindView(R.id.lv_prev_time)
    TvListView lvTime;
    @BindView(R.id.tv_prev_channel)
    TextView tvChannel;
    @BindView(R.id.bt_back_cur)
    TextView btBackCur;
    @BindView(R.id.tv_prev_data_version)
    TextView tvDataVersion;
    @BindView(R.id.loading_view)
    TvLinearLayout loadingView;
    private PrevTimeAdapter timeAdapter;
    private String preContentRequestId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_prev;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String channel = ChannelConfig.getChannel();
        //渠道名为空时显示comm
        if (TextUtils.isEmpty(channel)) {
            channel = "comm";
        }
        tvChannel.setText(String.format("渠道名：%s", channel));

        // The stored version is read as seconds; when nothing is stored it is 0, which formats as
        // the epoch start.
        int layoutVersion = SharedPrefs.getInstance().getInt("LayoutListVersion", 0);
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Multiplying by the long 1000L avoids int overflow: 1,700,000,000 × 1000 would wrap if
        // done in int.
        String date = inputFormat.format(new Date(layoutVersion * 1000L));
        tvDataVersion.setText(String.format("数据版本: %s", date));


        // The adapter must exist before the request is sent, since showPrevItems writes into it.
        initTimeList();
        requestPreContentList();
    }

    @Override
    protected void onDestroy() {
        // Drops the request kept under the stored id when the activity is destroyed.
        HttpManager.getInstance().clearTag(preContentRequestId);
        super.onDestroy();
    }

    private void requestPreContentList() {
        // 当前年级首页 (type 1 按年级) 的可预览版本
        PreContentListReq req = new PreContentListReq(1, SessionManager.getGrade(), 0);
        // The returned id is stored so the callbacks can tell this response apart from others
        // sharing the callback.
        preContentRequestId = req.execute(this, PreContentListResp.class);
    }

    private void initTimeList() {
        timeAdapter = new PrevTimeAdapter(this);
        lvTime.setAdapter(timeAdapter);
        lvTime.setOnItemClickListener(this);
    }

    @Override
    public void onHttpSuccess(String requestId, Object result) {
        // Responses for any other request id are ignored.
        if (requestId.equals(preContentRequestId)) {
            PreContentListResp preContentListResp = (PreContentListResp) result;
            LogUtils.logInfo("LayoutPrevActivity", "PreContentListResp = " + preContentListResp);
            showPrevItems(preContentListResp.pre_list);
        }
    }

    private void showPrevItems(List<PrevItem> pre_list) {
        // The loading view is hidden even when the list is empty; on error it stays shown, since
        // only onHttpError runs.
        loadingView.setVisibility(View.GONE);
        // A null or empty list leaves the adapter unchanged rather than clearing it.
        if (pre_list != null && !pre_list.isEmpty()) {
            timeAdapter.setData(pre_list);
        }
        // Focus goes to the list either way, so the D-pad has a target once loading ends.
        lvTime.requestFocus();
    }

    @Override
    public void onHttpError(String requestId, int errorCode, HttpError httpError) {
        if (requestId.equals(preContentRequestId)) {
            LogUtils.logInfo("LayoutPrevActivity", httpError.getMessage());

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on PrevTimeAdapter returning PrevItem objects from getItemAtPosition.
        PrevItem prevItem = (PrevItem) parent.getItemAtPosition(position);
        EventBus.getDefault().post(new PrevItemClickEvent(true, prevItem.getVersion()));
        finish();
    }


    @OnClick(R.id.bt_back_cur)
    public void onClick(View view) {
        // false with version 0 is the choice to go back to the current layout rather than a
        // preview.
        EventBus.getDefault().post(new PrevItemClickEvent(false, 0));
        finish();
    }
}
