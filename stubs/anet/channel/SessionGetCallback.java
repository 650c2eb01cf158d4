// Stand-in for the networking SDK's SessionGetCallback: the answer of SessionCenter.asyncGet.
package anet.channel;

public interface SessionGetCallback {
    void onSessionGetSuccess(Session session);

    void onSessionGetFail();
}
