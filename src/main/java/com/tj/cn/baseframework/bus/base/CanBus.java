/*
 * Keeps one shared registry of bus nodes, found at startup among classes in the bus package that
 * carry the Node annotation. A node is kept only if its annotation's use flag is true, and it is
 * stored under the annotation's value. Every kept node gets the same observer. When a node reports
 * a component registering or unregistering under its own key, the observer forwards the report to
 * the nodes listed for that key in a fixed routing table. open() starts the DB node, then loads
 * configuration, then opens every node.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.iot.IotNode;
import com.tj.cn.baseframework.bus.location.LocationNode;
import com.tj.cn.baseframework.bus.mdm.MdmNode;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.sys.SysNode;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.bus.upload.BusinessNode;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CanBus {

    private static final String TAG = "CanBus";

    /**
     * Annotation value to node instance, holding only nodes whose use flag is true.
     */
    private ConcurrentHashMap<String, BusNode> nodes = new ConcurrentHashMap<>();

    /**
     * Subject key to a table keyed by observer key. The stored value is the subject node; the
     * callbacks only use the observer key, which they look up again in nodes.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, BusNode>> map = new ConcurrentHashMap<>();

    /**
     * Each typed getter returns null if its node is disabled or was not found. It throws
     * ClassCastException if the class annotated with that key is of another type.
     */
    public BusinessNode getBusiness() {
        return (BusinessNode) nodes.get(NodeType.BUSINESS);
    }

    public IotNode getIot() {
        return (IotNode) nodes.get(NodeType.IOT);
    }

    public SysNode getSys() {
        return (SysNode) nodes.get(NodeType.SYS);
    }

    public TrackNode getTrack() {
        return (TrackNode) nodes.get(NodeType.TRACK);
    }

    public SsmNode getSsm() {
        return (SsmNode) nodes.get(NodeType.SSM);
    }

    public ProcessNode getProcess() {
        return (ProcessNode) nodes.get(NodeType.PROCESS);
    }

    public DbNode getDb() {
        return (DbNode) nodes.get(NodeType.DB);
    }

    public StrategyNode getStrategy() {
        return (StrategyNode) nodes.get(NodeType.STRATEGY);
    }

    public MouldNode getMould() {
        return (MouldNode) nodes.get(NodeType.MOULD);
    }

    public LocationNode getLocaiton() {
        return (LocationNode) nodes.get(NodeType.LOCATION);
    }

    public MdmNode getMdm() {
        return (MdmNode) nodes.get(NodeType.MDM);
    }

    public BusNode get(String key) {
        return nodes.get(key);
    }

    /**
     * The JVM builds INSTANCE thread-safely the first time Instance() is called, and scanning
     * happens then.
     */
    private static class LazyHolder {
        private static final CanBus INSTANCE = new CanBus();
    }

    public static CanBus Instance() {
        return LazyHolder.INSTANCE;
    }

    public void open() {
        // DB is opened before ConfigUtil.init and before the other nodes. If no DB node is
        // registered, this throws NullPointerException.
        DbNode dbNode = (DbNode) nodes.get(NodeType.DB);
        dbNode.open();
        //初始化配置
        ConfigUtil.init();
        // ConcurrentHashMap has no set iteration order, so nodes must not depend on each other's
        // open or close order; DB is included again here.
        for (BusNode node : nodes.values()) {
            node.open();
        }
    }

    public void close() {
        for (BusNode node : nodes.values()) {
            node.close();
        }
    }

    private CanBus() {
        // One observer is shared by every node. The name passed to it must equal a subject key
        // given to registerNode, or no node is notified.
        NodeObserver observer = new NodeObserver() {
            @Override
            public void componentRegister(String name, String other) {
                ConcurrentHashMap<String, BusNode> map1 = map.get(name);
                if (null != map1) {
                    for (Map.Entry<String, BusNode> entry : map1.entrySet()) {
                        // An observer key with no live node (for example one whose use flag is
                        // false) is skipped.
                        BusNode node = nodes.get(entry.getKey());
                        if (null != node) {
                            node.notifyOtherNodeRegister(name, other);
                        }
                    }
                }
            }

            @Override
            public void componentUnRegister(String name, String other) {
                ConcurrentHashMap<String, BusNode> map1 = map.get(name);
                if (null != map1) {
                    for (Map.Entry<String, BusNode> entry : map1.entrySet()) {
                        BusNode node = nodes.get(entry.getKey());
                        if (null != node) {
                            node.notifyOtherNodeUnRegister(name, other);
                        }
                    }
                }
            }
        };

        Scanner scanner = new Scanner();
        Set<Class<?>> result = scanner.getAnnotationClasses("com.tj.cn.baseframework.bus", Node.class);
        Iterator<Class<?>> iterator = result.iterator();

        while (iterator.hasNext()) {
            Class clazz = iterator.next();
            try {
                // The class is instantiated before the use flag is checked, so disabled node
                // classes are still built. A class without a public no-arg constructor throws, is
                // logged, and is skipped.
                BusNode nodeBean = (BusNode) clazz.newInstance();
                // 获取注解
                Node node = (Node) clazz.getAnnotation(Node.class);
                //获取节点唯一标识符
                String value = node.value();
                //判断该节点是否需要加入
                boolean use = node.use();
                if (use) {
                    // If two classes share an annotation value, the one iterated later replaces
                    // the earlier.
                    nodes.put(value, nodeBean);
                    nodeBean.bindComponentObserver("CanBus", observer);
                }
            } catch (Exception e) {
                // Concatenating with an empty string turns a null exception message into the text
                // null.
                Log.e(TAG, e.getMessage() + "");
            }
        }
        // This must run after the scan because registerNode reads nodes. With this table, a report
        // from SSM reaches SYS, PROCESS, TRACK, IOT, LOCATION, MOULD and MDM, and a report from
        // PROCESS reaches IOT and STRATEGY.
        registerNode(NodeType.SSM, NodeType.SYS);
        registerNode(NodeType.SSM, NodeType.PROCESS);
        registerNode(NodeType.SSM, NodeType.TRACK);
        registerNode(NodeType.SYS, NodeType.DB);
        registerNode(NodeType.PROCESS, NodeType.IOT);
        registerNode(NodeType.SSM, NodeType.IOT);
        registerNode(NodeType.SSM, NodeType.LOCATION);
        registerNode(NodeType.STRATEGY, NodeType.TRACK);
        registerNode(NodeType.MOULD, NodeType.STRATEGY);
        registerNode(NodeType.PROCESS, NodeType.STRATEGY);
        registerNode(NodeType.SSM, NodeType.MOULD);
        registerNode(NodeType.SSM, NodeType.MDM);
    }

    /**
     * subject 节点注册或注销组件时通知 observer 节点
     *
     * @param subject
     * @param observer
     */
    private void registerNode(String subject, String observer) {

        ConcurrentHashMap<String, BusNode> subjectMap = map.get(subject);

        // The subject's table is created even when its node is missing, so an empty table can
        // exist.
        if (null == subjectMap) {
            subjectMap = new ConcurrentHashMap<>();
            map.put(subject, subjectMap);
        }

        // A subject with no node (disabled or not made) sends nothing, so nothing is put for it;
        // ConcurrentHashMap rejects null values.
        BusNode value = nodes.get(subject);

        if (null != value) {
            subjectMap.put(observer, value);
        }

    }

    /**
     * Removing the entry stops later reports from that subject reaching this observer. A subject
     * without a table is ignored.
     */
    private void unRegisterNode(String suject, String observer) {
        ConcurrentHashMap<String, BusNode> sujectMap = map.get(suject);
        if (null != sujectMap) {
            sujectMap.remove(observer);
        }
    }


}
