/*
 * Holds the process-wide session state in static fields: user id, token, grade, subject, stage and
 * an initialized flag. The token, grade and grade name are also saved in SharedPrefs and reloaded
 * when the in-memory value is empty or unset. The token is stored only in encrypted form through
 * StringCipher. checkToken lets at most one TokenChecker run at a time and, on failure, starts a
 * new check after one second.
 */
package com.edu.owlclass.common;

import android.text.TextUtils;

import com.edu.owlclass.utils.SharedPrefs;
import com.edu.owlclass.utils.token.TokenChecker;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.DelayedExecutor;
import com.lordara.base.utils.StringCipher;

public class SessionManager {

    private static String userId = "";
    private static String token = "";
    /**
     * -1 means unset; getGrade reloads from SharedPrefs for any value that is not positive.
     */
    private static int grade = -1;
    private static String gradeName = "";
    private static int subjectId = -1;
    private static int stageId = -1;
    private static boolean initialized = false;

    /**
     * Non-empty while a token check is running; it holds the value returned by start() and is
     * cleared when the result arrives.
     */
    private static String pendingTokenCheck = null;

    /**
     * Subject and stage are kept only in memory, while grade and grade name are also written to
     * SharedPrefs.
     */
    public static void saveGrade(int subjectId, int stageId, int grade, String gradeName) {
        SessionManager.subjectId = subjectId;
        SessionManager.stageId = stageId;
        SessionManager.grade = grade;
        SessionManager.gradeName = gradeName;
        SharedPrefs.getInstance().putInt("WhichGrade", SessionManager.grade);
        SharedPrefs.getInstance().putString("WhichGradeName",SessionManager.gradeName);
    }

    public static void setUserId(String userId) {
        SessionManager.userId = userId;
    }

    public static int getStageId() {
        return stageId;
    }

    public static int getSubjectId() {
        return subjectId;
    }

    /**
     * A null or empty id is replaced by "0" and kept, so later calls return "0" as well.
     */
    public static String getUserId() {
        if (userId == null || userId.isEmpty()) {
            userId = "0";
        }
        return userId;
    }

    /**
     * On first use the token is read from SharedPrefs and decrypted with the same cipher settings
     * used by saveToken; with nothing stored it stays empty.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            String storedToken = SharedPrefs.getInstance().getString("TokenResp", "");
            if (!TextUtils.isEmpty(storedToken)) {
                token = StringCipher.crypt(false, storedToken, 48);
            }
        }
        return token;
    }

    public static boolean hasToken() {
        return !TextUtils.isEmpty(getToken());
    }


    public static boolean isInitialized() {
        return initialized;
    }

    public static void markInitialized() {
        SessionManager.initialized = true;
    }

    /**
     * An empty stored name is cached too, so each call reads SharedPrefs again until a name
     * exists.
     */
    public static String getGradeName() {
        String grade;
        if (!TextUtils.isEmpty(SessionManager.gradeName)){
            grade=SessionManager.gradeName;
        }else{
            grade=SharedPrefs.getInstance().getStringOrEmpty("WhichGradeName");
            SessionManager.gradeName=grade;
        }
        return grade;
    }

    private static void logSession(String msg) {
        Logger.debug("Session", msg);
    }

    //保存Token
    public static void saveToken(String token) {
        // Null or empty tokens are ignored, so this cannot clear a saved token.
        if (token == null || token.isEmpty()) return;
        SessionManager.token = token;
        String cipher = StringCipher.crypt(true, token, 48);
        //保存Token数据
        SharedPrefs.getInstance().putString("TokenResp", cipher);
    }

    /**
     * A missing preference gives -1, which is cached and makes every later call read SharedPrefs
     * again.
     */
    public static int getGrade() {
        int gradeLevel = SessionManager.grade;
        if (gradeLevel > 0) return gradeLevel;
        else {
            gradeLevel = SharedPrefs.getInstance().getInt("WhichGrade", -1);
            SessionManager.grade = gradeLevel;
        }
        return gradeLevel;
    }

    //请求token
    public static void checkToken(final TokenChecker.TokenCallback callback) {
        // While a check is pending, further calls do nothing and their callback is dropped, not
        // called.
        if (TextUtils.isEmpty(pendingTokenCheck)) {
            if (Logger.isDebug()) {
                logSession("doCheckTokenResp !");
            }
            pendingTokenCheck = new TokenChecker(result -> {
                if (Logger.isDebug()) {
                    logSession("doCheckTokenResp ! result = " + result);
                }
                // Cleared before the retry is scheduled so that the retried checkToken call can
                // start a new check.
                pendingTokenCheck = null;
                //获取Token失败后,一秒后重新获取token
                if (!result) {
                    if (Logger.isDebug()) {
                        logSession("获取Token失败,一秒后重新获取 ! ");
                    }
                    // The retry passes no callback and keeps repeating each second until a check
                    // succeeds; the current callback still gets false right away.
                    DelayedExecutor.getInstance().postDelayed(new DelayedExecutor.Task() {
                        @Override
                        protected void onRun() {
                            checkToken(null);
                        }
                    }, 1000);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }).start();
        }
    }
}
