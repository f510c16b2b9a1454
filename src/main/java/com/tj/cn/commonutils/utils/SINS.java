/*
 * Two inverse operations built on one rotation: An2Bn moves an antenna position to the target
 * point, and Param recovers the lever from a pair of known positions. Both build the same matrix
 * from rotate and share no state.
 */
package com.tj.cn.commonutils.utils;

/**
 * Lever-arm transfer between the GNSS antenna and a point of the machine.
 * Vectors in the navigation frame are {east, north, up}; the lever is in the body frame
 * {right, forward, up}, the antenna's offset from the target point. rotate is
 * {inclinometer X°, inclinometer Y°, heading° clockwise from north}; the body-to-navigation
 * matrix is Rz(-heading)·Rx(X)·Ry(Y).
 */
public class SINS {

    /**
     * Builds C as Rz·Rx, then ·Ry. The heading is negated because it turns clockwise while Rz
     * turns counter-clockwise. For example, heading 90 with X = Y = 0 gives the rows {0,1,0},
     * {-1,0,0} and {0,0,1}, so a lever 1 m forward maps to 1 m east.
     */
    private static double[][] matrix(double[] rotate) {
        double x = Math.toRadians(rotate[0]);
        double y = Math.toRadians(rotate[1]);
        double z = Math.toRadians(-rotate[2]);
        double[][] rz = {{Math.cos(z), -Math.sin(z), 0}, {Math.sin(z), Math.cos(z), 0}, {0, 0, 1}};
        double[][] rx = {{1, 0, 0}, {0, Math.cos(x), -Math.sin(x)}, {0, Math.sin(x), Math.cos(x)}};
        double[][] ry = {{Math.cos(y), 0, Math.sin(y)}, {0, 1, 0}, {-Math.sin(y), 0, Math.cos(y)}};
        return multiply(multiply(rz, rx), ry);
    }

    private static double[][] multiply(double[][] a, double[][] b) {
        double[][] c = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    c[i][j] += a[i][k] * b[k][j];
                }
            }
        }
        return c;
    }

    /**
     * The target point from the antenna position An, the lever and the attitude: Bn = An - C·lever.
     */
    public static double[] An2Bn(double[] An, double[] lever, double[] rotate) {
        // All three arrays need at least three elements; a shorter one throws
        // ArrayIndexOutOfBoundsException.
        double[][] c = matrix(rotate);
        double[] Bn = new double[3];
        for (int i = 0; i < 3; i++) {
            Bn[i] = An[i] - (c[i][0] * lever[0] + c[i][1] * lever[1] + c[i][2] * lever[2]);
        }
        return Bn;
    }

    /**
     * The lever from an antenna position and a known target point: lever = C^T·(An - Bn).
     */
    public static double[] Param(double[] An, double[] Bn, double[] rotate) {
        double[][] c = matrix(rotate);
        double[] lever = new double[3];
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < 3; k++) {
                // c[k][i] reads the transpose, which inverts C because a rotation matrix is
                // orthonormal. Param therefore undoes An2Bn: Param(An, An2Bn(An, lever, r), r)
                // returns the lever up to rounding.
                lever[i] += c[k][i] * (An[k] - Bn[k]);
            }
        }
        return lever;
    }
}
