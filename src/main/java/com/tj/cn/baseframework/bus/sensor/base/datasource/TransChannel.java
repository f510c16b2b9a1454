/*
 * Base for a transport that runs process on its own thread and sends its events to
 * ChannelObservers keyed by source. Several sources can share one channel. connect counts
 * references, starts a thread only for the first user and resets for later ones, while fail and
 * disconnect events lower the count. A committee map from key to MemberState lets sources vote on
 * a restart, which passes when at least half vote FAVOR.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TransChannel implements Runnable {
    private static final String TAG = "TransChannel";

    private boolean connected;

    private ConcurrentHashMap<String, MemberState> committee;

    private ChannelSubject subject;

    /**
     * Counts connect calls minus disconnect and connect-failure events; it never drops below zero.
     */
    private AtomicInteger mRefCount;

    public TransChannel(){
        committee = new ConcurrentHashMap<String, MemberState>();

        subject = new ChannelSubject();

        mRefCount = new AtomicInteger(0);
    }

    public void bindChannelObserver(String key, ChannelObserver listener){
        if(subject!=null){
            Log.e(TAG,"添加监听:"+key);
           subject.addObserver(key,listener);
        }
    }

    public void unBindChannelObserver(String key){
        if(subject!=null){
            Log.e(TAG,"解除监听:"+key);
            subject.removeObserver(key);
        }
    }

    public abstract void beforeConnect(ConnectionParam connection);

    public void setConnected(boolean connected){this.connected = connected;}

    public boolean isConnected(){return this.connected;}

    public void connect(ConnectionParam connection){
        beforeConnect(connection);

        // Example: the first source raises the count to 1 and starts a thread; a second raises it
        // to 2 and restarts the running channel through reset.
        if(mRefCount.incrementAndGet()==1){
            new Thread(this).start();
        }else{
            System.out.println("通道正在运行:"+connection.toString());
            reset();
        }
    }

    /**
     * The connection is closed only when this is the sole reference and it is connected; the count
     * is lowered later by onDisconnect, and the observer is removed in every case.
     */
    public void disconnect(String key){
        if(mRefCount.get()>0) {
            if(mRefCount.get()==1) {
                if(isConnected()){
                    afterDisConnect();
                }
            }
        }
        if(subject!=null)
            subject.removeObserver(key);
    }

    /**
     * A new processing thread always starts, even when the channel was not connected or closing it
     * threw.
     */
    public void reset(){
        try{
            if(isConnected()) {
                afterDisConnect();
            }
            }catch(Exception ex){
            Log.e(TAG,"reset:"+ex.getMessage());
        }

        new Thread(this).start();
    }

    public abstract void afterDisConnect();

    public abstract void process();

    @Override
    public void run() {
        process();
    }

    public void onDisconnect(){
        connected = false;
        if(subject!=null){
            subject.onDisconnect();
        }

        // The guard keeps the reference count from going negative after repeated disconnect
        // events.
        if(mRefCount.get()!=0)
            mRefCount.decrementAndGet();
    }

    protected void sendOk(){
        if(subject!=null) {
            subject.sendOk();
        }
    }

    protected void sendFail(){
        if(subject!=null) {
            subject.sendFail();
        }
    }

    protected void onConnectFail(){
        connected = false;
        if(subject!=null){
            subject.onConnectFail();
        }

        if(mRefCount.get()!=0)
            mRefCount.decrementAndGet();
    }

    public void onConnect(){
        connected = true;
        if(subject!=null){
            subject.onConnect();
        }
    }

    public void onReceive(Wrapper data){
        if(subject!=null)
           subject.onReceive(data);
    }


    public void onError(String errorMsg){
        if(subject!=null)
           subject.onError(errorMsg);
    }

    public abstract void send(Wrapper data);

    public void removeMember(String key){
        committee.remove(key);
    }

    public void motionVoting(String key,MemberState state){
        committee.put(key, state);
    }

    /**
     * Example: three members with two FAVOR give 0.667 and pass; an empty committee gives 0/0 =
     * NaN, which fails the comparison and returns false.
     */
    public boolean vote(){
        int recvNum = 0;
        for(MemberState state:committee.values()){
            recvNum += state==MemberState.FAVOR?1:0;
        }

        int total = committee.size();
        float rate = recvNum*1.0f/total;

        return rate>=0.5f?true:false;
    }

    /**
     * WAIVER counts as not in favour, so the committee stays in place but loses every FAVOR vote.
     */
    public void recess(){
        for(String key:committee.keySet()){
            committee.put(key, MemberState.WAIVER);
        }
    }

    /**
     * Puts every current member back to OPPOSITION; keys are kept, so vote totals are unchanged.
     */
    public void openSession(){
        for(String key:committee.keySet()){
            committee.put(key, MemberState.OPPOSITION);
        }
    }
}
