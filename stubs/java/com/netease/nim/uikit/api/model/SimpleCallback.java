/*
 * Stand-in for the NIM UI kit's SimpleCallback: the answer of an asynchronous kit request.
 */
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
