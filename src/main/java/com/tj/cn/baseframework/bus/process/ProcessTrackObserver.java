/*
 * Defines the three callbacks that ProcessTrackSubject calls on each registered listener; every
 * body here is empty, so an instance of this class itself ignores all notifications.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.po.PilingProcessModel;

public class ProcessTrackObserver {

    public void ownerTrackNotify(PilingProcessModel data){
    }

    public void displayProcess(int pipeOrder,
                               int numberCount,
                               int allHammer,
                               float pipeLen,
                               float penetration,
                               float depth,
                               float tampingEnergy,
                               float displacment,
                               String pileName){}

    public void clearDisplay(){
    }
}
