/*
 * Reads the device clock from six registers and shows it as year-month-day hour:minute:second.
 */
package com.draradex.localmode.csi_b204.entity.special;

import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;

/**
 * 设备时钟: 年 ( 减2000 ) 月 日 时 分 秒 各占一个寄存器, 与 getHexFromTimeValue 写入的格式一致
 */
public class RCTTime extends Item {

    @Override
    protected void parsingTimeValues() {
        String value = getAllRegisterValues();
        int[] fields = new int[6];
        for( int i = 0; i < fields.length; i++ ){
            // Each field is one 4-character register, so 24 hex characters are needed. The first
            // register holds years after 2000, and adding 2000 restores the full year.
            fields[i] = HexConversionUtils.hexToDec_U16( value.substring( 4 * i, 4 * i + 4 ) );
        }
        getViewValues().add( ( fields[0] + 2000 ) + "-" + fillZero( fields[1] ) + "-" + fillZero( fields[2] )
                + " " + fillZero( fields[3] ) + ":" + fillZero( fields[4] ) + ":" + fillZero( fields[5] ) );
    }
}
