/*
 * Listener for BoardParser: ggaNotify, nmeaNotify and rightRate fire together, in that order, on
 * each valid GGA, while the VTG, time and GSV calls come from their own sentences.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface NmeaParserCallback extends ParserCallback {
    void nmeaNotify(BoardEntity bean);

    /**
     * @param sentence the GGA line from '$' through the checksum, without CR LF
     */
    void ggaNotify(GGAEntity gga, String sentence);

    void vtgNotify(VTGEvent vtgEvent);

    void gpsTimeNotify(long time);

    void gsvNotify(GSVMapEvent gsvMapEvent);

    /**
     * @param rateValue the share of sentences with a good checksum, 0..1
     */
    void rightRate(float rateValue, int countNmea);
}
