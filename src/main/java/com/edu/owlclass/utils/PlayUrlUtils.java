/*
 * Signs a playback URL. The session token is split into its last eight characters and the rest.
 * The URL path, the current Unix seconds, the user id and the rest of the token are hashed with
 * MD5. The hash plus those eight characters, the time and the user id are then appended as query
 * parameters, and in test mode extra parameters from a helper are appended too.
 */
package com.edu.owlclass.utils;

import android.net.Uri;

import com.edu.owlclass.business.entry.XPRobotHelper;
import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.common.SessionManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 为播放地址追加鉴权参数
 */

public class PlayUrlUtils {

    public static String buildPlayUrl(String src) {
        String mSrc = src;
        //鉴权信息
        String getTokenResp = SessionManager.getToken();
        // With an empty token or an empty URL, "" is returned and nothing is signed.
        if (getTokenResp.isEmpty() || mSrc.isEmpty()) {
            LogUtils.logInfo("Md5Util", "getPlayUrl token empty: " + getTokenResp.isEmpty() + ", url: " + src);
            return "";
        }

        // The token must hold at least eight characters. Its last eight are carried unchanged into
        // the new token, and the rest only feeds the hash.
        String oldToken = getTokenResp.substring(0, getTokenResp.length() - 8);

        String Ip = getTokenResp.substring(getTokenResp.length() - 8);
        LogUtils.logInfo("Md5Util", "Ip = " + Ip);

        //获取url路径
        Uri uri = Uri.parse(src);
        // Only the path goes into the hash, so the host and query string do not affect the
        // signature.
        String path = uri.getPath();
        LogUtils.logInfo("Md5Util", "uri = " + path);

        long timeStamp = System.currentTimeMillis() / 1000;
        String sn = SessionManager.getUserId();

        StringBuilder sb = new StringBuilder();
        sb.append(path)
                .append(timeStamp)
                .append(sn)
                .append(oldToken);

        String newToken = md5(sb.toString()) + Ip;

        StringBuilder url = new StringBuilder();
        // Each parameter is appended with "&", so src is expected to already carry a query string.
        url.append(mSrc)
                .append("&token=")
                .append(newToken)
                .append("&tm=")
                .append(timeStamp)
                .append("&sn=")
                .append(sn);

        if (ContentTypes.isTestMode()) {
            url.append(XPRobotHelper.getInstance().getPlayUrlParams());
        }
        return url.toString();
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // Each byte becomes two lowercase hex digits with a leading zero when needed (0x0a gives
        // "0a"), so a 16-byte digest gives 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
