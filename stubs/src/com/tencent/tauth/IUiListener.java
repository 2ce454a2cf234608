// Stand-in for com.tencent.tauth.IUiListener (the QQ open SDK, served by no registry here): the
// answer to a sign-in or a share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
