// Stand-in for the networking SDK's ErrorConstant: the engine's negative status codes and their messages.
package anet.channel.util;

public class ErrorConstant {
    public static final int ERROR_NO_NETWORK = -200;
    public static final int ERROR_REQUEST_TIME_OUT = -202;
    public static final int ERROR_REQUEST_CANCEL = -204;
    public static final int ERROR_REQUEST_FORBIDDEN_IN_BG = -205;
    public static final int ERROR_CONNECT_EXCEPTION = -406;
    public static final int ERROR_SOCKET_TIME_OUT = -400;
    public static final int ERROR_UNKNOWN_HOST = -405;
    public static final int ERROR_IO_EXCEPTION = -404;

    public static String getErrMsg(int code) {
        switch (code) {
            case ERROR_NO_NETWORK: return "no network";
            case ERROR_REQUEST_TIME_OUT: return "request timed out";
            case ERROR_REQUEST_CANCEL: return "request cancelled";
            case ERROR_REQUEST_FORBIDDEN_IN_BG: return "request forbidden in background";
            case ERROR_CONNECT_EXCEPTION: return "connection failed";
            case ERROR_SOCKET_TIME_OUT: return "socket timed out";
            case ERROR_UNKNOWN_HOST: return "unknown host";
            case ERROR_IO_EXCEPTION: return "io error";
            default: return "error " + code;
        }
    }
}
