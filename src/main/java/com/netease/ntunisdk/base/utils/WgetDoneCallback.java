/*
 * Receives an HTTP response body as a string through ProcessResult.
 */
package com.netease.ntunisdk.base.utils;

public interface WgetDoneCallback {
    void ProcessResult(String result);
}
