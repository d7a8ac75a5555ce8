/*
 * Decides the request type and encodes URL parameter objects. Types 2 and 3 share one encoding,
 * and types 0 and 1 share the other.
 */
package com.zalnotix.base.http.request.presenter;

import android.text.TextUtils;

import com.lordara.base.bean.BoxIDInfo;
import com.zalnotix.base.http.codec.FieldCodec;
import com.zalnotix.base.http.codec.PayloadCodec;
import com.zalnotix.base.http.xkl.XklApi;

/**
 * 请求类型与 url 参数的编码
 * <p>
 * 请求类型：0 明文；1 参数与响应以 flag 32 加密；2 V3 接口，响应以 XKL key 列表加密；3 以 flag 48 加密。
 */
public class RequestPresenter {

    /**
     * V3 接口用 XKL key 列表（类型 2）；key 接口没有配置（XklApi.init 失败）时仍按请求自己的类型。
     * 类型 0 不变。
     */
    public static int resolveReqType(int reqType, String api) {
        boolean isV3 = api != null && (api.startsWith("/v3/") || api.startsWith("v3/"));
        // For example, type 1 with api "v3/owl/nav" and a non-empty key suffix gives 2. The same
        // request with an empty suffix stays 1, and type 0 always stays 0.
        if (reqType != 0 && isV3 && !TextUtils.isEmpty(XklApi.getKeySuffix())) {
            return 2;
        }
        return reqType;
    }

    /**
     * 类型 2、3 以 flag 48，其它以 flag 32 加密，前加 4 位随机串；结果已做 url 编码
     */
    public static String encode(int reqType, Object obj) {
        return reqType == 2 || reqType == 3 ? PayloadCodec.encodeNonceKeyed(obj) : PayloadCodec.encodeWithNonce(obj);
    }

    /**
     * 同 encode，但以盒子信息生成的 4 位 key 代替随机串
     */
    public static String encodeWithCer(int reqType, BoxIDInfo boxIDInfo) {
        // Uses the same 2-or-3 split as encode, but the flag is passed in explicitly.
        int flag = reqType == 2 || reqType == 3 ? 48 : 32;
        return PayloadCodec.encodeWithPrefix(boxIDInfo, flag, FieldCodec.buildDeviceKey(boxIDInfo));
    }
}
