/*
 * Converts between hex text and fixed-width signed or unsigned integers, ASCII text and byte
 * arrays, and computes the Modbus CRC and V5 checksum over hex text. Parsing goes through one
 * BigInteger step whose result is then cut to the requested width. Formatting masks to the width,
 * then cuts or zero-pads to a fixed digit count.
 */
package com.draradex.localmode.csi_b204.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * 16进制文本与数值、文本、字节之间的转换。
 * 16进制转数值时, 空的或不合法的文本得0。
 */
public class HexConversionUtils {

    private static long parse( String hex ) {
        try {
            // longValue keeps only the low 64 bits, so longer text wraps instead of failing; null
            // input is caught like invalid text and gives 0.
            return new BigInteger( hex.trim(), 16 ).longValue();
        } catch ( Exception e ) {
            return 0;
        }
    }

    public static int hexToDec_S8( String hex ) {
        // The cast reads the low byte as signed: FF gives -1, 7F gives 127.
        return (byte) parse( hex );
    }

    public static int hexToDec_U8( String hex ) {
        return (int) ( parse( hex ) & 0xFF );
    }

    public static int hexToDec_S16( String hex ) {
        // The cast reads the low 16 bits as signed: FFFE gives -2.
        return (short) parse( hex );
    }

    public static int hexToDec_U16( String hex ) {
        return (int) ( parse( hex ) & 0xFFFF );
    }

    public static long hexToDec_S32( String hex ) {
        // The int cast keeps the 32-bit sign, so FFFFFFFF gives -1 as a long.
        return (int) parse( hex );
    }

    public static long hexToDec_U32( String hex ) {
        return parse( hex ) & 0xFFFFFFFFL;
    }

    public static long hexToDec_S64( String hex ) {
        return parse( hex );
    }

    public static double hexToDec_U64( String hex ) {
        try {
            // Returned as a double because unsigned values above Long.MAX_VALUE do not fit a long;
            // very large values lose precision.
            return new BigInteger( hex.trim(), 16 ).doubleValue();
        } catch ( Exception e ) {
            return 0;
        }
    }

    private static String format( long value, int digits ) {
        String hex = Long.toHexString( value ).toUpperCase();
        // A wider value keeps its low digits: 0x123 with 2 digits gives 23.
        if( hex.length() > digits ){
            return hex.substring( hex.length() - digits );
        }
        return highFillZero( hex, digits );
    }

    public static String decToHex_S8( int value ) {
        // Identical to the unsigned form, since both mask to the width: -1 gives FF.
        return format( value & 0xFF, 2 );
    }

    public static String decToHex_U8( int value ) {
        return format( value & 0xFF, 2 );
    }

    public static String decToHex_S16( int value ) {
        return format( value & 0xFFFF, 4 );
    }

    public static String decToHex_U16( int value ) {
        return format( value & 0xFFFF, 4 );
    }

    public static String decToHex_S32( long value ) {
        return format( value & 0xFFFFFFFFL, 8 );
    }

    public static String decToHex_U32( long value ) {
        return format( value & 0xFFFFFFFFL, 8 );
    }

    public static String decToHex_S64( long value ) {
        // Long.toHexString writes negatives in two's complement, so -1 gives sixteen F digits.
        return format( value, 16 );
    }

    public static String decToHex_U64( long value ) {
        return format( value, 16 );
    }

    /**
     * 16进制转ASCII文本, 略去 00 字节, 去掉首尾空白
     */
    public static String hexToText( String hex ) {
        StringBuilder builder = new StringBuilder();
        for( byte b : hexToBytes( hex ) ){
            if( b != 0 ){
                // Each byte becomes the char with the same code, so bytes above 7F become Latin-1
                // characters rather than ASCII.
                builder.append( (char) ( b & 0xFF ) );
            }
        }
        return builder.toString().trim();
    }

    public static String textToHex( String text ) {
        // The US-ASCII encoder replaces non-ASCII characters with '?', written as 3F.
        return bytesToHex( text.getBytes( StandardCharsets.US_ASCII ) );
    }

    /**
     * 左侧补0到指定长度; 已够长的原样返回
     */
    public static String highFillZero( String value, int length ) {
        if( null == value ){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for( int i = value.length(); i < length; i++ ){
            builder.append( '0' );
        }
        return builder.append( value ).toString();
    }

    public static byte[] hexToBytes( String hex ) {
        if( null == hex ){
            return new byte[0];
        }
        // An odd trailing digit is ignored, and a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for( int i = 0; i < bytes.length; i++ ){
            bytes[i] = (byte) Integer.parseInt( hex.substring( 2 * i, 2 * i + 2 ), 16 );
        }
        return bytes;
    }

    public static String bytesToHex( byte[] bytes ) {
        StringBuilder builder = new StringBuilder();
        for( byte b : bytes ){
            // decToHex_U8 masks the sign-extended byte, so byte -1 gives FF.
            builder.append( decToHex_U8( b ) );
        }
        return builder.toString();
    }

    /**
     * CRC-16/MODBUS ( 初值 FFFF, 多项式 A001 ), 低字节在前的4位16进制
     */
    public static String getCRC16( String hex ) {
        int crc = 0xFFFF;
        for( byte b : hexToBytes( hex ) ){
            crc ^= b & 0xFF;
            for( int i = 0; i < 8; i++ ){
                crc = ( crc & 1 ) != 0 ? ( crc >> 1 ) ^ 0xA001 : crc >> 1;
            }
        }
        // The low byte comes first, matching Modbus wire order: a CRC of 0x0A84 is written as
        // 840A.
        return decToHex_U8( crc & 0xFF ) + decToHex_U8( crc >> 8 );
    }

    /**
     * V5 校验和: 各字节之和的低8位
     */
    public static String getCheckSum( String hex ) {
        int sum = 0;
        for( byte b : hexToBytes( hex ) ){
            sum += b & 0xFF;
        }
        // Only the low 8 bits are kept: bytes FF and 02 sum to 0x101 and give 01.
        return decToHex_U8( sum );
    }
}
