/*
 * Requests the activity's info on creation and acts only on the response whose tag matches taskId.
 * A null model closes the page. A video model plays, with reports on start, error and exit. A
 * picture model shows the image and may schedule finish. onDestroy cancels the request by tag and
 * reports the watched seconds if playback started.
 */
package com.edu.owlclass.business.ad;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.ad.model.AdModel;
import com.edu.owlclass.data.ActiveInfoReq;
import com.edu.owlclass.data.ActiveInfoResp;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.generalness.video.XMVideoView;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 活动页: 按 extra "id" (活动 id) 请求活动信息, 视频活动播放视频, 图片活动显示图片 interval 秒; 播完或出错时关闭
 */
public class AdPlayerActivity extends UiActivity implements HttpCallback {

    private static final String TAG = "AdPlayerActivity";

    private XMVideoView videoView;
    private ImageView pictureView;
    private View loadingView;

    private String taskId;
    private AdModel ad;
    /**
     * 视频开始播放的时刻, 0 表示没有播放
     */
    private long playStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_player;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        videoView = (XMVideoView) findViewById(R.id.ad_video);
        pictureView = (ImageView) findViewById(R.id.ad_picture);
        loadingView = findViewById(R.id.ad_loading);
        // A missing "id" extra requests activity 0.
        int activityId = getIntent().getIntExtra("id", 0);
        // execute returns the tag that identifies this request, both in the callbacks and in
        // clearTag.
        taskId = new ActiveInfoReq(activityId).execute(this, ActiveInfoResp.class);
    }

    @Override
    public void onHttpSuccess(String s, Object o) {
        // Responses with another tag, or arriving while the page is closing, are ignored.
        if (!s.equals(taskId) || isFinishing()) {
            return;
        }
        ad = AdModel.fromResp((ActiveInfoResp) o);
        LogUtils.logInfo(TAG, "ad = " + ad);
        loadingView.setVisibility(View.GONE);
        if (ad == null) {
            finish();
        } else if (ad.isVideo()) {
            playVideo();
        } else {
            showPicture();
        }
    }

    @Override
    public void onHttpError(String s, int i, HttpError httpError) {
        if (s.equals(taskId)) {
            LogUtils.logWarning(TAG, "ActiveInfoReq onHttpError: " + i);
            finish();
        }
    }

    private void playVideo() {
        videoView.setVisibility(View.VISIBLE);
        EventReporter2.attachAdVideoReporter(ad, videoView);
        // The listeners are attached before setVideoPath and start, so the prepared, completion
        // and error events of this video are all caught.
        videoView.setOnPreparedListener(mp -> {
            // Set only once the video is prepared, so a video that never starts reports no exit.
            playStartTime = SystemClock.elapsedRealtime();
            EventReporter2.reportActivityPlayStart(ad);
        });
        videoView.setOnCompletionListener(mp -> finish());
        videoView.setOnErrorListener((mp, what, extra) -> {
            EventReporter2.reportActivityPlayError(ad, what + "," + extra);
            finish();
            return true;
        });
        videoView.setVideoPath(ad.videoUrl);
        videoView.start();
    }

    private void showPicture() {
        pictureView.setVisibility(View.VISIBLE);
        GlideUtils.getGlideRequestManager(this).load(ad.picUrl).into(pictureView);
        // interval 为图片显示的秒数, 0 表示一直显示到返回
        if (ad.interval > 0) {
            // The long literal keeps the multiplication in long: an interval of 5 gives 5000 ms.
            // UiActivity drops this posted finish if the page is destroyed first.
            handler.postDelayed(this::finish, ad.interval * 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        HttpManager.getInstance().clearTag(taskId);
        if (playStartTime > 0) {
            // Watched time is reported in whole seconds, rounded down: 12 500 ms reports 12.
            EventReporter2.reportActivityPlayExit(ad, (int) ((SystemClock.elapsedRealtime() - playStartTime) / 1000));
        }
        super.onDestroy();
    }
}
