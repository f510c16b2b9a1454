package com.tencent.bugly.beta.interfaces;

/**
 * Stand-in for the remote patch service's listener: nothing calls it.
 */
public interface BetaPatchListener {
    void onPatchReceived(String patchFile);

    void onDownloadReceived(long savedLength, long totalLength);

    void onDownloadSuccess(String msg);

    void onDownloadFailure(String msg);

    void onApplySuccess(String msg);

    void onApplyFailure(String msg);

    void onPatchRollback();
}
