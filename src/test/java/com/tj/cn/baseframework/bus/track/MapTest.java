/*
 * Drives the pile map with a bus opened by BusTestSupport and piles seeded by WorkShopTest.pile.
 * The first test logs in, picks a zone, turns auto-download off and registers the manual strategy.
 * It then checks the zone's pile count, the nearest-pile search, a reload with a blank id, a
 * double tap that selects a pile through the view callback, and the scale that ZoomToBox sets. The
 * second test uses CacheTree and RegonData directly.
 */
package com.tj.cn.baseframework.bus.track;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.strategy.TrackDataSource;
import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.bus.track.map.Map;
import com.tj.cn.baseframework.bus.track.map.MapView;
import com.tj.cn.baseframework.bus.track.map.Transform;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.track.base.module.BoundingBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static com.tj.cn.baseframework.bus.process.WorkShopTest.pile;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Sends a down and an up at the same point and instant with no move between them; calling this
     * twice in a row is what the test counts on as a double tap.
     */
    private static void tap(MapView view, PointF at) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    @Test
    public void theZonesNearestPileIsFoundAndADoubleTapSelectsIt() {
        CanBus bus = BusTestSupport.open();
        SysOperator.init("map-login");
        SysOperator.setSiteIntervalId("zone-map");
        SysOperator.isAutoDownload = false;
        PilePointModel near = pile("A-1", 3320010, 500010);
        PilePointModel far = pile("A-2", 3320010, 500030);
        bus.getStrategy().registeManual();
        assertEquals(2, bus.getTrack().getComponent().getDataSource().getPilesInZone().size());
        // The probe (3320011, 500014) is 1 and 4 units from near but 1 and 16 from far, so near
        // has to win.
        assertEquals(near.getUUID(), bus.getTrack().getComponent().getDataSource().searchNearest(3320011, 500014).getUUID());
        // a reload with no id reloads the zone in use
        pile("A-3", 3320040, 500010);
        ((TrackDataSource) bus.getTrack().getComponent().getDataSource()).blockLoadData("");
        // The count goes from 2 to 3 only because the blank-id reload read the zone from the store
        // again and picked up A-3.
        assertEquals(3, bus.getTrack().getComponent().getDataSource().getPilesInZone().size());

        MapView view = new MapView(RuntimeEnvironment.getApplication());
        bus.getTrack().getComponent().bindMap(view.getMap());
        final AtomicReference<PilePointModel> selected = new AtomicReference<>();
        view.setCallBack(new MapViewCallBack() {
            @Override
            public void selected(PilePointModel pile) {
                selected.set(pile);
            }
        });
        // WorldtoMap takes Y first, then X; offsets of only 3 and 1 keep the tapped point much
        // closer to far than to near or A-3.
        PointF at = Transform.WorldtoMap(far.getDesignY() - 3, far.getDesignX() + 1, view.getMap());
        tap(view, at);
        tap(view, at);
        assertEquals(far.getUUID(), selected.get().getUUID());

        // a box zoomed to fills the view's width
        Map map = view.getMap();
        // The box is 40 units wide and 1 high, so width limits the scale; its right edge at mid
        // height, 3320000.5, must map to an x equal to the view width.
        map.ZoomToBox(new BoundingBox(500000, 3320000, 500040, 3320001));
        assertEquals(map.getSize().getWidth(), Transform.WorldtoMap(500040, 3320000.5, map).x, 0.01);
    }

    @Test
    public void aRegionsTreeFindsTheNearestPileAndStartsAfreshWhenCleared() {
        BusTestSupport.open();
        PilePointModel near = pile("T-1", 3320010, 500010);
        PilePointModel far = pile("T-2", 3320010, 500030);
        CacheTree tree = new CacheTree();
        tree.buildRTree(Arrays.asList(near, far));
        final AtomicReference<PilePointModel> found = new AtomicReference<>();
        // The assert right after this relies on find calling back before it returns.
        tree.find(3320011, 500014, found::set);
        assertEquals(near.getUUID(), found.get().getUUID());

        RegonData region = new RegonData();
        region.setLregon(new ArrayList<>(Arrays.asList(near)));
        // Clearing before the second setLregon leaves far as the only pile, so a search at far's
        // own coordinates has to return it.
        region.clear();
        region.setLregon(new ArrayList<>(Arrays.asList(far)));
        assertEquals(far.getUUID(), region.search(3320010, 500030).getUUID());
    }
}
