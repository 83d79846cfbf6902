/*
 * Serializable data for one category: id, storage index, Chinese and English titles, the register
 * ranges to read and the items those readings fill. Values come in through setters, and each list
 * stays null until it is set.
 */
package com.draradex.localmode.csi_b204.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能大类: 一组读取指令与其功能项
 */
public class Category implements Serializable {
    /**
     * 大类ID
     */
    private int id;
    /**
     * 存储序号
     */
    private int index;
    /**
     * 中文名称
     */
    private String title_zh;
    /**
     * 英文名称
     */
    private String title_en;
    /**
     * 读取指令组
     */
    private List<InstructionGroup> instructionGroups;
    /**
     * 功能项
     */
    private List<Item> items;

    public int getId() {
        return id;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex( int index ) {
        this.index = index;
    }

    public String getTitle_zh() {
        return title_zh;
    }

    public void setTitle_zh( String title_zh ) {
        this.title_zh = title_zh;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en( String title_en ) {
        this.title_en = title_en;
    }

    /**
     * 按Item的语言取名称
     */
    public String getTitle() {
        // Any language other than "zh" (case-insensitive), including null, gets the English title.
        return "zh".equalsIgnoreCase( Item.getLanguage() ) ? getTitle_zh() : getTitle_en();
    }

    public List<InstructionGroup> getInstructionGroups() {
        return instructionGroups;
    }

    public void setInstructionGroups( List<InstructionGroup> instructionGroups ) {
        this.instructionGroups = instructionGroups;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems( List<Item> items ) {
        this.items = items;
    }
}
