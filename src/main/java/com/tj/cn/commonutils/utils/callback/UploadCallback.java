/*
 * Reports the outcome of an upload as success or failed, each with a message.
 */
package com.tj.cn.commonutils.utils.callback;

public interface UploadCallback {
    void success(String msg);

    void failed(String msg);
}
