/*
 * Provides the shared constants and helpers for the video player: integer player-state codes with
 * their log names, volume and screen-type values, a readable message for each known media error or
 * info code, an interrupt-tolerant sleep, and playback-failure reporting. reportPlayErrorEvent
 * filters out two framework error codes, checks that the global reporter has an event id, then
 * sends an eight-field map over UDP and returns that map. sleepThread drives the polling loop of
 * the buffer monitor, and getStateMsg gives the current and target state strings passed into the
 * error report.
 */
package com.zalnotix.base.generalness.video;

import android.os.SystemClock;

import com.lordara.base.utils.LogUtils;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.EventReporter2;

import java.util.HashMap;
import java.util.Map;

public class XMVideoViewHelper {
    /**
     * Player state codes; getStateMsg turns each into its name for logs and the error report.
     */
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARED = 2;
    /** 播放中 */
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_PLAYBACK_COMPLETED = 5;
    static final int STATE_STOP = 6;
    /**
     * Own code outside the framework's error set; getErrorCodeMsg has a message for it.
     */
    static final int MEDIA_ERROR_ILLEGAL_STATE = -999;
    static final int STREAM_MUSIC = 3; // 注意     实际上为 媒体音量   媒体：包括音乐，系统音效，通话音，bip音，逼逼音等

    /** 写缓存超时 */
    static final long WRITE_INTERRUPT_TIME = 1000 * 60;

    /**
     * 上报播放失败事件
     */
    static Map<String, Object> reportPlayErrorEvent(String videoSource, String checkSource, int frameworkErr, int impl_err, String frameworkErrMsg, String implErrMsg,String playerCurrentState, String playerTmpState) {

        // Base解码如果报错-1、-38时则不进行错误上报，错误收口
        if (impl_err == 0) {
            // Only when impl_err is 0 are -1 and -38 dropped; with a non-zero impl_err those
            // framework codes are still reported.
            if(frameworkErr == -1 || frameworkErr == -38){
                LogUtils.debug("XMVideoView", "错误码 implErr == 0 && (frameworkErr == -1 || frameworkErr == -38)，不上报该播放失败事件");
                return null;
            }
        }
        // An event id of zero or less means no report can be sent; as with the filtered codes, the
        // caller gets null and cannot tell the two cases apart.
        if (EventReporter2.getInstance().getEventId() <= 0) {
            LogUtils.debug("XMVideoView", "上报XMVideoView播放器-播放失败事件,无法上报，事件ID为null");
            return null;
        }

        // The same map is both sent and returned, so the caller sees exactly the fields that were
        // reported.
        Map<String, Object> extInfo = new HashMap<>(8);
        extInfo.put("视频源", videoSource);
        extInfo.put("检测视频源", checkSource);
        extInfo.put("framework_err", frameworkErr);
        extInfo.put("impl_err", impl_err);
        extInfo.put("framework_err_msg", frameworkErrMsg);
        extInfo.put("impl_err_msg", implErrMsg);
        extInfo.put("播放器当前状态", playerCurrentState);
        extInfo.put("播放器目标状态", playerTmpState);
        // Sent as a version 3, UDP-only event with the default common fields added alongside the
        // extra map.
        new UDPEvent(EventReporter2.getInstance().getEventId())
                .addActionName("XMVideoView播放器-播放失败")
                .setReporterVersion(3)
                .setAddDefaultCommon(true)
                .addExtObj(extInfo)
                .setOnlyUdpReport(true)
                .report();
        return extInfo;
    }

    /**
     * 音量变化
     */
    public static final int VOLUME_RAISE = 1;
    public static final int VOLUME_LOWER = -1;
    /**
     * Declared with no members or meta-annotations, so it labels the VOLUME_ values but checks
     * nothing.
     */
    public @interface XMVolumeValue {
    }

    /**
     * 缩放Type
     */
    public static final int SCREEN_FULL = 0;
    public static final int SCREEN_FIX_VIDEO_SIZE = 1;

    public @interface XMScreenTypeValue {
    }

    /**
     * Sleeps until mills have passed on the uptime clock, even if interrupted on the way, and
     * returns true if any interrupt arrived. Example: mills 200, interrupted after 50 ms, so
     * waitTime becomes 150 and it sleeps again. Zero returns false at once; a negative value makes
     * Thread.sleep throw IllegalArgumentException.
     */
    public static boolean sleepThread(long mills) {
        long t1 = SystemClock.uptimeMillis();
        boolean interrupt = false;
        long waitTime = mills;
        do {
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException ex) {
                interrupt = true;
            }
            // Remaining time is measured from the fixed deadline t1 + mills, so early wake-ups
            // never shorten the total wait.
            waitTime = (t1 + mills) - SystemClock.uptimeMillis();
        } while (waitTime > 0);
        if (interrupt) {
            // Catching the exception cleared the interrupt flag, so it is set again here for the
            // caller to see.
            Thread.currentThread().interrupt();
        }
        return interrupt;
    }

    /**
     * Covers both negative error codes and positive info codes from MediaPlayer; any code not
     * listed yields the default text.
     */
    public static String getErrorCodeMsg(int errorCode) {
        String msg = "未知错误码";
        switch (errorCode) {
            case -1010:
                msg = " -1010 : MEDIA_ERROR_UNSUPPORTED,比特流符合相关编码标准或文件的规格，但media框架不支持此功能";
                break;
            case 100:
                msg = " 100 : MEDIA_ERROR_SERVER_DIED,媒体服务器挂掉了。此时，程序必须释放MediaPlayer 对象，并重新new 一个新的;" + "基础库只会调用release，释放播放器资源，上层开发人员可以选择弹出错误提示框 或者 重新加载视频源并播放";
                break;
            case 200:
                msg = " 200 : MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK,视频流及其容器不适用于连续播放视频的指标（例如：MOOV原子）不在文件的开始，（一般视频播放比较慢或视频本身有问题会引发）";
                break;
            case 1:
                msg = " 1 : MEDIA_INFO_UNKNOWN,媒体信息错误";
                break;
            case 3:
                msg = " 3 : MEDIA_INFO_VIDEO_RENDERING_START,开始渲染第一帧";
                break;
            case 700:
                msg = " 700 : MEDIA_INFO_VIDEO_TRACK_LAGGING,视频过于复杂解码太慢，视频过于复杂，无法解码：不能快速解码帧";
                break;
            case 701:
                msg = " 701 : MEDIA_INFO_BUFFERING_START,播放器没有足够数据，处于缓存状态，不会继续播放";
                break;
            case 702:
                msg = " 702 : MEDIA_INFO_BUFFERING_END,缓冲了足够的数据重新开始播放";
                break;
            case 800:
                msg = " 800 : MEDIA_INFO_BAD_INTERLEAVING,当文件中的音频和视频数据不正确的交错,在一个正确交错的媒体文件中，音频和视频样本依序排列，从而使得播放能够有效平稳的进行";
                break;
            case 801:
                msg = " 801 : MEDIA_INFO_NOT_SEEKABLE,媒体不支持Seek，例如直播流";
                break;
            case 802:
                msg = " 802 : MEDIA_INFO_METADATA_UPDATE,一组新的元数据用";
                break;
            case -1007:
                msg = " -1007 : MEDIA_ERROR_MALFORMED，比特流不符合相关的编码标准和文件规范";
                break;
            case -1004:
                msg = " -1004 : MEDIA_ERROR_IO,文件不存在或错误，或网络不可访问错误 ";
                break;
            case -110:
                msg = " -110 : MEDIA_ERROR_TIMED_OUT,一些操作使用了过长的时间，也就是超时了，通常是超过了3-5秒";
                break;
            case -38:
                msg = " -38 : 当前播放器状态不可播放,一般是由于在MediaPlayer还没有Prepared的状态下调用了类似getDuration()之类的方法而引起，\n例如报错：Attempt to call getDuration without a valid mediaplayer ";
                break;
            case MEDIA_ERROR_ILLEGAL_STATE:
                msg = " -999 : MEDIA_ERROR_ILLEGAL_STATE,播放器状态异常，无法加载视频源";
                break;
        }
        return msg;
    }

    /**
     * An unknown state returns the same text as STATE_IDLE, so the two cannot be told apart in
     * logs.
     */
    static String getStateMsg(int state) {
        switch (state) {
            case STATE_ERROR:
                return "STATE_ERROR";
            case STATE_IDLE:
                return "STATE_IDLE";
            case STATE_PREPARING:
                return "STATE_PREPARING";
            case STATE_PREPARED:
                return "STATE_PREPARED";
            case STATE_PLAYING:
                return "STATE_PLAYING";
            case STATE_PAUSED:
                return "STATE_PAUSED";
            case STATE_PLAYBACK_COMPLETED:
                return "STATE_PLAYBACK_COMPLETED";
            case STATE_STOP:
                return "STATE_STOP";
        }
        return "STATE_IDLE";
    }
}
