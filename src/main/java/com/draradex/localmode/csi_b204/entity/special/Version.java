/*
 * Builds the item's display text from all register values as a V prefix followed by each hex digit
 * as its own dotted segment, and adds it to the view values.
 */
package com.draradex.localmode.csi_b204.entity.special;

import com.draradex.localmode.csi_b204.entity.Item;

/**
 * 版本号: 寄存器的每位16进制数字为版本的一段, 如 0312 显示为 V0.3.1.2
 */
public class Version extends Item {

    @Override
    protected void parsingNormalValues() {
        String hex = getAllRegisterValues().toUpperCase();
        StringBuilder value = new StringBuilder( "V" );
        // Dots go only between digits, so the text never ends with a dot; the earlier uppercase
        // keeps digits A to F consistent.
        for( int i = 0; i < hex.length(); i++ ){
            if( i > 0 ){
                value.append( '.' );
            }
            value.append( hex.charAt( i ) );
        }
        getViewValues().add( value.toString() );
    }
}
