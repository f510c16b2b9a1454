/*
 * Keeps one login record, a SysModel row from the database, in a static field and exposes its
 * values through static getters and setters that tolerate a missing record. init either looks up
 * the row whose State is 1, resetting the login mode first, or looks up the row whose RandomCode
 * matches a given code. Setters change only the in-memory model. saveConfig and checkOut write it
 * back to the table named after SysModel with a replace insert. checkOut marks the record as state
 * 0, writes it, and then reruns the State lookup.
 */
package com.tj.cn.baseframework.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.tj.cn.baseframework.dao.SysDao;
import com.tj.cn.baseframework.dao.impl.SysDaoImpl;
import com.tj.cn.baseframework.po.SysModel;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

public class SysOperator {
    /**
     * Current login record shared by every accessor. While it is null, getters return null (0 for
     * the login time) and setters do nothing.
     */
    private static SysModel sys;
    private static final String TAG = "SysOperator";
    public static boolean isAutoDownload = true;
    public static boolean isBeiDou = false;
    public static boolean isFull = true;
    /**
     * Set to 0 at the start of the no-code branch of init and to 1 when that branch's query
     * delivers a row; the code branch leaves it unchanged.
     */
    private static int mode;

    static {
        // Starts the State lookup once when the class is first loaded, before any accessor runs.
        init(null);
    }

    /**
     * The two branches treat a miss differently: with no code, sys ends up null; with a code, sys
     * is an empty model.
     */
    public static void init(String randomcode) {
        SqlParam sq;
        SysDao sd;
        if (CharUtils.isEmpty(randomcode)) {
            sd = new SysDaoImpl();
            sq = new SqlParam.Builder(SysModel.class.getSimpleName()).selection("State = ?", new String[]{"1"}).build();
            // Cleared before querying so that if no row has State 1, an earlier login's model and
            // mode are not kept.
            sys = null;
            mode = 0;
            sd.query(sq, new QueryCallback() {
                protected void queryEmptyReal(String randomCode) {
                }

                protected void queryReal(Cursor cursor) {
                    Log.d(SysOperator.TAG, "已有用户登录");
                    SysModel sys = new SysModel();
                    // The cursor row is mapped into a new SysModel by BaseDBHelper, and that model
                    // replaces the static record.
                    SysOperator.sys = (SysModel) BaseDBHelper.getIntance().cursorfromModel(cursor, sys.getClass());
                    SysOperator.mode = 1;
                }
            });
            return;
        }
        // An empty model is put in place before querying, so on a miss sys is non-null, the
        // setters take effect, and saveConfig can write it.
        sys = new SysModel();
        sd = new SysDaoImpl();
        sq = new SqlParam.Builder(SysModel.class.getSimpleName()).selection("RandomCode = ?", new String[]{randomcode}).build();
        sd.query(sq, new QueryCallback() {
            protected void queryEmptyReal(String randomCode) {
            }

            protected void queryReal(Cursor cursor) {
                SysModel sys = new SysModel();
                SysOperator.sys = (SysModel) BaseDBHelper.getIntance().cursorfromModel(cursor, sys.getClass());
            }
        });
    }

    public static int getMode() {
        return mode;
    }

    public static void setUserName(String uname) {
        if (null != sys) {
            sys.setUserName(uname);
        }
    }

    public static String getUserName() {
        return null != sys ? sys.getUserName() : null;
    }

    public static String getSiteId() {
        return null != sys ? sys.getSiteId() : null;
    }

    public static void setSiteId(String siteId) {
        if (null != sys) {
            sys.setSiteId(siteId);
        }
    }

    public static String getSectName() {
        return null != sys ? sys.getSectName() : null;
    }

    public static void setSectName(String siteName) {
        if (null != sys) {
            sys.setSectName(siteName);
        }
    }

    public static String getAreaId() {
        return null != sys ? sys.getAreaId() : null;
    }

    public static void setAreaId(String areaId) {
        // Unlike the other setters, this one also ignores empty ids and ids equal to the current
        // one. With "A1" stored, setAreaId("A1") and setAreaId("") both leave the model untouched.
        if (null != sys && !CharUtils.isEmpty(areaId) && !areaId.equals(sys.getAreaId())) {
            sys.setAreaId(areaId);
        }
    }

    public static String getAreaName() {
        return null != sys ? sys.getAreaName() : null;
    }

    public static void setAreaName(String areaName) {
        if (null != sys) {
            sys.setAreaName(areaName);
        }
    }

    public static String getSiteIntervalId() {
        return null != sys ? sys.getSiteIntervalId() : null;
    }

    public static void setSiteIntervalId(String siteIntervalId) {
        if (null != sys) {
            sys.setSiteIntervalId(siteIntervalId);
        }
    }

    public static String getTerminalId() {
        return null != sys ? sys.getTerminalId() : null;
    }

    public static void setTerminalId(String terminalId) {
        if (null != sys) {
            sys.setTerminalId(terminalId);
        }
    }

    public static String getMachineId() {
        return null != sys ? sys.getMachineId() : null;
    }

    public static void setMachineId(String machineId) {
        if (null != sys) {
            sys.setMachineId(machineId);
        }
    }

    public static void setRandomCode(String randomCode) {
        if (null != sys) {
            sys.setRandomCode(randomCode);
        }
    }

    public static String getRandomCode() {
        return null != sys ? sys.getRandomCode() : null;
    }

    public static void setLoginTime(long loginTime) {
        if (null != sys) {
            sys.setLoginTime(loginTime);
        }
    }

    public static long getLoginTime() {
        if (null != sys) {
            return sys.getLoginTime();
        }
        return 0;
    }

    public static String getBidId() {
        return null != sys ? sys.getBidId() : null;
    }

    public static void setBidId(String BidID) {
        if (null != sys) {
            sys.setBidId(BidID);
        }
    }

    public static String getBidName() {
        return null != sys ? sys.getBidName() : null;
    }

    public static void setBidName(String BidName) {
        if (null != sys) {
            sys.setBidName(BidName);
        }
    }

    public static void setProductKey(String ProductKey) {
        if (null != sys) {
            sys.setProductKey(ProductKey);
        }
    }

    public static String getProductKey() {
        return null != sys ? sys.getProductKey() : null;
    }

    public static void setDeviceName(String DeviceName) {
        if (null != sys) {
            sys.setDeviceName(DeviceName);
        }
    }

    public static String getDeviceName() {
        return null != sys ? sys.getDeviceName() : null;
    }

    public static void setDeviceSecret(String DeviceSecret) {
        if (null != sys) {
            sys.setDeviceSecret(DeviceSecret);
        }
    }

    public static String getDeviceSecret() {
        return null != sys ? sys.getDeviceSecret() : null;
    }

    public static void setCategory(String Category) {
        if (null != sys) {
            sys.setCategory(Category);
        }
    }

    public static String getCategory() {
        return null != sys ? sys.getCategory() : null;
    }

    /**
     * Changes only the in-memory state. checkOut writes state 0, and the no-code lookup in init
     * matches State "1".
     */
    public static void setState(int state) {
        if (null != sys) {
            sys.setState(state);
        }
    }

    public static String getProjectId() {
        return null != sys ? sys.getProjectId() : null;
    }

    public static void setProjectId(String ProjectId) {
        if (null != sys) {
            sys.setProjectId(ProjectId);
        }
    }

    public static String getSiteTag() {
        return null != sys ? sys.getSiteTag() : null;
    }

    public static void setSiteTag(String siteTag) {
        if (null != sys) {
            sys.setSiteTag(siteTag);
        }
    }

    public static String getPileTag() {
        return null != sys ? sys.getPileTag() : null;
    }

    public static void setPileTag(String pileTag) {
        if (null != sys) {
            sys.setPileTag(pileTag);
        }
    }

    /**
     * Returns false without touching the database when no record is loaded; otherwise it returns
     * the result of syncSysTable.
     */
    public static boolean saveConfig() {
        return null != sys && syncSysTable();
    }

    /**
     * The state change must come before the write so the stored row carries state 0 when
     * init(null) clears sys and mode and reruns the State lookup.
     */
    public static void checkOut() {
        sys.setState(0);
        syncSysTable();
        init(null);
    }

    /**
     * Writes sys into the SysModel table with the REPLACE strategy and no selection; the callback
     * turns sys into ContentValues through BaseDBHelper.
     */
    private static boolean syncSysTable() {
        SysDao sd = new SysDaoImpl();
        SqlParam sq = new SqlParam.Builder(SysModel.class.getSimpleName()).build();
        InsertCallback ic = new InsertCallback() {
            public ContentValues insertReal(int position) {
                // position is ignored, so the same model is returned each time the callback is
                // asked.
                return BaseDBHelper.getIntance().translateContentValues(SysOperator.sys);
            }
        };
        sd.insert(sq, Strategy.REPLACE, ic);
        // Logs the table's row count after the write; the count does not affect the result.
        Log.i(TAG, "" + sd.queryCount(sq));
        // Success is judged from the callback's count, not from the logged row count.
        return ic.count() > 0;
    }
}
