/*
 * Formats a float or double with a DecimalFormat pattern, and returns the pattern itself if
 * formatting throws.
 */
package com.tj.cn.commonutils.utils.mathHelper;

import android.util.Log;

import java.text.DecimalFormat;

public class DecimalConvert {
    private static final String TAG="DecimalConvert";
    public static String numberFormat(float number,String pattern) {
        String value=pattern;
        try {
            // Values within 1e-9 of zero become exactly 0, so -0.0000000001 with pattern 0.00
            // prints 0.00 rather than -0.00.
            number=Math.abs(number)<1.0E-9?0f:number;
            DecimalFormat decimalFormat = new DecimalFormat(pattern);
            value= decimalFormat.format(number);
        }catch (Exception ex){
            Log.e(TAG,"numberFormat Exception:"+ex.getMessage());
        }
        return value;
    }

    public static String numberFormat(double number,String pattern) {
        String value=pattern;
        try {
            number=Math.abs(number)<1.0E-9?0:number;
            DecimalFormat decimalFormat = new DecimalFormat(pattern);
            value= decimalFormat.format(number);
        }catch (Exception ex){
            Log.e(TAG,"numberFormat Exception:"+ex.getMessage());
        }
        return value;
    }

}
