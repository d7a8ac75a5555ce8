/*
 * Builds the protobuf request bytes for the tunnel and data protocols and parses their responses.
 * Data requests wrap a subscribe, report or release body inside a Request whose type field names
 * that body. The parse methods return null instead of throwing, so every caller must check for
 * null. The match helpers test whether a data or reject reply belongs to a given subscription and
 * resource.
 */
package com.zalnotix.loader.util;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import data.DataOuterClass;

import tunnel.Tunnel;

public class ProtocolUtil {

    //构建通道请求
    public static byte[] buildTunnelRequest(String appKey,String clientId,int version){
        return Tunnel.Request.newBuilder()
                .setVersion(version)
                .setAppKey(appKey)
                .setClientID(clientId)
                .build().toByteArray();
    }

    /**
     * Catches any exception, not only parse errors, so every failure comes back as null.
     */
    public static Tunnel.Response parseTunnelResponse(byte[] data) {
        try {
            return Tunnel.Response.parseFrom(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parameter-to-field mapping: cur goes into curr, revert into invertedOrder, and packet into
     * sizePiece. The bitmap is passed through as given.
     */
    public static byte[] buildSubscribeRequest(long tunnelId, String resourceId, long subId, int start, int end, int cur, int revert,ByteString bitmap,int packet) {
        DataOuterClass.Request.Subcribe subcribe = DataOuterClass.Request.Subcribe.newBuilder()
                .setTunnelID(tunnelId)
                .setResouceID(resourceId)
                .setSubID(subId)
                .setStart(start)
                .setEnd(end)
                .setCurr(cur)
                .setInvertedOrder(revert)
                .setBitmap(bitmap)
                .setSizePiece(packet)
                .build();
        return DataOuterClass.Request.newBuilder()
                .setType(DataOuterClass.Request.Type.SUBCRIBE)
                .setSubcribe(subcribe).build().toByteArray();
    }

    /**
     * Only InvalidProtocolBufferException is turned into null; other exceptions still reach the
     * caller.
     */
    public static DataOuterClass.Response parseDataResponse(byte[] data) {
        try {
            return DataOuterClass.Response.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * avgRecvRate is sent as the lastRecvRate field, and total as totalRecvPacks.
     */
    public static byte[] buildReportRequest(long tunnelId, String resourceId, long subId, long avgRecvRate, long lastTimeStamp,ByteString bitmap,long total){
        DataOuterClass.Request.Report report = DataOuterClass.Request.Report.newBuilder()
                .setSubID(subId)
                .setTunnelID(tunnelId)
                .setResouceID(resourceId)
                .setLastRecvRate(avgRecvRate)
                .setLastTimestamp(lastTimeStamp)
                .setBitmap(bitmap)
                .setTotalRecvPacks(total).build();
        return DataOuterClass.Request.newBuilder().setType(DataOuterClass.Request.Type.REPORT)
                .setReport(report).build().toByteArray();
    }

    /**
     * The subscription id must match exactly, but the resource id is compared ignoring case.
     * resourceId must not be null, or equalsIgnoreCase throws.
     */
    public static boolean isDataMatch(long subId, String resourceId, DataOuterClass.Response.Data data) {
        if (data == null) {
            LogUtil2.error("PBUtil","data is null");
            return false;
        }
        if (data.getSubID() != subId) return false;
        return resourceId.equalsIgnoreCase(data.getResouceID());
    }

    /**
     * Uses the same matching rule as isDataMatch, applied to a reject reply.
     */
    public static boolean isRejectMatch(long subId, String resourceId, DataOuterClass.Response.Reject data) {
        if (data == null) {
            LogUtil2.error("PBUtil","data is null");
            return false;
        }
        if (data.getSubID() != subId) return false;
        return resourceId.equalsIgnoreCase(data.getResouceID());
    }

    public static byte[] buildReleaseRequest(long tunnelId) {
        DataOuterClass.Request.Release release = DataOuterClass.Request.Release
                .newBuilder()
                .setTunnelID(tunnelId)
                .build();
        return DataOuterClass.Request.newBuilder().setType(DataOuterClass.Request.Type.RELEASE)
                .setRelease(release).build().toByteArray();
    }

}
