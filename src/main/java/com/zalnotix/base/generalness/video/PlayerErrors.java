/*
 * Helpers for the video player's error handling. reportPlayError skips certain error-code pairs
 * and otherwise sends a play-failure event carrying the URLs, codes, messages and player states.
 * stateName turns an integer player state into a readable label, and describeError maps media info
 * and error codes to readable text. sleepUninterruptibly waits a full interval even across
 * interrupts. The methods share no state, and reporting depends on EventReporter2 holding a
 * positive event ID.
 */
package com.zalnotix.base.generalness.video;

import android.media.MediaPlayer;
import android.os.SystemClock;

import com.lordara.base.utils.LogUtils;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.UDPEvent;

import java.util.HashMap;
import java.util.Map;

public class PlayerErrors {
    /**
     * 上报播放失败事件，返回上报的数据；未上报时返回null
     */
    static Map<String, Object> reportPlayError(String url, String mVideoPath, int frameworkErr, int implErr, String frameworkErrMsg, String implErrMsg,String currentState ,String targetState ) {
        // Skips the pairs where implErr is 0 and frameworkErr is -1 or -38. For example, (-38, 0)
        // returns null without sending anything, while (-38, 5) is reported.
        if (implErr == 0 && (frameworkErr == -1 || frameworkErr == -38)) {
            LogUtils.debug("XMVideoView", "错误码 implErr == 0 && (frameworkErr == -1 || frameworkErr == -38)，不上报该播放失败事件");
            return null;
        }
        // A non-positive event ID leaves the event nothing to be addressed to, so nothing is sent
        // and null is returned.
        if (EventReporter2.getInstance().getEventId() <= 0) {
            LogUtils.debug("XMVideoView", "上报XMVideoView播放器-播放失败事件,无法上报，事件ID为null");
            return null;
        }
        Map<String, Object> result = new HashMap<>(8);
        result.put("视频源", url);
        result.put("检测视频源", mVideoPath);
        result.put("framework_err", frameworkErr);
        result.put("impl_err", implErr);
        result.put("framework_err_msg", frameworkErrMsg);
        result.put("impl_err_msg", implErrMsg);
        result.put("播放器当前状态", currentState);
        result.put("播放器目标状态", targetState);
        // Builds one event from the positive ID with a fixed action name, reporter version 3,
        // default common fields enabled and the map as extension data, then sends it. The same map
        // is returned so the caller can reuse it.
        new UDPEvent(EventReporter2.getInstance().getEventId()).addActionName("XMVideoView播放器-播放失败").setReporterVersion(3).setAddDefaultCommon(true).addExtObj(result).setOnlyUdpReport(true).report();
        return result;
    }

    /**
     * Values with no case of their own, 0 included, fall through to "STATE_IDLE"; for example, 7
     * yields "STATE_IDLE".
     */
    static String stateName(int currentState) {
        String stateName;
        switch (currentState) {
            case -1:
                stateName = "STATE_ERROR";
                break;
            case 1:
                stateName = "STATE_PREPARING";
                break;
            case 2:
                stateName = "STATE_PREPARED";
                break;
            case 3:
                stateName = "STATE_PLAYING";
                break;
            case 4:
                stateName = "STATE_PAUSED";
                break;
            case 5:
                stateName = "STATE_PLAYBACK_COMPLETED";
                break;
            case 6:
                stateName = "STATE_STOP";
                break;
            case 0:
            default:
                stateName = "STATE_IDLE";
                break;
        }
        return stateName;
    }

    /**
     * Sleeps for the given milliseconds, continuing to sleep when interrupted.
     * If interrupted, it reasserts the interrupt on the current thread before
     * returning and returns true.
     */
    public static boolean sleepUninterruptibly(long sleepFor) {
        // Measures from uptimeMillis, which the wall clock cannot shift. A sleepFor of 0 runs one
        // zero-length sleep and exits, while a negative value makes Thread.sleep throw
        // IllegalArgumentException.
        long start = SystemClock.uptimeMillis();
        boolean interrupted = false;
        long remaining = sleepFor;
        do {
            try {
                Thread.sleep(remaining);
            } catch (InterruptedException e) {
                interrupted = true;
            }
            // Recomputes the time left from the fixed start, so an interrupted sleep resumes for
            // only the rest. For example, a 1000 ms sleep interrupted at 300 ms sleeps about 700
            // ms more.
            remaining = start + sleepFor - SystemClock.uptimeMillis();
        } while (remaining > 0L);
        // Restores the interrupt flag only after the loop, because setting it earlier would make
        // every later Thread.sleep throw at once and spin the loop.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return interrupted;
    }

    /**
     * 返回错误码对应的描述
     */
    public static String describeError(int errorCode) {
        // Info and error codes share one table, and each text starts with its numeric code. Codes
        // not listed, for example 0, return "未知错误码".
        switch (errorCode) {
            case 1:
                return " 1 : MEDIA_INFO_UNKNOWN,媒体信息错误";
            case 3:
                return " 3 : MEDIA_INFO_VIDEO_RENDERING_START,开始渲染第一帧";
            case 100:
                return " 100 : MEDIA_ERROR_SERVER_DIED,媒体服务器挂掉了。此时，程序必须释放MediaPlayer 对象，并重新new 一个新的;基础库只会调用release，释放播放器资源，上层开发人员可以选择弹出错误提示框 或者 重新加载视频源并播放";
            case 200:
                return " 200 : MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK,视频流及其容器不适用于连续播放视频的指标（例如：MOOV原子）不在文件的开始，（一般视频播放比较慢或视频本身有问题会引发）";
            case 700:
                return " 700 : MEDIA_INFO_VIDEO_TRACK_LAGGING,视频过于复杂解码太慢，视频过于复杂，无法解码：不能快速解码帧";
            case 701:
                return " 701 : MEDIA_INFO_BUFFERING_START,播放器没有足够数据，处于缓存状态，不会继续播放";
            case 702:
                return " 702 : MEDIA_INFO_BUFFERING_END,缓冲了足够的数据重新开始播放";
            case 800:
                return " 800 : MEDIA_INFO_BAD_INTERLEAVING,当文件中的音频和视频数据不正确的交错,在一个正确交错的媒体文件中，音频和视频样本依序排列，从而使得播放能够有效平稳的进行";
            case 801:
                return " 801 : MEDIA_INFO_NOT_SEEKABLE,媒体不支持Seek，例如直播流";
            case 802:
                return " 802 : MEDIA_INFO_METADATA_UPDATE,一组新的元数据用";
            case -999:
                return " -999 : MEDIA_ERROR_ILLEGAL_STATE,播放器状态异常，无法加载视频源";
            case -38:
                return " -38 : 当前播放器状态不可播放,一般是由于在MediaPlayer还没有Prepared的状态下调用了类似getDuration()之类的方法而引起，\n例如报错：Attempt to call getDuration without a valid mediaplayer ";
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return " -110 : MEDIA_ERROR_TIMED_OUT,一些操作使用了过长的时间，也就是超时了，通常是超过了3-5秒";
            case MediaPlayer.MEDIA_ERROR_IO:
                return " -1004 : MEDIA_ERROR_IO,文件不存在或错误，或网络不可访问错误 ";
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                return " -1007 : MEDIA_ERROR_MALFORMED，比特流不符合相关的编码标准和文件规范";
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return " -1010 : MEDIA_ERROR_UNSUPPORTED,比特流符合相关编码标准或文件的规格，但media框架不支持此功能";
            default:
                return "未知错误码";
        }
    }
}
