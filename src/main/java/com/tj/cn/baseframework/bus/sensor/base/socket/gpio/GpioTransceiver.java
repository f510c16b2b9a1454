/*
 * Polls a text file line by line on its own thread and writes to the same file on request. start
 * sets the run flag and launches run, which opens a read stream and an append stream, reports
 * onConnect, and hands each line to onReceive with a pause between lines. stop clears the flag,
 * closes both streams and always reports onDisconnect. send uses the append stream that run opens,
 * so it returns false until run has opened it.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.gpio;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class GpioTransceiver implements Runnable {

    private static final String TAG="GpioTransceiver";

    /**
     * This is how many send failures are tolerated; the 61st failure makes the transceiver stop
     * itself.
     */
    private static final int MAX_ERROR=60;


    private String fileName;
    private int interval;

    /**
     * Counts send failures over the transceiver's life. A successful send does not reset it; only
     * reaching the limit does.
     */
    private AtomicInteger error=new AtomicInteger(0);
    /**
     * volatile so that a stop called from another thread is seen by the loop in run.
     */
    private volatile boolean runFlag;

    private FileInputStream fis;
    private FileOutputStream fos;
    /**
     * @param fileName path of the gpio file
     * @param intervel reads per second; 0 is treated as 1.
     */
    public GpioTransceiver(String fileName,int intervel){
        try{
            this.fileName=fileName;
            this.interval=intervel;
        }catch (Exception e){
            Log.e(TAG,""+e.getMessage());
        }
    }

    @Override
    public void run() {

        try{
            File file=new File(fileName);
            fis = new FileInputStream(file);
            // Opened in append mode so data written by send goes after the current content.
            fos = new FileOutputStream(file, true);

            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
            onConnect();

            String current = reader.readLine();

            // The loop ends when stop has cleared runFlag, or when a read returns null both before
            // and after the reopen. onDisconnect is not called on this path.
            while (current != null&&runFlag){

                try{
                    onReceive(current);

                    current=reader.readLine();
                    // at end of file, reopen it once and read again
                    if(current==null){
                        // Reopening restarts reading, so the next readLine sees the file's current
                        // content from the beginning.
                        fis.close();
                        fos.close();
                        fis = new FileInputStream(file);
                        fos = new FileOutputStream(file, true);
                        reader=new BufferedReader(new InputStreamReader(fis));

                        current=reader.readLine();
                    }
                }catch (Exception e){
                    // Read errors land here, including those raised when stop closes the stream
                    // under the reader. The pause still runs, and the loop then checks runFlag.
                    onError("接收错误");
                }finally {
                    try{
                        // For example, interval 4 sleeps 250 ms; through integer division, any
                        // interval above 1000 gives 0 ms.
                        Thread.sleep(1000/(interval==0?1:interval));
                    }catch (Exception e){
                        Log.e(TAG,"Sentinel:"+e.getMessage());
                    }
                }

            }
        }catch (Exception e){
            Log.e(TAG,"Start:"+e.getMessage());
        }

    }

    public void start(){
        runFlag=true;
        new Thread(this).start();
    }

    public void stop(){
        try{
            runFlag=false;
            if(fis!=null){
                fis.close();
            }

            if(fos!=null){
                fos.close();
            }
        }catch (Exception e){
            // The error is reported, but the finally still sends onDisconnect.
            onError("停止失败");
        }finally {
            onDisconnect();
        }
    }

    public boolean send(byte[] data){
        boolean result=false;

        if(fos!=null){
            try{
                fos.write(data);
                fos.flush();
                result=true;
            }catch (Exception e){
                judgeError();
                Log.e(TAG,"send Exception:"+e.getMessage());
            }
        }

        return result;
    }

    private void judgeError() {
        if(error.incrementAndGet()>MAX_ERROR){
            this.stop();
            error.set(0);
        }
    }


    //callback
    public abstract void onConnect();
    public abstract void onReceive(String hex);
    public abstract void onError(String msg);
    public abstract void onDisconnect();
}
