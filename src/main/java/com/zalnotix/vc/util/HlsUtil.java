/*
 * Bridges the app's segment beans and M3U8 text. buildPlaylist turns TsItem entries, with
 * durations in milliseconds, into an HlsPlayList and renders it through HlsPlaylistParser.toM3u8.
 * parseResource goes the other way, parsing playlist text into a ResourceResp whose Ts entries get
 * an id of "vd" plus the MD5 of the segment URL, the prefix that isVdFileId checks.
 * extractHostPath and appendAuthParams edit URL strings.
 */
package com.zalnotix.vc.util;

import android.support.annotation.NonNull;

import com.lordara.base.utils.Md5Utils;
import com.zalnotix.vc.VcContext;
import com.zalnotix.vc.bean.HlsPlayItem;
import com.zalnotix.vc.bean.HlsPlayList;
import com.zalnotix.vc.bean.Ts;
import com.zalnotix.vc.bean.TsItem;
import com.zalnotix.vc.bean.request.ResourceResp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class HlsUtil {


    public static String buildPlaylist(int duration, int mediaSequence, List<TsItem> itemList) {
        HlsPlayList mHlsPlayList = new HlsPlayList();
        // Integer division truncates milliseconds to whole seconds: 10500 gives 10.
        mHlsPlayList.targetDuration = duration / 1000;
        mHlsPlayList.mediaSequence = mediaSequence;

        List<HlsPlayItem> playItemList = new ArrayList<>();

        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                TsItem item = itemList.get(i);
                if (item != null) {
                    // Milliseconds to fractional seconds, so 4500 gives 4.5.
                    float segmentDuration = item.duration / 1000.0f;
                    // The file id, not a URL, becomes the segment line of the generated playlist.
                    String fileId = item.fileId;

                    HlsPlayItem playItem = new HlsPlayItem(segmentDuration, fileId);
                    playItemList.add(playItem);

                    // Any item flagged as the end sets endList, and items after it are still
                    // added.
                    if (item.isEnd) {
                        mHlsPlayList.endList = true;
                    }
                }
            }
        }

        mHlsPlayList.itemList = playItemList;
        return HlsPlaylistParser.toM3u8(mHlsPlayList);
    }


    public static String extractHostPath(@NonNull String uri) {
        int start = uri.indexOf("//");
        if (start == -1) {
            start = 0;
        } else {
            start += 2;
        }

        int end = uri.indexOf("?");
        if (end == -1) {
            end = uri.length();
        }

        return uri.substring(start, end);
    }

    public static boolean isVdFileId(@NonNull String fileId) {
        // The id must be longer than two characters, so "vd" alone is false, and the prefix check
        // ignores case, so "VDabc" is true.
        if (fileId.length() > 2) {
            return fileId.substring(0, 2).equalsIgnoreCase("vd");
        }
        return false;
    }


    public static String appendAuthParams(String tsUrl, int source) {
        // Source 0 leaves the URL unchanged; any other value appends parameters that start with
        // "&", with no "?" added.
        if (source == 0) {
            return tsUrl;
        } else {
            String param = "&appkey=" + VcContext.INSTANCE.getAppKey() + "&version=" + VcContext.INSTANCE.getVersionCode()
                    + "&sdkVc=10363&source=" + source;
            tsUrl += param;
            return tsUrl;
        }
    }


    public static ResourceResp parseResource(String response) {
        ResourceResp mResource = new ResourceResp();
        // The text is encoded as UTF-8 before being handed to a parser that decodes with the
        // platform default charset.
        InputStream in = new ByteArrayInputStream(response.getBytes(Charset.forName("UTF-8")));
        HlsPlayList playList = HlsPlaylistParser.parse(in);
        // When parsing fails, an empty ResourceResp with default fields is returned rather than
        // null.
        if (playList != null) {
            mResource.seq = playList.mediaSequence;
            mResource.endList = playList.endList;

            List<Ts> fileList = new ArrayList<>();
            if (playList.itemList != null) {
                for (int i = 0; i < playList.itemList.size(); i++) {
                    HlsPlayItem item = playList.itemList.get(i);
                    if (item != null) {
                        Ts ts = new Ts();
                        ts.duration = item.segmentDuration;
                        ts.fileId = "vd" + Md5Utils.md5(item.url);
                        ts.url = item.url;
                        fileList.add(ts);
                    }
                }
            }
            mResource.fileList = fileList;
        }

        return mResource;
    }
}
