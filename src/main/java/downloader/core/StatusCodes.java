/*
 * Classifies numeric download status codes: toFlag collapses them into single-bit flags, and
 * StatusPredicates groups them into pending, paused, success, error and finished ranges.
 */
package downloader.core;

public final class StatusCodes {

    /** Maps a download status code to its status flag bit. */
    public static int toFlag(int code) {
        // Each result is a distinct power of two, so flags can be combined into masks; 193, 195
        // and 196 share 4, and any unlisted code such as 404 falls to 16.
        switch (code) {
            case 200:
                return 8;
            case 190:
                return 1;
            case 194:
                return 32;
            case 193:
            case 195:
            case 196:
                return 4;
            case 192:
                return 2;
            default:
                return 16;
        }
    }

    public static final class StatusPredicates {

        public static boolean isError(int code) {
            return (code >= 400) && (code < 600);
        }

        public static boolean isPending(int code) {
            return code == 190;
        }

        public static boolean isFinished(int code) {
            // Finished covers 200 to 299, 400 to 599 and 193 to 199, so 194 counts as both paused
            // and finished.
            return isSuccess(code) || isError(code) || ((code >= 193) && (code <= 199));
        }

        public static boolean isSuccess(int code) {
            return (code >= 200) && (code < 300);
        }

        public static boolean isPaused(int code) {
            return code == 194;
        }
    }
}
