/*
 * Appends timestamped lines to three kinds of text log file per pile (warn, info and process)
 * through one eagerly created singleton. Each kind keeps a single open append stream together with
 * its file name. A call for the same pile reuses that stream, while a call for another pile
 * flushes and closes the old stream and opens the new file, so alternating piles reopens files on
 * every call. Every line is the time, a dash and the text, ended by CRLF and flushed at once;
 * closeFos closes whatever streams are open.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetRawData {
    private static final String TAG = "GetRawData";
    /**
     * Read once when the class loads, and the constructor creates this directory; the Collect
     * methods call getLogDir again for each file name.
     */
    private static final String path = AppEnvironment.getLogDir();
    private static  SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",Locale.US);
    private static final GetRawData instance=new GetRawData();

    private FileOutputStream logFos,infoFos,processFos;
    private String warnFosName,infoFosName,processName;
    private GetRawData(){
        try {
            File f = new File(path);
            if(!f.exists()){
                f.mkdirs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static GetRawData getIntance() {
        return instance;
    }

    public void CollectWarn(String pile,String info) {
        try {
            if (logFos == null) {
                // The name is the log directory string followed directly by pile and the suffix,
                // so pile P1 gives the directory string plus P1_warn.txt.
                warnFosName =AppEnvironment.getLogDir()+pile+"_warn.txt";
                File f = new File(warnFosName);
                // Opened with append true, so lines from earlier runs are kept.
                logFos = new FileOutputStream(f, true);
            }else {
                String fileName =AppEnvironment.getLogDir()+pile+"_warn.txt";
                if (! warnFosName.equals(fileName)) {
                    logFos.flush();
                    logFos.close();
                    File f = new File(fileName);
                    logFos = new FileOutputStream(f, true);
                    warnFosName = fileName;
                }
            }
            String value = timeFormat.format(new Date());
            value += "-";
            value += info;
            // getBytes uses the platform default charset, which on Android is UTF-8.
            logFos.write(value.getBytes());
            logFos.write("\r\n".getBytes());
            logFos.flush();
        } catch (IOException e) {
            // Only IOException is caught; it is printed and that line is lost.
            e.printStackTrace();
        }
    }


    public void CollectInfo(String pile,String info) {
        try {
            if (infoFos == null) {
                infoFosName =AppEnvironment.getLogDir()+pile+"_info.txt";
                File f = new File(infoFosName);
                infoFos = new FileOutputStream(f, true);
            }else {
                String fileName =AppEnvironment.getLogDir()+pile+"_info.txt";
                if (! infoFosName.equals(fileName)) {
                    infoFos.flush();
                    infoFos.close();
                    File f = new File(fileName);
                    infoFos = new FileOutputStream(f, true);
                    infoFosName = fileName;
                }
            }
            String value = timeFormat.format(new Date());
            value += "-";
            value += info;
            infoFos.write(value.getBytes());
            infoFos.write("\r\n".getBytes());
            infoFos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void CollectProcess(String pile,String process) {
        try {
            if (processFos == null) {
                processName =AppEnvironment.getLogDir()+pile+"_process.txt";
                File f = new File(processName);
                processFos = new FileOutputStream(f, true);
            }else {
                String fileName = AppEnvironment.getLogDir()+pile+"_process.txt";
                if (! processName.equals(fileName)) {
                    processFos.flush();
                    processFos.close();
                    File f = new File(fileName);
                    processFos = new FileOutputStream(f, true);
                    processName = fileName;
                }
            }
            String value = timeFormat.format(new Date());
            value += "-";
            value += process;
            processFos.write(value.getBytes());
            processFos.write("\r\n".getBytes());
            processFos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closeFos(){
        // Each stream is closed in its own try, so a failure on one still lets the others close;
        // failures go to LogToFile instead of a stack trace.
        if (logFos!=null){
            try {
                logFos.flush();
                logFos.close();
            }catch (Exception ex){
                LogToFile.e(TAG,"closeLogFos:"+ex.getMessage());
            }
        }
        if (infoFos!=null){
            try {
                infoFos.flush();
                infoFos.close();
            }catch (Exception ex){
                LogToFile.e(TAG,"closeInfoFos:"+ex.getMessage());
            }
        }
        if (processFos!=null){
            try {
                processFos.flush();
                processFos.close();
            }catch (Exception ex){
                LogToFile.e(TAG,"closeProcessFos:"+ex.getMessage());
            }
        }
    }
}
