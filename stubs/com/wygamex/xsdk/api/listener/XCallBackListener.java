// Stand-in for the XSDK ad/share add-on (com.wygamex.xsdk): result of a share.
package com.wygamex.xsdk.api.listener;

public interface XCallBackListener<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
