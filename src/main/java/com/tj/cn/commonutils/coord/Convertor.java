/*
 * Converts a single geodetic fix to plane north, east and height in one static call and keeps no
 * state of its own. The ellipsoid terms are computed once when the class loads, while Config's
 * central meridian, false easting and scale are parsed again on every call.
 */
package com.tj.cn.commonutils.coord;

import com.tj.cn.commonutils.coord.oberver.CoordObserverType;
import com.tj.cn.commonutils.utils.Config;

/**
 * Latitude, longitude and height to project plane coordinates: a Gauss-Krüger (transverse
 * Mercator) projection on the CGCS2000 ellipsoid with the central meridian, false easting and
 * scale of Config's defaults, by Krüger's series in n.
 */
public class Convertor {
    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257222101;
    /**
     * N is the third flattening, f/(2−f). E = 2√N/(1+N) equals the first eccentricity √(f(2−f)),
     * because 1+N = 2/(2−f).
     */
    private static final double N = F / (2 - F);
    private static final double E = 2 * Math.sqrt(N) / (1 + N);
    /**
     * RECT is the rectifying radius, the factor that turns the series result in radians into
     * metres.
     */
    private static final double RECT = A / (1 + N) * (1 + N * N / 4 + N * N * N * N / 64);
    private static final double[] ALPHA = {
            N / 2 - 2 * N * N / 3 + 5 * N * N * N / 16 + 41 * N * N * N * N / 180,
            13 * N * N / 48 - 3 * N * N * N / 5 + 557 * N * N * N * N / 1440,
            61 * N * N * N / 240 - 103 * N * N * N * N / 140,
            49561 * N * N * N * N / 161280};

    /**
     * @return {north, east, height}: height is alt plus heightAnomaly, and the user's correction
     * dX (north), dY (east), dZ (height) is added.
     */
    public static double[] BLHtoxyh(double lat, double lon, double alt, int quality, double heightAnomaly,
                                    double antennaHeight, double viewAngle, double dX, double dY, double dZ,
                                    long timestamp, CoordObserverType type) {
        // The Config defaults are strings, and parseDouble throws NumberFormatException if one of
        // them is not a number.
        double lon0 = Double.parseDouble(Config.DEFAULT_PROJ_CENTER);
        double falseEast = Double.parseDouble(Config.DEFAULT_PROJ_CONSTANT_Y);
        double k0 = Double.parseDouble(Config.DEFAULT_SCALE);
        double phi = Math.toRadians(lat);
        double lambda = Math.toRadians(lon - lon0);
        double sin = Math.sin(phi);
        // t is the tangent of the conformal latitude. At a pole sin is ±1, so atanh diverges.
        double t = Math.sinh(atanh(sin) - E * atanh(E * sin));
        double xi = Math.atan2(t, Math.cos(lambda));
        double eta = atanh(Math.sin(lambda) / Math.sqrt(1 + t * t));
        double north = xi;
        double east = eta;
        for (int j = 1; j <= ALPHA.length; j++) {
            north += ALPHA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
            east += ALPHA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
        }
        // On the central meridian lambda is 0, so eta and east stay 0 and the easting is just
        // falseEast + dY. The height also subtracts antennaHeight.
        return new double[]{k0 * RECT * north + dX, falseEast + k0 * RECT * east + dY,
                alt + heightAnomaly - antennaHeight + dZ};
    }

    /**
     * Defined only for |x| < 1; at x = 1 the division by zero gives infinity.
     */
    private static double atanh(double x) {
        return 0.5 * Math.log((1 + x) / (1 - x));
    }
}
