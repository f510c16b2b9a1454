/*
 * Keeps a tag-keyed set of ProcessTrackObserver listeners and passes each event on to all of them:
 * processTrack forwards a model, displayProcess forwards the display values, and clearDisplay
 * forwards a reset. Iteration follows HashMap order, so listeners are called in no fixed order.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.byteHelper.DeepClone;

import java.util.HashMap;
import java.util.Iterator;

public class ProcessTrackSubject {
    /**
     * Adding with a tag already present replaces the earlier observer; adding a new tag or
     * removing one from inside a callback would make the running iterator throw
     * ConcurrentModificationException.
     */
    private HashMap<String, ProcessTrackObserver> observers = new HashMap<>();
    public void addObserver(String tag, ProcessTrackObserver observer){
        observers.put(tag, observer);
    }
    public void removeObserver(String tag){
        observers.remove(tag);
    }
    public void processTrack(PilingProcessModel data){
        Iterator<ProcessTrackObserver> iterator = observers.values().iterator();
        while (iterator.hasNext()){
            ProcessTrackObserver observer = iterator.next();
            // Each observer gets its own deep copy, so changes one listener makes to the model are
            // not seen by the caller or by the other listeners.
            PilingProcessModel deepCopy = (PilingProcessModel) DeepClone.deepClone(data);
            observer.ownerTrackNotify(deepCopy);
        }
    }

    /**
     * 打桩显示
    */
    public void displayProcess(int pipeOrder,
                               int numberCount,
                               int allHammer,
                               float pipeLen,
                               float penetration,
                               float depth,
                               float tampingEnergy,
                               float displacment,
                               String pileName){
        Iterator<ProcessTrackObserver> iterator = observers.values().iterator();
        while (iterator.hasNext()){
            ProcessTrackObserver observer = iterator.next();
            observer.displayProcess(pipeOrder,
                    numberCount,
                    allHammer,
                    pipeLen,
                    penetration,
                    depth,
                    tampingEnergy,
                    displacment,
                    pileName);
        }
    }

    public void clearDisplay(){
        Iterator<ProcessTrackObserver> iterator = observers.values().iterator();
        while (iterator.hasNext()){
            ProcessTrackObserver observer = iterator.next();
            observer.clearDisplay();
        }
    }
}
