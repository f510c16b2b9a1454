/*
 * Tests DbNode and its database components against real files. Each test first empties the default
 * storage folder, opens a node, and closes it afterwards. The tests cover the base database's seed
 * zone, rows surviving a close and reopen, re-registering a database under a freed name, REPLACE
 * against IGNORE on a key clash, the empty-result callback, and LIMIT paging checked against a row
 * count.
 */
package com.tj.cn.baseframework.bus.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class DbNodeTest {
    private DbNode node;

    /**
     * Depth-first: children go before their folder, since File.delete fails on a non-empty
     * directory; listFiles returns null for a plain file or a missing path, which ends the
     * recursion.
     */
    static void deleteStorage(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteStorage(f);
            }
        }
        file.delete();
    }

    @Before
    public void open() {
        // Wiping storage first makes the seed zone the only row in the base database when each
        // test begins.
        deleteStorage(new File(AppEnvironment.getDefaultPath()));
        node = new DbNode();
        node.open();
        // The second open must neither fail nor add a second seed row, because the tests below
        // expect exactly one zone.
        node.open();
    }

    @After
    public void close() {
        node.close();
    }

    private DbComponent base() {
        return node.getDb("DB_BASE");
    }

    private static void insert(DbComponent db, String table, Strategy strategy, final ContentValues cv) {
        // The callback ignores its position and returns the same values every time.
        db.insert(new SqlParam.Builder(table).build(), 0, 1, strategy, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return cv;
            }
        });
    }

    private static List<PilingZoneModel> zones(DbComponent db) {
        // Sorting by SiteIntervalId keeps list positions stable, so the tests can read index 0 as
        // the "Default" zone.
        return db.query("PilingZoneModel", null, null, null, null, "SiteIntervalId", PilingZoneModel.class);
    }

    @Test
    public void opensBothDatabasesWithTheSeedZoneAndKeepsRowsOnReopen() {
        List<PilingZoneModel> seeded = zones(base());
        assertEquals(1, seeded.size());
        assertEquals("Default", seeded.get(0).getSiteIntervalId());
        assertEquals("点库", seeded.get(0).getPilingZoneName());

        PilingZoneModel zone = new PilingZoneModel();
        zone.setSiteIntervalId("Z1");
        insert(base(), "PilingZoneModel", Strategy.REPLACE, zone.getContentValues());
        ConfigModel setting = new ConfigModel();
        setting.setName("hammerInterval");
        setting.setValue("2.5");
        insert(node.getDb("DB_CONFIG"), "ConfigModel", Strategy.REPLACE, setting.getContentValues());

        // Closing and building a fresh node over the same files shows the rows were written to
        // disk: the seed zone plus Z1 give 2, and the config value reads back as "2.5".
        node.close();
        node = new DbNode();
        node.open();
        assertEquals(2, zones(base()).size());
        List<ConfigModel> settings = node.getDb("DB_CONFIG").query("ConfigModel", "Name = ?",
                new String[]{"hammerInterval"}, null, null, null, ConfigModel.class);
        assertEquals("2.5", settings.get(0).getValue());
    }

    @Test
    public void anUnregisteredDatabaseGivesWayToANewOneUnderItsName() {
        // After unregistering, getDb returns null; a new component under the same name and path is
        // then returned as that exact instance and also holds exactly one zone.
        node.registerDb("DB_SITE", new BaseDbComponent("DB_SITE", AppEnvironment.getDbPath(), "DB_SITE"));
        node.unRegisterDb("DB_SITE");
        assertNull(node.getDb("DB_SITE"));
        BaseDbComponent again = new BaseDbComponent("DB_SITE", AppEnvironment.getDbPath(), "DB_SITE");
        node.registerDb("DB_SITE", again);
        assertSame(again, node.getDb("DB_SITE"));
        assertEquals(1, zones(again).size());
    }

    @Test
    public void replaceOverwritesAndIgnoreKeepsOnAClash() {
        PilingZoneModel zone = new PilingZoneModel();
        zone.setSiteIntervalId("Default");
        zone.setPilingZoneName("ignored");
        // IGNORE on the existing id "Default" leaves the seed name in place; REPLACE then
        // overwrites it while the count stays 1, so a clash swaps the row instead of adding one.
        insert(base(), "PilingZoneModel", Strategy.IGNORE, zone.getContentValues());
        assertEquals("点库", zones(base()).get(0).getPilingZoneName());
        zone.setPilingZoneName("replaced");
        insert(base(), "PilingZoneModel", Strategy.REPLACE, zone.getContentValues());
        assertEquals("replaced", zones(base()).get(0).getPilingZoneName());
        assertEquals(1, zones(base()).size());
    }

    @Test
    public void anEmptyQueryReachesQueryEmptyReal() {
        final List<String> empty = new ArrayList<>();
        QueryCallback callback = new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                empty.add("row");
            }

            @Override
            protected void queryEmptyReal(String tipInfo) {
                empty.add("empty");
            }
        };
        // query returns false when nothing matches; the callback then gets queryEmptyReal once and
        // queryReal never, and its count stays 0.
        assertFalse(base().query(new SqlParam.Builder(ResultModel.class)
                .selection("PileNo = ?", new String[]{"none"}).build(), callback));
        assertEquals(1, empty.size());
        assertEquals("empty", empty.get(0));
        assertEquals(0, callback.count());
    }

    @Test
    public void aPageLimitReturnsTwentyRowsFromTheOffset() {
        // SinkeTime runs 1 to 50 in step with the pile number, so sorting by it descending lists
        // P50 first.
        for (int i = 1; i <= 50; i++) {
            ResultModel result = new ResultModel();
            result.setUUID("U" + i);
            result.setMachineId("M");
            result.setPileNo("P" + i);
            result.setSinkeTime(i);
            insert(base(), "ResultModel", Strategy.REPLACE, result.getContentValues());
        }
        final List<ResultModel> page = new ArrayList<>();
        // "40,20" is SQLite's offset,count form of LIMIT: it skips P50 to P11 and asks for 20
        // rows, but only P10 down to P1 remain, giving 10.
        base().query(new SqlParam.Builder(ResultModel.class).orderBy("SinkeTime DESC").limit("40,20").build(),
                new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        ResultModel m = new ResultModel();
                        m.fromDdCursor(cursor);
                        page.add(m);
                    }

                    @Override
                    protected void queryEmptyReal(String tipInfo) {
                    }
                });
        assertEquals(10, page.size());
        assertEquals("P10", page.get(0).getPileNo());
        // The count query has no limit, so it sees all 50 rows.
        assertEquals(50, base().queryCount(new SqlParam.Builder(ResultModel.class).build()));
    }
}
