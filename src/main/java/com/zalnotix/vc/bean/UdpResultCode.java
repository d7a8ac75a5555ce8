/*
 * Wraps one of four integer result codes, 100 to 103, for a UDP task; each static factory builds a
 * fresh instance rather than sharing one.
 */
package com.zalnotix.vc.bean;

/**
 * udp 任务返回错误码
 */
public class UdpResultCode {
    /**
     * Public and mutable, so holders can overwrite it; nothing checks that it stays one of the
     * constants.
     */
    public int resultCode;

    public static final int SUCCESS = 100;
    /**
     * SDK 被 destroy
     */
    public static final int DESTROY = 101;
    /**
     * transfer error
     */
    public static final int HOST_ERROR = 102;
    /**
     * transfer resp busy
     */
    public static final int HOST_BUSY = 103;

    public UdpResultCode(int resultCode){
        this.resultCode = resultCode;
    }

    public static UdpResultCode getDestroyCode(){
        return new UdpResultCode(DESTROY);
    }

    public static UdpResultCode getSuccessCode(){
        return new UdpResultCode(SUCCESS);
    }

    public static UdpResultCode getHostErrorCode(){
        return new UdpResultCode(HOST_ERROR);
    }

    public static UdpResultCode getHostBusyCode(){
        return new UdpResultCode(HOST_BUSY);
    }
}
