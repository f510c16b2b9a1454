/*
 * Runs the DAOs and stored settings against the database of a freshly opened bus: a config value
 * kept across a close and reopen, a saved login restored and then cleared, and result rows counted
 * and paged by zone.
 */
package com.tj.cn.baseframework.dao;

import android.content.ContentValues;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The DAOs as the screens and the bus call them.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void aSettingOutlivesClosingTheDatabase() {
        CanBus bus = BusTestSupport.open();
        ConfigUtil.getInstance().setWorkMinDis("0.7");
        // Two writes to the same setting; only the later 0.8 may come back after the reopen.
        ConfigUtil.getInstance().setWorkMinDis("0.8");
        bus.getDb().close();
        bus.getDb().open();
        // Initialised again after reopening, so the asserted value is the one read back from the
        // database.
        ConfigUtil.init();
        assertEquals(0.8f, ConfigUtil.getInstance().getWorkMinDis(), 0f);
    }

    @Test
    public void theLoginIsRestoredUntilCheckedOut() {
        BusTestSupport.open();
        SysOperator.init("login-dao");
        SysOperator.setRandomCode("login-dao");
        SysOperator.setUserName("operator");
        SysOperator.setState(1);
        SysOperator.saveConfig();
        // init with null restores the saved login instead of starting a new one.
        SysOperator.init(null);
        assertEquals("operator", SysOperator.getUserName());
        assertEquals(1, SysOperator.getMode());
        SysOperator.checkOut();
        assertNull(SysOperator.getUserName());
        assertEquals(0, SysOperator.getMode());
    }

    @Test
    public void resultsPageNewestFirstTwentyToAPage() {
        BusTestSupport.open();
        ResultDao dao = new ResultDaoImpl();
        // Makes 45 rows with SinkeTime 0, 1000, … 44000 and distinct UUIDs, so REPLACE keeps all
        // of them.
        for (int i = 0; i < 45; i++) {
            final ResultModel result = new ResultModel();
            result.setUUID("paged-" + i);
            result.setPileNo("R-" + i);
            result.setMachineId("9");
            result.setSiteIntervalId("zone-paged");
            result.setSinkeTime(1000L * i);
            dao.insert(new SqlParam.Builder("ResultModel").build(), Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int index) {
                    return result.getContentValues();
                }
            });
        }
        SqlParam.Builder zone = new SqlParam.Builder("ResultModel").selection("SiteIntervalId = ?", new String[]{"zone-paged"});
        assertEquals(45, dao.queryCount(zone.build()));
        // Limit "40,20" means skip 40 and take 20; newest first, the order is R-44 down to R-0, so
        // this third page of 20 holds only R-4 to R-0.
        List<ResultModel> third = dao.queryAll(new SqlParam.Builder("ResultModel").selection("SiteIntervalId = ?", new String[]{"zone-paged"})
                .orderBy("SinkeTime DESC").limit(40 + "," + 20).build());
        assertEquals(5, third.size());
        assertEquals("R-4", third.get(0).getPileNo());
        assertEquals("R-0", third.get(4).getPileNo());
    }
}
