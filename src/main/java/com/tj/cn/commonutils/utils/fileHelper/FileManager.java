/*
 * Copies one file to a path, creating the destination folder first, and reports success as a
 * boolean.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManager {

    public static boolean CopyFile(String srcPath, String dstPath) {
        File dst = new File(dstPath);
        // A bare file name has no parent, so no folder is made.
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end of the file, which stops the loop; each chunk is up to
            // 4096 bytes.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
