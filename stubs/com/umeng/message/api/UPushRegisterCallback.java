package com.umeng.message.api;

/**
 * Stand-in for the push SDK (com.umeng, not served by any registry): the outcome of a device registration.
 */
public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
