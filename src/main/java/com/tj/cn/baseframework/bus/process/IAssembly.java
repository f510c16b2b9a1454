/*
 * Shared contract for assemblies: keyed process-track observers, sensor binding toggles, and stop.
 */
package com.tj.cn.baseframework.bus.process;

public interface IAssembly {

    void bindProcessTrackObserver(String key, ProcessTrackObserver observer);

    void unBindProcessTrackObserver(String observer);

    void bindSsmComponent(boolean isBind);

    void bindMouldComponent(boolean isBind);

    void stop();
}
