// Stand-in for the networking SDK's ENV: the server environment.
package anet.channel.entity;

public enum ENV {
    ONLINE, PREPARE, TEST
}
