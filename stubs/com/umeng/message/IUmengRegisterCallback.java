/*
 * Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
 * IUmengRegisterCallback: the app implements it in two shapes, the old one (onRegistered, used
 * with PushAgent.enable) and the new one (onSuccess/onFailure, used with PushAgent.register), so
 * every method has an empty default and each anonymous class overrides only its own shape.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    /** Old form: called by PushAgent.enable(IUmengRegisterCallback) with the device token. */
    default void onRegistered(String deviceToken) {
    }

    /** New form: called by PushAgent.register(IUmengRegisterCallback) with the device token. */
    default void onSuccess(String deviceToken) {
    }

    /** New form: called by PushAgent.register when no token could be obtained. */
    default void onFailure(String s, String s1) {
    }
}
