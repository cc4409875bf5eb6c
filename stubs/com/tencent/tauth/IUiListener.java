/*
 * Stand-in for the QQ SDK's IUiListener (the QQ SDK is not served on any registry): the answer of
 * a QQ request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
