package com.herewhite.sdk.domain;

/**
 * Stand-in for the whiteboard SDK's asynchronous result: then with the result, or catchEx.
 */
public interface Promise<T> {

    void then(T t);

    void catchEx(SDKError t);
}
