/*
 * Callbacks through which PeerSession reports its events: the applied local SDP, local ICE
 * candidates, ICE state changes, remote streams, periodic connection stats and errors. Every
 * callback except onClosed passes the session it came from, so one listener can serve several
 * sessions.
 */
package com.qiniu.droid.rtc.peer;

import com.qiniu.droid.rtc.ConnectionStats;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public interface PeerListener {
    void onLocalDescription(final SessionDescription sdp, final PeerSession peerSession);

    void onIceCandidate(final IceCandidate candidate, final PeerSession peerSession);

    void onIceCandidatesRemoved(final IceCandidate[] candidates, final PeerSession peerSession);

    void onIceConnectionChange(PeerConnection.IceConnectionState newState, final PeerSession peerSession);

    void onError(String description, final PeerSession peerSession);

    void onRemoteStream(MediaStream stream, final PeerSession peerSession);

    void onRemoteStreamRemoved(MediaStream stream, final PeerSession peerSession);

    void onStatsReport(ConnectionStats connectionStats, final PeerSession peerSession);

    void onClosed();
}
