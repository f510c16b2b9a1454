/*
 * The events of a data source. Each carries the source's key so one observer can serve several
 * sources, and all but close also carry a wrapper.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public interface DataSourceObserver {
    void dataSourceConnect(String key, Wrapper wrapper);

    void dataSourceFail(String key, Wrapper wrapper);

    void dataSourceDisconnect(String key, Wrapper wrapper);

    void dataSourceRecv(String key, Wrapper wrapper);

    void dataSourceSendOk(String key, Wrapper wrapper);

    void dataSourceSendFail(String key, Wrapper wrapper);

    void dataSourceClose(String key);
}
