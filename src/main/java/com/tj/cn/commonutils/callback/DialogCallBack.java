/*
 * Callback for the outcome of a dialog: click receives an untyped result, and cancel receives
 * none.
 */
package com.tj.cn.commonutils.callback;

public interface DialogCallBack {
    void click(Object data);

    void cancel();
}
