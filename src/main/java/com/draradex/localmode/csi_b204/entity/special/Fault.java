/*
 * Turns a fault bit field into display lines. Each option whose bit is set adds its name.
 */
package com.draradex.localmode.csi_b204.entity.special;

import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.entity.OptionRange;

import java.math.BigInteger;

/**
 * 故障字: 寄存器按位表示故障, 选项的 key 为位序号 ( 最低位为0 ), value 为故障名称;
 * 每个置位的故障显示一行, 无故障时无显示内容
 */
public class Fault extends Item {

    @Override
    protected void parsingMultipleChoiceValues() {
        // Without options there is nothing to map, so no display value is added.
        if( null == getOptionRanges() ){
            return;
        }
        BigInteger bits;
        try {
            // The register values are read as one hex number, so bit 0 is the lowest bit of the
            // last hex digit; "000A" sets bits 1 and 3. Unparsable hex adds no display value.
            bits = new BigInteger( getAllRegisterValues(), 16 );
        } catch ( NumberFormatException e ) {
            return;
        }
        for( OptionRange optionRange : getOptionRanges() ){
            if( bits.testBit( optionRange.getKey() ) ){
                getViewValues().add( optionRange.getValue() );
            }
        }
    }
}
