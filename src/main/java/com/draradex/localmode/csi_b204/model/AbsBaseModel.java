/*
 * Loads the register-table JSON from assets into categories and their items, and writes read
 * register values back onto items. Each category or item request parses the asset file again, so
 * the returned items are new objects without earlier values. Results go to the model callback, and
 * nothing is reported while it is null. Subclasses supply the asset name and the value reading.
 * matchingRegister is the step that applies a block of read values to items and reports the items
 * it changed.
 */
package com.draradex.localmode.csi_b204.model;

import android.content.Context;

import com.google.gson.Gson;
import com.draradex.localmode.csi_b204.contract.IBaseContract;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.InstructionGroup;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.entity.Register;
import com.draradex.localmode.csi_b204.util.FileUtils;
import com.draradex.localmode.csi_b204.util.HexConversionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块Model基类: 从assets中的寄存器表读出大类与功能项, 并把读到的寄存器值赋给功能项。
 * 资源文件为JSON: {"categories":[{"id","index","title_zh","title_en","instructionGroups":[],"items":[]}]}
 */
public abstract class AbsBaseModel<T extends IBaseContract.IModelCallback> {
    private Context mContext;
    private T mModelCallback;

    public AbsBaseModel( Context context, T modelCallback ) {
        this.mContext = context;
        this.mModelCallback = modelCallback;
    }

    public Context getContext() {
        return mContext;
    }

    public T getModelCallback() {
        return mModelCallback;
    }

    /**
     * 寄存器表 ( assets中的文件名 )
     */
    protected abstract String getFileResource();

    /**
     * 读取大类中各功能项的值
     */
    public abstract void getItemValue( Category category, List<Item> items );

    /**
     * 解析功能项
     * @param index 功能项在大类中的序号
     */
    protected Item parsingItem( Category category, int index, String text ) {
        // The base ignores category and index and decodes the JSON text straight into an Item;
        // overrides can use them to choose a different Item type.
        return new Gson().fromJson( text, Item.class );
    }

    protected InstructionGroup parsingInstructionGroup( String text ) {
        return new Gson().fromJson( text, InstructionGroup.class );
    }

    private Category parsingCategory( JSONObject jsonObject ) throws JSONException {
        Category category = new Category();
        category.setId( jsonObject.optInt( "id" ) );
        category.setIndex( jsonObject.optInt( "index" ) );
        category.setTitle_zh( jsonObject.optString( "title_zh" ) );
        category.setTitle_en( jsonObject.optString( "title_en" ) );
        List<InstructionGroup> instructionGroups = new ArrayList<>();
        JSONArray groupArray = jsonObject.optJSONArray( "instructionGroups" );
        // A missing array leaves an empty list instead of null, so code iterating groups or items
        // needs no null check.
        for( int i = 0; null != groupArray && i < groupArray.length(); i++ ){
            instructionGroups.add( parsingInstructionGroup( groupArray.getString( i ) ) );
        }
        category.setInstructionGroups( instructionGroups );
        List<Item> items = new ArrayList<>();
        JSONArray itemArray = jsonObject.optJSONArray( "items" );
        for( int i = 0; null != itemArray && i < itemArray.length(); i++ ){
            items.add( parsingItem( category, i, itemArray.getString( i ) ) );
        }
        category.setItems( items );
        return category;
    }

    private List<Category> readCategories() {
        List<Category> categories = new ArrayList<>();
        try {
            // If the file is unreadable, readTxtFromAssets gives an empty string and this throws,
            // so the list is empty; a failure in a later category keeps the ones parsed before it.
            JSONArray array = new JSONObject( FileUtils.readTxtFromAssets( mContext, getFileResource() ) ).getJSONArray( "categories" );
            for( int i = 0; i < array.length(); i++ ){
                categories.add( parsingCategory( array.getJSONObject( i ) ) );
            }
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * 大类列表
     */
    public void getCategories() {
        List<Category> categories = readCategories();
        if( null != mModelCallback ){
            mModelCallback.getCategories( categories );
        }
    }

    /**
     * 大类的功能项 ( 每次从资源文件重新解析, 不带旧值 ); 找不到大类时为空列表
     */
    public void getItems( Category category ) {
        List<Item> items = new ArrayList<>();
        if( null != category ){
            for( Category each : readCategories() ){
                // Matching is by id only, so the passed category may be an older copy; the first
                // category with that id wins.
                if( each.getId() == category.getId() ){
                    items = each.getItems();
                    break;
                }
            }
        }
        if( null != mModelCallback ){
            mModelCallback.getItems( items );
        }
    }

    /**
     * 把一段读取的值赋给落在该范围内的寄存器, 并重新解析相应的功能项。
     * values 为 null ( 无效应答或超时 ) 时这些寄存器的值为 null。
     * @param startAddress 起始地址 ( 4位16进制 )
     * @param addressSize  寄存器个数 ( 4位16进制 )
     */
    protected void matchingRegister( List<Item> items, String startAddress, String addressSize, String[] values ) {
        if( null == items ){
            return;
        }
        // Addresses and sizes are compared as unsigned 16-bit numbers.
        int start = HexConversionUtils.hexToDec_U16( startAddress );
        int size = HexConversionUtils.hexToDec_U16( addressSize );
        for( Item item : items ){
            if( null == item || null == item.getRegisters() ){
                continue;
            }
            boolean matched = false;
            for( Register register : item.getRegisters() ){
                // With startAddress 0010 and size 0004, a register at 0012 gets offset 2 and takes
                // values[2]; a register at 0014 is outside and keeps its value.
                int offset = HexConversionUtils.hexToDec_U16( register.getAddress() ) - start;
                if( offset >= 0 && offset < size ){
                    matched = true;
                    // Null values, or a values array shorter than the range, set the register to
                    // null instead of leaving the old value.
                    register.setValue( null != values && offset < values.length ? values[offset] : null );
                }
            }
            // Only items with at least one register in the range are reparsed and reported, each
            // once even when several of its registers matched.
            if( matched ){
                item.parsingValues();
                if( null != mModelCallback ){
                    mModelCallback.refreshItem( item );
                }
            }
        }
    }
}
