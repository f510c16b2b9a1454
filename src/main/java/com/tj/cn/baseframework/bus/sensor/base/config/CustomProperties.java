/*
 * Keeps string settings in an in-memory concurrent map backed by the ConfigModel table. load
 * copies every stored row into the map. setProperty writes a row stamped with the NTP time,
 * updates the map, and returns save's result. getProperty reads only the map, so it sees stored
 * rows only after load has run or after setProperty on this instance.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.dao.ConfigDao;
import com.tj.cn.baseframework.dao.impl.ConfigDaoImpl;
import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CustomProperties {
    /**
     * Name-to-value cache; ConcurrentHashMap rejects nulls, so a null key or value given to
     * setProperty or read from a row throws NullPointerException at put.
     */
    private ConcurrentHashMap<String,String> properties =
            new ConcurrentHashMap<>();

    private static final String TAG = "CustomProperties";

    public synchronized boolean setProperty(String key, String value){
        ConfigDao configDao = new ConfigDaoImpl();
        ConfigModel configModel = new ConfigModel();
        configModel.setName(key);
        configModel.setValue(value);
        configModel.setUpdateTime(NTP.currentTimeMillis());

        SqlParam sqlParam = new SqlParam.Builder("ConfigModel")
                .build();
        // The callback supplies the row's ContentValues for the insert; insertIndex is ignored.
        configDao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int insertIndex) {
                return configModel.getContentValues();
            }
        });

        properties.put(key,value);
        // The map is updated before save runs, so a false return still leaves the new value cached
        // and visible to getProperty.
        return save(key,value);
    }

    /**
     * Returns defaultValue for any key not yet loaded or set, without querying the database.
     */
    public String getProperty(String key, String defaultValue) {
        // A key present in the map never maps to null, so the result is non-null whenever the
        // key exists.
        boolean isContains = properties.containsKey(key);
        return ((isContains)? properties.get(key): defaultValue);

    }

    public synchronized void load(){
        ConfigDao configDao = new ConfigDaoImpl();
        SqlParam sqlParam = new SqlParam.Builder("ConfigModel")
                .build();
        List<ConfigModel> values = configDao.queryAll(sqlParam);

        // Rows overwrite cached entries with the same name; keys cached earlier but absent from
        // the table stay in the map.
        for(ConfigModel entity: values){
            String key = entity.getName();
            String value = entity.getValue();

            System.out.println(key + ":" + value);
            System.out.println(key + ":" + value);

            properties.put(key, value);
        }
    }


    /**
     * Builds its own model with a fresh timestamp and a Name = ? selection, and returns false only
     * if building or inserting throws.
     */
    private synchronized boolean save(String key,String value){
        boolean result = true;
        try{
            final ConfigModel configModel = new ConfigModel();
            configModel.setName(key);
            configModel.setValue(value);
            configModel.setUpdateTime(NTP.currentTimeMillis());

            ConfigDao configDao = new ConfigDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder("ConfigModel")
                    .selection("Name = ?", new String[]{key})
                    .build();
            configDao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int insertIndex) {
                    return configModel.getContentValues();
                }
            });

        }catch (Exception ex){
            result = false;
        }
        return result;
    }
}
