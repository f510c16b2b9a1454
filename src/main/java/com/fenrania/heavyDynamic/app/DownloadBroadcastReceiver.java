/*
 * Reacts to a finished DownloadManager download, but only when the broadcast's id matches the
 * downloadId saved in the versionUpdate preferences; it then reads that download's status. On
 * success it shows a toast, stores the local file path under downloadUri and opens the package
 * installer on it. Any other status removes the download from DownloadManager, with a toast only
 * on failure.
 */
package com.fenrania.heavyDynamic.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.tj.cn.commonutils.utils.ToastUtil;

import java.io.File;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadBroadcastReceiv";
    @Override
    public void onReceive(Context context, Intent intent) {
        downloadComplete(context,intent);
    }

    private void downloadComplete(Context context,Intent intent){
        SharedPreferences sharedPreferences=context.getSharedPreferences("versionUpdate", Context.MODE_PRIVATE);
        // The defaults differ, 0 here and -1 for the extra, so a missing id on either side can't
        // produce a match.
        long enqueceId = sharedPreferences.getLong("downloadId", 0);
        DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        long downloadId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (enqueceId == downloadId) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(enqueceId);
            Cursor c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                    ToastUtil.showMsg("下载完成");

                    String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString("downloadUri",uri);
                    editor.commit();
                    installVersion(uri,context);
                }else if(DownloadManager.STATUS_FAILED == c.getInt(columnIndex)){
                    ToastUtil.showMsg("抱歉，下载失败");
                    mDownloadManager.remove(downloadId);
                }else {
                    // Pending, running or paused downloads are removed here as well.
                    mDownloadManager.remove(downloadId);
                }
            }
            // The cursor is closed even when moveToFirst found no row.
            if (c != null) {
                c.close();
            }
        }
    }

    private void installVersion(String uri,Context context){
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a receiver's Context, not from an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            File downloadFile =new File(uri);
            Uri path = FileProvider.getUriForFile(context,"com.fenrania.heavyDynamic.fileprovider",downloadFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.setDataAndType(path, "application/vnd.android.package-archive");
        }else{
            i.setDataAndType(Uri.parse("file://" + uri), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }
}
