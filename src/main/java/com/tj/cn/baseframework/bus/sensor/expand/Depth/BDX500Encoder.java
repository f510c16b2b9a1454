/*
 * Parses NMEA text from the depth sensor. parserFrame turns a ByteWrapper or StringWrapper into a
 * string and matches it against a one-sentence pattern. For GPGGA or GNGGA sentences it reads fix
 * quality and altitude into a BoardStatus, then passes that status's latitude, longitude, altitude
 * and quality to the DepthParserCallback. searchHeader and searchEnd find sentence boundaries in
 * raw bytes. The splitter field is shared between parserFrame and parseGGA, so parseGGA must run
 * right after the command field has been taken.
 */
package com.tj.cn.baseframework.bus.sensor.expand.Depth;

import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParserUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardStatus;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BDX500 NMEA数据解析
 *
 */

public class BDX500Encoder extends MultiSensorStrategy {
    private static final String TAG = "BDX500Encoder";
    private BoardParserUtil parserUtil = new BoardParserUtil();
    /**
     * Keeps values across frames: a GGA with an empty altitude field leaves the altitude from an
     * earlier sentence in place.
     */
    private BoardStatus gnssStatus = new BoardStatus();
    private TextUtils.SimpleStringSplitter splitter;
    public BDX500Encoder(int addr, DepthParserCallback callback) {
        super(TAG, addr, callback);
    }


    /**
     * Returns the index of the first '$' at or after startIndex, or -1 when there is none or
     * startIndex is past the end.
     */
    public int searchHeader(byte[] bytes, int startIndex) {
        for (int i = startIndex; i < bytes.length; i++) {
            if (bytes[i] == 0x24) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index just past the first CR LF, an exclusive frame end; for bytes "$A\r\n"
     * searched from 0 it finds CR at 2 and returns 4. The loop stops one byte early so bytes[i +
     * 1] stays in range.
     */
    public int searchEnd(byte[] bytes, int startIndex) {
        for (int i = startIndex; i < bytes.length - 1; i++) {
            if (bytes[i] == 0x0D && bytes[i + 1] == 0x0A) {
                return i + 2;
            }
        }
        return -1;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        // The cast needs the constructor's callback to be a DepthParserCallback; a null callback
        // only skips notification.
        DepthParserCallback callback = (DepthParserCallback) this.getCallback();
        boolean result = false;
        try {
            String gpsSentence = null;
            if (wrapper instanceof ByteWrapper) {
                ByteWrapper byteWrapper = (ByteWrapper) wrapper;
                // Decoded with the platform default charset.
                gpsSentence = new String(byteWrapper.getBytes());
            } else if (wrapper instanceof StringWrapper) {
                gpsSentence = ((StringWrapper) wrapper).getData();
            } else {
                return false;
            }
            // 解析GPS数据
            Pattern xx = Pattern.compile("(([#$])([^*$]*)(?:[0-9A-Fa-f]{0,2}\\*([0-9A-Fa-f]{2,8}))?)(\r\n)?");
            Matcher m = xx.matcher(gpsSentence);
            if (m.matches()) {
                String mode = m.group(2);
                String sentence = m.group(3);
                // Sentences led by '#' still match and count as success, but they are not parsed.
                if (!mode.equals("#")) {// 排除注释
                    splitter = new TextUtils.SimpleStringSplitter(',');// 以','为分隔符
                    splitter.setString(sentence);// 设置语句
                    String command = splitter.next();// 取得命令,即ID
                    try {
                        // Other sentence IDs are accepted without effect and still make
                        // parserFrame return true.
                        if (command.equals("GPGGA") || command.equals("GNGGA")) {
                            boolean parsed = parseGGA();
                            if (parsed && null != callback) {
                                callback.depthNotifyHight(
                                        gnssStatus.getLatGps1(),
                                        gnssStatus.getLngGps1(),
                                        gnssStatus.getAltGps1(),
                                        gnssStatus.getQuality1());
                            }
                            // Runs after each GGA sentence whether or not parseGGA succeeded, once
                            // the callback returns.
                            gnssStatus.clearTrackedSatellites();
                        }
                    } catch (Exception e) {
                        LogToFile.e(TAG, "错误信息：" + e.getMessage() + "/" + gpsSentence);
                    }
                }
                // true means the text was one well-formed sentence, not that a fix was delivered.
                result = true;
            } else {
                Log.e(TAG, "传感器数据解析数据:" + m);
            }
        } catch (Exception ex) {
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }
        return result;
    }

    /**
     * Parse GGA part of NMEA data. Sets quality and altitude.
     */
    private boolean parseGGA() {
        boolean parsed = false;
        try {
            splitter.next(); // Skip time
            splitter.next(); // Skip latitude
            splitter.next(); // Skip N/S
            splitter.next(); // Skip longitude
            splitter.next(); // Skip E/W
            String strQuality = splitter.next(); // Quality
            splitter.next(); // n satellites
            splitter.next(); // Horizontal precision
            String alt = splitter.next(); // altitude
            String altUnit = splitter.next(); // Altitude units
            if (null == strQuality || strQuality.equals("")) {
                Log.e(TAG, "Unknown status of GGA quality");
                return false;
            } else {
                gnssStatus.setQuality1(parserUtil.parseNmeaInt(strQuality));
                if (null != alt && !alt.equals("")) {
                    gnssStatus.setAltGps1(parserUtil.parseNmeaAlt(alt, altUnit));
                }
                parsed = true;
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "解析GPGGA错误:" + ex.getMessage());
        }
        return parsed;
    }
}
