/*
 * A single shared instance. checkVersion and updateVersion are separate steps, so the caller
 * decides whether to download.
 */
package com.fenrania.heavyDynamic.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Checks a version file ("versionCode apkUrl" on its first line) and downloads a newer apk; the
 * download receiver installs it.
 */
public class VersionUpdate {
    private static final VersionUpdate INSTANCE = new VersionUpdate();

    public static VersionUpdate getInstance() {
        return INSTANCE;
    }

    /**
     * @return the newer apk, or null when there is none or the file cannot be read
     */
    public Uri checkVersion(Context context, String path) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(path).openStream(), StandardCharsets.UTF_8))) {
            // A missing line throws NullPointerException and a line with a single token throws
            // ArrayIndexOutOfBoundsException; both are caught below and give null.
            String[] line = reader.readLine().trim().split("\\s+");
            long current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Newer only when strictly greater: a file version of 12 with 11 installed returns the
            // apk Uri, and 12 with 12 installed returns null.
            return Long.parseLong(line[0]) > current ? Uri.parse(line[1]) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void updateVersion(Context context, Uri uri) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(new DownloadManager.Request(uri));
        // The download id is saved under versionUpdate/downloadId so the finished download can be
        // matched to this request.
        context.getSharedPreferences("versionUpdate", Context.MODE_PRIVATE).edit().putLong("downloadId", id).apply();
    }
}
