// Stand-in for the networking SDK's address checks: a(host) is an IPv4 literal, b(host) an IPv6 literal.
package anet.channel.strategy.utils;

public class c {
    public static boolean a(String host) {
        if (host == null) {
            return false;
        }
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit) || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    public static boolean b(String host) {
        if (host == null || host.indexOf(':') < 0) {
            return false;
        }
        for (char ch : host.toCharArray()) {
            if (Character.digit(ch, 16) < 0 && ch != ':' && ch != '.') {
                return false;
            }
        }
        return true;
    }
}
