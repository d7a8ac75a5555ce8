/*
 * Encrypts and decrypts single request field values and derives a short device key. Each method
 * catches any failure and logs it instead of throwing. encryptField and decryptField then return
 * their input unchanged, and buildDeviceKey falls back to a random string.
 */
package com.zalnotix.base.http.codec;

import android.text.TextUtils;

import com.lordara.base.bean.BoxIDInfo;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.Md5Utils;
import com.lordara.base.utils.StringCipher;
import com.zalnotix.base.http.param.ParamEncoder;
import com.zalnotix.base.http.request.presenter.RequestBR;

public class FieldCodec {
    /**
     * 加密field，空值和"0"不加密
     */
    public static String encryptField(String obj) {
        String str = obj;
        try {
            // Empty strings and "0" bypass ParamEncoder and come back as they were.
            if (!TextUtils.isEmpty(str) && !TextUtils.equals("0", str)) {
                str = ParamEncoder.encrypt(obj);
            }
        } catch (Exception e) {
            Logger.debugException("HttpCerParam",
                    StringCipher.cryptEncoded(false, "5OwyInGCRhTGWU%2FexH2MNw%3D%3D", 32), e);
        }
        return str;
    }

    /**
     * 解密field
     */
    public static String decryptField(String obj) {
        String str = obj;
        try {
            str = RequestBR.decrypt(obj);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debugException("HttpCerParam",
                    StringCipher.cryptEncoded(false, "5VoUCQPhdj3dXiDii6tu0hhEnDqmbiQNMphQG4oFtSI%3D", 32), e);
        }
        return str;
    }

    /**
     * 根据box信息生成4位key，失败时使用随机串
     *
     * @param boxIDInfo box信息
     */
    public static String buildDeviceKey(BoxIDInfo boxIDInfo) {
        String deviceKey = "";
        try {
            // A null field inside boxIDInfo is concatenated as the text "null", while a null
            // boxIDInfo throws and lands in the catch.
            String keyStr = boxIDInfo.channel + boxIDInfo.mac + boxIDInfo.model
                    + boxIDInfo.sn + boxIDInfo.uuid
                    + StringCipher.cryptDefault(false, "ThcnwpPDqDlBMm1YCcORw40gw6fDmg==");

            keyStr = Md5Utils.md5(keyStr);
            // Keeps the last 4 characters of the hash; an exception here or above is caught below.
            deviceKey = keyStr.substring(keyStr.length() - 4);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debugException("HttpCerParam", StringCipher
                    .cryptDefault(false, "vgfY%2FGv6UTrS%2B9m6yx8ZiP50oDQWztMLI%2FivqPtTtfw%3D"), e);
            // The fallback is 4 random characters from PayloadCodec, so the key length is 4 on
            // both paths.
            deviceKey = PayloadCodec.generateNonce();
        }
        return deviceKey;
    }
}
