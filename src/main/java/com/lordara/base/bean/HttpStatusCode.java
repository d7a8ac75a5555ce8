/*
 * Maps network failures and HTTP status codes to int codes and Chinese descriptions.
 * getExceptionCode scans a string, such as exception text, for fully qualified exception class
 * names and returns 407 or one of the app-defined 59x codes, with 596 as the fallback.
 * getHttpStatusMsg turns a standard or app-defined code into a message. Of the app-defined codes,
 * 598, 600, 601, 602 and 999 never come from getExceptionCode; the messages for 600–602 are
 * produced by StringCipher.crypt when the class is initialised.
 */
package com.lordara.base.bean;

import com.lordara.base.utils.StringCipher;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.security.cert.CertificateException;

/**
 * http请求返回码
 */
public class HttpStatusCode {



    public static final int SC_OK = 200;
    public static final int SC_NO_CONTENT = 204;
    public static final int SC_PARTIAL_CONTENT = 206;
    public static final int SC_MOVED_TEMPORARILY = 302;
    public static final int SC_NOT_MODIFIED = 304;
    public static final int SC_BAD_REQUEST = 400;
    public static final int SC_UNAUTHORIZED = 401;
    public static final int SC_FORBIDDEN = 403;
    public static final int SC_NOT_FOUND = 404;
    /**
     * 407 is reused here as the code for a ProtocolException found by getExceptionCode, as well as
     * for the HTTP status.
     */
    public static final int SC_PROTOCOL_EXCEPTION = 407;
    public static final int SC_INTERNAL_SERVER_ERROR = 500;
    public static final int SC_NOT_IMPLEMENTED = 501;
    public static final int SC_BAD_GATEWAY = 502;
    public static final int SC_SERVICE_UNAVAILABLE = 503;
    public static final int SC_GATEWAY_TIMEOUT = 504;
    /**
     * Codes 591–599 are app-defined for client-side failures and are produced from exception
     * names, not sent by a server.
     */
    public static final int SC_EOF_EXCEPTION = 591;                 // 不完全的数据
    public static final int SC_UNKNOWNHOST_EXCEPTION = 592;         // 域名解析失败
    public static final int SC_SSLPEERUNVERIFIED_EXCEPTION = 593;   // https证书验证不通过，所访问网站的证书不在你可以信任的证书列表中
    public static final int SC_CERTIFICATE_EXCEPTION = 594;         // https证书错误
    public static final int SC_SSLHANDSHAKE_EXCEPTION = 595;        // https连接握手失败，一般为服务器证书不可信任
    public static final int SC_HTTP_REQUEST_FAIL = 596;             // 表示发送网络请求失败
    public static final int SC_CONNECT_EXCEPTION = 597;             // 网络请求连接异常
    public static final int SC_CONNECT_TIMEOUT = 598;               // 网络请求连接超时
    public static final int SC_SOCKET_TIMEOUT = 599;                // 网络请求，Socket连接超时
    /**
     * 600–602 share the switch with real statuses, but their messages come from the fields set up
     * at the end of the class.
     */
    public static final int SC_RSP_FAIL = 600;
    public static final int SC_THIRD_API_FAIL = 601;
    public static final int SC_THIRD_API_SUCCESS = 602;
    public static final int SC_ILLEGAL_URL = 999;                   // 请求是非法 URL 地址


    /**
     * Checks run in order and the first match wins. For example, a string naming both
     * java.net.SocketTimeoutException and java.net.ConnectException gives 599, not 597. Only the
     * javax.security.cert name is matched for certificates, so text naming
     * java.security.cert.CertificateException falls through to the later checks. A null argument
     * throws NullPointerException from contains.
     */
    public static int getExceptionCode(String exception) {
        int e = SC_HTTP_REQUEST_FAIL;
        // SocketTimeoutException is a subclass of InterruptedIOException, and either name in the
        // text maps to 599.
        if (exception.contains(SocketTimeoutException.class.getName())
                || exception.contains(InterruptedIOException.class.getName())) { // 连接超时
            e = SC_SOCKET_TIMEOUT;
        } else if (exception.contains(ConnectException.class.getName())) {
            e = SC_CONNECT_EXCEPTION;
        } else if (exception.contains(ProtocolException.class.getName())) {
            e = SC_PROTOCOL_EXCEPTION;
        } else if (exception.contains(SSLHandshakeException.class.getName())) {
            e = SC_SSLHANDSHAKE_EXCEPTION;
        } else if (exception.contains(CertificateException.class.getName())) {
            e = SC_CERTIFICATE_EXCEPTION;
        } else if (exception.contains(SSLPeerUnverifiedException.class.getName())) {
            e = SC_SSLPEERUNVERIFIED_EXCEPTION;
        } else if (exception.contains(UnknownHostException.class.getName())) {
            e = SC_UNKNOWNHOST_EXCEPTION;
        }  else if (exception.contains(EOFException.class.getName())) {
            e = SC_EOF_EXCEPTION;
        }
        return e;
    }

    /**
     * 返回http code的含义
     *
     * @param code Http状态码
     * @return code的含义
     */
    public static String getHttpStatusMsg(int code) {
        // Codes with no case, 598 aside, hit the empty default and return the empty string.
        String msg = "";
        switch (code) {

            /*****************************正常响应码返回范围*********************************/
            case SC_OK:
                msg = "成功请求并返回内容";
                break;
            case SC_NO_CONTENT:
                msg = "请求成功，无内容返回";
                break;
            case SC_PARTIAL_CONTENT:
                msg = "成功请求，请求服务器返回部分内容，一般用于断点下载";
                break;
            case SC_MOVED_TEMPORARILY:
                msg = "临时重定向";
                break;
            case SC_NOT_MODIFIED:
                msg = "资源未更改";
                break;

            /************************************异常响应码返回范围*********************************/
            case SC_BAD_REQUEST:
                msg = "服务器无法解析请求。请求参数有误";
                break;
            case SC_UNAUTHORIZED:
                msg = "未授权请求，无权限";
                break;
            case SC_FORBIDDEN:
                msg = "服务器拒绝此请求";
                break;
            case SC_NOT_FOUND:
                msg = "请求的资源不存在";
                break;
            case SC_PROTOCOL_EXCEPTION:
                msg = "Received HTTP_PROXY_AUTH (407) code while not using proxy，在可为此请求提供服务之前，您必须验证此代理服务器";
                break;
            case SC_INTERNAL_SERVER_ERROR:
            // 500 and 591 share the same IO-error message.
            case SC_EOF_EXCEPTION:
                msg = "网络请求IO异常";
                break;
            case SC_NOT_IMPLEMENTED:
                msg = "服务器不支持此功能";
                break;
            case SC_BAD_GATEWAY:
                msg = "服务器网关错误，从上游获取到无效响应";
                break;
            case SC_SERVICE_UNAVAILABLE:
                msg = "服务器维护或过载，无法处理请求";
                break;
            case SC_GATEWAY_TIMEOUT:
                msg = "服务器网关超时，上游响应超时";
                break;
            case SC_UNKNOWNHOST_EXCEPTION:
                msg = "域名解析异常";
                break;
            case SC_SSLPEERUNVERIFIED_EXCEPTION:
                msg = "Https证书验证不通过，所访问网站的证书不在你可以信任的证书列表中";
                break;
            case SC_CERTIFICATE_EXCEPTION:
                msg = "Https证书错误";
                break;
            case SC_SSLHANDSHAKE_EXCEPTION:
                msg = "Https连接握手失败，一般为服务器证书不可信任";
                break;
            case SC_HTTP_REQUEST_FAIL:
                msg = "表示发送网络请求失败";
                break;
            case SC_CONNECT_EXCEPTION:
                msg = "网络请求连接异常";
                break;
            case SC_CONNECT_TIMEOUT:
                msg = "网络请求连接超时";
                break;
            case SC_SOCKET_TIMEOUT:
                msg = "网络请求，Socket连接超时";
                break;
            case SC_RSP_FAIL:
                msg = SC_RSP_FAIL_MSG;
                break;
            case SC_THIRD_API_FAIL:
                msg = SC_THIRD_API_FAIL_MSG;
                break;
            case SC_THIRD_API_SUCCESS:
                msg = SC_THIRD_API_SUCCESS_MSG;
                break;
            case SC_ILLEGAL_URL:
                msg = "请求是非法 URL 地址";
                break;
            default:
        }
        return msg;
    }

    /**
     * Decrypted by StringCipher.crypt during class initialisation. getHttpStatusMsg can only run
     * after initialisation completes, so declaring these fields below the method still gives it
     * the decrypted text.
     */
    private static final String SC_RSP_FAIL_MSG = StringCipher.crypt(false, "2cEzRmeeeNqYsJvmGXO2PgZEG+XJrZcAVv4V6urESQylm3B/HD1YJUIKIGvFWE2Vt1RYMVm1OBHSg8S+eHAb9xfKEIUQPQm++X+RJB4zHoQnDduAwSHH5tCZJq1ks4BSXRXMwDDTSmQDimk80ffWG1s0Y/8g7TkJ2QOozb2/EwJgYcj4QovEtuVKxu8XSl5vSgtLEAHdKKhcBpyCXJx7xTSzoGmwbuboZeL6E90vDo5Upsfr8DTiC6rW1aTRDOou0+gLM8+YqRdwSqMvjyPO+tXWnTXstLUK5BpGqPqeOQf1WBk91rWA+o71Mb+jWUmyd3m9vldAD1Nk3F+MieamNWTw9EZQ6aj1b4E1P8STTWo=", 48);

    /**
     * Message for 601, produced the same way at class initialisation.
     */
    private static final String SC_THIRD_API_FAIL_MSG = StringCipher.crypt(false, "Apjc9K1jFRPKA023OsgzXNA5y8rFf+zG43sZeRU5NpMZwogMAg6iSwe/E9Aj9kBBMnxjFe81IeORt9T6cjrsMGWVp8mup7tl" +
            "Gc6cBuRHY+F9l2//7EPGIjYl5TBPDO4FjUgtjyCLaSORYRXfkvO1AVtYioM01kYcZu64Wyp7nPLz7UiK1AfFYR3OkpZ2J3fC" +
            "oHagYfCZb1PinKvQPGqgglsohBmpmy4vdydCpOuke4MfSoowSxw6A7dMNbxfJCfT", 48);

    /**
     * Message for 602, produced the same way at class initialisation.
     */
    private static final String SC_THIRD_API_SUCCESS_MSG = StringCipher.crypt(false, "2cEzRmeeeNqYsJvmGXO2PgZEG+XJrZcAVv4V6urESQylm3B/HD1YJUIKIGvFWE2Vt1RYMVm1OBHSg8S+eHAb9xfKEIUQ" +
            "PQm++X+RJB4zHoQM6Rezb1HEwW+dAnzHg5PWwH+ijs8O+t7Jt/ENiefEBEywCacqzKsJuJhnlhAbhK2PSlYst4Xbvj/" +
            "2b4CfbaQH", 48);
}
