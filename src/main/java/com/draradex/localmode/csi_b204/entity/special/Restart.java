/*
 * Overrides single-choice parsing so the item always shows its first configured option and ignores
 * the value read back.
 */
package com.draradex.localmode.csi_b204.entity.special;

import com.draradex.localmode.csi_b204.entity.Item;

/**
 * 重启命令: 寄存器只接受写入的命令值, 读回的值没有意义,
 * 所以总显示第一个选项 ( 命令名称 )
 */
public class Restart extends Item {

    @Override
    protected void parsingSingleChoiceValues() {
        getViewValues().add( getOptionRanges().get( 0 ).getValue() );
    }
}
