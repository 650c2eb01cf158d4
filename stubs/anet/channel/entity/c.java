// Stand-in for the networking SDK's session types (a: any session, b: HTTP DNS session).
package anet.channel.entity;

public class c {
    public static final int a = 1;
    public static final int b = 2;
}
