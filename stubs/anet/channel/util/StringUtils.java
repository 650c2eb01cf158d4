// Stand-in for the networking SDK's StringUtils: joins strings.
package anet.channel.util;

public class StringUtils {
    public static String concatString(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
