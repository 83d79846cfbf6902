/*
 * Shows and writes a time packed into one register as an hour byte and a minute byte.
 */
package com.draradex.localmode.csi_b204.entity.special;

import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * PID功能时间: 一个寄存器, 高字节为时, 低字节为分, 显示为 HH:mm
 */
public class PIDFunctionTime extends Item {

    @Override
    protected void parsingTimeValues() {
        String value = getAllRegisterValues();
        // Example: 0C1E gives hour 12 and minute 30, shown as 12:30.
        int hour = HexConversionUtils.hexToDec_U8( value.substring( 0, 2 ) );
        int minute = HexConversionUtils.hexToDec_U8( value.substring( 2, 4 ) );
        getViewValues().add( fillZero( hour ) + ":" + fillZero( minute ) );
    }

    @Override
    public String getHexFromTimeValue( Date date ) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime( date );
        // The reverse of parsing: the 24-hour hour and the minute, one byte each, so 12:30 becomes
        // 0C1E.
        return HexConversionUtils.decToHex_U8( calendar.get( Calendar.HOUR_OF_DAY ) )
                + HexConversionUtils.decToHex_U8( calendar.get( Calendar.MINUTE ) );
    }
}
