/*
 * Implements PipeMachineDao by forwarding callback queries, single inserts and deletes for
 * PipeMachine records to the base database component from CanBus. The first constructor call looks
 * that component up under DB_BASE and stores it in a static field shared by all instances.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.dao.PipeMachineDao;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

public class PipeMachineDaoImpl implements PipeMachineDao {
    public static final String TABLE = "PipeMachine";
    private static BaseDbComponent db;

    public PipeMachineDaoImpl() {
        if(db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb(ComponentType.DB_BASE);
        }
    }

    @Override
    public boolean query(SqlParam param, QueryCallback callback) {
        return db.query(param, callback);
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        // Passes 0 and 1 in the slots where insertAll takes start and end, together with the
        // caller's strategy and callback.
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback) {
        db.delete(param, 0, 1, callback);
    }
}
