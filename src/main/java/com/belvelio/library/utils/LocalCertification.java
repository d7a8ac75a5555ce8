/*
 * Caches certification data in shared preferences and later checks a caller's credentials against
 * it. addCertificationInformation stores the key, secret, device id and result flag.
 * verifyCertificationResult then returns true only when the stored flag is true and all three
 * stored strings equal the given ones.
 */
package com.belvelio.library.utils;

import android.content.Context;

/**
 * 本地认证
 */
public class LocalCertification {

	private static final String TAG = LocalCertification.class.getSimpleName();

	private static String ACCESS_KEY = "accessKey";
	private static String ACCESS_SECRET = "accessSecret";
	private static String DEV_ID = "devId";
	private static String CERTIFICATION_RESULT = "certification_result";
	/**
	 * Fallback passed to PreferencesUtils.getString for each stored string.
	 */
	private static String UNKNOWN_STRING = "unknown";

	public static void addCertificationInformation(Context context,
			String accessKey, String accessSecret, String devId,
			boolean certificationResult) {
		PreferencesUtils.putString(context, ACCESS_KEY, accessKey);
		PreferencesUtils.putString(context, ACCESS_SECRET, accessSecret);
		PreferencesUtils.putString(context, DEV_ID, devId);
		PreferencesUtils.putBoolean(context, CERTIFICATION_RESULT,
				certificationResult);
	}

	/**
	 * equals is called on the stored value, so a null argument gives false. Any single mismatch
	 * returns false.
	 */
	private static boolean verifyCertificationInformation(Context context,
			String accessKey, String accessSecret, String devId) {
		String oldAccessKey = PreferencesUtils.getString(context, ACCESS_KEY,
				UNKNOWN_STRING);
		String oldAccessSecret = PreferencesUtils.getString(context,
				ACCESS_SECRET, UNKNOWN_STRING);
		String oldDevId = PreferencesUtils.getString(context, DEV_ID,
				UNKNOWN_STRING);
		if (!oldAccessKey.equals(accessKey)
				|| !oldAccessSecret.equals(accessSecret)
				|| !oldDevId.equals(devId)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 认证结果验证。认证信息一致且已完成认证，返回true。
	 */
	public static boolean verifyCertificationResult(Context context,
			String accessKey, String accessSecret, String devId) {
		// Checks the stored flag first, and when it is false the string comparison is skipped.
		return verifyResult(context)
				&& verifyCertificationInformation(context, accessKey,
						accessSecret, devId);
	}

	private static boolean verifyResult(Context context) {
		return PreferencesUtils.getBoolean(context, CERTIFICATION_RESULT, false);
	}
}
