/*
 * Turns framed NMEA text into callbacks. searchHeader and searchEnd cut a frame from '$' or '#'
 * through the newline, and parserFrame checks the frame and dispatches on the last three letters
 * of the id. Other sentences only update the shared BoardStatus and the per-talker satellite maps,
 * or fire their own callback. GGA combines that accumulated state, reports it, feeds the optional
 * provider and clears the used-satellite set, so GSA and HDT count only toward the next GGA.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * NMEA 0183 from the GNSS receiver, one sentence a frame: GGA closes an epoch (one BoardEntity),
 * GSA gives the used satellites and PDOP, GSV the satellites in view per system, VTG the speed,
 * RMC and ZDA the date, HDT the heading. Sentences with a bad checksum are counted and dropped;
 * lines starting with '#' are comments.
 */
public class BoardParser extends MultiSensorStrategy {
    private static final String TAG = "BoardParser";
    /**
     * The index sets the GSV key offset: GP 1000, GL 2000, GB 3000, BD 4000, GA 5000, GQ 6000; an
     * unlisted talker has index -1 and gets offset 0.
     */
    private static final String[] SYSTEMS = {"GP", "GL", "GB", "BD", "GA", "GQ"};

    private final float accuracyFactor;
    private final BoardParserUtil util = new BoardParserUtil();
    private final BoardStatus status = new BoardStatus();
    /**
     * Satellites in view per talker, keyed by PRN; a talker's map is replaced when its cycle
     * restarts, while other talkers' maps persist.
     */
    private final Map<String, HashMap<Integer, SatelliteEntity>> inView = new HashMap<>();
    private final Map<String, Integer> inViewCount = new HashMap<>();
    private locationProvider provider;
    /**
     * total counts every '$' sentence and right those that pass the checksum; neither is ever
     * reset, so the rate covers the parser's whole life.
     */
    private int total;
    private int right;

    /**
     * @param accuracyFactor metres of accuracy per unit of HDOP, for the location provider
     */
    public BoardParser(String name, float accuracyFactor, NmeaParserCallback callback) {
        super(name, callback);
        this.accuracyFactor = accuracyFactor;
    }

    public void setGpsMockProvider(locationProvider provider) {
        this.provider = provider;
    }

    @Override
    public int searchHeader(byte[] bytes, int fromCursor) {
        for (int i = fromCursor; i < bytes.length; i++) {
            if (bytes[i] == '$' || bytes[i] == '#') {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int searchEnd(byte[] bytes, int headerCursor) {
        for (int i = headerCursor; i < bytes.length; i++) {
            // The end is one past the newline, so the frame keeps its CR LF for parserFrame to
            // trim.
            if (bytes[i] == '\n') {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        String sentence;
        if (wrapper instanceof ByteWrapper) {
            // The bytes decode with the platform default charset, and trim drops the trailing CR
            // LF.
            sentence = new String(((ByteWrapper) wrapper).getBytes()).trim();
        } else if (wrapper instanceof StringWrapper) {
            sentence = ((StringWrapper) wrapper).getData().trim();
        } else {
            return false;
        }
        if (sentence.startsWith("#") || !sentence.startsWith("$")) {
            return false;
        }
        total++;
        // A bad checksum counts in total but not in right, lowering the rate reported at the next
        // GGA.
        if (!util.checkSum(sentence)) {
            return false;
        }
        right++;
        // The body runs between '$' and the last '*', which checkSum guarantees; limit -1 keeps
        // trailing blanks, so indexes stay fixed, e.g. "$GPHDT,123.4,T*hh" gives GPHDT, 123.4, T.
        String[] fields = sentence.substring(1, sentence.lastIndexOf('*')).split(",", -1);
        if (fields[0].length() < 5) {
            return false;
        }
        // The first two letters are the talker and the last three the type, e.g. GNGGA gives GN
        // and GGA.
        String talker = fields[0].substring(0, 2);
        try {
            switch (fields[0].substring(fields[0].length() - 3)) {
                case "GGA":
                    parseGGA(fields, sentence);
                    break;
                case "GSA":
                    // Fields 3 to 14 hold the used PRNs; blanks are skipped, and the set grows
                    // across every talker's GSA until the next GGA clears it.
                    for (int i = 3; i <= 14 && i < fields.length; i++) {
                        if (!fields[i].isEmpty()) {
                            status.usedSatellites.add(Integer.parseInt(fields[i]));
                        }
                    }
                    // A GSA with fewer than 16 fields throws here and is rejected, but its PRNs
                    // were already added.
                    status.pdop = util.parseNmeaDouble(fields[15]);
                    break;
                case "GSV":
                    parseGSV(talker, fields);
                    break;
                case "VTG":
                    VTGEvent vtg = new VTGEvent();
                    vtg.mCourse = util.parseNmeaDouble(fields[1]);
                    vtg.mSpeed = util.parseNmeaDouble(fields[7]);
                    callback().vtgNotify(vtg);
                    break;
                case "RMC":
                    String date = fields[9];
                    setDate(2000 + Integer.parseInt(date.substring(4, 6)), Integer.parseInt(date.substring(2, 4)),
                            Integer.parseInt(date.substring(0, 2)), fields[1]);
                    break;
                case "ZDA":
                    setDate(Integer.parseInt(fields[4]), Integer.parseInt(fields[3]), Integer.parseInt(fields[2]), fields[1]);
                    break;
                case "HDT":
                    // The heading reaches listeners only through the next GGA's BoardEntity.
                    status.angle = util.parseNmeaDouble(fields[1]);
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            LogToFile.e(TAG, "NMEA: " + e.getMessage() + "/" + sentence);
            return false;
        }
        return true;
    }

    private NmeaParserCallback callback() {
        return (NmeaParserCallback) getCallback();
    }

    /**
     * The date persists for every later GGA until another RMC or ZDA replaces it.
     */
    private void setDate(int year, int month, int day, String time) {
        status.year = year;
        status.month = month;
        status.day = day;
        callback().gpsTimeNotify(util.parseNmeaTime(year, month, day, time));
    }

    private void parseGGA(String[] fields, String sentence) {
        status.latGps1 = util.parseNmeaDegrees(fields[2], fields[3]);
        status.latHemisphere = fields[3];
        status.lngGps1 = util.parseNmeaDegrees(fields[4], fields[5]);
        status.lngHemisphere = fields[5];
        // Blank quality, count, altitude and separation fields read as 0; blank HDOP and age also
        // give 0 through parseNmeaDouble.
        status.quality1 = fields[6].isEmpty() ? 0 : util.parseNmeaInt(fields[6]);
        status.numSatellites = fields[7].isEmpty() ? 0 : util.parseNmeaInt(fields[7]);
        status.hdop = util.parseNmeaDouble(fields[8]);
        status.altGps1 = fields[9].isEmpty() ? 0 : util.parseNmeaAlt(fields[9], fields[10]);
        status.heightAnomaly = fields[11].isEmpty() ? 0 : util.parseNmeaAlt(fields[11], fields[12]);
        status.diffAge = util.parseNmeaDouble(fields[13]);
        // With no RMC or ZDA seen yet, today's UTC date is stored and reused by later GGAs.
        if (status.year == 0) {
            Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            status.year = today.get(Calendar.YEAR);
            status.month = today.get(Calendar.MONTH) + 1;
            status.day = today.get(Calendar.DAY_OF_MONTH);
        }
        long time = util.parseNmeaTime(status.year, status.month, status.day, fields[1]);

        GGAEntity gga = new GGAEntity();
        gga.mLatitude = Math.abs(status.latGps1);
        gga.mLongitude = Math.abs(status.lngGps1);
        gga.mNthSthHemesphere = status.latHemisphere;
        gga.mWstEstHemesphere = status.lngHemisphere;
        // Quality is clamped to 0..8, e.g. -1 becomes 0 and 9 becomes 8.
        gga.mGpsStatus = Math.min(Math.max(status.quality1, 0), 8);
        gga.mNbsat = status.numSatellites;
        // PDOP from a GSA in this epoch wins; otherwise HDOP is used, since pdop is reset to 0
        // after every GGA.
        gga.mPDOP = status.pdop > 0 ? status.pdop : status.hdop;
        gga.mCaculateSatNum = status.usedSatellites.isEmpty() ? status.numSatellites : status.usedSatellites.size();
        gga.mHeight = status.altGps1;
        gga.mDiffTime = status.diffAge;

        BoardEntity entity = new BoardEntity();
        entity.latGps1 = status.latGps1;
        entity.lngGps1 = status.lngGps1;
        entity.altGps1 = status.altGps1;
        entity.GpsQuality1 = status.quality1;
        entity.heightAnomaly = status.heightAnomaly;
        entity.angle = status.angle;
        entity.numSatellites = status.numSatellites;
        // The differential age is truncated, e.g. 1.9 becomes 1.
        entity.Diff = (int) status.diffAge;
        entity.timestamp = time;

        NmeaParserCallback callback = callback();
        callback.ggaNotify(gga, sentence);
        callback.nmeaNotify(entity);
        // The rate is cumulative, e.g. 98 good out of 100 counted gives 0.98; total is at least 1
        // because this GGA was counted.
        callback.rightRate((float) right / total, total);
        if (provider != null) {
            // E.g. HDOP 1.2 with factor 5 gives an accuracy of 6.
            provider.update(entity, (float) (status.hdop * accuracyFactor));
        }
        status.clearTrackedSatellites();
    }

    private void parseGSV(String talker, String[] fields) {
        // Fields 1 to 3 are the sentences per cycle, this sentence's number and the count in view;
        // a blank value throws and rejects the sentence.
        int count = util.parseNmeaInt(fields[1]);
        int number = util.parseNmeaInt(fields[2]);
        HashMap<Integer, SatelliteEntity> satellites = inView.get(talker);
        // Sentence 1 starts a fresh map for the talker and drops its previous cycle; later
        // sentences add to that map.
        if (satellites == null || number == 1) {
            satellites = new HashMap<>();
            inView.put(talker, satellites);
        }
        inViewCount.put(talker, util.parseNmeaInt(fields[3]));
        // Each satellite takes four fields from index 4; with 20 fields the groups start at 4, 8,
        // 12 and 16, and a shorter trailing group is skipped.
        for (int i = 4; i + 3 < fields.length; i += 4) {
            if (fields[i].isEmpty()) {
                continue;
            }
            SatelliteEntity satellite = new SatelliteEntity();
            satellite.mSystem = talker;
            satellite.mPrn = Integer.parseInt(fields[i]);
            satellite.mElevation = (float) util.parseNmeaDouble(fields[i + 1]);
            satellite.mAzimuth = (float) util.parseNmeaDouble(fields[i + 2]);
            satellite.mSnr = (float) util.parseNmeaDouble(fields[i + 3]);
            satellites.put(satellite.mPrn, satellite);
        }
        // Only the last sentence of a cycle, where number equals count, publishes an event.
        if (number != count) {
            return;
        }
        GSVMapEvent event = new GSVMapEvent();
        for (Map.Entry<String, HashMap<Integer, SatelliteEntity>> system : inView.entrySet()) {
            // The event merges every talker's latest map with offset keys, e.g. GL PRN 70 becomes
            // 2070.
            int offset = 1000 * (java.util.Arrays.asList(SYSTEMS).indexOf(system.getKey()) + 1);
            for (SatelliteEntity satellite : system.getValue().values()) {
                satellite.mUsed = status.usedSatellites.contains(satellite.mPrn);
                event.mMap.put(offset + satellite.mPrn, satellite);
            }
            // Never null, because both maps are written for a talker in the same call.
            event.mSeenSatNum += inViewCount.get(system.getKey());
        }
        callback().gsvNotify(event);
    }
}
