/*
 * Stand-in for the picker library's TimePickerView (com.bigkoo.pickerview), which is not served at the
 * API the code uses. Only the Type that Item.getTimePickerViewType returns is kept; the parameter
 * screen asks for the date and the time with the platform's own dialogs.
 */
package com.bigkoo.pickerview;

public class TimePickerView {

    /**
     * 时间选择的格式
     */
    public enum Type {
        ALL
    }
}
