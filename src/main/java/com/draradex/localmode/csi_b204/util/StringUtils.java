/*
 * Provides decimal helpers. multiply and divide pass each double through Double.toString into
 * BigDecimal, so 0.1 times 3 returns 0.3 and not the binary-rounded product. divide rounds half-up
 * to 10 places. The other methods build English-locale DecimalFormats, derive a zero pattern from
 * a ratio's decimal places, and parse integers with a fallback.
 */
package com.draradex.localmode.csi_b204.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数值计算与格式
 */
public class StringUtils {

    /**
     * 精确乘法
     */
    public static double multiply( double value1, double value2 ) {
        return new BigDecimal( Double.toString( value1 ) ).multiply( new BigDecimal( Double.toString( value2 ) ) ).doubleValue();
    }

    /**
     * 精确除法 ( 除数为0时得0 )
     */
    public static double divide( double value1, double value2 ) {
        // A zero divisor returns 0 instead of letting BigDecimal throw ArithmeticException.
        if( value2 == 0 ){
            return 0;
        }
        return new BigDecimal( Double.toString( value1 ) ).divide( new BigDecimal( Double.toString( value2 ) ), 10, BigDecimal.ROUND_HALF_UP ).doubleValue();
    }

    public static DecimalFormat getNumberDecimalFormat( String pattern ) {
        return new DecimalFormat( pattern, DecimalFormatSymbols.getInstance( Locale.ENGLISH ) );
    }

    /**
     * 按比例系数的小数位数取格式, 如 0.1 -> "0.0", 0.01 -> "0.00"
     */
    public static String getNumberDecimalFormat4Keep( double ratio ) {
        // Stripping zeros can give a negative scale, which is clamped: 100.0 becomes 1E+2 with
        // scale -2, so the pattern is "0"; 0.25 has scale 2 and gives "0.00".
        int scale = Math.max( 0, new BigDecimal( Double.toString( ratio ) ).stripTrailingZeros().scale() );
        StringBuilder pattern = new StringBuilder( "0" );
        if( scale > 0 ){
            pattern.append( '.' );
            for( int i = 0; i < scale; i++ ){
                pattern.append( '0' );
            }
        }
        return pattern.toString();
    }

    /**
     * 文本转整数, 不能转换时取默认值
     */
    public static int getIntValue( String value, int defaultValue ) {
        try {
            // A null value throws inside trim and falls to the default, as does "1.5"; " 12 "
            // parses to 12.
            return Integer.parseInt( value.trim() );
        } catch ( Exception e ) {
            return defaultValue;
        }
    }
}
