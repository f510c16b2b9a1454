/*
 * Connects one keyed data source to a TransChannel and passes the channel's events on to
 * DataSourceObservers through a DataSourceSubject. The three-argument constructor creates the
 * channel class reflectively and binds an anonymous ChannelObserver under the source key. Connect,
 * fail and error events reopen the channel's voting session, and receive events update the recv
 * time. Start connects the channel and records this key as opposing a restart. reset then votes in
 * favour and restarts the channel only when at least half of the registered members agree.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public abstract class AbsCommunication {
    private static final String TAG = "AbsCommunication";

    private String key;

    /**
     * Millisecond time of the last received data, set at construction and on every onReceive.
     */
    private long recv;

    /**
     * Millisecond time of the last write that reached channel.send.
     */
    private long write;

    private ConnectionParam connection;

    /**
     * Set true by connect and receive events, false by fail, disconnect and close.
     */
    private boolean isConnection = false;

    private ChannelObserver observer;

    private DataSourceSubject subject;

    protected TransChannel channel;

    private Class<? extends TransChannel> clz;

    /**
     * This constructor leaves channel and observer null, so Start, Stop and write do nothing until
     * registerChannel supplies a channel; reset would throw, and the exception is caught and
     * logged.
     */
    public AbsCommunication(@NonNull String key,
                            @NonNull ConnectionParam connection){
        this.key = key;
        this.connection = connection;
        // 观察者
        this.subject = new DataSourceSubject();
        this.recv = System.currentTimeMillis();
        this.write = System.currentTimeMillis();
    }

    public AbsCommunication(@NonNull String key,
                            @NonNull ConnectionParam connection,
                            Class<? extends TransChannel> clz){

        // If instantiation fails, e.g. clz has no public no-argument constructor, the exception is
        // logged and channel stays null while key, connection and timestamps are already set.
        try {
            this.key = key;

            this.connection = connection;

            // 观察者
            this.subject = new DataSourceSubject();

            this.recv = System.currentTimeMillis();

            this.write = System.currentTimeMillis();

            // The observer reads the channel field at call time, so after registerChannel swaps
            // channels, openSession goes to the current channel.
            this.observer = new ChannelObserver() {
                @Override
                public void onConnectFail() {
                    // openSession sets every committee member back to OPPOSITION, so FAVOR votes
                    // cast before a connect or failure event do not count toward the next reset.
                    channel.openSession();
                    StringWrapper stringWrapper = new StringWrapper();
                    stringWrapper.setData("onConnectFail");
                    dataSourceFail(stringWrapper);
                }

                @Override
                public void onError(String error) {
                    channel.openSession();
                    StringWrapper stringWrapper = new StringWrapper();
                    stringWrapper.setData(error);
                    dataSourceFail(stringWrapper);
                }

                @Override
                public void onConnect() {
                    channel.openSession();
                    StringWrapper stringWrapper = new StringWrapper();
                    stringWrapper.setData("连接成功");
                    dataSourceConnect(stringWrapper);
                }

                @Override
                public void onConnectFailed() {
                    channel.openSession();
                    StringWrapper stringWrapper = new StringWrapper();
                    stringWrapper.setData("onConnectFailed");
                    dataSourceFail(stringWrapper);
                }

                @Override
                public void onReceive(Wrapper wrapper) {
                    setRecv(System.currentTimeMillis());
                    dataSourceRecv(wrapper);
                }

                @Override
                public void onDisconnect() {
                    StringWrapper stringWrapper = new StringWrapper();
                    stringWrapper.setData("断开连接");
                    dataSourceDisconnect(stringWrapper);
                }
            };

            this.clz = clz;
            this.channel = clz.newInstance();
            // channel already holds the new instance here, so registerChannel unbinds this key
            // from it and then binds it again on the same channel.
            registerChannel(channel,observer);
        }catch (Exception ex){
            Log.e(TAG,""+ex.getMessage());
        }

    }


    // 是否已经连接
    public boolean isConnection() {
        return isConnection;
    }

    public TransChannel getChannel() {
        return channel;
    }

    public ChannelObserver getObserver() {
        return observer;
    }

    /**
     * Moves this source's observer from the current channel to the new one under the same key;
     * passing null only detaches it.
     */
    public void registerChannel(TransChannel channel,ChannelObserver observer){
        this.observer = observer;

        if(this.channel!=null){
            this.channel.unBindChannelObserver(key);

        }
        this.channel = channel;

        if(this.channel!=null){
            this.channel.bindChannelObserver(key,observer);
        }
    }

    /**
     * Works only on the given channel and key; this.channel and observer are not changed.
     */
    public void unRegisterChannel(TransChannel channel,String key){
        if(channel!=null){
            channel.unBindChannelObserver(key);
        }
    }

    public String getKey(){
        return this.key;
    }

    public ConnectionParam getConnection() {
        return connection;
    }

    public void setRecv(long recv){this.recv = recv;}

    public void setWrite(long write){this.write=write;}

    public long getRecv(){return this.recv;}

    public long getWrite(){return this.write;}

    /**
     * Listener keys are separate from the source key; adding the same key again goes to
     * DataSourceSubject's addObserver.
     */
    public void bindDeviceState(String key,DataSourceObserver listener){
        if(subject!=null){
            subject.addObserver(key,listener);
        }

    }

    public void unBindDeviceState(String key){
        if(subject!=null){
            subject.removeObserver(key);
        }
    }

    public void dataSourceConnect(Wrapper data){
        isConnection = true;
        if(subject!=null){
            subject.dataSourceConnect(getKey(),data);
        }
    }

    public void dataSourceFail(Wrapper errorMsg){
        isConnection = false;
        if(subject!=null){
            subject.dataSourceFail(getKey(),errorMsg);
        }

    }

    /**
     * Listeners are notified before the flag is cleared, so during the callback isConnection still
     * returns its earlier value.
     */
    public void dataSourceDisconnect(Wrapper data){
        if(subject!=null){
            subject.dataSourceDisconnect(getKey(),data);
        }

        isConnection = false;
    }

    /**
     * Any received data marks the source connected, even if no connect event came first.
     */
    public void dataSourceRecv(Wrapper data){
        isConnection = true;
        if(subject!=null){
            subject.dataSourceRecv(getKey(),data);
        }
    }

    public void dataSourceSendOk(Wrapper data){
        if(subject!=null){
            subject.dataSourceSendOk(getKey(),data);
        }
    }

    public void dataSourceSendFail(Wrapper errorMsg){
        if(subject!=null){
            subject.dataSourceSendFail(getKey(),errorMsg);
        }
    }

    public void dataSourceClose(){
        isConnection = false;
        if(subject!=null){
            subject.dataSourceClose(getKey());
        }
    }

    /**
     * connect starts the channel thread for the first user and restarts it for later ones;
     * registering as OPPOSITION makes this key count against a restart until it calls reset.
     */
    public void Start(){
        if(channel!=null){
            channel.connect(connection);
            channel.motionVoting(key,MemberState.OPPOSITION);
        }
    }

    /**
     * The channel closes only if this is its last reference; removeMember also drops this key from
     * the vote total.
     */
    public void Stop(){
        if(channel!=null){
           channel.disconnect(key);
           channel.removeMember(key);
        }

    }


    /**
     * Returns false when there is no channel or it is not connected; true means only that the data
     * was handed to send.
     */
    public boolean write(Wrapper wrapper){
        boolean result = false;
        if(channel!=null){
            if(channel.isConnected()) {
                setWrite(System.currentTimeMillis());
                channel.send(wrapper);
                result = true;
            }else{
                System.out.println("连接断开无法发送");
            }
        }
        return result;
    }

    /**
     * Example: with two members and this one voting FAVOR, 1/2 = 0.5 passes and the channel
     * restarts; with three members, 1/3 fails.
     */
    public void reset(){
        try {
            channel.motionVoting(key,MemberState.FAVOR);
            boolean result = channel.vote();
            if(result){
                // recess sets every member to WAIVER, which does not count as FAVOR, so a later
                // vote fails until members vote again.
                channel.recess();
                System.out.println("议案<"+key+">投票超过半数,进行重启");
                channel.reset();
            }else{
                System.out.println("议案<"+key+">投票未超过半数,不进行重启");
            }
        }catch(Exception ex){
            Log.e(TAG,"reset:"+ex.getMessage());
        }
    }
}
