package com.tencent.tauth;

/**
 * Stand-in for the QQ share SDK (com.tencent.tauth, not served by any registry): how a share reports back.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
