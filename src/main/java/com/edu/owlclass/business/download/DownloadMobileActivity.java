/*
 * Opens a screen that asks the server for a download picture URL and loads that image into the
 * layout's picture view, showing a tip instead if the request fails. The pending request's tag is
 * kept in a field so onDestroy can clear it while the request is still running.
 */
package com.edu.owlclass.business.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.data.DownloadUrlReq;
import com.edu.owlclass.data.DownloadUrlResp;
import com.edu.owlclass.utils.GlideUtils;
import com.lordara.base.utils.AppUtils;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 下载手机App: 显示后台给出的下载二维码图片 (DownloadUrlReq, v3/owl/downapp)
 */
public class DownloadMobileActivity extends UiActivity {

    /**
     * Tag of the request in flight. Either callback sets it to null, so a non-null value means a
     * response is still awaited.
     */
    private String pictureRequest;

    public static void start(Context context) {
        AppUtils.startActivity(context, new Intent(context, DownloadMobileActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_mobile;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        final ImageView picture = findViewById(R.id.download_bg_img);
        final TextView tip = findViewById(R.id.download_tip_txt);
        pictureRequest = new DownloadUrlReq().execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String tag, Object result) {
                pictureRequest = null;
                GlideUtils.getGlideRequestManager(DownloadMobileActivity.this)
                        .load(((DownloadUrlResp) result).getPictureUrl())
                        .into(picture);
            }

            @Override
            public void onHttpError(String tag, int code, HttpError error) {
                pictureRequest = null;
                // The tip view stays hidden until this error path makes it visible.
                tip.setText("获取下载二维码失败，请稍后再试");
                tip.setVisibility(View.VISIBLE);
            }
        }, DownloadUrlResp.class);
    }

    @Override
    protected void onDestroy() {
        // Only a still pending request is cleared; after a response the tag is null and nothing is
        // done.
        if (pictureRequest != null) {
            HttpManager.getInstance().clearTag(pictureRequest);
        }
        super.onDestroy();
    }
}
