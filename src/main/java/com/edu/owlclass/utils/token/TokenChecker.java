/*
 * Requests a token through TkReq and reports one boolean to the optional TokenCallback. The result
 * is true only when a non-empty token came back, and that token is saved through SessionManager
 * before the callback runs. A request that cannot be built and any HTTP error both report false.
 */
package com.edu.owlclass.utils.token;

import android.text.TextUtils;

import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.TkReq;
import com.edu.owlclass.data.TkResp;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 向后台请求播放用的 token (TkReq), 拿到后由 {@link SessionManager#saveToken(String)} 保存
 */
public class TokenChecker {

    /**
     * May be null; every path checks it before calling.
     */
    private final TokenCallback callback;

    public TokenChecker(TokenCallback callback) {
        this.callback = callback;
    }

    /**
     * @return 请求 id; 请求无法生成时为 null, 结果为 false
     */
    public String start() {
        TkReq req;
        try {
            req = new TkReq();
        } catch (ArrayIndexOutOfBoundsException e) {
            // TkReq signs with a key it deciphers from a hidden constant; when that gives no
            // "a,b" pair the request cannot be made, and the check fails like a failed request.
            if (callback != null) {
                callback.onResult(false);
            }
            return null;
        }
        // Returns the request id from execute at once; the outcome arrives later through this
        // HttpCallback.
        return req.execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String s, Object o) {
                TkResp resp = (TkResp) o;
                // A null response or an empty token counts as failure, and then nothing is saved.
                boolean result = resp != null && !TextUtils.isEmpty(resp.token);
                if (result) {
                    SessionManager.saveToken(resp.token);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }, TkResp.class);
    }

    public interface TokenCallback {
        /**
         * @param result true 已拿到 token
         */
        void onResult(boolean result);
    }
}
