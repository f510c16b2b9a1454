/*
 * Keeps a name-to-DbComponent registry for the DB bus node. The constructor adds the base and
 * config databases, and registerDb and unRegisterDb add or remove others at runtime. open and
 * close call openDatabase or closeDatabase on every component in the map at that moment. Each map
 * change is paired with registerComponent or unRegisterComponent under NodeType.DB.
 */
package com.tj.cn.baseframework.bus.db;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;
import com.tj.cn.commonutils.AppEnvironment;

import java.util.concurrent.ConcurrentHashMap;

@Node(use = true, value = NodeType.DB)
public class DbNode extends BusNode {

    /**
     * component :dbComponent
     */

    private ConcurrentHashMap<String, DbComponent> map = new ConcurrentHashMap<>();

    /**
     * Returns null for a name never registered or already removed. A null key throws
     * NullPointerException, since ConcurrentHashMap rejects null keys.
     */
    public DbComponent getDb(String key) {
        return map.get(key);
    }


    /**
     * Both built-in components are only constructed and stored here; they are opened when open()
     * runs.
     */
    public DbNode() {
        //创建基础库节点
        BaseDbComponent baseDbComponent = new BaseDbComponent(ComponentType.DB_BASE, AppEnvironment.getDbPath(), ComponentType.DB_BASE);
        //注册
        registerComponent(NodeType.DB, ComponentType.DB_BASE);
        //添加基础库
        map.put(ComponentType.DB_BASE, baseDbComponent);
        //创建配置库节点
        ConfigDbComponent configDbComponent = new ConfigDbComponent(ComponentType.DB_CONFIG, AppEnvironment.getConfigDbPath(), ComponentType.DB_CONFIG);
        //注册
        registerComponent(NodeType.DB, ComponentType.DB_CONFIG);
        //添加配置库
        map.put(ComponentType.DB_CONFIG, configDbComponent);
    }


    //注册
    public void registerDb(String dbName, DbComponent dbComponent) {
        DbComponent sites = map.get(dbName);
        // A name already present is left as is, and the new component is neither opened nor
        // stored. Otherwise it is opened before entering the map.
        if (sites == null) {
            dbComponent.openDatabase();
            map.put(dbName, dbComponent);
            registerComponent(NodeType.DB, dbName);
        }
    }

    //反注册
    public void unRegisterDb(String dbName) {
        // The component leaves the map, so getDb no longer returns it and the name can be
        // registered again.
        DbComponent dbComponent = map.remove(dbName);
        // Removing an unknown name returns null, so nothing is unregistered or closed.
        if (dbComponent != null) {
            unRegisterComponent(NodeType.DB, dbName);
            dbComponent.closeDatabase();
        }
    }

    @Override
    public void open() {
        for (DbComponent dbComponent : map.values()) {
            dbComponent.openDatabase();
        }
    }

    @Override
    public void close() {
        for (DbComponent dbComponent : map.values()) {
            dbComponent.closeDatabase();
        }
    }
}
