/*
 * Converts a name to register hex and back-checks input for the device-name item. Input is
 * validated by register capacity: two characters per register.
 */
package com.draradex.localmode.csi_b204.entity.special;

import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;

/**
 * 设备名称: 寄存器中的ASCII文本, 每个寄存器两个字符, 不足部分以 00 补在后面
 */
public class DeviceName extends Item {

    @Override
    public String getHexFromInputValue( String value ) {
        StringBuilder hex = new StringBuilder( HexConversionUtils.textToHex( value.trim() ) );
        // Pads with '0' to four hex characters per register: if textToHex gives 4 characters and
        // there are 3 registers, 8 zeros are appended to reach 12.
        while( hex.length() < getRegisters().size() * 4 ){
            hex.append( '0' );
        }
        return hex.toString();
    }

    /**
     * 超出寄存器容量或含非ASCII字符的名称无效
     */
    @Override
    public boolean isFormatError( String value ) {
        // With 3 registers, up to 6 characters are allowed after trimming; the ASCII check runs on
        // the untrimmed value.
        return null == value || value.trim().length() > getRegisters().size() * 2
                || !value.matches( "\\p{ASCII}*" );
    }
}
