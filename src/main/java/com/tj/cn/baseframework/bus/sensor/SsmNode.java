/*
 * Builds and tears down the device servers of the SSM sensor node from the settings held by the
 * ConfigUtil singleton. Each init method reads one device's transport and serial connection: a
 * CLOSE transport unregisters that component type, and any other value wraps a key from
 * Generator.encodeAddress(device, baudrate) in a connection param and registers a server for that
 * component type. openSensors runs every init method and then registers four bridges that chain
 * the board, the CROS/NTRIP and Sixents services, and the radio. closeSenrsors unregisters fifteen
 * component types one by one.
 */
package com.tj.cn.baseframework.bus.sensor;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SSM.SensorNode;
import com.tj.cn.baseframework.bus.sensor.base.caninit.CanInitServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection;
import com.tj.cn.baseframework.bus.sensor.expand.Depth.DepthServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.CrosServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.filling.FillingServer;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.hammer.HammerServer;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffInputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.radio.RadioServer;
import com.tj.cn.baseframework.bus.sensor.expand.sdk.DiffSDKInputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.sdk.DiffSDKOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SdkCorsParam;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SixentsServer;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.sensor.expand.sys.SysServer;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionServer;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceActiveEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

@Node(value = NodeType.SSM, use = true)
public class SsmNode extends SensorNode {

    /**
     * Log tag, used only by initServiceBridge; the other methods print failures with System.out
     * instead.
     */
    private static final String TAG = "SsmNode";

    /**
     * Registers the upload server, or unregisters it when the upload transport is CLOSE. The
     * connection param is built before the transport check, so the serial settings are read even
     * when closed. There is no try block, so an exception here propagates out of openSensors and
     * the init calls after it do not run.
     */
    public void initUploadServer(){
        DeviceTransEnum trans = ConfigUtil.getInstance().getUploadTrans();
        DeviceConnection connection = ConfigUtil.getInstance().getUploadSerial();
        // The same encodeAddress(device, baudrate) pattern gives every server in this class its
        // connection key.
        String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
        ConnectionParam param = new  ConnectionParam(key);
        if(trans == DeviceTransEnum.CLOSE){
            this.unRegister(ComponentType.SSM_UPLOAD);
        }else{
            UploadServer uploadServer = new UploadServer(ComponentType.SSM_UPLOAD, param);
            this.register(uploadServer);
        }
    }

    /**
     * Registers the IoT server with an MqttConnection whose key comes from the IoT serial settings
     * and whose credentials come from ConfigUtil, or unregisters SSM_IOT when the transport is
     * CLOSE. Like initUploadServer it has no try block, so an exception stops openSensors.
     */
    public void initIotServer(){
        DeviceTransEnum trans = ConfigUtil.getInstance().getIotTrans();
        DeviceConnection connection = ConfigUtil.getInstance().getIotSerial();
        String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
        MqttConnection param = new  MqttConnection(key);

        String productId = ConfigUtil.getInstance().getIotProductId();
        String deviceName = ConfigUtil.getInstance().getIotDeviceName();
        String devicePsk = ConfigUtil.getInstance().getIotDevicePsk();

        param.setProductId(productId);
        // deviceName is passed both as the client id here and as the device name below.
        param.setClientid(deviceName);
        param.setDevicePsk(devicePsk);

        param.setProductId(productId);
        param.setDeviceName(deviceName);
        param.setDevicePsk(devicePsk);

        // Sentinel is switched on with a time of 10000, the same value used for the CROS and
        // Sixents connections.
        param.setSentinel(true);
        param.setSentinelTime(10000);
        if(trans == DeviceTransEnum.CLOSE){
            this.unRegister(ComponentType.SSM_IOT);
        }else{
            IotServer iotServer = new IotServer(ComponentType.SSM_IOT, param);
            this.register(iotServer);
        }
    }

    /**
     * Registers the CROS server, which gets the diff connection, the NTRIP parameters and the diff
     * type, or on CLOSE unregisters it together with its two bridges. Exceptions are caught and
     * printed, so a bad diff setting leaves the other servers untouched.
     */
    public void initCrosServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getDiffTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getDiffSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            int type = ConfigUtil.getInstance().getDiffType();
            ConnectionParam crosConnection = new  ConnectionParam(key);
            crosConnection.setSentinel(true);
            crosConnection.setSentinelTime(10000);
            if(trans == DeviceTransEnum.CLOSE){
                // When closed, the bridges to and from the NTRIP device are also unregistered
                // along with the server.
                this.unRegister(ComponentType.SSM_CROS);

                // Built the same way as the input key in initServiceBridge, from the board address
                // then the CROS/NTRIP address, so that the same bridge is named.
                String inputKey = Generator.encodeBridges(Generator.encodeBridgeAddress(ComponentType.SSM_BOARD, SensorDeviceRegistry.BOARD), Generator.encodeBridgeAddress(ComponentType.SSM_CROS, SensorDeviceRegistry.NTRIP));
                this.unRegisterBridge(inputKey);

                // Mirrors the output key in initServiceBridge, from CROS/NTRIP to radio.
                String outputKey = Generator.encodeBridges(Generator.encodeBridgeAddress(ComponentType.SSM_CROS, SensorDeviceRegistry.NTRIP), Generator.encodeBridgeAddress(ComponentType.SSM_RADIO, SensorDeviceRegistry.RADIO));
                this.unRegisterBridge(outputKey);
            }else{
                CrosServer cros = new CrosServer(ComponentType.SSM_CROS);
                NtripParam ntripParam = ConfigUtil.getInstance().getDiffParam();
                cros.setNtripDevice(crosConnection, ntripParam,type);
                this.register(cros);
            }
        }catch (Exception ex){
            System.out.println("initCrosServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the radio server with a shared connection carrying the serial type from the radio
     * settings, or unregisters it on CLOSE. The transport value itself is also passed to the
     * server. Failures are caught and printed.
     */
    public void initRadioServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getRadioTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getRadioSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam radioConnection = new  ConnectionParam(key);
            radioConnection.setShared(true);
            int serialType = connection.getType();
            radioConnection.setSerialType(serialType);
            if(trans == DeviceTransEnum.CLOSE){
                this.unRegister(ComponentType.SSM_RADIO);
            }else{
                RadioServer radio = new RadioServer(ComponentType.SSM_RADIO, radioConnection, trans);
                this.register(radio);
            }
        }catch (Exception ex){
            System.out.println("initRadioServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the CAN init server with a shared, sentinel connection that also carries the pad
     * type. The serial settings are read only in the open branch, while the pad type is read in
     * both branches. There is no try block, so an exception propagates out of openSensors.
     */
    public void initCanInitServer(){
        DeviceTransEnum trans = ConfigUtil.getInstance().getCanTrans();
        int padType = ConfigUtil.getInstance().getPadType();
        if(trans == DeviceTransEnum.CLOSE){
            this.unRegister(ComponentType.SSM_CAN);
        }else{
            DeviceConnection connection = ConfigUtil.getInstance().getCanSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam canConnection = new  ConnectionParam(key);
            canConnection.setShared(true);
            canConnection.setSentinel(true);
            canConnection.setPadType(padType);
            CanInitServer canInitServer = new CanInitServer(ComponentType.SSM_CAN, canConnection);
            this.register(canInitServer);
        }
    }

    /**
     * Registers the GNSS board server, or unregisters it on CLOSE. The connection carries the
     * altitude system and antenna from config, has recording and hex turned off, sentinel and
     * sharing on, and takes the serial type from the GNSS settings. Failures are caught and
     * printed.
     */
    public void initBoardServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getGnssTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getGnssSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            AltSystemEnum altSystem = ConfigUtil.getInstance().getGnssAltSystem();
            AntennaEnum antSystem = ConfigUtil.getInstance().getGnssAntenna();
            BoardConnection boardConnection = new  BoardConnection(key, altSystem, antSystem);
            boardConnection.setRecord(false);
            boardConnection.setHex(false);
            boardConnection.setSentinel(true);
            boardConnection.setShared(true);

            int serialType = connection.getType();
            boardConnection.setSerialType(serialType);
            if(trans == DeviceTransEnum.CLOSE){
                this.unRegister(ComponentType.SSM_BOARD);
            }else{
                BoardServer board = new BoardServer(ComponentType.SSM_BOARD, boardConnection, trans);
                this.register(board);
            }
        }catch (Exception ex){
            System.out.println("initBoardServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the inclination server, or unregisters it on CLOSE. All settings are read only in
     * the open branch. There is no try block, so an exception here propagates out of openSensors.
     */
    public void initInclinationServer(){
        DeviceTransEnum trans = ConfigUtil.getInstance().getAngleTrans();
        if(trans == DeviceTransEnum.CLOSE){
            this.unRegister(ComponentType.SSM_INCLINATION);
        }else{
            DeviceConnection connection = ConfigUtil.getInstance().getAngleSerial();
            String address = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam param = new ConnectionParam(address);

            DeviceActiveEnum active = ConfigUtil.getInstance().getAngleActive();
            // Active is true only for DeviceActiveEnum.ACTIVE; any other value, including null,
            // counts as passive.
            param.setActive(active == DeviceActiveEnum.ACTIVE);

            // Only a passive device gets a period, fixed at 100.
            if (active != DeviceActiveEnum.ACTIVE) {
                param.setPeriod(100);
            }

            // Sentinel is enabled for every transport except CAN; under CAN it is left unset.
            if (trans != DeviceTransEnum.CAN) {
                param.setSentinel(true);
            }

            int serialType = connection.getType();
            param.setSerialType(serialType);

            int type = ConfigUtil.getInstance().getAngleType();
            int angleAdd = ConfigUtil.getInstance().getAngleAddress();
            // The angle type goes to the server, but only the transport and connection param carry
            // the rest of the settings.
            InclinationServer inclinationServer = new InclinationServer(ComponentType.SSM_INCLINATION, param, trans, type);
            this.register(inclinationServer);
        }
    }

    /**
     * Registers the electric server with a connection that holds only the key, or unregisters it
     * on CLOSE. Failures are caught and printed.
     */
    public void initElectricServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getElectricTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getElectricSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam electricConnection = new  ConnectionParam(key);
            if(trans == DeviceTransEnum.CLOSE){
                this.unRegister(ComponentType.SSM_ELECTRIC);
            }else{
                ElectricServer electricServer = new ElectricServer(ComponentType.SSM_ELECTRIC, electricConnection, trans);
                this.register(electricServer);
            }
        }catch (Exception ex){
            System.out.println("initElectricServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the encoder server with its type, address and a period derived from the configured
     * frequency, or unregisters it on CLOSE. Sentinel time here is 60000, longer than the 10000
     * used elsewhere.
     */
    public void initEncoderServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getEncoderTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getEncoderSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam encoderConnection = new  ConnectionParam(key);
            DeviceActiveEnum active = ConfigUtil.getInstance().getEncoderActive();
            encoderConnection.setActive(active == DeviceActiveEnum.ACTIVE);

            encoderConnection.setSentinel(true);
            encoderConnection.setSentinelTime(60000);
            if(trans == DeviceTransEnum.CLOSE){
                this.unRegister(ComponentType.SSM_ENCODER);
            }else{
                int type = ConfigUtil.getInstance().getEncoderType();
                int addr = ConfigUtil.getInstance().getEncoderAddress();
                int fre = ConfigUtil.getInstance().getEncoderFre();
                // Integer division turns the frequency into a period: fre 20 gives 50 and fre 3
                // gives 333. A frequency of 0 throws ArithmeticException, which is caught below,
                // so nothing is registered.
                int val = 1000 / fre;
                encoderConnection.setPeriod(val);
                EncoderServer encoderServer = new EncoderServer(ComponentType.SSM_ENCODER, encoderConnection, trans, type, addr);
                this.register(encoderServer);
            }
        }catch (Exception ex){
            System.out.println("initElectricServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the Hall server with a key-only connection, or unregisters it on CLOSE. Failures
     * are caught and printed.
     */
    public void initHallServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getHallTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getHallSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam hallConnection = new  ConnectionParam(key);

            if(trans == DeviceTransEnum.CLOSE){
                this.unRegister(ComponentType.SSM_HALL);
            }else{
                HallServer hallServer = new HallServer(ComponentType.SSM_HALL, hallConnection, trans);
                this.register(hallServer);
            }
        }catch (Exception ex){
            System.out.println("initHallServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the tension server with a key-only connection, or unregisters it on CLOSE.
     * Failures are caught and printed.
     */
    public void initTensionServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getTensionTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getTensionSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam tensionConnection = new  ConnectionParam(key);

            if(trans == DeviceTransEnum.CLOSE){
                this.unRegister(ComponentType.SSM_TENSION);
            }else{
                TensionServer tensionServer = new TensionServer(ComponentType.SSM_TENSION, tensionConnection, trans);
                this.register(tensionServer);
            }
        }catch (Exception ex){
            System.out.println("initTensionServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the depth server with a key-only connection, or unregisters it on CLOSE. Failures
     * are caught and printed.
     */
    public void initDepthServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getDepthTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getDepthSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam depthConnection = new  ConnectionParam(key);

            if(trans == DeviceTransEnum.CLOSE){
                this.unRegister(ComponentType.SSM_DEPTH);
            }else{
                DepthServer depthServer = new DepthServer(ComponentType.SSM_DEPTH, depthConnection, trans);
                this.register(depthServer);
            }
        }catch (Exception ex){
            System.out.println("initDepthServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the sys server with a sentinel connection, or unregisters it on CLOSE. There is no
     * try block, so an exception propagates out of openSensors.
     */
    public void initSysServer(){
        DeviceTransEnum trans = ConfigUtil.getInstance().getSysTrans();

        DeviceConnection connection = ConfigUtil.getInstance().getSysSerial();
        String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
        ConnectionParam param = new  ConnectionParam(key);
        param.setSentinel(true);
        if(trans == DeviceTransEnum.CLOSE){
            this.unRegister(ComponentType.SSM_SYS);
        }else{
            SysServer sys = new SysServer(ComponentType.SSM_SYS, param, trans);
            this.register(sys);
        }
    }

    /**
     * Registers the Sixents server with an SdkCorsParam holding the mount point, type, sn, ak and
     * as from config, with sentinel time 10000. On CLOSE it unregisters the server and its two
     * bridges. Failures are caught and printed.
     */
    public void initSixentsServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getSixentsTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getSixentsSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            String mountpoint = ConfigUtil.getInstance().getSixentsMount();
            int type = ConfigUtil.getInstance().getSixentsType();
            String sn = ConfigUtil.getInstance().getSixentsSn();
            String ak = ConfigUtil.getInstance().getSixentsAk();
            String as = ConfigUtil.getInstance().getSixentsAs();

            SdkCorsParam sixentsConnection = new  SdkCorsParam(key);
            sixentsConnection.setMountpoint(mountpoint);
            sixentsConnection.setType(type);
            sixentsConnection.setSn(sn);
            sixentsConnection.setAk(ak);
            sixentsConnection.setAs(as);

            sixentsConnection.setSentinel(true);
            sixentsConnection.setSentinelTime(10000);

            if(trans == DeviceTransEnum.CLOSE){
                // When closed, the bridges to and from the SDK device are also unregistered, as
                // in initCrosServer.
                this.unRegister(ComponentType.SSM_SIXENTS);

                // Matches the SDK input key built in initServiceBridge, from the board address to
                // the Sixents address.
                String inputKey = Generator.encodeBridges(Generator.encodeBridgeAddress(ComponentType.SSM_BOARD, SensorDeviceRegistry.BOARD), Generator.encodeBridgeAddress(ComponentType.SSM_SIXENTS, SensorDeviceRegistry.SIXENTS));
                this.unRegisterBridge(inputKey);

                // Matches the SDK output key in initServiceBridge, from Sixents to radio.
                String outputKey = Generator.encodeBridges(Generator.encodeBridgeAddress(ComponentType.SSM_SIXENTS, SensorDeviceRegistry.SIXENTS), Generator.encodeBridgeAddress(ComponentType.SSM_RADIO, SensorDeviceRegistry.RADIO));
                this.unRegisterBridge(outputKey);
            }else{
                SixentsServer sixents = new SixentsServer(ComponentType.SSM_SIXENTS, sixentsConnection, trans);
                this.register(sixents);
            }
        }catch (Exception ex){
            System.out.println("initSixentsServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the hammer server with a passive connection, or unregisters it on CLOSE. Failures
     * are caught and printed.
     */
    public void initHammerServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getHammerTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getHammerSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam hammerConnection = new  ConnectionParam(key);
            hammerConnection.setActive(false);
            int fre = connection.getBaudrate();
            // The period is 1000 divided by the baudrate, using integer division: 250 gives 4, any
            // value above 1000 gives 0, and 0 throws ArithmeticException, which the catch below
            // prints.
            int val = 1000 / fre;
            hammerConnection.setPeriod(val);
            if(trans == DeviceTransEnum.CLOSE){
                this.unRegister(ComponentType.SSM_HAMMER);
            }else{
                HammerServer hammerServer = new HammerServer(ComponentType.SSM_HAMMER, hammerConnection, trans);
                this.register(hammerServer);
            }
        }catch (Exception ex){
            System.out.println("initHammerServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the filling server, built the same way as the hammer server, or unregisters it on
     * CLOSE.
     */
    public void initFillingServer(){
        try{
            DeviceTransEnum trans = ConfigUtil.getInstance().getFillingTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getFillingSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam fillingConnection = new  ConnectionParam(key);
            fillingConnection.setActive(false);
            int fre = connection.getBaudrate();
            // Same integer division of 1000 by the baudrate as in initHammerServer, with the same
            // truncation and divide-by-zero behaviour.
            int val = 1000 / fre;
            fillingConnection.setPeriod(val);
            if(trans == DeviceTransEnum.CLOSE){
                this.unRegister(ComponentType.SSM_FILLING);
            }else{
                FillingServer fillingServer = new FillingServer(ComponentType.SSM_FILLING, fillingConnection, trans);
                this.register(fillingServer);
            }
        }catch (Exception ex){
            System.out.println("initFillingServer:" + ex.getMessage());
        }
    }

    /**
     * Registers four bridges keyed by encodeBridges(first address, second address): board to CROS,
     * CROS to radio, board to Sixents, and Sixents to radio. This is the only place bridges are
     * registered, and it runs regardless of the transport settings. One try block covers all four,
     * so an exception skips the bridges after it.
     */
    private void initServiceBridge(){
        try{
            String diffInputHeader = Generator.encodeBridgeAddress(ComponentType.SSM_BOARD, SensorDeviceRegistry.BOARD);
            String diffInputFooter = Generator.encodeBridgeAddress(ComponentType.SSM_CROS, SensorDeviceRegistry.NTRIP);
            String diffInputKey = Generator.encodeBridges(diffInputHeader,diffInputFooter);
            NetDiffInputBridge diffInputBridge = new NetDiffInputBridge(diffInputKey);
            this.registerBridge(diffInputBridge);

            String diffOutputHeader = Generator.encodeBridgeAddress(ComponentType.SSM_CROS, SensorDeviceRegistry.NTRIP);
            String diffOutputFooter = Generator.encodeBridgeAddress(ComponentType.SSM_RADIO, SensorDeviceRegistry.RADIO);
            String diffOutputKey = Generator.encodeBridges(diffOutputHeader,diffOutputFooter);
            NetDiffOutputBridge diffOutputBridge = new NetDiffOutputBridge(diffOutputKey);
            this.registerBridge(diffOutputBridge);

            String sdkInputHeader = Generator.encodeBridgeAddress(ComponentType.SSM_BOARD, SensorDeviceRegistry.BOARD);
            String sdkInputFooter = Generator.encodeBridgeAddress(ComponentType.SSM_SIXENTS, SensorDeviceRegistry.SIXENTS);
            String sdkInputKey = Generator.encodeBridges(sdkInputHeader,sdkInputFooter);
            DiffSDKInputBridge sdkInputBridge = new DiffSDKInputBridge(sdkInputKey);
            this.registerBridge(sdkInputBridge);

            String sdkOutputHeader = Generator.encodeBridgeAddress(ComponentType.SSM_SIXENTS, SensorDeviceRegistry.SIXENTS);
            String sdkOutputFooter = Generator.encodeBridgeAddress(ComponentType.SSM_RADIO, SensorDeviceRegistry.RADIO);
            String sdkOutputKey = Generator.encodeBridges(sdkOutputHeader,sdkOutputFooter);
            DiffSDKOutputBridge sdkOutputBridge = new DiffSDKOutputBridge(sdkOutputKey);
            this.registerBridge(sdkOutputBridge);

        }catch (Exception ex){
            Log.e(TAG, "initServiceBridge:" + ex.getMessage());
        }
    }

    /**
     * Re-applies the current configuration: each init either registers or unregisters its
     * component. initServiceBridge runs last, after initCrosServer and initSixentsServer, so
     * bridges those two unregistered on CLOSE are registered again. An uncaught exception from the
     * upload, IoT, CAN, sys or inclination init ends this method early.
     */
    @Override
    public void openSensors() {
        this.initCanInitServer();
        this.initBoardServer();

        this.initRadioServer();

        this.initSixentsServer();
        this.initEncoderServer();

        this.initCrosServer();

        this.initSysServer();

        this.initUploadServer();
        this.initIotServer();

        this.initHammerServer();
        this.initFillingServer();

        this.initHallServer();

        this.initTensionServer();
        this.initDepthServer();
        this.initInclinationServer();
        this.initElectricServer();

        this.initServiceBridge();
    }

    /**
     * Unregisters the component types by the same ComponentType values used at registration.
     * Bridges are not passed to unRegisterBridge here.
     */
    @Override
    public void closeSenrsors() {
        this.unRegister(ComponentType.SSM_CAN);
        this.unRegister(ComponentType.SSM_BOARD);
        this.unRegister(ComponentType.SSM_RADIO);
        this.unRegister(ComponentType.SSM_SIXENTS);
        this.unRegister(ComponentType.SSM_CROS);
        this.unRegister(ComponentType.SSM_SYS);
        this.unRegister(ComponentType.SSM_ENCODER);
        this.unRegister(ComponentType.SSM_HALL);
        this.unRegister(ComponentType.SSM_IOT);
        this.unRegister(ComponentType.SSM_FILLING);
        this.unRegister(ComponentType.SSM_HAMMER);
        this.unRegister(ComponentType.SSM_TENSION);
        this.unRegister(ComponentType.SSM_DEPTH);
        this.unRegister(ComponentType.SSM_INCLINATION);
        this.unRegister(ComponentType.SSM_ELECTRIC);
    }

}
