/*
 * Each openAgreement call fetches that agreement. On success it starts AgreementDetailActivity
 * with the title and content; on failure it shows a toast. confirmAuth posts the consent and
 * reports true to the view only for a response with status 0. Every result goes back through the
 * view's host context or onAuthResult.
 */
package com.edu.owlclass.business.agreement;

import android.content.Intent;
import android.widget.Toast;

import com.edu.owlclass.data.AgreementConfirmReq;
import com.edu.owlclass.data.AgreementConfirmResp;
import com.edu.owlclass.data.AgreementReq;
import com.edu.owlclass.data.AgreementResp;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 协议页 Presenter: 按需请求协议内容并打开详情页, 确认时把同意结果提交给服务器
 */
public class AgreementPresenterImpl implements AgreementContract.AgreementPresenter {

    private static final String TAG = "AgreementPresenter";

    private AgreementContract.AgreementView view;

    public AgreementPresenterImpl(AgreementContract.AgreementView view) {
        this.view = view;
        // The presenter registers itself with the view at construction, so creating it is enough
        // to connect the pair.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // 协议内容在打开时才请求
    }

    @Override
    public void openAgreement(int type) {
        // Nothing is cached, so opening the same type twice sends two requests.
        new AgreementReq(type).execute(new HttpCallback() {
            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                LogUtils.logWarning(TAG, "AgreementReq onHttpError: " + i);
                Toast.makeText(view.getHostContext(), "网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHttpSuccess(String s, Object o) {
                AgreementResp resp = (AgreementResp) o;
                Intent intent = new Intent(view.getHostContext(), AgreementDetailActivity.class);
                intent.putExtra("title", resp.title);
                intent.putExtra("content", resp.content);
                view.getHostContext().startActivity(intent);
            }
        }, AgreementResp.class);
    }

    @Override
    public void confirmAuth() {
        new AgreementConfirmReq().execute(new HttpCallback() {
            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                LogUtils.logWarning(TAG, "AgreementConfirmReq onHttpError: " + i);
                view.onAuthResult(false);
            }

            @Override
            public void onHttpSuccess(String s, Object o) {
                AgreementConfirmResp resp = (AgreementConfirmResp) o;
                // A missing response or any non-zero status counts as failure, the same as a
                // network error.
                view.onAuthResult(resp != null && resp.status == 0);
            }
        }, AgreementConfirmResp.class);
    }
}
