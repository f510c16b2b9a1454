/*
 * Tests the upload server's HTTP calls, the auto download strategy and IoT publishing against a
 * PlatformServer seeded from stubs/platform/platform.json and a Moquette MQTT broker, both started
 * once for the class. Each test opens a bus with BusTestSupport and points its config at these
 * servers. upload sets up the HTTP side, and call turns one callback-based request into a parsed
 * JSON reply. The MQTT test listens on every topic with its own Paho client.
 */
package com.tj.cn.baseframework.platform;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.RespPile4RidBean;
import com.tj.cn.baseframework.bus.BusTestSupport;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.iot.IotComponent;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.moquette.broker.Server;
import platform.PlatformServer;

import static com.tj.cn.baseframework.bus.BusTestSupport.take;
import static com.tj.cn.baseframework.bus.process.WorkShopTest.pile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app against the platform's replacements on 127.0.0.1: the HTTP API and an MQTT broker.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Shared by all tests; aGridCellKeepsThePilesOfEachOfItsZones starts one extra server of its
     * own.
     */
    private static PlatformServer platform;
    private static Server broker;
    /**
     * Chosen before the broker starts, because both the app config and the test's subscriber need
     * this number.
     */
    private static int brokerPort;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 is passed because the HTTP port is never fixed; upload reads it back with
        // getPort.
        platform = new PlatformServer(0, new File("stubs/platform/platform.json"));
        brokerPort = BusTestSupport.freePort();
        broker = BusTestSupport.broker(brokerPort);
    }

    @AfterClass
    public static void stop() {
        platform.stop();
        broker.stopServer();
    }

    private static UploadServer upload() throws InterruptedException {
        return upload(platform);
    }

    /**
     * Points a fresh bus's upload settings at the given server over HTTP, starts the upload server
     * and waits up to 100 × 20 ms = 2 s for its device state to leave UNKNOW. It returns the
     * server even if the state never changes, so a timeout shows up only in the calls made
     * afterwards.
     */
    private static UploadServer upload(PlatformServer platform) throws InterruptedException {
        CanBus bus = BusTestSupport.open();
        ConfigUtil.getInstance().setUploadSerial("http://127.0.0.1", platform.getPort());
        ConfigUtil.getInstance().setUploadTrans(DeviceTransEnum.HTTP);
        bus.getSsm().initUploadServer();
        UploadServer server = (UploadServer) bus.getSsm().get("SSM_UPLOAD");
        for (int i = 0; i < 100 && server.getDevice("SSM_UPLOAD").getState().getType() == DeviceStateEnum.UNKNOW.getType(); i++) {
            Thread.sleep(20);
        }
        return server;
    }

    /**
     * Blocks in take until the callback answers. Errors are wrapped as JSON with resultcode
     * "error", so both outcomes parse the same way.
     */
    private static JsonObject call(UploadServer server, String method, String... args) throws Exception {
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                replies.add(data);
            }

            @Override
            public void onError(String errorMsg) {
                replies.add("{\"resultcode\":\"error\",\"message\":\"" + errorMsg + "\"}");
            }
        };
        // Arguments by method: login takes a user and a password, sites a token, zones a token and
        // a site id, and piles only a zone id. Any other name, "machines" here, goes to
        // DownloadMachine2 with a token and a second id.
        switch (method) {
            case "login":
                server.Login(args[0], args[1], callback);
                break;
            case "sites":
                server.DownSiteBySectId(args[0], callback);
                break;
            case "zones":
                server.DownSiteInterval(args[0], args[1], callback);
                break;
            case "piles":
                server.DownPiles(args[0], callback);
                break;
            default:
                server.DownloadMachine2(args[0], args[1], callback);
                break;
        }
        return new Gson().fromJson(take(replies), JsonObject.class);
    }

    @Test
    public void aGoodLoginGetsATokenThatOpensTheDownloads() throws Exception {
        UploadServer server = upload();
        // "1" marks a refused request: a wrong password here and an unknown token on the next
        // line; "0" means success.
        assertEquals("1", call(server, "login", "operator", "wrong").get("resultcode").getAsString());
        assertEquals("1", call(server, "sites", "no-token").get("resultcode").getAsString());

        JsonObject login = call(server, "login", "operator", "secret");
        assertEquals("0", login.get("resultcode").getAsString());
        // The RandomCode of a good login is the token that the later site, zone and machine calls
        // take; piles are fetched by zone id alone.
        String token = login.getAsJsonObject("data").get("RandomCode").getAsString();
        assertEquals("7", login.getAsJsonObject("data").get("MachineId").getAsString());
        // These counts and codes come from the seed file the platform was started with.
        assertEquals(1, call(server, "sites", token).getAsJsonArray("data").size());
        assertEquals(2, call(server, "zones", token, "S1").getAsJsonArray("data").size());
        assertEquals(2, call(server, "piles", "Z1").getAsJsonArray("data").size());
        assertEquals("JGC-07", call(server, "machines", token, "A1").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("MachineCode").getAsString());
    }

    @Test
    public void theAutoStrategyDownloadsTheGridCellsPiles() throws Exception {
        UploadServer server = upload();
        final RespPile4RidBean[] reply = new RespPile4RidBean[1];
        // reply[0] is read right after this call with no wait, so the test relies on DownRidPiles
        // calling back before it returns; a later reply would leave it null.
        server.DownRidPiles("142597209199497", new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                reply[0] = new Gson().fromJson(data, RespPile4RidBean.class);
            }
        });
        assertEquals("0", reply[0].getResultcode());
        assertEquals("Z2", reply[0].getData().get(0).getSiteIntervalId());
        assertEquals(1, reply[0].getData().get(0).getList().size());

        CanBus bus = BusTestSupport.open();
        SysOperator.init("auto-download");
        SysOperator.setSiteIntervalId("Z2");
        bus.getStrategy().registerAuto();
        IDataSource source = bus.getStrategy().getDataSource();
        // Loads the grid cell holding (3320130, 500150), found from its north and east indices;
        // the nearest search then hits the Z2 pile in that cell.
        source.loadAllData(false, CutToRid.north2High(3320130), CutToRid.east2Low(500150));
        assertEquals("Z2-1", source.searchNearest(3320130.2, 500150.3).getPileName());
        // The downloaded pile is also stored locally under its Rid, as one row.
        assertEquals(1, new PilePointDaoImpl().queryCount(new SqlParam.Builder("PilePointModel")
                .selection("Rid = ?", new String[]{"142597209199497"}).build()));
    }

    /**
     * Seeds a copy of the platform data with two piles in one grid cell, one for Z1 and one for
     * Z2, 6 units apart in east, and serves it from a second PlatformServer. While logged into Z1,
     * the auto strategy must still return the Z2 pile, so a cell's download keeps the piles of
     * every zone in it.
     */
    @Test
    public void aGridCellKeepsThePilesOfEachOfItsZones() throws Exception {
        double north = 3321500, east = 501500;
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(new File("stubs/platform/platform.json").toPath()), "UTF-8"), JsonObject.class);
        for (String zone : new String[]{"Z1", "Z2"}) {
            JsonObject pile = new JsonObject();
            pile.addProperty("UUID", "cell-" + zone);
            pile.addProperty("PileName", zone + "-cell");
            pile.addProperty("SiteIntervalId", zone);
            pile.addProperty("DesignX", String.valueOf(north));
            pile.addProperty("DesignY", String.valueOf(zone.equals("Z1") ? east : east + 6));
            // Rid takes east before north, the reverse of the DesignX/DesignY order above.
            pile.addProperty("Rid", CutToRid.combine2Rid(east, north));
            seed.getAsJsonArray("piles").add(pile);
        }
        File file = File.createTempFile("platform", ".json");
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        PlatformServer cells = new PlatformServer(0, file);
        try {
            // Called only to point the upload config at the seeded server; its return value is not
            // used.
            upload(cells);
            CanBus bus = BusTestSupport.open();
            SysOperator.init("cell-download");
            SysOperator.setSiteIntervalId("Z1");
            bus.getStrategy().registerAuto();
            IDataSource source = bus.getStrategy().getDataSource();
            source.loadAllData(false, CutToRid.north2High(north), CutToRid.east2Low(east));
            assertEquals("Z1-cell", source.searchNearest(north, east).getPileName());
            assertEquals("Z2-cell", source.searchNearest(north, east + 6).getPileName());
        } finally {
            cells.stop();
        }
    }

    @Test
    public void processResultLocationAndStatusArePublished() throws Exception {
        final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        MqttClient subscriber = new MqttClient("tcp://127.0.0.1:" + brokerPort, "platform-test", new MemoryPersistence());
        subscriber.connect();
        // Each message is queued as the topic, a space, then the payload, and the prefix checks
        // below rely on that form.
        subscriber.subscribe("#", (topic, message) -> messages.add(topic + " " + new String(message.getPayload(), "UTF-8")));

        CanBus bus = BusTestSupport.open();
        SysOperator.init("iot-login");
        SysOperator.setMachineId("7");
        SysOperator.setProjectId("P1");
        SysOperator.setProductKey("pk-jgc");
        SysOperator.setDeviceName("jgc-07");
        ConfigUtil config = ConfigUtil.getInstance();
        config.setIotSerial("127.0.0.1", brokerPort);
        config.setIotProductId("pk-jgc");
        config.setIotDeviceName("jgc-07");
        config.setIotDevicePsk("c2VjcmV0LWtleS0wNw==");
        config.setIotTrans(DeviceTransEnum.MQTT);
        bus.getSsm().initIotServer();
        // A fixed one-second pause lets the IoT server come up before it is closed and reopened.
        Thread.sleep(1000);

        // the IoT node closed and opened again, as the bus does, still works
        bus.getIot().close();
        bus.getIot().open();
        IotComponent iot = bus.getIot().getIotComponent();
        PilePointModel pile = pile("IOT-1", 3320120, 500010);
        PilingProcessModel record = new PilingProcessModel();
        record.setUUID(pile.getUUID());
        record.setPileName("IOT-1");
        record.setOrderNumber(1);
        record.setHammer(3);
        record.setTimetemp(System.currentTimeMillis());
        // Hammer 3 on this record is what the process check expects to see as TampingNumber 3.
        iot.add(record);
        assertTrue(iot.uploadResult(new ReportModel(), pile, null));

        // Each topic is the project id, "sys", the product key and the device name set above,
        // followed by the event path.
        String prefix = "P1/sys/pk-jgc/jgc-07/";
        boolean process = false, result = false, location = false, status = false;
        long end = System.currentTimeMillis() + 25000;
        // The flags are OR-ed, so each kind of message needs to appear only once and in any order;
        // 1 s polls go on until all four are seen or 25 s pass.
        while (!(process && result && location && status) && System.currentTimeMillis() < end) {
            String message = messages.poll(1, TimeUnit.SECONDS);
            if (message == null) {
                continue;
            }
            // The escaped quote (\" in the payload) shows that the values sit in JSON nested as a
            // string inside the outer message.
            process |= message.startsWith(prefix + "thing/event/property/post ") && message.contains("TampingNumber\\\":3");
            result |= message.startsWith(prefix + "thing/event/result/post ") && message.contains("IOT-1") && message.contains("MachineId\\\":7");
            location |= message.startsWith(prefix + "thing/event/location/post ");
            status |= message.startsWith(prefix + "thing/model/up_raw ");
        }
        assertTrue("process", process);
        assertTrue("result", result);
        assertTrue("location", location);
        assertTrue("status", status);
        subscriber.disconnect();
    }
}
