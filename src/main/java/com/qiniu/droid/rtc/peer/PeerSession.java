/*
 * Wraps one WebRTC peer connection for a remote user. It acts as the connection's observer and SDP
 * observer, rewrites local and remote SDP according to QNRTCSetting (H264 preference, bandwidth
 * lines and codec bitrates), and relays events to a PeerListener. A private HandlerThread
 * serializes most of the work: remote descriptions, incoming ICE candidates and several observer
 * callbacks are posted to it. Candidates that arrive before a PeerConnection is set are queued and
 * added once a remote description succeeds. The same thread polls getStats periodically and turns
 * ssrc reports into ConnectionStats by diffing against the counters kept in an RtpStatsState.
 * Offers, descriptions and streams only take effect after setPeerConnection, and close() stops the
 * thread and disposes the connection.
 */
package com.qiniu.droid.rtc.peer;

import android.os.Handler;
import android.os.HandlerThread;

import com.qiniu.droid.rtc.ConnectionStats;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.utils.StatsUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

public class PeerSession implements PeerConnection.Observer, SdpObserver {
    /**
     * Period between stats polls after the first one, which runs 1000 ms after construction.
     */
    private static int statsIntervalMs = 3000;
    private PeerConnection peerConnection;
    private MediaConstraints offerConstraints = null;
    /**
     * Remote candidates received while peerConnection was still null; addPendingCandidates adds
     * them after a remote description is set.
     */
    private LinkedList<IceCandidate> pendingCandidates;
    private QNRTCSetting setting;
    private PeerListener listener;
    private MediaStream localStream;
    private MediaStream remoteStream;
    /**
     * The rewritten local SDP built in onCreateSuccess; it is handed to the listener once
     * setLocalDescription succeeds.
     */
    private SessionDescription localDescription;
    private boolean ready = false;
    /**
     * Bound to the dedicated HandlerThread started in the constructor; posting to it keeps SDP,
     * candidate and stats work in order on one thread.
     */
    private Handler handler;
    private String id;
    private String userId;
    /**
     * Previous counter values and sample time, used to turn cumulative stats into per-interval
     * rates.
     */
    private RtpStatsState stats;

    public PeerSession(String id, QNRTCSetting setting) {
        this.id = id;
        this.setting = setting;
        pendingCandidates = new LinkedList<>();
        // The thread is started here and is only stopped by close(), which quits its looper.
        HandlerThread handlerThread = new HandlerThread("RTCPeerConnection");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // Polling starts at once but returns early on each tick until setPeerConnection supplies a
        // connection.
        startStatsTimer();
        Logging.i("RTCPeerConnection", "new RTCPeerConnection: id = " + id);
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Logging.d("RTCPeerConnection", "SignalingState: " + signalingState);
    }

    @Override
    public void onAddStream(final MediaStream stream) {
        // Assigned before posting, so close() can remove this stream even if the posted task has
        // not run yet.
        remoteStream = stream;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logging.i("RTCPeerConnection", "onAddStream from remote");
                if (peerConnection == null) {
                    return;
                }
                // A stream with more than one audio track or more than one video track is reported
                // as an error instead of being passed on as a remote stream.
                if (stream.audioTracks.size() > 1 || stream.videoTracks.size() > 1) {
                    if (listener != null) {
                        listener.onError("Weird-looking stream: " + stream, PeerSession.this);
                    }
                } else {
                    if (listener != null) {
                        listener.onRemoteStream(stream, PeerSession.this);
                    }
                }
            }
        });
    }

    @Override
    public void onRemoveStream(final MediaStream stream) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null) {
                    return;
                }
                // Applies the same track-count check as onAddStream before reporting the removal.
                if (stream.audioTracks.size() > 1 || stream.videoTracks.size() > 1) {
                    if (listener != null) {
                        listener.onError("Weird-looking stream: " + stream, PeerSession.this);
                    }
                } else {
                    if (listener != null) {
                        listener.onRemoteStreamRemoved(stream, PeerSession.this);
                    }
                }
            }
        });
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {

    }

    @Override
    public void onRenegotiationNeeded() {

    }

    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        Logging.d("RTCPeerConnection", "onAddTrack");
    }

    @Override
    public void onIceCandidate(final IceCandidate iceCandidate) {
        // Local candidates are forwarded on the handler thread, in the order the connection
        // produced them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIceCandidate(iceCandidate, PeerSession.this);
                }
            }
        });
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] iceCandidates) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIceCandidatesRemoved(iceCandidates, PeerSession.this);
                }
            }
        });
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Logging.d("RTCPeerConnection", "IceConnectionState: " + iceConnectionState + ", id = " + id + ", user = " + userId);
        // Unlike the posted callbacks, this one calls the listener directly on whatever thread the
        // connection reports from.
        if (listener != null) {
            listener.onIceConnectionChange(iceConnectionState, PeerSession.this);
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        Logging.d("RTCPeerConnection", "IceConnectionReceiving changed to " + b);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Logging.d("RTCPeerConnection", "IceGatheringState: " + iceGatheringState);
    }

    @Override
    public void onCreateSuccess(final SessionDescription sdp) {
        assert (localDescription != null);
        String descriptionString = sdp.description;
        // The local SDP is rewritten before it is applied: H264 moves to the front of the video
        // m-line, then b=AS lines are added when a video bandwidth is set.
        if (setting.isH264Preferred()) {
            descriptionString = preferCodec(descriptionString, "H264", false);
        }
        if (setting.getVideoBandwidth() > 0) {
            descriptionString = setBandwidth(descriptionString, setting.getVideoBandwidth());
        }
        // The rewritten description is stored so that onSetSuccess can hand the listener exactly
        // what was applied.
        final SessionDescription localDesc = localDescription = new SessionDescription(sdp.type, descriptionString);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null) {
                    Logging.i("RTCPeerConnection", "Set local SDP from " + localDesc.type);
                    // Passing this as the observer routes the result back to onSetSuccess or
                    // onSetFailure.
                    peerConnection.setLocalDescription(PeerSession.this, localDesc);
                }
            }
        });
    }

    @Override
    public void onSetSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null) {
                    return;
                }
                // The branch depends on whether a remote description exists yet: before one
                // exists, the success is taken to be the local description; after that, queued
                // remote candidates are added.
                if (peerConnection.getRemoteDescription() == null) {
                    Logging.i("RTCPeerConnection", "Local SDP set succesfully");
                    if (listener != null) {
                        listener.onLocalDescription(localDescription, PeerSession.this);
                    }
                } else {
                    Logging.i("RTCPeerConnection", "Remote SDP set succesfully");
                    addPendingCandidates();
                }
            }
        });
    }

    @Override
    public void onCreateFailure(String message) {
        // Failures are not posted, so the listener is called on the connection's callback thread.
        if (listener != null) {
            listener.onError(message, PeerSession.this);
        }
    }

    @Override
    public void onSetFailure(final String message) {
        if (listener != null) {
            listener.onError(message, PeerSession.this);
        }
    }

    private void startStatsTimer() {
        stats = new RtpStatsState();
        // Re-posts itself after each run, so polling continues until close() quits the looper.
        final Runnable repeatedStatsLogger = new Runnable() {
            public void run() {
                pollStats();
                handler.postDelayed(this, statsIntervalMs);
            }
        };
        // The first poll runs 1000 ms after construction; later polls run every statsIntervalMs.
        handler.postDelayed(repeatedStatsLogger, 1000);
    }

    private void pollStats() {
        if (peerConnection == null) {
            return;
        }
        // A false return is only logged; otherwise the results arrive asynchronously in
        // onComplete.
        if (!peerConnection.getStats(new StatsObserver() {
            @Override
            public void onComplete(StatsReport[] statsReports) {
                if (listener != null) {
                    // buildStatsInfo reads stats.lastTimeMs as the start of the interval, so the
                    // timestamp is updated only after it returns. On the first poll lastTimeMs is
                    // still 0, so buildStatsInfo returns null and the call only seeds the byte and
                    // packet baselines.
                    ConnectionStats connectionStats = buildStatsInfo(statsReports);
                    stats.lastTimeMs = System.currentTimeMillis();
                    if (connectionStats != null) {
                        listener.onStatsReport(connectionStats, PeerSession.this);
                    }
                }

            }
        }, null)) {
            Logging.e("RTCPeerConnection", "getStatisticsInfo() returns false!");
        }
    }

    private void addPendingCandidates() {
        if (pendingCandidates != null) {
            Logging.d("RTCPeerConnection", "Add " + pendingCandidates.size() + " remote candidates");
            // Called only from onSetSuccess on the handler thread, after that method has checked
            // that peerConnection is non-null.
            for (IceCandidate iceCandidate : pendingCandidates) {
                peerConnection.addIceCandidate(iceCandidate);
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    public void close() {
        Logging.i("RTCPeerConnection", "Closing peer connection: " + id + ", user: " + userId);
        // Quitting the looper stops the stats timer and drops tasks still queued on the handler,
        // so events posted after this point are not delivered.
        handler.getLooper().quit();
        if (peerConnection != null) {
            if (remoteStream != null) {
                // Streams are removed before dispose and their references cleared, and the
                // connection is then nulled so that later posted or polled work returns early.
                peerConnection.removeStream(remoteStream);
                remoteStream = null;
            }
            if (localStream != null) {
                peerConnection.removeStream(localStream);
                localStream = null;
            }
            peerConnection.dispose();
            peerConnection = null;
        }
        Logging.i("RTCPeerConnection", "Close peer connection done.");
    }

    public boolean isReady() {
        return ready;
    }

    private boolean isAudioReport(StatsReport audioReport) {
        // StatsUtils.getValueMap supplies the report's key/value pairs; a missing mediaType counts
        // as not audio.
        String mediaType = StatsUtils.getValueMap(audioReport).get("mediaType");
        if (mediaType == null) {
            return false;
        }
        return mediaType.equals("audio");
    }

    public String getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void applyRemoteDescription(final SessionDescription original) {
        // Runs on the handler thread through setRemoteDescription; without a connection or
        // setting, the description is dropped with no error.
        if (peerConnection == null || setting == null) {
            return;
        }

        String descriptionString = original.description;

        // The remote SDP gets the same H264 preference as the local one, plus fmtp parameters: an
        // H264 start bitrate only when H264 is preferred, and an OPUS maximum average bitrate
        // whenever an audio bitrate is set.
        if (setting.isH264Preferred()) {
            descriptionString = preferCodec(descriptionString, "H264", false);
        }
        if (setting.isH264Preferred() && setting.getVideoStartBitrate() > 0) {
            descriptionString = setCodecBitrate("H264", true, descriptionString, setting.getVideoStartBitrate());
        }
        if (setting.getAudioBitrate() > 0) {
            descriptionString = setCodecBitrate("OPUS", false, descriptionString, setting.getAudioBitrate());
        }

        Logging.i("RTCPeerConnection", "Set remote SDP. type = " + original.type + ", id = " + id);
        SessionDescription sdp = new SessionDescription(original.type, descriptionString);
        // This session is the observer, so success lands in onSetSuccess, which then adds the
        // pending candidates.
        peerConnection.setRemoteDescription(PeerSession.this, sdp);
    }

    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    public void setListener(PeerListener listener) {
        this.listener = listener;
    }

    public void createOffer(MediaConstraints offerConstraints) {
        // Runs on the caller's thread, not the handler; with no connection yet, the constraints
        // are stored and no offer is created.
        this.offerConstraints = offerConstraints;
        if (peerConnection != null) {
            Logging.i("RTCPeerConnection", "createOffer +");
            peerConnection.createOffer(PeerSession.this, this.offerConstraints);
            Logging.i("RTCPeerConnection", "createOffer -");
        }
    }

    public void addIceCandidate(final IceCandidate candidate) {
        Logging.i("RTCPeerConnection", "add candidate, user = " + userId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Candidates are queued only while no connection is set; once one exists, they go
                // straight to the connection.
                if (peerConnection != null) {
                    peerConnection.addIceCandidate(candidate);
                } else {
                    if (pendingCandidates != null) {
                        pendingCandidates.add(candidate);
                    }
                }
            }
        });
    }

    public void addStream(MediaStream mediaStream) {
        // Kept so that close() can remove it; with no connection yet, the stream is only
        // remembered.
        localStream = mediaStream;
        if (peerConnection != null) {
            peerConnection.addStream(mediaStream);
        }
    }

    public void setRemoteDescription(final SessionDescription original) {
        // Posting puts the description on the same FIFO queue as candidate posts, so a description
        // passed in before a candidate is applied first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                applyRemoteDescription(original);
            }
        });
    }

    private boolean isVideoReport(StatsReport videoReport) {
        String mediaType = StatsUtils.getValueMap(videoReport).get("mediaType");
        if (mediaType == null) {
            return false;
        }
        return mediaType.equals("video");
    }

    // Bits per second from a byte counter sampled over the given number of milliseconds.
    private int calcBitrate(long value, long preValue, long time) {
        // value and preValue are cumulative byte counts and time is in milliseconds, so bits per
        // second = 8 * 1000 * bytes / ms. Example: 500000 bytes now and 125000 before, over 3000
        // ms, gives 8000 * 375000 / 3000 = 1000000. If the counter did not grow, the whole value
        // is used as the delta.
        long bitrate = 0;
        if (time <= 0) {
            // A non-positive interval gives 8000 times the whole value; parseReport clamps its
            // interval to at least 1 ms, so its calls never take this path.
            bitrate = 8 * 1000 * value;
        } else {
            long diff = value - preValue;
            bitrate = 8 * 1000 * (diff > 0 ? diff : value) / time;
        }
        return (int) bitrate;
    }

    // Percentage of packets lost since the previous sample.
    private int calcLossRate(long packetsLost, long packetsSent, long previousPacketsLost, long previousPacketsSent) {
        // Loss is lost / (lost + transmitted) over the interval, as a percentage truncated to an
        // int. Example: lost going 10 -> 15 and packets going 1000 -> 1095 gives 100 * 5 / (5 +
        // 95) = 5. A negative loss delta counts as 0.
        float differenceLost = Math.max(0, packetsLost - previousPacketsLost);
        float differenceTransmitted = packetsSent - previousPacketsSent;
        // If the packet count did not grow, the whole count is used instead. If both deltas are 0,
        // the float division gives NaN, which the int cast turns into 0.
        if (differenceTransmitted <= 0) {
            differenceTransmitted = packetsSent;
        }
        return (int) (100 * differenceLost / (differenceLost + differenceTransmitted));
    }

    /**
     * Turns one ssrc report into a partial ConnectionStats with only the audio fields or only the
     * video fields filled, updating the shared baselines in stats as it goes; sent selects the
     * *Sent keys or the *Received keys.
     */
    private ConnectionStats parseReport(StatsReport report, boolean sent) {
        if (report == null) {
            return null;
        }
        Map<String, String> statsValue = StatsUtils.getValueMap(report);
        if (statsValue == null || statsValue.isEmpty()) {
            return null;
        }
        if (!isVideoReport(report) && !isAudioReport(report)) {
            return null;
        }
        ConnectionStats connectionStats = new ConnectionStats();
        String packetsLostString = statsValue.get("packetsLost");
        String packetsString = statsValue.get(sent ? "packetsSent" : "packetsReceived");
        String bytesString = statsValue.get(sent ? "bytesSent" : "bytesReceived");
        // Interval since the last completed poll, at least 1 ms. On the first poll lastTimeMs is
        // 0, so this is the whole epoch time, and buildStatsInfo discards that result.
        long timeUsed = Math.max(1, System.currentTimeMillis() - stats.lastTimeMs);
        if (StatsUtils.isNotEmpty(bytesString)) {
            long bytes = Long.parseLong(bytesString);
            // A zero byte counter yields no stats at all for this report, so its packet and frame
            // fields are skipped too.
            if (bytes == 0) {
                return null;
            }
            if (isVideoReport(report)) {
                connectionStats.videoBitrate = calcBitrate(bytes, stats.videoBytes, timeUsed);
                stats.videoBytes = bytes;
            } else {
                connectionStats.audioBitrate = calcBitrate(bytes, stats.audioBytes, timeUsed);
                stats.audioBytes = bytes;
            }
        }
        if (StatsUtils.isNotEmpty(packetsLostString) && StatsUtils.isNotEmpty(packetsString)) {
            long packetsLost = Long.parseLong(packetsLostString);
            long packetsSent = Long.parseLong(packetsString);
            if (isVideoReport(report)) {
                connectionStats.videoPacketLossRate = calcLossRate(packetsLost, packetsSent, stats.videoPacketsLost, stats.videoPacketsSent);
                // The lost baseline only ever rises here, so a drop in the reported count never
                // lowers it, while the packet-count baseline is always overwritten.
                if (packetsLost > stats.videoPacketsLost) {
                    stats.videoPacketsLost = packetsLost;
                }
                stats.videoPacketsSent = packetsSent;
            } else {
                connectionStats.audioPacketLossRate = calcLossRate(packetsLost, packetsSent, stats.audioPacketsLost, stats.audioPacketsSent);
                if (packetsLost > stats.audioPacketsLost) {
                    stats.audioPacketsLost = packetsLost;
                }
                stats.audioPacketsSent = packetsSent;
            }
        }
        if (isVideoReport(report)) {
            // Frame rate and frame size come from the goog-prefixed keys and are copied as
            // reported, not diffed.
            String frameRateString = statsValue.get(sent ? "googFrameRateSent" : "googFrameRateReceived");
            String frameWidthString = statsValue.get(sent ? "googFrameWidthSent" : "googFrameWidthReceived");
            String frameHeightString = statsValue.get(sent ? "googFrameHeightSent" : "googFrameHeightReceived");
            if (StatsUtils.isNotEmpty(frameRateString)) {
                connectionStats.videoFrameRate = Integer.parseInt(frameRateString);
            }
            if (StatsUtils.isNotEmpty(frameWidthString)) {
                connectionStats.videoWidth = Integer.parseInt(frameWidthString);
            }
            if (StatsUtils.isNotEmpty(frameHeightString)) {
                connectionStats.videoHeight = Integer.parseInt(frameHeightString);
            }
        }
        return connectionStats;
    }

    /**
     * Merges all send and receive ssrc reports into one ConnectionStats for this user. For each
     * media type the last report in the array that parses wins, replacing the fields set by
     * earlier ones.
     */
    private ConnectionStats buildStatsInfo(StatsReport[] reports) {
        if (peerConnection == null) {
            return null;
        }
        ConnectionStats connectionStats = new ConnectionStats();
        connectionStats.userId = userId;
        for (StatsReport report : reports) {
            // A report counts only if its type is ssrc and its id contains "ssrc" and also "send"
            // or "recv"; all other reports are ignored.
            boolean sent = (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("send"));
            boolean received = (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("recv"));
            if (sent || received) {
                ConnectionStats rtpStatistics = parseReport(report, sent);
                if (rtpStatistics == null) {
                    continue;
                }
                if (isVideoReport(report)) {
                    connectionStats.videoBitrate = rtpStatistics.videoBitrate;
                    connectionStats.videoPacketLossRate = rtpStatistics.videoPacketLossRate;
                    connectionStats.videoFrameRate = rtpStatistics.videoFrameRate;
                    connectionStats.videoWidth = rtpStatistics.videoWidth;
                    connectionStats.videoHeight = rtpStatistics.videoHeight;
                } else {
                    connectionStats.audioBitrate = rtpStatistics.audioBitrate;
                    connectionStats.audioPacketLossRate = rtpStatistics.audioPacketLossRate;
                }
            }
        }
        // Returns null until an earlier poll has set lastTimeMs, so the first round only seeds the
        // baselines.
        if (stats.lastTimeMs <= 0) {
            return null;
        }
        return connectionStats;
    }

    /**
     * Adds a bitrate parameter to the fmtp line of the first rtpmap whose encoding name equals
     * codec exactly; the regex is case-sensitive. Video gets x-google-start-bitrate with the given
     * value, and audio gets maxaveragebitrate with the value times 1000, so 32 becomes 32000.
     */
    private static String setCodecBitrate(String codec, boolean isVideoCodec, String sdpDescription, int bitrate) {
        String[] lines = sdpDescription.split("\r\n");
        int rtpmapLineIndex = -1;
        boolean sdpFormatUpdated = false;
        String codecRtpMap = null;
        // Search for codec rtpmap in format
        // a=rtpmap:<payload type> <encoding name>/<clock rate> [/<encoding parameters>]
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern codecPattern = Pattern.compile(regex);
        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
                rtpmapLineIndex = i;
                break;
            }
        }
        // Without a matching rtpmap, the SDP is returned unchanged, with its original line
        // endings.
        if (codecRtpMap == null) {
            Logging.i("RTCPeerConnection", "No rtpmap for " + codec + " codec");
            return sdpDescription;
        }
        Logging.d("RTCPeerConnection", "Found " + codec + " rtpmap " + codecRtpMap + " at " + lines[rtpmapLineIndex]);
        // Check if a=fmtp string already exist in remote SDP for this codec and
        // update it with new bitrate parameter.
        regex = "^a=fmtp:" + codecRtpMap + " \\w+=\\d+.*[\r]?$";
        // Only an fmtp line that already has at least one key=number parameter matches; the new
        // parameter is appended to the first such line after a "; " separator.
        codecPattern = Pattern.compile(regex);
        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                Logging.d("RTCPeerConnection", "Found " + codec + " " + lines[i]);
                if (isVideoCodec) {
                    lines[i] += "; x-google-start-bitrate=" + bitrate;
                } else {
                    lines[i] += "; maxaveragebitrate=" + bitrate * 1000;
                }
                Logging.d("RTCPeerConnection", "Update remote SDP line: " + lines[i]);
                sdpFormatUpdated = true;
                break;
            }
        }
        StringBuilder newSdpDescription = new StringBuilder();
        // Every line gets a CRLF ending on rebuild. If no fmtp line was updated, a new one goes
        // directly after the rtpmap line: for example, a=rtpmap:96 H264/90000 with bitrate 800
        // gives a=fmtp:96 x-google-start-bitrate=800.
        for (int i = 0; i < lines.length; i++) {
            newSdpDescription.append(lines[i]).append("\r\n");
            // Append new a=fmtp line if no such line exist for a codec.
            if (!sdpFormatUpdated && i == rtpmapLineIndex) {
                String bitrateSet;
                if (isVideoCodec) {
                    bitrateSet = "a=fmtp:" + codecRtpMap + " " + "x-google-start-bitrate=" + bitrate;
                } else {
                    bitrateSet = "a=fmtp:" + codecRtpMap + " " + "maxaveragebitrate=" + bitrate * 1000;
                }
                Logging.d("RTCPeerConnection", "Add remote SDP line: " + bitrateSet);
                newSdpDescription.append(bitrateSet).append("\r\n");
            }

        }
        return newSdpDescription.toString();
    }

    // Inserts b=AS bandwidth lines after the audio and video mid attributes.
    private static String setBandwidth(String sdpDescription, int videoBandwidth) {

        // Audio always gets a fixed 64 kbps b=AS line. Only the first a=mid:audio line and the
        // first a=mid:video line get one, and a section without that exact mid line is left
        // untouched.
        int audioBandwidth = 64;
        String audioBandwidthSdp = "b=AS:" + audioBandwidth + "\r\n";
        String videoBandwidthSdp = "b=AS:" + videoBandwidth + "\r\n";

        StringBuilder newSdpDescription = new StringBuilder(sdpDescription);

        int audioStartIndex = newSdpDescription.indexOf("a=mid:audio\r\n");
        if (audioStartIndex != -1) {
            int insertAudioStartIndex = audioStartIndex + "a=mid:audio\r\n".length();
            newSdpDescription.insert(insertAudioStartIndex, audioBandwidthSdp);
        }

        // The video index is looked up after the audio insertion, so it already accounts for the
        // shifted text.
        int videoStartIndex = newSdpDescription.indexOf("a=mid:video\r\n");
        if (videoStartIndex != -1) {
            int insertVideoStartIndex = videoStartIndex + "a=mid:video\r\n".length();
            newSdpDescription.insert(insertVideoStartIndex, videoBandwidthSdp);
        }

        return newSdpDescription.toString();

    }

    /**
     * Moves the codec's payload type to the front of the format list on the first m=video line (or
     * m=audio when isAudio is set), which makes it the preferred codec. Example: m=video 9
     * UDP/TLS/RTP/SAVPF 96 97 98 with H264 on 98 becomes m=video 9 UDP/TLS/RTP/SAVPF 98 96 97.
     */
    private static String preferCodec(String sdpDescription, String codec, boolean isAudio) {
        String[] lines = sdpDescription.split("\r\n");
        int mLineIndex = -1;
        String codecRtpMap = null;
        // a=rtpmap:<payload type> <encoding name>/<clock rate> [/<encoding parameters>]
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern pattern = Pattern.compile(regex);
        String mediaDescription = "m=video ";
        if (isAudio) {
            mediaDescription = "m=audio ";
        }
        // The scan stops once both the m-line and a matching rtpmap are found; the rtpmap used is
        // the first one anywhere in the SDP, not only within that media section.
        for (int i = 0; (i < lines.length) && (mLineIndex == -1 || codecRtpMap == null); i++) {
            if (lines[i].startsWith(mediaDescription)) {
                mLineIndex = i;
                continue;
            }
            Matcher codecPatternMatcher = pattern.matcher(lines[i]);
            if (codecPatternMatcher.matches()) {
                codecRtpMap = codecPatternMatcher.group(1);
            }
        }
        if (mLineIndex == -1) {
            Logging.i("RTCPeerConnection", "No " + mediaDescription + " line, so can't prefer " + codec);
            return sdpDescription;
        }
        if (codecRtpMap == null) {
            Logging.i("RTCPeerConnection", "No rtpmap for " + codec);
            return sdpDescription;
        }
        Logging.d("RTCPeerConnection", "Found " + codec + " rtpmap " + codecRtpMap + ", prefer at " + lines[mLineIndex]);
        String[] origLineParts = lines[mLineIndex].split(" ");
        // Fewer than four tokens means there is no format list, so the line is logged and left as
        // it is.
        if (origLineParts.length > 3) {
            StringBuilder newMLine = new StringBuilder();
            int origPartIndex = 0;
            // Format is: m=<media> <port> <proto> <fmt> ...
            newMLine.append(origLineParts[origPartIndex++]).append(" ");
            newMLine.append(origLineParts[origPartIndex++]).append(" ");
            newMLine.append(origLineParts[origPartIndex++]).append(" ");
            newMLine.append(codecRtpMap);
            for (; origPartIndex < origLineParts.length; origPartIndex++) {
                // Skipping the existing occurrence keeps the payload type from being listed twice.
                if (!origLineParts[origPartIndex].equals(codecRtpMap)) {
                    newMLine.append(" ").append(origLineParts[origPartIndex]);
                }
            }
            lines[mLineIndex] = newMLine.toString();
            Logging.d("RTCPeerConnection", "Change media description: " + lines[mLineIndex]);
        } else {
            Logging.e("RTCPeerConnection", "Wrong SDP media description format: " + lines[mLineIndex]);
        }
        // The SDP is rebuilt even when the m-line is unchanged, so every line ends with CRLF.
        StringBuilder newSdpDescription = new StringBuilder();
        for (String line : lines) {
            newSdpDescription.append(line).append("\r\n");
        }
        return newSdpDescription.toString();
    }
}
