/*
 * Item models one device function item: the hex values of its registers, an interaction type and a
 * parser rule, and it converts in both directions between those register values and display
 * strings. parsingValues and setNewValue first clear viewValues, then run only when every register
 * has a value, and dispatch on the interaction in groups of three: 1–3 numeric or text, 4–6 single
 * choice, 7–9 multiple choice, 10–12 time, anything else other. The getHexFrom* methods go the
 * other way, turning user input into the hex to write. The static language is shared by every
 * instance and picks the title. Subclasses can override the protected parsing hooks to change how
 * values are shown.
 */
package com.draradex.localmode.csi_b204.entity;

import android.text.TextUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;
import com.draradex.localmode.csi_b204.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serializable covers the instance fields, but the static language field is not serialized and
 * stays whatever the receiving process has set.
 */
public class Item implements Serializable {
    /**
     * 存储序号
     * ( 与界面显示次序并不一致 )
     */
    private int index;
    /**
     * 功能项ID
     * ( 对应界面显示次序 )
     */
    private int id;
    /**
     *  语言
     */
    public static String language;
    /**
     *  中文名称
     */
    private String itemTitle_zh;
    /**
     *  英文名称
     */
    private String itemTitle_en;
    /**
     * 寄存器地址
     */
    private List<Register> registers;
    /**
     * 读码
     */
    private String readCode;
    /**
     * 写码
     */
    private String writeCode;
    /**
     * 交互类型
     */
    private int interaction;
    /**
     * 解析规则
     */
    private int parserRule;
    /**
     * 选项映射
     */
    private List<OptionRange> optionRanges;
    /**
     * 输入范围
     */
    private List<InputRange> inputRanges;
    /**
     * 比例系数
     */
    private double ratio = 1;
    /**
     * 单位
     */
    private String unit;
    /**
     * 读码加载中
     */
    private boolean loading;
    /**
     * 界面显示内容
     */
    private List<String> viewValues = new ArrayList<>();

    public Item(){
        super();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex( int index ) {
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage( String language ) {
        Item.language = language;
    }

    public String getItemTitle_zh() {
        return itemTitle_zh;
    }

    public void setItemTitle_zh( String itemTitle_zh ) {
        this.itemTitle_zh = itemTitle_zh;
    }

    public String getItemTitle_en() {
        return itemTitle_en;
    }

    public void setItemTitle_en( String itemTitle_en ) {
        this.itemTitle_en = itemTitle_en;
    }

    public String getItemTitle(){
        return "zh".equalsIgnoreCase( getLanguage() ) ? getItemTitle_zh() : getItemTitle_en();
    }

    public List<Register> getRegisters() {
        return registers;
    }

    public void setRegisters( List<Register> registers ) {
        this.registers = registers;
    }

    public String getReadCode() {
        return readCode;
    }

    public void setReadCode( String readCode ) {
        this.readCode = readCode;
    }

    public String getWriteCode() {
        return writeCode;
    }

    public void setWriteCode( String writeCode ) {
        this.writeCode = writeCode;
    }

    public int getInteraction() {
        return interaction;
    }

    public void setInteraction( int interaction ) {
        this.interaction = interaction;
    }

    public int getParserRule() {
        return parserRule;
    }

    public void setParserRule( int parserRule ) {
        this.parserRule = parserRule;
    }

    public List<OptionRange> getOptionRanges() {
        return optionRanges;
    }

    public void setOptionRanges( List<OptionRange> optionRanges ) {
        this.optionRanges = optionRanges;
    }

    public List<InputRange> getInputRanges() {
        return inputRanges;
    }

    public void setInputRanges( List<InputRange> inputRanges ) {
        this.inputRanges = inputRanges;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio( double ratio ) {
        this.ratio = ratio;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit( String unit ) {
        this.unit = unit;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading( boolean loading ) {
        this.loading = loading;
    }

    public List<String> getViewValues() {
        return viewValues;
    }

    public void setViewValues( List<String> viewValues ) {
        this.viewValues = viewValues;
    }

    /**
     * Replaces the list with a new one-element list instead of clearing it, so a list already
     * obtained from getViewValues keeps its old contents.
     */
    public void setViewValue( String viewValue ) {
        List<String> viewValues = new ArrayList<>();
        viewValues.add( viewValue );
        this.viewValues = viewValues;
    }

    public void addViewValue( String viewValue ) {
        // Recreates the list if setViewValues was given null, so adding never fails on a null
        // list.
        if( null == viewValues ){
            viewValues = new ArrayList<>();
        }
        viewValues.add( viewValue );
    }

    public String getViewValue() {
        // Returns "" both for a null list and for an empty list, for example after parsing stopped
        // because a register had no value.
        if( null == viewValues || viewValues.isEmpty() ){
            return "";
        }
        return viewValues.get(0);
    }

    private boolean isCompleteRegister(){
        // Needs registers to be set, because the list is iterated directly. An empty list counts
        // as complete, and a null or "" value in any register makes it incomplete.
        for( Register register : getRegisters() ){
            if( TextUtils.isEmpty( register.getValue() ) ){
                return false;
            }
        }
        return true;
    }

    public String getAllRegisterValues(){
        // For example, registers "0001" and "86A0" give "000186A0", which a rule of 32 then reads
        // as one number.
        StringBuilder values = new StringBuilder();
        for( Register register : registers ){
            values.append( register.getValue() );
        }
        return values.toString();
    }

    public final void parsingValues(){
        // The list is cleared before the completeness check, so an item with an unread register
        // ends up with no display value rather than a stale one.
        if( null == viewValues ){
            viewValues = new ArrayList<>();
        }
        viewValues.clear();
        if( !isCompleteRegister() ){
            return;
        }
        switch ( getInteraction() ){
            case 1:
            case 2:
            case 3:
                if( 3 == getParserRule() ){     //文本
                    parsingNormalTextValues();
                }else {
                    parsingNormalValues();
                }
                break;
            case 4:
            case 5:
            case 6:
                // A single-choice item without options shows nothing, because the list was already
                // cleared above.
                if( null != optionRanges && optionRanges.size() > 0 ){
                    parsingSingleChoiceValues();
                }
                break;
            case 7:
            case 8:
            case 9:
                parsingMultipleChoiceValues();
                break;
            case 10:
            case 11:
            case 12:
                parsingTimeValues();
                break;
            default:
                parsingOtherValues();
                break;
        }
    }

    protected double getDecValue( String value ){
        // A parser rule outside the eight listed cases, such as 3 for text, leaves the result at
        // 0. For example, with rule 16, "00FA" gives 250, and a ratio of 0.1 gives 25.0.
        double result = 0;
        switch ( getParserRule() ){
            case -8://   有符号的8位
                result = HexConversionUtils.hexToDec_S8( value );
                break;
            case 8://    无符号的8位 ( 单字节无符号 )
                result = HexConversionUtils.hexToDec_U8( value );
                break;
            case -16://  有符号的16位
                result = HexConversionUtils.hexToDec_S16( value );
                break;
            case 16://   无符号的16位
                result = HexConversionUtils.hexToDec_U16( value );
                break;
            case -32://  有符号的32位
                result = HexConversionUtils.hexToDec_S32( value );
                break;
            case 32://   无符号的32位
                result = HexConversionUtils.hexToDec_U32( value );
                break;
            case -64://  有符号的64位
                result = HexConversionUtils.hexToDec_S64( value );
                break;
            case 64://   无符号的64位

                result = HexConversionUtils.hexToDec_U64( value );
                break;
        }
        return StringUtils.multiply( result, getRatio() );
    }

    protected void parsingNormalValues(){
        double decValue = getDecValue( getAllRegisterValues() );
        StringBuilder value = new StringBuilder();
        // The pattern follows the ratio, so a whole-number ratio shows no decimals while a
        // fractional one keeps decimals; the unit is appended directly with no space.
        value.append( StringUtils.getNumberDecimalFormat( getPattern( ratio ) ).format( decValue ) );
        value.append( getUnit() );
        viewValues.add( value.toString() );
    }

    protected void parsingNormalTextValues(){
        String value = HexConversionUtils.hexToText( getAllRegisterValues() );
        viewValues.add( value );
    }

    protected void parsingMultipleChoiceValues(){

    }

    /**
     * 获取模式
     * @param ratio  比例因数
     */
    public static String getPattern( double ratio ){
        String pattern;
        // Math.rint returns the ratio unchanged only when it is a whole number, so 1 or 10 give
        // "0" (for example 250 is shown as "250"), while 0.1 takes its pattern from
        // StringUtils.getNumberDecimalFormat4Keep.
        if( ratio == Math.rint( ratio ) ){      //整数
            pattern = "0";
        }else{                          //小数
            pattern = StringUtils.getNumberDecimalFormat4Keep( ratio );
        }
        return pattern;
    }

    protected void parsingSingleChoiceValues(){
        boolean isError = true;
        // The key is always read as unsigned 16-bit, whatever the parser rule and ratio, matching
        // getHexFromSingleChoiceValue on the write side. For example, "0002" with options {1:A,
        // 2:B} shows "B".
        int key = HexConversionUtils.hexToDec_U16( getAllRegisterValues() );
        for( OptionRange optionRange : optionRanges ){
            // Every option whose key matches is added, so duplicate keys produce several view
            // values.
            if( optionRange.getKey() == key ){
                isError = false;
                viewValues.add( optionRange.getValue() );
            }
        }
        if( isError ){
            // When no option matches, the raw decimal key is shown if the first register's address
            // is "0900"; otherwise "--" is shown.
            if( isNeedShowOriginalValue() ) {
                viewValues.add( String.valueOf( key ) );
            }else {
                viewValues.add("--");
            }
        }
    }

    protected void parsingTimeValues(){
        String value = getAllRegisterValues();
        // Each field takes one register ( four hex characters ), as getHexFromTimeValue writes it,
        // in year-month-day-hour-minute-second order, so the joined register value must hold at
        // least 24 characters or substring throws; "0018000C001F0017003B003B" shows as
        // 2024-12-31 23:59:59, the year being stored as an offset from 2000.
        int year = HexConversionUtils.hexToDec_U16( value.substring( 0, 4 ) ) + 2000;
        int month = HexConversionUtils.hexToDec_U16( value.substring( 4, 8 ) );
        int day = HexConversionUtils.hexToDec_U16( value.substring( 8, 12 ) );
        int hour = HexConversionUtils.hexToDec_U16( value.substring( 12, 16 ) );
        int minute = HexConversionUtils.hexToDec_U16( value.substring( 16, 20 ) );
        int second= HexConversionUtils.hexToDec_U16( value.substring( 20, 24 ) );
        StringBuilder viewValue = new StringBuilder();
        // Month through second are padded to two digits by fillZero; the year is appended as a
        // plain number.
        viewValue.append( year ).append( "-" ).append( fillZero( month ) )
                .append( "-" ).append( fillZero( day ) ).append( " " )
                .append( fillZero( hour ) ).append( ":" ).append( fillZero( minute ) )
                .append( ":" ).append( fillZero( second ) );
        getViewValues().add( viewValue.toString() );
    }

    protected String fillZero( int value ){
        // Values below 10 get one leading zero, so 7 becomes "07" and 12 stays "12".
        return value >= 10 ? String.valueOf( value ) : "0" + value;
    }

    /**
     * 解析其他数据( 读写未作限制的 )
     */
    protected void parsingOtherValues(){
    }

    public final void setNewValue(){
        if( null == viewValues ){
            viewValues = new ArrayList<>();
        }
        // Same flow as parsingValues, except that interactions 7–9 here also require a non-empty
        // option list.
        viewValues.clear();
        if( !isCompleteRegister() ){
            return;
        }
        switch ( getInteraction() ){
            case 1:
            case 2:
            case 3:
                if( 3 == getParserRule() ){     //文本
                    parsingNormalTextValues();
                }else {
                    parsingNormalValues();
                }
                break;
            case 4:
            case 5:
            case 6:
                if( null != optionRanges && optionRanges.size() > 0 ){
                    parsingSingleChoiceValues();
                }
                break;
            case 7:
            case 8:
            case 9:
                if( null != optionRanges && optionRanges.size() > 0 ){
                    parsingMultipleChoiceValues();
                }
                break;
            case 10:
            case 11:
            case 12:
                parsingTimeValues();
                break;
            default:
                parsingOtherValues();
                break;
        }
    }

    /**
     * 界面值转化成对应协议的Hex值
     */
    protected String getHexValue( double value ){
        // The double is truncated toward zero by the cast, so 12.7 is written as 12. The 32- and
        // 64-bit rules cast to long so large values keep their range, and an unlisted rule such as
        // 3 returns "".
        String result = "";
        switch ( getParserRule() ){
            case -8://   有符号的8位
                result = HexConversionUtils.decToHex_S8( (int)value );
                break;
            case 8://    无符号的8位 ( 单字节无符号 )
                result = HexConversionUtils.decToHex_U8( (int)value );
                break;
            case -16://  有符号的16位
                result = HexConversionUtils.decToHex_S16( (int)value );
                break;
            case 16://   无符号的16位
                result = HexConversionUtils.decToHex_U16( (int)value );
                break;
            case -32://  有符号的32位
                result = HexConversionUtils.decToHex_S32( (long)value );
                break;
            case 32://   无符号的32位
                result = HexConversionUtils.decToHex_U32( (long)value );
                break;
            case -64://  有符号的64位
                result = HexConversionUtils.decToHex_S64( (long)value );
                break;
            case 64://   无符号的64位

                result = HexConversionUtils.decToHex_U64( (long)value );
                break;
        }
        return result;
    }

    /**
     * 设置正常值
     */
    public String getHexFromInputValue( String value ){
        // Spaces are removed everywhere, not only at the ends, so "1 2.5" is parsed as 12.5 and
        // spaces inside text are dropped too.
        value = value.replaceAll( " ", "" );
        String result = "";
        if( 3 == getParserRule() ){     //文本
            result = HexConversionUtils.textToHex( value );
        }else {
            try {
                // Dividing by the ratio reverses the scaling applied on read. For example, input
                // "25.0" with ratio 0.1 gives 250, which rule 16 encodes as the 16-bit hex of 250.
                double rawValue = StringUtils.divide(Double.parseDouble( value ), getRatio() );
                result = getHexValue( rawValue );
            }catch ( Exception e ){
                //数字格式错误
            }
        }
        return result;
    }

    /**
     * 设置时控值
     */
    public String getHexFromSingleChoiceValue( OptionRange optionRange ){
        // Encodes the key as unsigned 16-bit, the same form parsingSingleChoiceValues reads back.
        return HexConversionUtils.decToHex_U16( optionRange.getKey() );
    }

    /**
     * 将时间转成16进制
     */
    public String getHexFromTimeValue( Date date ){
        // 年 月 日 时 分 秒
        Calendar calendar = Calendar.getInstance();
        // Calendar uses the default time zone, so fields are taken in local time. MONTH counts
        // from 0, hence the +1, and the year is stored as an offset from 2000 to mirror
        // parsingTimeValues. For example, 2025-01-05 08:30:00 becomes 25, 1, 5, 8, 30, 0, each
        // written as one four-character field.
        calendar.setTime( date );
        int year = calendar.get( Calendar.YEAR ) - 2000;
        int month = calendar.get( Calendar.MONTH ) + 1;
        int day = calendar.get( Calendar.DAY_OF_MONTH );
        int hour = calendar.get( Calendar.HOUR_OF_DAY );
        int minute =  calendar.get( Calendar.MINUTE );
        int second = calendar.get( Calendar.SECOND );
        StringBuilder values = new StringBuilder();
        values.append( HexConversionUtils.decToHex_U16( year ) )
                .append( HexConversionUtils.decToHex_U16( month ) )
                .append( HexConversionUtils.decToHex_U16( day ) )
                .append( HexConversionUtils.decToHex_U16( hour ) )
                .append( HexConversionUtils.decToHex_U16( minute ) )
                .append( HexConversionUtils.decToHex_U16( second ) );
        return values.toString();
    }

    /**
     * 数值是否超出输入范围
     */
    public boolean isOutOfInputRange( double value ){
        // With no ranges configured, any value is accepted.
        if( null == getInputRanges() || 0 == getInputRanges().size() ){
            return false;
        }
        // The value is accepted if it lies inside any one range, with both ends included. With
        // ranges [0,10] and [20,30], 20 is accepted but 15 is out of range.
        for( InputRange range : getInputRanges() ){
            if( value >= range.getMin() && value <= range.getMax() ){
                return false;
            }
        }
        return true;
    }

    public int getSingleChoiceKeyIndex(){
        // Returns 0 both when there are no options and when nothing matches, so a caller cannot
        // tell those cases apart from a match on the first option.
        if( null == optionRanges || optionRanges.size() <= 0 ){
            return 0;
        }
        // Unlike parsingSingleChoiceValues, the value here goes through getDecValue, so the parser
        // rule and ratio decide the number compared with each key.
        double value = getDecValue( getAllRegisterValues() );
        for( int i=0; i<optionRanges.size(); i++ ){
            OptionRange optionRange = optionRanges.get( i );
            if( null != optionRange && optionRange.getKey() == value ){
                return i;
            }
        }
        return 0;
    }

    /**
     * 功能项是否设置数据无效
     */
    public boolean isFormatError( String value ){
        // Every value is accepted here; subclasses can override this to reject input.
        return false;
    }

    /**
     * 获取时间的显示格式
     */
    public TimePickerView.Type getTimePickerViewType(){
        // Time items here use the picker type that offers every date and time field, matching the
        // six fields written by getHexFromTimeValue.
        return TimePickerView.Type.ALL;
    }

    /**
     * 交互方式是否是只读
     */
    public boolean isOnlyRead(){
        int type = getInteraction();
        // True only for the middle interaction in each group of three, so the numeric,
        // single-choice, multiple-choice and time groups each have one read-only variant.
        return type == 2 || type == 5 ||
                type == 8 || type == 11;
    }

    /**
     * 非法的时控值是否显示原先数值
     */
    public boolean isNeedShowOriginalValue(){
        List<Register> registers = getRegisters();
        // The first register's address decides this, so an item without registers never shows the
        // raw value.
        return null != registers && registers.size() > 0 && "0900".equals( registers.get( 0 ).getAddress() );
    }
}
