package com.tellalin.tools.downloader.task;

/**
 * Ends a download run with the status it should be stored under (see {@code downloader.core.StatusCodes}).
 */
public class StopRequestException extends Exception {
    private final int finalStatus;

    public StopRequestException(int finalStatus, String message) {
        super(message);
        this.finalStatus = finalStatus;
    }

    public int getFinalStatus() {
        return finalStatus;
    }

    /**
     * An HTTP answer the task has no case for: 4xx and 5xx keep their code, a redirect that was not
     * followed becomes 493, anything else 494.
     */
    public static void throwUnhandledHttpError(int code, String message) throws StopRequestException {
        final String error = "Unhandled HTTP response: " + code + " " + message;
        if (code >= 400 && code < 600) {
            throw new StopRequestException(code, error);
        } else if (code >= 300 && code < 400) {
            throw new StopRequestException(493, error);
        } else {
            throw new StopRequestException(494, error);
        }
    }
}
